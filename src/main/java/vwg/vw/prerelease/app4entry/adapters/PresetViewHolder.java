/*
 * Holds one preset button. It forwards clicks and long clicks to the adapter's listeners and
 * switches the button's icon, padding and background between the empty look and the filled look.
 * The adapter must call `setFavoriteState` and `setStation` before `bindBand`, because the click
 * check and the styling read those fields.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;

public class PresetViewHolder extends RecyclerView.ViewHolder {

	protected Button favoriteButton;
	Skin skin;
	Resources resources;
	private Station station;
	/**
	 * 0 marks an empty slot. Any other value marks a stored favourite.
	 */
	private int favoriteState;

	public PresetViewHolder(View itemView, final PresetAdapter.StationSelectListener stationSelectListener,
									final PresetAdapter.PresetLongClickListener presetLongClickListener, Skin skin,
									Resources resources) {
		super(itemView);
		this.skin = skin;
		this.resources = resources;
		favoriteButton = itemView.findViewById(R.id.favorite_preset);
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks on empty slots, or on a holder no longer tied to a list position, are
				// ignored. A long click is still delivered for empty slots.
				if (stationSelectListener != null && getAdapterPosition() != RecyclerView.NO_POSITION && favoriteState != 0) {
					stationSelectListener.onStationSelected(station);
				}
			}
		});
		favoriteButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (presetLongClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
					presetLongClickListener.onPresetLongClick(getAdapterPosition());
					// Returning true consumes the long press, so no ordinary click follows.
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void bindBand(Band band) {
		if (favoriteState != 0) {
			// Only DAB favourites get the radio icon and a left padding of 14 units converted by
			// `ArcDrawing.toPixels`. Other favourites get no icon and no padding.
			final boolean isDabBand = band != null && band.getBandName() == BandName.DAB;
			final int drawableResId = isDabBand ? R.drawable.hkp_context_music_radio_fav_radio : 0;
			final int paddingLeft = isDabBand ? ArcDrawing.toPixels(14) : 0;
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
			favoriteButton.setPadding(paddingLeft, 0, 0, 0);
		} else {
			favoriteButton.setSelected(false);
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hkp_context_music_radio_fav_radioempty,
				0, 0, 0);
			favoriteButton.setPadding(ArcDrawing.toPixels(14), 0, 0, 0);
		}
		((BaseActivity) favoriteButton.getContext()).getUiUtils().setRadioFavoritesBackground(favoriteButton, skin, favoriteState);
	}

	public void setStation(Station station) {
		this.station = station;
	}

	public void setFavoriteState(int value) {
		this.favoriteState = value;
	}
}
