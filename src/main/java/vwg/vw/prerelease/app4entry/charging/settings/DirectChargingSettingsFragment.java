/*
 * Lets the user pick the maximum charging current from the discrete steps supplied by a
 * fragment-scoped DirectChargingViewModel. onCreateView binds the widgets and fetches the model,
 * and onViewCreated then configures the slider from the model. Slider changes go to the model at
 * once, and the back button saves before popping. When the online status is no longer TRUE, the
 * page pops only the top back-stack entry immediately. This differs from the other pages here,
 * which return to the charging settings entry.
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
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile.DirectChargingViewModel;

public class DirectChargingSettingsFragment extends BaseFragment implements SettingsPage {
    // region models

    private DirectChargingViewModel viewModel;

    // end region
    // region bindings

    private View backButton;
    private LinearLayout settingsOptionsLayout;
    private View dividerView;
    private SettingsEntrySlider maximumChargingCurrentSlider;

    private void bindViews(View v) {
        backButton = v.findViewById(R.id.back);
        dividerView = v.findViewById(R.id.divider);
        settingsOptionsLayout =
                v.findViewById(R.id.settings_options);
        maximumChargingCurrentSlider =
                v.findViewById(R.id.maximum_charging_current);
    }

    // end region
    // region lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =
                inflater.inflate(R.layout.hookipa_emanager_direct_charging_settings_fragment, container, false);

        bindViews(v);

        viewModel = ViewModelProviders.of(this).get(DirectChargingViewModel.class);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    //endregion
    // region event handlers

    private String formatCurrentLabel(int[] allowedValues, Integer value) {
        // The last allowed step shows the "max" text instead of a number. For steps {6, 10, 16},
        // 16 renders that text and 10 renders "10A".
        if (value == allowedValues[allowedValues.length - 1]) {
            return getString(R.string.APP_SETTINGS_TEXT_ELECTRICAL_MAXVALUE);
        } else {
            return value + "A";
        }
    }

    private void onCurrentChanged(SettingsEntryGeneric<Integer> widget, Integer value) {
        // The step value goes to the model unchanged and is kept only when the back button calls
        // save().
        viewModel.setMaxCurrent(value);
    }

    private void onBackClicked(View view) {
        viewModel.save();

        // return to the previous fragment
        getFragmentManager().popBackStackImmediate();
    }

    private void onConnectionChanged(Boolean connected) {
        if (connected != Boolean.TRUE) {
            // car is no longer connected, leave this page
            FragmentManager manager = getFragmentManager();
            // popBackStackImmediate removes just the top entry, so this leaves correctly only
            // while this page is on top.
            manager.popBackStackImmediate();
        }
    }

    //endregion
    // region view setup

    private void setupViews() {
        int skinColor = getMainActivity().getSkin().getBaseColor();

        dividerView.setBackgroundColor(skinColor);
        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(settingsOptionsLayout, getMainActivity().getSkin());

        backButton.setOnClickListener((v) -> onBackClicked(v));

        setupCurrentSlider();

        ViewModelProviders.of(this)
                .get(OnlineStatusViewModel.class)
                .getOnlineLive()
                .observe(
                        getViewLifecycleOwner(),
                        (connected) -> onConnectionChanged(connected)
                );
    }

    //endregion
    // region widget setup

    private void setupCurrentSlider() {
        // The steps are read once. The same array feeds the slider and the label function, so both
        // agree on which value is last.
        int[] allowedValues = viewModel.getCurrentSteps();

        // initial slider position
        int targetValue = viewModel.getMaxCurrent() != Integer.MAX_VALUE
                ? viewModel.getMaxCurrent()
                : allowedValues[0];

        maximumChargingCurrentSlider.setColorSkin(getMainActivity().getSkin().getBaseColor());
        maximumChargingCurrentSlider.setAllowedValues(allowedValues);
        maximumChargingCurrentSlider.setRenderFunction(
                (value) -> formatCurrentLabel(allowedValues, value)
        );
        // A getMaxCurrent() of Integer.MAX_VALUE is treated as unset and starts the slider at the
        // first step. setAllowedValues runs first so the value is placed against these steps.
        maximumChargingCurrentSlider.setValue(targetValue);
        // The listener is attached last, so the initial setValue does not go back into the model
        // through it.
        maximumChargingCurrentSlider.setValueChangeListener(this::onCurrentChanged);
    }

    // end region
}
