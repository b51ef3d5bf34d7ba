/*
 * Shows a list of charging-point entries as rows with a count, a power and connector line, an
 * availability text and icon, a connector icon and alternating row shading. The list is set in the
 * constructor and passed through `updateChargingStations`, which either reports a first insert or
 * computes a diff against the previous list. `onCreateViewHolder` stores the parent's context, and
 * `onBindViewHolder` reads that context for strings, colours and resources.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.poi.model.PoiIdentifier;

public class ChargingStationAdapter extends RecyclerView.Adapter<ChargingStationAdapter.ChargingStationViewHolder> {

	/**
	 * Current rows. When this is non-null it is the "old" list for the diff in
	 * `updateChargingStations`.
	 */
	private List<PoiIdentifier> chargingStations;
	/**
	 * Set in `onCreateViewHolder`. Binding relies on it because RecyclerView creates a holder
	 * before it binds that holder.
	 */
	private Context context;

	/**
	 * The list must be non-null. The field is assigned before the update call, so a non-null list
	 * takes the diff branch with the same list as both old and new.
	 */
	public ChargingStationAdapter(List<PoiIdentifier> chargingStations) {
		this.chargingStations = chargingStations;
		updateChargingStations(chargingStations);
	}

	/**
	 * A null field means nothing has been shown yet, so the whole new list is reported as inserted
	 * at position 0.
	 */
	private void updateChargingStations(List<PoiIdentifier> newChargingStations) {
		//first list
		if (chargingStations == null) {
			chargingStations = newChargingStations;
			notifyItemRangeInserted(0, newChargingStations.size());
		} else {
			// The diff is calculated before the field is replaced, because the callback reads
			// `chargingStations` as the old list. `dispatchUpdatesTo` runs after the swap, so the
			// adapter already reports the new count when RecyclerView applies the changes.
			DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
				new DiffUtil.Callback() {
					@Override
					public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
						// Returning false means no old item is treated as the same item as any new
						// one, so the dispatched result consists of removals and insertions.
						return false;
					}

					@Override
					public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
						return chargingStations.get(oldItemPosition)
							.equals(newChargingStations.get(newItemPosition));
					}

					@Override
					public int getNewListSize() {
						return newChargingStations.size();
					}

					@Override
					public int getOldListSize() {
						return chargingStations.size();
					}
				});
			chargingStations = newChargingStations;
			diffResult.dispatchUpdatesTo(this);
		}
	}

	/**
	 * Looks up the row's views once per inflated layout so that binding only sets values.
	 */
	public class ChargingStationViewHolder extends RecyclerView.ViewHolder {

		View background;
		ImageView connectorIcon, availabilityIcon;
		TextView countText, powerTypeText, availabilityText;

		public ChargingStationViewHolder(View itemView) {
			super(itemView);
			background = itemView.findViewById(R.id.wecharge_background);
			connectorIcon = (ImageView) itemView.findViewById(R.id.connector_icon);
			availabilityIcon = (ImageView) itemView.findViewById(R.id.connector_availability_img);
			countText = (TextView) itemView.findViewById(R.id.connector_count);
			powerTypeText = (TextView) itemView.findViewById(R.id.connector_power_type);
			availabilityText = (TextView) itemView.findViewById(R.id.connector_availability_txt);
		}
	}

	@Override
	public void onBindViewHolder(ChargingStationViewHolder viewHolder, int position) {
		PoiIdentifier station = chargingStations.get(position);

		// A sequence of 3 shows "x3". An offset of 22 with code "type2" shows "22 kW - type2".
		viewHolder.countText.setText("x" + station.getSequence());
		viewHolder.powerTypeText.setText( station.getOffset() + " kW - "+ station.getCode());
		// Only the exact label "available" counts as available. Any other non-null label shows as
		// not available. A null label shows the unknown text with the not-available icon.
		if(station.getLabel() != null) {
			viewHolder.availabilityText.setText(station.getLabel().equals("available") ? context.getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_AVAILABLE) : context.getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_NOT_AVAILABLE));
			viewHolder.availabilityIcon.setImageResource(station.getLabel().equals("available") ? R.drawable.hkp_context_navigation_available : R.drawable.hkp_context_navigation_not_available);
		}else{
			viewHolder.availabilityIcon.setImageResource(R.drawable.hkp_context_navigation_not_available);
			viewHolder.availabilityText.setText(context.getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_UNKNOWN));
		}

		int connectorIcon;
		// A switch on a String throws if `getCode()` is null. Any code not listed falls to the
		// generic connector icon.
		switch (station.getCode()) {
			case "schuko":
				connectorIcon = R.drawable.hkp_context_navigation_connector_schuko;
				break;
			case "gb_ac":
				connectorIcon = R.drawable.hkp_context_navigation_connectors_gb_ac;
				break;
			case "gb_dc":
				connectorIcon = R.drawable.hkp_context_navigation_connectors_gb_dc;
				break;
			case "type1":
				connectorIcon = R.drawable.hkp_context_navigation_connectors_type1;
				break;
			case "type2":
				connectorIcon = R.drawable.hkp_context_navigation_connectors_type2;
				break;
			case "type1_css":
				connectorIcon = R.drawable.hkp_context_navigation_connectors_type1_css;
				break;
			case "type2_css":
				connectorIcon = R.drawable.hkp_context_navigation_connectors_type2_css;
				break;
			case "chademo":
				connectorIcon = R.drawable.hkp_context_navigation_connector_chademo;
				break;
			default:
				connectorIcon = R.drawable.hkp_context_navigation_connectors_other;
		}
		viewHolder.connectorIcon.setImageResource(connectorIcon);

		// shade every other row
		if (position % 2 == 0) {
			viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.black_10));
		} else {
			viewHolder.background.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public ChargingStationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		View v = inflater.inflate(R.layout.item_wecharge, parent, false);
		ChargingStationViewHolder vh = new ChargingStationViewHolder(v);
		return vh;
	}

	@Override
	public int getItemCount() {
		// Reports 0 rows while no list has been set.
		return chargingStations != null ? chargingStations.size() : 0;
	}
}
