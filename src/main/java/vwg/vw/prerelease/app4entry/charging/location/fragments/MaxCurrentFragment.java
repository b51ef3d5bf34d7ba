/*
 * Lets the user choose a maximum charging current from the fixed list returned by
 * TimerProfileEditViewModel.getLevels(), using a seek bar or plus and minus buttons, and shows the
 * choice. Every control writes only to the view model (setMaxCurrent, increaseMaxCurrent,
 * decreaseMaxCurrent). The label and the bar position are redrawn only by the maxCurrent observer,
 * so the view model decides what is shown. The seek bar works in level indices, not amperes.
 * onCreateView must bind the views before onActivityCreated registers the observer that writes to
 * them.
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

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileEditViewModel;
import vwg.vw.prerelease.app4entry.model.Unit;

public class MaxCurrentFragment extends BaseFragment {
    private TextView valueText;
    private ImageView plusButton;
    private ImageView minusButton;
    private SeekBar seekBar;
    private TimerProfileEditViewModel viewModel;
    /**
     * Null values leave the display unchanged. A value equal to getMaxLevel() shows the
     * maximum-value text instead of a number; any other value, for example 16, shows "16" followed
     * by the ampere unit string. The bar then moves to that value's index in getLevels(), so it
     * also follows changes made with the buttons.
     */
    private void updateCurrentValue(Integer currentMaxCurrent) {
        if (currentMaxCurrent != null) {
            if (currentMaxCurrent == TimerProfileEditViewModel.getMaxLevel()) {
                valueText.setText(getString(R.string.APP_SETTINGS_TEXT_ELECTRICAL_MAXVALUE));
            } else {
                String displayStringValue = currentMaxCurrent.toString() + getString(Unit.AMPERE.getStringId());
                valueText.setText(displayStringValue);
            }
            seekBar.setProgress(TimerProfileEditViewModel.findLevelIndex(TimerProfileEditViewModel.getLevels(), currentMaxCurrent));
        }
    }
    /**
     * The cast requires the parent fragment to be a BaseStackFragment, and fails otherwise.
     */
    private void onBackClicked(View v) {
        ((BaseStackFragment) requireParentFragment()).popFragment();
    }

    private void onPlusClicked(View v) {
        viewModel.increaseMaxCurrent();
    }

    private void onMinusClicked(View v) {
        viewModel.decreaseMaxCurrent();
    }

    public static MaxCurrentFragment newInstance() {
        return new MaxCurrentFragment();
    }

    private void setupControls() {
        final int skinColor = getMainActivity().getSkin().getBaseColor();
        // Tint the progress layer and the thumb with the skin colour
        final LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        progressDrawable.getDrawable(1).setColorFilter(skinColor, PorterDuff.Mode.SRC);
        seekBar.getThumb().setColorFilter(skinColor, PorterDuff.Mode.SRC);
        // Progress therefore runs from 0 to length - 1 and doubles as an index into getLevels();
        // with five levels the bar offers positions 0 to 4.
        seekBar.setMax(TimerProfileEditViewModel.getLevels().length - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This also fires when updateCurrentValue moves the bar, which passes the level
                // already shown back to the view model.
                viewModel.setMaxCurrent(TimerProfileEditViewModel.getLevels()[i]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        plusButton.setOnClickListener(v -> onPlusClicked(v));
        minusButton.setOnClickListener(v -> onMinusClicked(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.hookipa_charging_location_max_current_fragment, container, false);
        valueText = ret.findViewById(R.id.currentValue);
        seekBar = ret.findViewById(R.id.seekBar);
        minusButton = ret.findViewById(R.id.minusImageView);
        plusButton = ret.findViewById(R.id.plusImageView);
        ImageView backImage = ret.findViewById(R.id.back_image);
        backImage.setOnClickListener(v -> onBackClicked(v));
        setupControls();
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to requireParentFragment(), so sibling screens in the same container share one
        // state.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(TimerProfileEditViewModel.class);
        // The observer is bound to getViewLifecycleOwner(), the view lifecycle. Updates stop once the view is
        // destroyed, so valueText and seekBar are not touched after that.
        viewModel.state.getMaxCurrent().observe(getViewLifecycleOwner(), currentMaxCurrent -> updateCurrentValue(currentMaxCurrent));
    }
}
