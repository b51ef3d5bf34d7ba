/*
 * Shows POI type icons from a list kept by reference and reports a tapped type to PoiTypeListener.
 * Each icon's drawable comes from its PoiType and is resolved against the context captured in
 * onCreateViewHolder, which runs before any bind.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.navigation.PoiType;

public class PoiTypeAdapter extends RecyclerView.Adapter<PoiTypeAdapter.PoiTypeHolder> {

    /**
     * Held by reference, so changes the caller makes to it show only after a notify.
     */
    private List<PoiType> poiTypes;
    private Context context;

    private PoiTypeListener listener;

    public PoiTypeAdapter(List<PoiType> poiTypes, PoiTypeListener listener ) {
        this.poiTypes = poiTypes;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PoiTypeHolder holder, int position) {
        PoiType poiType = poiTypes.get(position);
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, poiType.getDrawable()));
    }

    @Override
    public PoiTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View v1 = inflater.inflate(R.layout.hookipa_poi_item, parent, false);
        return new PoiTypeHolder(v1);
    }

    @Override
    public int getItemCount() {
        return poiTypes.size();
    }

    public class PoiTypeHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        PoiTypeHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.poi_imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is looked up by the adapter position at tap time, so the tap
                    // follows the list as it stands at that moment.
                    int position = getAdapterPosition();
                    PoiType poiType = poiTypes.get(position);
                    listener.onPoiTypeSelected(poiType);
                }
            });
        }
    }

    public interface PoiTypeListener {
        void onPoiTypeSelected(PoiType poiType);
    }
}
