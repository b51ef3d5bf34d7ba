/*
 * Edits one departure hour and minute in the TimerEditViewModel of the parent fragment through two
 * number pickers. It also provides setupPicker, which OffPeakPowerFragment uses as well. Values
 * flow from the pickers to setHour and setMinute. The stored values are read back only once, in
 * onActivityCreated, with no observer, so changes made elsewhere afterwards do not move the
 * pickers while this view is shown.
 */
package vwg.vw.prerelease.app4entry.timer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaNumberPicker;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerEditViewModel;

public class DepartureTimeFragment extends BaseFragment {
    private TimerEditViewModel timerViewModel;
    private HookipaNumberPicker hourPicker;
    private HookipaNumberPicker minutePicker;
    private int currentColor;

    public static DepartureTimeFragment newInstance() {
        return new DepartureTimeFragment();
    }

    /**
     * Finds the picker with pickerId inside v and limits it to 0 through maxValue with wrapping.
     * It then applies the divider colour, the listener and the two-digit formatter, and returns
     * the picker. v must contain a HookipaNumberPicker with that id. Called with 23 it gives an
     * hour picker from 0 to 23; called with 59 it gives a minute picker.
     */
    public static HookipaNumberPicker setupPicker(View v, int pickerId, int maxValue, int dividerColor, HookipaNumberPicker.OnValueChangeListener listener) {
        HookipaNumberPicker ret = v.findViewById(pickerId);
        ret.setMaxValue(maxValue);
        ret.setMinValue(0);
        ret.setDividerColor(dividerColor);
        ret.setWrapSelectorWheel(true);
        ret.setOnValueChangedListener(listener);
        ret.setFormatter(HookipaNumberPicker.getTwoDigitFormatter());
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentColor = getMainActivity().getSkin().getBaseColor();
        View ret = inflater.inflate(R.layout.hookipa_e_timer_departure_time_fragment, container, false);
        hourPicker = setupPicker(ret, R.id.hh_number_picker, 23,
                getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        // timerViewModel is assigned in onActivityCreated, so this listener
                        // depends on that step having run before the user scrolls.
                        timerViewModel.setHour(newVal);
                    }
                });
        minutePicker = setupPicker(ret, R.id.mm_number_picker, 59,
                getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), new HookipaNumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal) {
                        timerViewModel.setMinute(newVal);
                    }
                });
        View backButtonView = ret.findViewById(R.id.e_timer_departure_time_back_image);
        backButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        timerViewModel = ViewModelProviders.of(requireParentFragment()).get(TimerEditViewModel.class);
        // Both the LiveData and its value are checked; when either is null, the picker keeps
        // whatever it showed after setup.
        if (timerViewModel.state.getHour() != null && timerViewModel.state.getHour().getValue() != null) {
            hourPicker.setValue(timerViewModel.state.getHour().getValue());
        }
        if (timerViewModel.state.getMinute() != null && timerViewModel.state.getMinute().getValue() != null) {
            minutePicker.setValue(timerViewModel.state.getMinute().getValue());
        }
    }
}
