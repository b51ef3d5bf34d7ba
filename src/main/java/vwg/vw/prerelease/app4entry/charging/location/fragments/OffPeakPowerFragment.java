/*
 * Edits a start time and an end time of day with four hour and minute pickers bound to the
 * TimerProfileEditViewModel kept by the parent fragment. DepartureTimeFragment.setupPicker
 * configures each picker, and each one forwards its new value to one setter (setStartHour,
 * setStartMinute, setEndHour, setEndMinute). Four observers on the view model state push stored
 * values back into the same pickers. The picker listeners use viewModel, which is assigned only in
 * onActivityCreated, so that step must run before any value changes. The back arrow pops the stack
 * of the parent BaseStackFragment.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaNumberPicker;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.timer.fragments.DepartureTimeFragment;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileEditViewModel;

public class OffPeakPowerFragment extends BaseFragment {
    private TimerProfileEditViewModel viewModel;
    private HookipaNumberPicker departureHourPicker;
    private HookipaNumberPicker departureMinutePicker;
    private HookipaNumberPicker arrivalHourPicker;
    private HookipaNumberPicker arrivalMinutePicker;
    public static OffPeakPowerFragment newInstance() {
        return new OffPeakPowerFragment();
    }

    /**
     * The click handler casts requireParentFragment() to BaseStackFragment, so this screen only
     * works when it is pushed into such a stack.
     */
    private void setupBackButton(View ret) {
        ImageView backImage = ret.findViewById(R.id.back_image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseStackFragment) requireParentFragment()).popFragment();
            }
        });
    }

    /**
     * Hours use the range 0 to 23 and minutes 0 to 59, with wrapping, so scrolling past 23 returns
     * to 0. The divider colour is the skin's primary colour from getUiUtils(), fetched again for
     * each picker.
     */
    private void setupPickers(View ret) {
        getMainActivity().getSkin().getBaseColor();

        // The from_hh and from_mm pickers write the start fields; to_hh and to_mm, set up below,
        // write the end fields.
        departureHourPicker = DepartureTimeFragment.setupPicker(ret, R.id.from_hh_number_picker, 23,
                getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setStartHour(newVal);
                    }
                });
        departureMinutePicker = DepartureTimeFragment.setupPicker(ret, R.id.from_mm_number_picker, 59,
                getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setStartMinute(newVal);
                    }
                });
        arrivalHourPicker = DepartureTimeFragment.setupPicker(ret, R.id.to_hh_number_picker, 23,
                getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setEndHour(newVal);
                    }
                });
        arrivalMinutePicker = DepartureTimeFragment.setupPicker(ret, R.id.to_mm_number_picker, 59,
                getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setEndMinute(newVal);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, and the back button and pickers are wired before
        // it is returned, so onActivityCreated can rely on the picker fields.
        View ret = inflater.inflate(R.layout.hookipa_charging_location_off_peak_power_fragment, container, false);
        setupBackButton(ret);
        setupPickers(ret);
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because the view model comes from the parent's scope, values set here persist after this
        // screen is popped. It is the same instance MaxCurrentFragment gets when the two share
        // that parent.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(TimerProfileEditViewModel.class);
        // Null values are skipped so an unset field leaves the picker at its default. These
        // observers need the pickers from onCreateView, so the view must be created before onActivityCreated runs.
        viewModel.state.getStartHour().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer val) {
                if (val != null) {
                    departureHourPicker.setValue(val);
                }
            }
        });
        viewModel.state.getStartMinute().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer val) {
                if (val != null) {
                    departureMinutePicker.setValue(val);
                }
            }
        });
        viewModel.state.getEndHour().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer val) {
                if (val != null) {
                    arrivalHourPicker.setValue(val);
                }
            }
        });
        viewModel.state.getEndMinute().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer val) {
                if (val != null) {
                    arrivalMinutePicker.setValue(val);
                }
            }
        });
    }
}
