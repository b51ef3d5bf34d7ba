/*
 * Binds radio presets to buttons in a list. Each position is either an empty slot (view type 0) or
 * a stored favourite (view type 1). A favourite button is labelled from its band and frequency,
 * and it is marked selected when its station matches the current station of the
 * `RadioTunerController` obtained from `ServiceLocator`. Click listeners and the skin are handed
 * to each `PresetViewHolder` when it is created, and the holder raises the callbacks.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.model.Preset;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.Station;

public class PresetAdapter extends RecyclerView.Adapter<PresetViewHolder> {

	protected Context context;
	protected MainActivity activity;
	private List<Preset> presets;

	private StationSelectListener stationSelectListener;
	private PresetLongClickListener presetLongClickListener;
	/**
	 * Shared between `isCurrentPreset` and `bindFavorite`. It only reflects the position most
	 * recently checked, so it must be read right after that check.
	 */
	private boolean showSelection = true;

	public PresetAdapter(MainActivity activity) {
		this.activity = activity;
	}

	public interface StationSelectListener {
		void onStationSelected(Station station);
	}

	public interface PresetLongClickListener {
		void onPresetLongClick(int position);
	}

	/**
	 * `isCurrentPreset` is called before `showSelection` is read because it writes that flag.
	 */
	private void bindFavorite(PresetViewHolder viewHolder, int position) {
		final Preset currentPreset = presets.get(position);
		viewHolder.setStation(currentPreset.station);
		viewHolder.favoriteButton.setText(buildLabel(activity, currentPreset, position));
		viewHolder.bindBand(currentPreset.station.band);
		boolean selected = isCurrentPreset(position);
		// When selection is hidden the button is shown as not selected.
		if (showSelection) {
			viewHolder.favoriteButton.setSelected(selected);
		} else {
			viewHolder.favoriteButton.setSelected(false);
		}
	}

	/**
	 * FM example: 101300 gives 101300 / 1000 = 101 and (101300 % 1000) / 100 = 3 as the two
	 * placeholder values. DAB shows the preset number instead of a frequency. Any other band gives
	 * an empty label.
	 */
	private String buildLabel(final Context context, final Preset preset, int position) {

		String label = "";

		int frequency = preset.station.frequency;
		switch (preset.station.band.getBandName()) {
			case AM:
				label = String.format(context.getString(R.string.PLACEHOLDER_KHZ), frequency);
				break;
			case FM:
				label = String
					.format(context.getString(R.string.PLACEHOLDER_THOUSANDS_DOT_HUNDREDS), frequency / 1000,
						(frequency % 1000) / 100);
				break;
			case DAB:
				label = String.valueOf(presets.get(position).getNumber());
				break;
			default:
				break;
		}
		return label;
	}

	private boolean isCurrentPreset(int position) {

		boolean selected;
		// Reset on every call so that a hidden state from an earlier position does not carry over.
		showSelection = true;
		//hide selection if no preset or no current station
		if (presets.get(position).station == null || presets.get(position).station == Station.NULL
			|| ServiceLocator.get(RadioTunerController.class).getCurrentStation() == null
			|| ServiceLocator.get(RadioTunerController.class).getCurrentStation() == Station.NULL) {
			showSelection = false;
			return false;
		}

		// a preset without frequency is never highlighted
		if (presets.get(position).station.frequency == 0) {
			showSelection = false;
			return false;
		}

		//if both station names are set, frequency, band and station must match
		if (presets.get(position).station.name != null && !presets.get(position).station.name.isEmpty()
			&& ServiceLocator.get(RadioTunerController.class).getCurrentStation().name != null
			&& !ServiceLocator.get(RadioTunerController.class).getCurrentStation().name.isEmpty()) {
			// When both names are present, the station objects must also be equal. Without names,
			// a frequency and band match is enough.
			selected = (presets.get(position).station.frequency == ServiceLocator.
				get(RadioTunerController.class).getCurrentFrequency())
				&& presets.get(position).station.band.getBandName()
				== ServiceLocator.get(RadioTunerController.class).getCurrentBandName()
				&& presets.get(position).station
				.equals(ServiceLocator.get(RadioTunerController.class).getCurrentStation());
		} else {
			// otherwise only frequency and band are compared
			selected = (presets.get(position).station.frequency == ServiceLocator.
				get(RadioTunerController.class).getCurrentFrequency())
				&& presets.get(position).station.band.getBandName()
				== ServiceLocator.get(RadioTunerController.class).getCurrentBandName();
		}

		return selected;
	}

	private void bindEmptyPreset(final PresetViewHolder viewHolder, int position) {
		viewHolder.bindBand(null);
		viewHolder.favoriteButton.setText(String.valueOf(presets.get(position).getNumber()));
	}

	@Override
	public void onBindViewHolder(PresetViewHolder viewHolder, int position) {
		// The state is set before binding because `bindBand` reads it to choose the empty or
		// filled look.
		viewHolder.setFavoriteState(viewHolder.getItemViewType());
		switch (viewHolder.getItemViewType()) {
			case 0:
				bindEmptyPreset(viewHolder, position);
				break;
			case 1:
				bindFavorite(viewHolder, position);
				break;
			default:
				break;
		}

	}

	@Override
	public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		Skin skin = activity.getSkin();
		LayoutInflater inflater = LayoutInflater.from(context);
		Resources resources = activity.getResources();
		View v = inflater.inflate(R.layout.hookipa_favorite_radio_item_include, parent, false);
		// The listeners are passed at creation time, so the setters must be called before holders
		// are created. Holders that already exist keep the listeners they were given.
		return new PresetViewHolder(v, stationSelectListener, presetLongClickListener, skin, resources);
	}

	public void setStationSelectListener(StationSelectListener listener) {
		this.stationSelectListener = listener;
	}

	public void setPresetLongClickListener(PresetLongClickListener presetLongClickListener) {
		this.presetLongClickListener = presetLongClickListener;
	}

	/**
	 * The list must be non-null. The first list is reported as a range insert from 0, and any
	 * later list triggers a full refresh.
	 */
	public void setPresets(List<Preset> presets) {
		List<Preset> previous = this.presets;
		this.presets = presets;
		if (previous == null) {
			notifyItemRangeInserted(0, presets.size());
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return presets != null ? presets.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is given to any non-null preset whose station is not `Station.NULL`. A null list
		// or a null entry gives type 0.
		return presets != null && presets.get(position) != null && presets.get(position).station != Station.NULL ? 1 : 0;
	}
}
