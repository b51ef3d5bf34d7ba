/*
 * Shows the climate options for timer charging and writes each change into a fragment-scoped
 * ClimateViewModel. onCreateView binds the widgets and fetches the model, and onViewCreated then
 * builds the page from the model's values, so that order must hold. The temperature slider works
 * in tenths of a degree and converts to and from float at the model boundary. Edits go to the
 * model as they happen, and save() is called only from the back button. An online-status observer
 * leaves the page, without calling save(), once the status is no longer TRUE.
 */
package vwg.vw.prerelease.app4entry.charging.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySlider;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile.ClimateViewModel;

public class AcSettingsFragment extends BaseFragment implements SettingsPage {

    // region models

    private ClimateViewModel viewModel;

    // end region
    // region bindings

    private View backButton;
    private View dividerView;
    private LinearLayout settingsOptionsLayout;
    private SettingsEntrySlider temperatureSlider;
    private SettingsEntrySwitch useBatteryPowerSwitch;

    /**
     * Must run before setupViews, which uses every field assigned here without null checks.
     */
    private void bindViews(View v) {
        backButton = v.findViewById(R.id.back);
        dividerView = v.findViewById(R.id.divider);
        settingsOptionsLayout =
                v.findViewById(R.id.settings_options);

        temperatureSlider =
                v.findViewById(R.id.temperature);
        useBatteryPowerSwitch =
                v.findViewById(R.id.use_battery_power);
    }

    //end region
    // region lifecyle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hookipa_emanager_ac_settings_fragment, container, false);

        bindViews(v);

        // setupViews reads the initial slider and switch values from this model, so it has to be
        // assigned before onViewCreated runs.
        viewModel = ViewModelProviders.of(this).get(ClimateViewModel.class);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the views and fetched the model, both of which
        // setupViews depends on.
        setupViews();
    }

    //endregion
    // region view setup

    private void setupViews() {
        int skinColor = getMainActivity().getSkin().getBaseColor();

        dividerView.setBackgroundColor(skinColor);
        // Dividers inside the options list take the skin too, so the whole page follows the active
        // skin.
        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(settingsOptionsLayout, getMainActivity().getSkin());

        backButton.setOnClickListener((v) -> onBackClicked(v));

        setupTemperatureSlider();
        setupBatterySwitch();

        // Every time the online status changes, this reacts until getViewLifecycleOwner() ends; a value other than
        // TRUE, including null, makes this page leave.
        ViewModelProviders.of(this)
                .get(OnlineStatusViewModel.class)
                .getOnlineLive()
                .observe(
                        getViewLifecycleOwner(),
                        (connected) -> onConnectionChanged(connected)
                );
    }

    //endregion
    // region event handlers

    private void onTemperatureChanged(SettingsEntryGeneric<Integer> widget, Integer value) {
        // The slider reports tenths of a degree, so 215 reaches the model as 21.5.
        viewModel.setTemperature(toTemperature(value));
    }

    private void onBatteryPowerChanged(SettingsEntryGeneric<Boolean> widget, Boolean value) {
        viewModel.setClimateExtSupply(value);
    }

    private void onBackClicked(View view) {
        // Called before the pop so the page's edits are handed to the model while the fragment and
        // its model still exist.
        viewModel.save();

        getFragmentManager().popBackStackImmediate();
    }

    private void onConnectionChanged(Boolean connected) {
        // The identity check against Boolean.TRUE sends both null and FALSE into this branch.
        if (connected != Boolean.TRUE) {
            // car is no longer connected, return to the main settings page
            FragmentManager manager = getFragmentManager();

            // navigate back to the main settings page
            manager.popBackStack(ChargingSettingsFragment.class.getSimpleName(), 0);

            // popBackStack only schedules the pop, and this call runs it now. With flag 0 it
            // removes the entries above the one named after ChargingSettingsFragment and keeps
            // that entry. If no entry has that name, nothing is popped.
            manager.executePendingTransactions();
        }
    }

    //endregion
    // region logic

    // the slider works on tenths of a degree
    private float toTemperature(int scaledValue) {
        return scaledValue / 10F;
    }

    private int toScaledValue(float temperature) {
        // The cast truncates rather than rounds, so any fraction left after scaling is dropped.
        return (int) (10F * temperature);
    }

    private String temperatureUnitFormat() {
        // With Celsius, 21.5 renders as "21.5°C". With Fahrenheit, 70.0 renders as "70°F".
        // String.format uses the default locale, so the decimal separator can differ.
        return viewModel.isCelsius() ? "%.1f°C" : "%.0f°F";
    }

    //endregion
    // region widget setup

    private void setupTemperatureSlider() {
        temperatureSlider.setColorSkin(getMainActivity().getSkin().getBaseColor());

        temperatureSlider.setRenderFunction((value) -> {
            // The values are read on every render rather than captured here, so labels follow
            // whatever values the slider holds at that moment. The first and last entries are
            // treated as the ends.
            int[] allowedValues = temperatureSlider.getAllowedValues();
            int minTemperature = allowedValues[0];
            int maxTemperature = allowedValues[allowedValues.length - 1];

            // The lowest and highest positions show the LO and HI texts instead of a number.
            if (value == minTemperature) {
                return getString(R.string.APP_SETTINGS_TEXT_ELECTRICAL_LO);
            }

            if (value == maxTemperature) {
                return getString(R.string.APP_SETTINGS_TEXT_ELECTRICAL_HI);
            }

            return String.format(
                    temperatureUnitFormat(),
                    toTemperature(value)
            );
        });

        // Model values are scaled into slider units. For example, a minimum of 16.0, a maximum of
        // 29.5 and a step of 0.5 become 160, 295 and 5.
        temperatureSlider.setRange(
                toScaledValue(viewModel.getMinTemperature()),
                toScaledValue(viewModel.getMaxTemperature()),
                toScaledValue(viewModel.getTemperatureStep())
        );
        // Set after setRange so that the value is placed within the range just defined.
        temperatureSlider.setValue(toScaledValue(viewModel.getTemperature()));

        // Attached after the initial setValue, so that call cannot reach onTemperatureChanged
        // through this listener.
        temperatureSlider.setValueChangeListener(this::onTemperatureChanged);
    }

    private void setupBatterySwitch() {
        useBatteryPowerSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());

        useBatteryPowerSwitch.setValue(viewModel.hasClimateExtSupply());

        // As with the slider, the listener comes after the initial value, so loading the model's
        // value does not write it back.
        useBatteryPowerSwitch.setValueChangeListener(this::onBatteryPowerChanged);
    }

    //endregion
}
