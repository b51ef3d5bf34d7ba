/*
 * Displays live engine-speed and coolant-temperature instruments, coloured from the activity's
 * current skin. onCreateView inflates the layout and finds both views. onActivityCreated then
 * obtains the engine view model and attaches observers for unit, temperature and engine speed,
 * plus one for driving-settings speed. All of them are bound to the view lifecycle, so they stop
 * with the view. Null values are ignored, while a speed equal to Integer.MAX_VALUE pushes that
 * same value into both instruments.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CoolantTemperatureInstrumentView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.RpmInstrumentView;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.EngineTemperatureViewModel;
import vwg.vw.prerelease.app4entry.model.Unit;

/**
 * Fragment showing the RPM and coolant temperature instruments.
 */
public class GaugesFragment extends MainBaseFragment {

    private RpmInstrumentView rpmView;

    private CoolantTemperatureInstrumentView coolantView;

    private EngineTemperatureViewModel viewModel;

    private void resetInstruments(Float floatValue) {
        // Integer.MAX_VALUE is widened to float for the comparison, so a speed of 2.147483648E9
        // matches. Any other speed, or null, leaves both instruments untouched.
        if(floatValue!=null && floatValue==Integer.MAX_VALUE) {
            if(coolantView!=null) {
                coolantView.setInstrumentValue(getContext(), Integer.MAX_VALUE);
            }

            if (rpmView != null) {
                rpmView.setInstrumentValue(getContext(), Integer.MAX_VALUE);
            }
        }
    }

    public static GaugesFragment newInstance() {
        GaugesFragment liveDataFragment = new GaugesFragment();
        return liveDataFragment;
    }

    private void observeLimit() {
        // Scoped to this fragment, so it is a separate instance from the DrivingSettingsViewModel
        // that BaseSearchFragment obtains from the main activity.
        DrivingSettingsViewModel viewModel = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);
        viewModel.getSpeedLive().observe(getViewLifecycleOwner(), this::resetInstruments);
    }

    private void observeRpm() {
        viewModel.getEngineSpeed().observe(getViewLifecycleOwner(), new Observer<Integer>() {

            @Override
            public void onChanged(Integer value) {
                if (value != null) {
                    rpmView.setInstrumentValue(getContext(), value);
                }
            }
        });
    }


    private void observeUnit() {
        viewModel.getTemperatureUnit().observe(getViewLifecycleOwner(), new Observer<Unit>() {

            @Override
            public void onChanged(Unit unit) {
                if (unit != null) {
                    // The coolant view receives both the unit's string resource and the Unit
                    // itself.
                    final int unitStringRes = unit.getStringId();
                    coolantView.setInstrumentUnit(unitStringRes, unit);
                }
            }
        });
    }


    private void observeCoolant() {
        viewModel.getTemperature().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer s) {
                if (s != null) {
                     coolantView.setInstrumentValue(getContext(), s);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_instruments_live_data_fragment, container, false);
        rpmView = view.findViewById(R.id.rpmInstrumentView);
        coolantView = view.findViewById(R.id.temperatureView);
        getMainActivity().getUiUtils().setRpmGaugeColors(rpmView, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setCoolantGaugeColors(coolantView, getMainActivity().getSkin());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because the unit, temperature and engine-speed observers
        // write straight into rpmView and coolantView without null checks.
        viewModel = ViewModelProviders.of(this).get(EngineTemperatureViewModel.class);
        observeUnit();
        observeCoolant();
        observeRpm();
        observeLimit();
    }

}
