/*
 * Shows a list of ETimerProfile entries as rows, each with the profile's name, a charge icon and a
 * climate icon that appear only when the profile's operations include CHARGE or CLIMATE, and a
 * divider tinted with a subtle colour derived from the theme id. setLocations replaces the whole
 * list and redraws every row. Tapping a row passes that profile and its position to the
 * LocationListener. The LayoutInflater is created on the first holder creation and reused after
 * that.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;

public class ChargingLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The click handler in onBindViewHolder calls this without a null check.
     */
    private final LocationListener listener;
    private final int themeId;
    /**
     * Computed once in the constructor and applied by each LocationHolder when it is built,
     * because the colour does not depend on the item.
     */
    private final int dividerColor;
    /**
     * The adapter owns this list. setLocations copies the elements into it, so changes the caller
     * makes to its own list later do not reach the adapter.
     */
    private List<ETimerProfile> locations = new ArrayList<>();
    private LayoutInflater inflater;

    public interface LocationListener {
        void onLocationClick(ETimerProfile location, int pos);
    }

    public ChargingLocationsAdapter(LocationListener listener, int themeId) {
        this.listener = listener;
        this.themeId = themeId;
        dividerColor = GradientFactory.getSubtleColor(themeId);
    }

    @Override
    public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        return new LocationHolder(inflater.inflate(R.layout.hookipa_charging_locations_item, parent, false));
    }

    /**
     * The old entries are cleared before the new ones are added. A null argument makes addAll
     * throw after the list is already empty. notifyDataSetChanged redraws every row, because no
     * item-level diff is computed.
     */
    public void setLocations(List<ETimerProfile> newLocations) {
        locations.clear();
        locations.addAll(newLocations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, final int position) {
        // The cast holds because onCreateViewHolder only ever returns LocationHolder instances.
        LocationHolder holder = (LocationHolder) parent;
        holder.location = locations.get(position);
        holder.nameView.setText(holder.location.name);

        // GONE rather than INVISIBLE, so a missing icon frees its space in the row.
        final boolean hasCharging = holder.location.operations.contains(ETimerProfile.Operation.CHARGE);
        holder.chargeIcon.setVisibility(hasCharging ? View.VISIBLE : View.GONE);

        final boolean hasClimate = holder.location.operations.contains(ETimerProfile.Operation.CLIMATE);
        holder.climateIcon.setVisibility(hasClimate ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind and reports the position given to that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLocationClick(locations.get(position), position);
            }
        });
    }

    /**
     * Caches the row's views and keeps the profile last bound to it.
     */
    public final class LocationHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final View climateIcon, chargeIcon;
        private ETimerProfile location;

        LocationHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.item_location_name);
            climateIcon = v.findViewById(R.id.item_location_climate);
            chargeIcon = v.findViewById(R.id.item_location_charge);
            final View dividerView = v.findViewById(R.id.item_location_divider);

            // The divider is tinted once per holder and is not tinted again when the holder is
            // reused.
            dividerView.setBackgroundColor(dividerColor);
        }
    }

}
