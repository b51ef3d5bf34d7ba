/*
 * Lists recent destinations below a single header row and reports the chosen `MapPoint` to a
 * listener. Adapter position 0 is the header, and position n maps to item n - 1. Touch clicks and
 * index-based selection both resolve to the same listener call.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.view.View;

import androidx.core.content.ContextCompat;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.listitems.ItemViewHolder;
import vwg.vw.prerelease.app4entry.listitems.RecentHeaderViewHolder;

public class RecentDestinationAdapter extends RecentDestinationsAdapter{

	MapPointClickListener mapPointListener;
	private Skin skin;

	public RecentDestinationAdapter(MapPointClickListener listener, Skin skin) {
		this.mapPointListener = listener;
		this.skin = skin;
	}

	/**
	 * The item's value must be a `MapPoint`, or the cast throws.
	 */
	private void onMapPointClicked(SearchItem searchItem, View view) {
		mapPointListener.onMapPointSelected((MapPoint) searchItem.getValue());
	}

	@Override
	public void onItemSelected(int index) {
		// index 0 is the header, items start at index 1
		if (index > 0 && index < getItemCount()) {
			mapPointListener.onMapPointSelected((MapPoint) items.get(index - 1).getValue());
		}
	}

	@Override
	protected void bindHeader(RecentHeaderViewHolder viewholder, int position) {
		viewholder.setHeaderText(context.getString(R.string.toreplace_most_recents));
		viewholder.setHeaderIcon(ContextCompat.getDrawable(context, R.drawable.hkp_context_navigation_bottom_menu_time_left));
		viewholder.bind(skin);
	}

	@Override
	protected void bindSearchItem(ItemViewHolder itemViewHolder, int position) {
		// Position 1 binds `items.get(0)` because of the header offset.
		final SearchItem searchItem = items.get(position - 1);
		itemViewHolder.setText(searchItem.getValue().toString());
		itemViewHolder.setFrontImage(ContextCompat.getDrawable(context, R.drawable.hkp_context_navigation_recent_dest));
		itemViewHolder.itemView.setOnClickListener(view -> onMapPointClicked(searchItem, view));
	}

	@Override
	public int getItemCount() {
		// An empty item list still yields one row for the header.
		return items.size() + 1; // One header
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0
			? 0
			: 1;
	}


	public interface MapPointClickListener {
		void onMapPointSelected(MapPoint mapPoint);
	}
}
