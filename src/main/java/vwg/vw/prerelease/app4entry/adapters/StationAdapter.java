/*
 * Shows radio stations as cards with a logo, a name, a formatted frequency and a playing
 * indicator, and reports the chosen `StationEntry` to a listener. Card clicks and index-based
 * selection both look up the entry in the adapter's own list. Each holder is created with a
 * placeholder drawable that is tinted by skin when a highlight colour is set, and
 * `StationLogoLoader` loads the logo over it.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.data.StationEntry;
import vwg.vw.prerelease.app4entry.display.StationLogoLoader;
import vwg.vw.prerelease.app4entry.format.FrequencyFormatter;
import com.squareup.picasso.Callback;

public class StationAdapter extends SelectableAdapter<StationAdapter.StationViewHolder> {

	private StationClickListener listener;
	private List<StationEntry> stations = new ArrayList<>();
	private DefaultTheme imageLoaderCallback;
	private Skin skin;

	/**
	 * 0 means no highlight has been set. The value is read only when holders are created.
	 */
	private int highlightColor = 0;

	public StationAdapter(DefaultTheme imageLoaderCallback, Skin skin) {
		this.imageLoaderCallback = imageLoaderCallback;
		this.skin = skin;
	}

	@Override
	public void onItemSelected(int index) {
		// Out-of-range indexes and a missing listener are ignored.
		if (index >= 0 && index < stations.size() && listener != null) {
			listener.onStationClicked(stations.get(index));
		}
	}

	@Override
	public void onBindViewHolder(final StationViewHolder viewHolder, int position) {
		super.onBindViewHolder(viewHolder, position);
		viewHolder.bindStation(stations.get(position));
	}

	@Override
	public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A drawable is fetched for each new holder. It is tinted with the skin only when a
		// highlight colour has been set.
		Drawable placeholderDrawable = ContextCompat.getDrawable(parent.getContext(),
			R.drawable.hkp_context_music_radio_default_picture);
		if (this.highlightColor != 0 && placeholderDrawable != null) {
			imageLoaderCallback.tintDrawableMultiply(skin, placeholderDrawable);
		}
		View v = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.hookipa_adapter_radio_station, parent, false);
		return new StationViewHolder(v, listener, placeholderDrawable, skin, imageLoaderCallback);
	}

	/**
	 * Only holders created after this call pick up the new colour. Existing rows keep the colour
	 * they were created with.
	 */
	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setListener(StationClickListener listener) {
		this.listener = listener;
	}

	public void setStations(List<StationEntry> stations) {
		// The entries are copied into the adapter's own list, so later changes to the caller's
		// list do not affect the rows shown.
		this.stations.clear();
		this.stations.addAll(stations);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return stations.size();
	}

	public interface StationClickListener {

		void onStationClicked(StationEntry stationEntry);
	}

	/**
	 * An inner class, so it reads the adapter's `stations` and `highlightColor` directly.
	 */
	class StationViewHolder extends RecyclerView.ViewHolder {

		private final ImageView logoView;
		private final TextView nameView;
		private final TextView frequencyView;
		private final CardView cardView;
		private final ImageView playingIndicator;
		private final Drawable placeholderDrawable;
		private StationLogoLoader imageLoader = new StationLogoLoader();

		StationViewHolder(View itemView, final StationClickListener listener, Drawable placeholderDrawable, Skin skin,
									 DefaultTheme imageLoaderCallback) {
			super(itemView);
			logoView = (ImageView) itemView.findViewById(R.id.station_logo);
			nameView = (TextView) itemView.findViewById(R.id.station_name);
			frequencyView = (TextView) itemView.findViewById(R.id.station_frequency);
			cardView = (CardView) itemView.findViewById(R.id.cardview_station_logo);
			playingIndicator = (ImageView) itemView.findViewById(R.id.playing_item);
			playingIndicator.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
			ConstraintLayout radioCard = (ConstraintLayout) itemView.findViewById(R.id.radio_card);
			this.placeholderDrawable = placeholderDrawable;

			// react to client click and call station selected callback
			radioCard.setOnClickListener(view -> onCardClick(listener, view));
		}

		private void onCardClick(StationClickListener listener, View view) {
			if (listener != null) {
				// A holder that is being removed has no position, so a click on it is dropped.
				int position = getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					listener.onStationClicked(stations.get(position));
				}
			}
		}

		public void bindStation(StationEntry stationEntry) {
			// The indicator is shown only for the current station. It is set on every bind so that
			// recycled rows do not keep it.
			playingIndicator.setVisibility(stationEntry.getStation().isCurrentStation ? View.VISIBLE : View.GONE);
			nameView.setText(stationEntry.getStation().name);
			frequencyView.setText(FrequencyFormatter.formatFrequency(stationEntry.getStation().frequency));

			// The item view's context must be a `BaseActivity`, or this cast throws.
			cardView.setRadius(((BaseActivity) itemView.getContext()).getUiUtils().getZeroCornerRadius(cardView));

			imageLoader.loadLogo(stationEntry.getStation(), stationEntry.getStation().band, logoView, placeholderDrawable,
				new Callback() {
					@Override
					public void onError() {
					}

					@Override
					public void onSuccess() {
						logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						logoView.setAdjustViewBounds(true);
						logoView.clearColorFilter();
					}
				});
		}
	}
}
