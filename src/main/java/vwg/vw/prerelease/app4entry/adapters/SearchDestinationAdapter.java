/*
 * Shows destination search results as text rows and reports the chosen `MapPoint` to a
 * `DestinationListener`. A result is either a `PhoneContact`, whose home address is preferred over
 * the work address, or a `MapPoint`. Touch clicks and index-based selection both go through
 * `notifySelected`.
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

import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.l.e.format.AddressFormatter;

public class SearchDestinationAdapter extends SelectableAdapter<SearchDestinationAdapter.SearchDestinationViewHolder> {

	protected List<? extends SearchItem> items = new ArrayList<>();
	RecentDestinationsAdapter.DestinationListener destinationListener;

	public SearchDestinationAdapter(RecentDestinationsAdapter.DestinationListener listener) {
		this.destinationListener = listener;
	}

	/**
	 * Falls back to the work address when there is no home address. At least one of the two must
	 * be set.
	 */
	private String formatContactAddress(PhoneContact contact) {
		final MapPoint contactAddress = contact.homeAddress != null ? contact.homeAddress : contact.workAddress;
		return AddressFormatter.buildFullAddress(contactAddress.getGeoPoint());
	}

	private MapPoint getContactAddress(PhoneContact contact) {
		return contact.homeAddress != null ? contact.homeAddress : contact.workAddress;
	}

	/**
	 * Example: street "Main St", house number "5", name "Cafe" and places ["Berlin", "Germany"]
	 * give "Main St 5 - Cafe Berlin, Germany". When there is no geo point or no place names,
	 * `AddressFormatter` builds the text.
	 */
	private String formatItemText(SearchItem searchItem) {
		if(searchItem.getValue() instanceof PhoneContact) {
			final PhoneContact contact = (PhoneContact) searchItem.getValue();
			return contact.name + " - " + formatContactAddress(contact);
		} else {
			MapPoint mapPoint = (MapPoint) searchItem.getValue();
			Poi geoPoint = mapPoint.getGeoPoint();

			if (searchItem.getValue() != null && geoPoint != null && geoPoint.getPlaceNames() != null) {
				StringBuilder builder = new StringBuilder();
				String street = geoPoint.getStreet();
				if (street != null && !street.isEmpty()) {
					builder.append(street);
					String houseNumber = geoPoint.getHouseNumber();
					if (houseNumber != null && !houseNumber.isEmpty()) {
						builder.append(" ");
						builder.append(houseNumber);
					}
					builder.append(" - ");
				}
				if (mapPoint.getName() != null && !mapPoint.getName().isEmpty()) {
					builder.append(mapPoint.getName());
					builder.append(" ");
				}
				List<String> placeNames = geoPoint.getPlaceNames();
				for (int i = 0; i < placeNames.size(); i++) {
					builder.append(placeNames.get(i));
					// No separator is added after the last place name.
					if (i != (placeNames.size() - 1)) {
						builder.append(", ");
					}
				}
				return builder.toString();
			} else {
				return AddressFormatter.buildFullAddress(geoPoint);
			}
		}
	}

	/**
	 * Both item types resolve to a `MapPoint`, so the listener only ever receives points.
	 */
	private void notifySelected(int index) {
		final SearchItem searchItem = items.get(index);
		final MapPoint point;
		if(searchItem.getValue() instanceof PhoneContact) {
			final PhoneContact contact = (PhoneContact) searchItem.getValue();
			point = getContactAddress(contact);
		} else {
			point = (MapPoint) searchItem.getValue();
		}
		destinationListener.onPointSelected(point);
	}

	@Override
	public void onItemSelected(int index) {
		notifySelected(index);
	}

	@Override
	public void onBindViewHolder(SearchDestinationViewHolder viewHolder, final int position) {
		super.onBindViewHolder(viewHolder, position);
		String text = formatItemText(items.get(position));
		viewHolder.textView.setText(text);

			// The captured position stays valid because `setItems` calls `notifyDataSetChanged`,
			// which rebinds every row and replaces this listener.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifySelected(position);
				}
			});
	}

	@Override
	public SearchDestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hookipa_search_destination_item,
			parent, false);

		return new SearchDestinationViewHolder(view);
	}

	/**
	 * The list is stored by reference, not copied, and must be non-null because `getItemCount`
	 * calls `size()` on it.
	 */
	public void setItems(List<? extends SearchItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class SearchDestinationViewHolder extends RecyclerView.ViewHolder {

		private final TextView textView;

		SearchDestinationViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.search_destination_item_text_view);
		}
	}
}
