/*
 * Switches the charging container between the location list, a no-connection page and the
 * car-moving page. Two LiveData sources drive it: online status picks the list or the
 * no-connection page, and valid speed picks the car-moving page. The open detail sheet, which the
 * list registers through setBottomSheet, is shared state. While a sheet is set, the move to the
 * car-moving page goes through the sheet's saveThen, and leaving that page is held back.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;

public class ChargingContainerFragment extends BaseStackFragment {

    /**
     * Child fragment manager, fetched on first use by showChargingLocations and showCarMoving.
     */
    FragmentManager fragmentManager;
    /**
     * Detail sheet currently open over the list, or null; the list page sets it to null when it is
     * destroyed or restored.
     */
    private ChargingLocationDetailsFragment bottomSheet;

    public static ChargingContainerFragment newInstance() {
        return new ChargingContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, before onActivityCreated registers the observers that replace pages.
        setContainerId(R.id.charging_container);
        return inflater.inflate(R.layout.hookipa_e_timer_charging_location_container_fragment, container, false);
    }

    private void handleChargingState(Boolean isSpeedValid) {
        if (isSpeedValid) {
            if (bottomSheet != null) {
                // The car-moving switch is wrapped in an Action and passed to the open sheet's
                // saveThen, so it runs only when the sheet invokes it.
                bottomSheet.saveThen(new ChargingLocationDetailsFragment.Action() {
                    @Override
                    public void run() {
                        showCarMoving();
                    }
                });
            } else {
                showCarMoving();
            }

        } else {
            // When the speed stops being valid, the list (or the no-connection page while offline)
            // is restored only if no detail sheet is open.
            if (bottomSheet == null) {
                showChargingLocations();
            }
        }
    }

    public void showChargingLocations() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        // The list replaces only the car-moving page, so the no-connection page or the list itself
        // is never swapped out here; while offline the no-connection page takes its place instead.
        if (fragmentManager.findFragmentById(R.id.charging_container) instanceof CarMovingFragment) {
            // Online status is read at the moment of the call, not taken from the online
            // observer's last value.
            boolean online = ViewModelProviders.of(this).get(OnlineStatusViewModel.class).isCurrentlyOnline();
            replaceFragment(online ? ChargingLocationsFragment.newInstance() : NoConnectionFragment.newInstance(), online);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        OnlineStatusViewModel onlineStatusViewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);
        onlineStatusViewModel.getOnlineLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOnline) {
                // Each emission builds new list and no-connection instances, and switchFragment
                // chooses between them by isOnline.
                switchFragment(isOnline, ChargingLocationsFragment.newInstance(), NoConnectionFragment.newInstance());
            }
        });


        DrivingSettingsViewModel drivingSettingsViewModel = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);
        drivingSettingsViewModel.getValidSpeedLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSpeedValid) {
                handleChargingState(isSpeedValid);
            }
        });
        // Applies the current speed state at once, in addition to later observer emissions.
        handleChargingState(drivingSettingsViewModel.isSpeedValid());
    }

    public void showCarMoving() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        // Skipping the replace when the car-moving page is already shown stops repeated true
        // emissions from rebuilding it.
        if (!(fragmentManager.findFragmentById(R.id.charging_container) instanceof CarMovingFragment)) {
            replaceFragment(CarMovingFragment.newInstance(), false);
        }
    }

    public void setBottomSheet(ChargingLocationDetailsFragment bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
