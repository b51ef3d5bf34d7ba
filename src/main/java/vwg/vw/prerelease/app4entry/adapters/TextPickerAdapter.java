/*
 * Backs a picker with a string array. Each row's id is its position. Row views are recycled
 * through a RowHolder stored as each view's tag, so the TextView is looked up only when a row is
 * first inflated.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

/**
 * An extremely simple adapter to display a list of strings within an android picker
 */

public class TextPickerAdapter extends BaseAdapter {
    private Context context;
    /**
     * The array is stored as given, not copied. getCount reads its length directly.
     */
    private String[] items;

    public TextPickerAdapter(Context c, String[] strings) {
        context = c;
        items = strings;
    }

    private RowHolder createHolder(View view) {
        RowHolder holder = new RowHolder();
        holder.label = view.findViewById(R.id.text_picker_row);
        return holder;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across changes to the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        View view;

        // A recycled view always carries the RowHolder attached when it was first inflated.
        if (convertView != null) {
            holder = (RowHolder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.text_picker_row, parent, false);
            holder = createHolder(view);
            view.setTag(holder);
        }

        holder.label.setText(items[position]);
        return view;
    }

    /**
     * Holds a reference to the TextView in the ListView
     */
    private static class RowHolder {
        TextView label;
    }

}
