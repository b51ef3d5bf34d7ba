package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.b0;
import androidx.lifecycle.t;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaNumberPicker;
import vwg.vw.prerelease.app4entry.core.presentation.ui.settings.BaseContainerFragment;
import vwg.vw.prerelease.app4entry.timer.fragments.DepartureTimeFragment;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.core.presentation.ui.viewmodels.ChargingLocationViewModel;

public class OffPeakPowerFragment extends BaseFragment {
    private ChargingLocationViewModel viewModel;
    private HookipaNumberPicker departureHourPicker;
    private HookipaNumberPicker departureMinutePicker;
    private HookipaNumberPicker arrivalHourPicker;
    private HookipaNumberPicker arrivalMinutePicker;
    public static OffPeakPowerFragment newInstance() {
        return new OffPeakPowerFragment();
    }

    private void setupBackButton(View ret) {
        ImageView backImage = ret.findViewById(R.id.back_image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseContainerFragment) E1()).navigateBack();
            }
        });
    }

    private void setupPickers(View ret) {
        // The return value is discarded, so this call has no effect on the pickers.
        getMainActivity().getSkin().getColor();

        // This screen reuses the departure screen's picker setup. It gives 0..23 hours, wraps
        // around, and uses two-digit labels.
        departureHourPicker = DepartureTimeFragment.setupPicker(ret, R.id.from_hh_number_picker, 23,
                getMainActivity().getUiUtils().getPickerDividerColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setFromHour(newVal);
                    }
                });
        // Minutes run 0..59 with wrap-around, so scrolling past 59 returns to 00.
        departureMinutePicker = DepartureTimeFragment.setupPicker(ret, R.id.from_mm_number_picker, 59,
                getMainActivity().getUiUtils().getPickerDividerColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setFromMinute(newVal);
                    }
                });
        arrivalHourPicker = DepartureTimeFragment.setupPicker(ret, R.id.to_hh_number_picker, 23,
                getMainActivity().getUiUtils().getPickerDividerColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setToHour(newVal);
                    }
                });
        arrivalMinutePicker = DepartureTimeFragment.setupPicker(ret, R.id.to_mm_number_picker, 59,
                getMainActivity().getUiUtils().getPickerDividerColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        viewModel.setToMinute(newVal);
                    }
                });
    }

    @Override
    public View H0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.hookipa_charging_location_off_peak_power_fragment, container, false);
        setupBackButton(ret);
        setupPickers(ret);
        return ret;
    }

    @Override
    public void x0(Bundle savedInstanceState) {
        super.x0(savedInstanceState);
        viewModel = b0.c(E1()).a(ChargingLocationViewModel.class);
        // Null values are skipped so an unset field leaves the picker at its default. These
        // observers need the pickers from H0, so the view must be created before x0 runs.
        viewModel.state.getDepartureHourLive().h(h0(), new t<Integer>() {
            @Override
            public void d(Integer val) {
                if (val != null) {
                    departureHourPicker.setValue(val);
                }
            }
        });
        viewModel.state.getDepartureMinuteLive().h(h0(), new t<Integer>() {
            @Override
            public void d(Integer val) {
                if (val != null) {
                    departureMinutePicker.setValue(val);
                }
            }
        });
        viewModel.state.getArrivalHourLive().h(h0(), new t<Integer>() {
            @Override
            public void d(Integer val) {
                if (val != null) {
                    arrivalHourPicker.setValue(val);
                }
            }
        });
        viewModel.state.getArrivalMinuteLive().h(h0(), new t<Integer>() {
            @Override
            public void d(Integer val) {
                if (val != null) {
                    arrivalMinutePicker.setValue(val);
                }
            }
        });
    }
}
