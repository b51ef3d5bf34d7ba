/*
 * Lets the user set the lowest battery level for timer charging with a percent slider backed by a
 * fragment-scoped MinLevelViewModel. onCreateView binds the widgets and fetches the model before
 * onViewCreated configures them. Slider changes go into the model, and the back button saves
 * before popping. When the online status is no longer TRUE, the page returns to the charging
 * settings entry without saving. Unlike the sibling pages, the option dividers are coloured
 * through a color filter using the skin's unselected-button colour.
 */
package vwg.vw.prerelease.app4entry.charging.settings;

import android.graphics.PorterDuff;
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
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile.MinLevelViewModel;

public class LowerBatteryLevelSettingsFragment extends BaseFragment implements SettingsPage {
    // region models

    private MinLevelViewModel viewModel;

    // end region
    // region bindings

    private View dividerView;
    private LinearLayout settingsOptionsLayout;
    private View backButton;
    private SettingsEntrySlider minimumChargeSlider;

    private void bindViews(View v) {
        backButton = v.findViewById(R.id.back);
        dividerView = v.findViewById(R.id.divider);
        settingsOptionsLayout =
                v.findViewById(R.id.settings_options);

        minimumChargeSlider =
                v.findViewById(R.id.minimum_charge);
    }

    //end region
    // region lifecyle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =
                inflater.inflate(R.layout.hookipa_emanager_lower_battery_level_settings_fragment, container, false);

        bindViews(v);

        viewModel = ViewModelProviders.of(this).get(MinLevelViewModel.class);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    //endregion
    // region view setup

    private void setupViews() {
        int skinColor = getMainActivity().getSkin().getBaseColor();
        // The dividers inside the list use the unselected-button colour, while the top divider
        // uses the base colour.
        int dividerColor = getMainActivity().getSkin().getDefaultButtonUnselectedColor();

        dividerView.setBackgroundColor(skinColor);
        // This depends on the layout declaring a divider drawable, because
        // LinearLayout.getDividerDrawable() returns null otherwise. ADD sums the filter colour
        // with the drawable's own colour channels.
        settingsOptionsLayout.getDividerDrawable().setColorFilter(dividerColor, PorterDuff.Mode.ADD);

        backButton.setOnClickListener((v) -> onBackClicked(v));

        setupMinimumChargeSlider();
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

    private void onMinimumChargeChanged(SettingsEntryGeneric<Integer> widget, Integer value) {
        // The value is stored in the model unchanged and is persisted only when the back button
        // calls save().
        viewModel.setMinLevel(value);
    }

    private void onBackClicked(View view) {
        viewModel.save();

        // return to the previous fragment
        getFragmentManager().popBackStackImmediate();
    }

    private void onConnectionChanged(Boolean connected) {
        if (connected != Boolean.TRUE) {
            FragmentManager manager = getFragmentManager();
            manager.popBackStack(ChargingSettingsFragment.class.getSimpleName(), 0);
            // The scheduled pop runs now. It stops at, and keeps, the entry named after
            // ChargingSettingsFragment because the flag is 0.
            manager.executePendingTransactions();
        }
    }

    //endregion
    // region widget setup

    private void setupMinimumChargeSlider() {
        minimumChargeSlider.setColorSkin(getMainActivity().getSkin().getBaseColor());
        // The arguments are passed as minimum, maximum and step, in the same order as the
        // temperature slider's setRange call.
        minimumChargeSlider.setRange(0, 100, 10);
        // A value of 40 renders as "40%".
        minimumChargeSlider.setRenderFunction((value) -> value.toString() + "%");

        // Integer.MAX_VALUE from getMinLevel() is treated as unset and starts the slider at 0.
        int targetValue = viewModel.getMinLevel() != Integer.MAX_VALUE
                ? viewModel.getMinLevel()
                : 0;

        minimumChargeSlider.setValue(targetValue);
        // The listener is attached after the initial value, so loading it does not write back into
        // the model.
        minimumChargeSlider.setValueChangeListener(this::onMinimumChargeChanged);
    }

    // end region
}
