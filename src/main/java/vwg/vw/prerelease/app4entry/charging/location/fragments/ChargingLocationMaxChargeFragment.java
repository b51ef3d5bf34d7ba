/*
 * Sets the maximum charge level of the profile in the TimerProfileEditViewModel that the parent
 * fragment scopes. The seek bar has eleven positions, 0 to 10, which map to levels 0 to 100 in
 * steps of ten. The plus and minus buttons call the view model directly, and the target-level
 * observer updates both the text and the bar.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileEditViewModel;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChargingLocationMaxChargeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChargingLocationMaxChargeFragment extends MainBaseFragment {

	private TimerProfileEditViewModel viewModel;

	private TextView chargeValue;

	private SeekBar seekBar;

	private ImageView minusButton;

	private ImageView plusButton;

	public ChargingLocationMaxChargeFragment() {
		// required empty public constructor
	}

	public static ChargingLocationMaxChargeFragment newInstance() {
		return new ChargingLocationMaxChargeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.hookipa_charging_location_max_charge_fragment, container, false);

		chargeValue = view.findViewById(R.id.chargeValue);
		seekBar = view.findViewById(R.id.seekBar);
		minusButton = view.findViewById(R.id.minusImageView);
		plusButton = view.findViewById(R.id.plusImageView);

		final ImageView backButton = view.findViewById(R.id.back_image);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseStackFragment)requireParentFragment()).popFragment();
			}
		});

		bindControls();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This is the same instance as the details page, since both use the parent fragment as
		// owner.
		viewModel = ViewModelProviders.of(requireParentFragment()).get(TimerProfileEditViewModel.class);

		viewModel.state.getTargetLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
			@Override
			public void onChanged(Integer value) {
				if (value != null) {
					final String formatted = value.toString()
						+ getString(R.string.CONTEXT_E_LOCATIONS_TEXT_MAXIMUM_CHARGE_PERCENTAGE);

					chargeValue.setText(formatted);
					// Integer division drops the last digit, so level 85 gives progress 8.
					seekBar.setProgress(value / 10);
				}
			}
		});
	}

	/**
	 * setup all the controls for an interactive bind.
	 */
	private void bindControls() {
		final int baseColor = getMainActivity().getSkin().getBaseColor();

		final LayerDrawable progressDrawable = (LayerDrawable)seekBar.getProgressDrawable();

		// SRC mode makes the base color replace the colors of layer index 1 and of the thumb
		// below.
		progressDrawable.getDrawable(1).setColorFilter(
			baseColor,
			PorterDuff.Mode.SRC);

		seekBar.getThumb().setColorFilter(
			baseColor,
			PorterDuff.Mode.SRC);

		// With the times-ten factor in the listener, progress 7 stands for level 70.
		seekBar.setMax(10);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so a progress set by the observer also calls
				// setTargetLevel; progress 6 sends 60.
				viewModel.setTargetLevel(progress * 10);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		plusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The step size and limits come from the view model.
				viewModel.increaseTargetLevel();
			}
		});

		minusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				viewModel.decreaseTargetLevel();
			}
		});
	}
}
