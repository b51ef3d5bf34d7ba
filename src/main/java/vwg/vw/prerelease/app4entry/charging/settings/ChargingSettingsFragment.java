/*
 * Top charging settings page. It offers two entries that lead to the direct and timer charging
 * pages, and two switches for the destination and home range warnings. Only the online-status
 * observer sets isConnected, and the click listeners read it. Each entry therefore opens its page
 * only after a TRUE status has arrived, and while offline it shows a hint text instead. Each
 * switch change goes straight into the WarningRangeViewModel and is followed by telling a
 * BaseActivity host whether the range feature is available. The deeper pages in this package pop
 * back to the back-stack entry named after this class.
 */
package vwg.vw.prerelease.app4entry.charging.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile.WarningRangeViewModel;

public class ChargingSettingsFragment extends BaseFragment implements SettingsPage {

    // region models

    private WarningRangeViewModel viewModel;

    // end region
    // region bindings

    private View backButton;
    private View dividerView;
    private LinearLayout settingsOptionsLayout;
    private SettingsEntryData directChargingEntry;
    private SettingsEntryData timerChargingEntry;
    private SettingsEntrySwitch destinationWarningSwitch;
    private SettingsEntrySwitch homeWarningSwitch;

    private void bindViews(View v) {
        backButton = v.findViewById(R.id.back);
        dividerView = v.findViewById(R.id.divider);
        settingsOptionsLayout =
                v.findViewById(R.id.settings_options);

        directChargingEntry =
                v.findViewById(R.id.direct_charging);
        timerChargingEntry =
                v.findViewById(R.id.timer_charging);
        destinationWarningSwitch=
                v.findViewById(R.id.destination_warning);
        homeWarningSwitch =
                v.findViewById(R.id.home_warning);
    }

    //end region
    // region fields

    private boolean isConnected = false;

    //endregion
    // region lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =
                inflater.inflate(R.layout.hookipa_emanager_settings_fragment, container, false);

        bindViews(v);

        viewModel = ViewModelProviders.of(this).get(WarningRangeViewModel.class);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    //endregion
    // region view setup

    private void updateConnectionState(Boolean connected) {
        // Null and FALSE both count as offline. Until the first status arrives, the field keeps
        // its initial false, so both entries stay inert.
        isConnected = Boolean.TRUE == connected;

        directChargingEntry.setNavigationIndicatorVisible(isConnected);
        // When online the value text is cleared to an empty string. When offline it explains that
        // the car must be connected, and the navigation arrow is hidden.
        directChargingEntry.setValue(
                isConnected
                        ? ""
                        : getString(R.string.CONTEXT_SETTINGS_EMNGR_DIRECT_CHARGING_TEXT_CONNECTION_CAR)
        );

        timerChargingEntry.setNavigationIndicatorVisible(isConnected);
        timerChargingEntry.setValue(
                isConnected
                        ? ""
                        : getString(R.string.CONTEXT_SETTINGS_EMNGR_TIMER_CHARGING_TEXT_CONNECTION_CAR)
        );
    }

    private void setupViews() {
        int skinColor = getMainActivity().getSkin().getBaseColor();

        dividerView.setBackgroundColor(skinColor);
        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(settingsOptionsLayout, getMainActivity().getSkin());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only pops. This page has no save step because the switches write
                // to the model as they change.
                getFragmentManager().popBackStackImmediate();
            }
        });

        directChargingEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked at click time, so a tap follows the latest status rather
                // than the status when the page was built.
                if (isConnected) {
                    SettingsFragment.replaceFragment(getFragmentManager(), new DirectChargingSettingsFragment(), R.id.layout_content);
                }
            }
        });
        timerChargingEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected) {
                    SettingsFragment.replaceFragment(getFragmentManager(), new TimerChargingSettingsFragment(), R.id.layout_content);
                }
            }
        });

        destinationWarningSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
        // The initial value is set before the listener is attached, so loading it does not trigger
        // updateActivityState.
        destinationWarningSwitch.setValue(viewModel.isDestinationWarningEnabled());
        destinationWarningSwitch.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Boolean>() {
            @Override
            public void onValueChanged(SettingsEntryGeneric<Boolean> widget, Boolean value) {
                viewModel.setDestinationWarningEnabled(value);
                // The availability is recomputed after every switch change, so the host activity
                // always sees the state from the latest toggle.
                updateActivityState();
            }
        });
        homeWarningSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
        homeWarningSwitch.setValue(viewModel.isHomeWarningEnabled());
        homeWarningSwitch.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Boolean>() {
            @Override
            public void onValueChanged(SettingsEntryGeneric<Boolean> widget, Boolean value) {
                viewModel.setHomeWarningEnabled(value);
                updateActivityState();
            }
        });

        // Registered last, after the entries are wired. LiveData hands an observer its current
        // value once the view lifecycle is active, so updateConnectionState also runs for the
        // status already known.
        ViewModelProviders.of(this)
                .get(OnlineStatusViewModel.class)
                .getOnlineLive()
                .observe(
                        getViewLifecycleOwner(),
                        (connected) -> updateConnectionState(connected)
                );
    }

    private void updateActivityState() {
        FragmentActivity activity = getActivity();
        // If there is no activity, or it is not a BaseActivity, the model change stays and the
        // host is simply not told.
        if(activity instanceof BaseActivity) {
            ((BaseActivity) activity).updateRangeFeature(viewModel.isWarningRangeAvailable());
        }
    }

    //endregion
}
