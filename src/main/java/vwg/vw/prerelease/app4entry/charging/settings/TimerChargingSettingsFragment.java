/*
 * Navigation page for timer charging that leads to the climate page and the lowest-battery-level
 * page. It holds no view model and has nothing to save, so the back button only pops. Unlike the
 * entries on ChargingSettingsFragment, the entries here open their pages without checking the
 * connection. The online-status observer, which returns to the charging settings entry when the
 * status is not TRUE, is the only reaction to going offline.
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
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;

public class TimerChargingSettingsFragment extends BaseFragment implements SettingsPage {
    // region bindings

    private View backButton;
    private View dividerView;
    private LinearLayout settingsOptionsLayout;
    private SettingsEntryData acEntry;
    private SettingsEntryData lowerBatteryLevelEntry;

    private void bindViews(View v) {
        backButton = v.findViewById(R.id.back);
        dividerView = v.findViewById(R.id.divider);
        settingsOptionsLayout =
                v.findViewById(R.id.settings_options);

        acEntry =
                v.findViewById(R.id.ac);

        lowerBatteryLevelEntry =
                v.findViewById(R.id.lower_battery_level);
    }

    //end region
    // region lifecyle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No model is fetched, since this page only navigates.
        View v = inflater.inflate(R.layout.hookipa_emanager_timer_charging_settings_fragment, container, false);

        bindViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();

    }

    //endregion
    // region view setup

    private void onConnectionChanged(Boolean connected) {
        if (connected != Boolean.TRUE) {
            FragmentManager manager = getFragmentManager();
            manager.popBackStack(ChargingSettingsFragment.class.getSimpleName(), 0);
            // popBackStack only schedules the pop, and this runs it now. Flag 0 keeps the entry
            // named after ChargingSettingsFragment on the stack.
            manager.executePendingTransactions();
        }
    }

    private void setupViews() {
        int skinColor = getMainActivity().getSkin().getBaseColor();

        dividerView.setBackgroundColor(skinColor);
        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(settingsOptionsLayout, getMainActivity().getSkin());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        acEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new page instance, which obtains its own fragment-scoped
                // model when its view is created.
                SettingsFragment.replaceFragment(getFragmentManager(), new AcSettingsFragment(), R.id.layout_content);
            }
        });
        lowerBatteryLevelEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new page is placed in the same container as the climate page, replacing this
                // one.
                SettingsFragment.replaceFragment(getFragmentManager(), new LowerBatteryLevelSettingsFragment(), R.id.layout_content);
            }
        });

        // The observer is tied to the view lifecycle, so it stops when this page's view is
        // destroyed, and LiveData hands it the current status once the view becomes active.
        ViewModelProviders.of(this)
                .get(OnlineStatusViewModel.class)
                .getOnlineLive()
                .observe(
                        getViewLifecycleOwner(),
                        (connected) -> onConnectionChanged(connected)
                );
    }

    //endregion
}
