/*
 * Serves a spinner whose entries are pairs of a drawable resource id and a value. Both the closed
 * view and the drop-down rows show only the image. getItem returns the value and getItemId the
 * drawable id. indexOf maps a value back to its position, for example to preselect it.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

public class PairSpinnerAdapter<T> extends BaseAdapter {

    private Context context;
    private List<Pair<Integer, T>> items;
    private int itemLayoutId;
    private int dropDownLayoutId;

    public PairSpinnerAdapter(Context context, List<Pair<Integer, T>> items, int itemLayoutId, int dropDownLayoutId) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.dropDownLayoutId = dropDownLayoutId;
    }

    /**
     * A linear scan using the stored value's equals. It returns the first match among duplicates
     * and -1 when the value is absent.
     */
    public int indexOf(T value) {
        int i = 0;
        for(Pair<Integer,T> p : items) {
            if (p.second.equals(value))
                return i;
            ++i;
        }
        return -1;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call instead of reusing convertView. Each layout must
        // contain an ImageView with id item.
        View view = LayoutInflater.from(context).inflate(dropDownLayoutId, parent, false);
        ImageView imageView = view.findViewById(R.id.item);
        imageView.setImageResource(items.get(position).first);
        return view;
    }

    @Override
    public T getItem(int position) {
        return items.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        // The id is the drawable resource id, so entries sharing an image also share an id.
        return items.get(position).first;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        ImageView imageView = view.findViewById(R.id.item);
        imageView.setImageResource(items.get(position).first);

        return view;
    }
}
