/*
 * Builds rows by view type and dispatches each bind by holder class to one of two abstract hooks,
 * after the SelectableAdapter base has processed the row. Any view type other than 0 or 1 makes
 * holder creation throw.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.listitems.ItemViewHolder;
import vwg.vw.prerelease.app4entry.listitems.RecentHeaderViewHolder;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

/**
 * Base adapter for a list with a header row (view type 0) followed by
 * search items (view type 1), inflated from hookipa_base_seach_item.
 * <p>
 * The {@link #setItems} method calls notifyDataSetChanged() after the
 * items are replaced.
 * <p>
 * Derived classes implement bindSearchItem() and bindHeader() to fill the rows.
 */
public abstract class RecentDestinationsAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {
    /**
     * Captured on each holder creation, for subclasses to use while binding.
     */
    protected Context context;
    /**
     * setItems stores the caller's list itself rather than a copy, so later changes to that list
     * show up at the next redraw.
     */
    protected List<? extends SearchItem> items = new ArrayList<>();

    public interface DestinationListener {
        void onPointSelected(MapPoint point);
    }

    public void setItems(List<? extends SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class handles the row before the subclass fills its content.
        super.onBindViewHolder(holder, position);

        // The two checks are independent. A holder matching neither type is left to the base class
        // alone.
        if (holder instanceof ItemViewHolder) {
            bindSearchItem((ItemViewHolder) holder, position);
        }

        if (holder instanceof RecentHeaderViewHolder) {
            bindHeader((RecentHeaderViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.hookipa_recent_destinations_header, parent, false);
                holder = new RecentHeaderViewHolder(view);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.hookipa_base_seach_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            }
            // Reached for any view type other than 0 or 1.
            default: {
                throw new IllegalArgumentException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
            }
        }

        return holder;
    }

    @Override
    public int getLeadingCount() {
        return 1;
    }

    /**
     * Receives the adapter position unchanged, including the leading row.
     */
    protected abstract void bindSearchItem(ItemViewHolder holder, int position);

    protected abstract void bindHeader(RecentHeaderViewHolder holder, int position);
}
