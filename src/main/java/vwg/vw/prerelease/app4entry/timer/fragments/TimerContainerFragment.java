/*
 * Hosts the timer screens as a stack inside timers_container. Once the activity is created, it
 * sets that container and observes an OnlineStatusViewModel scoped to this fragment. Each online
 * value rebuilds the overview and no-connection screens and hands them to switchFragment. The
 * public add methods push the day, departure time, location and named detail screens;
 * DepartureDaysFragment and DepartureTimeFragment look up their view models through
 * requireParentFragment().
 */
package vwg.vw.prerelease.app4entry.timer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;

public class TimerContainerFragment extends BaseStackFragment {

    /**
     * Builds both candidate screens anew on every emission and leaves the choice between them to
     * switchFragment.
     */
    private void updateTimerState(Boolean enabled) {
        switchFragment(enabled, TimerOverviewFragment.newInstance(), TimerNoConnectionFragment.newInstance());
    }

    public static TimerContainerFragment newInstance() {
        return new TimerContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hookipa_e_timer_container_fragment, container, false);
    }

    public void addDaysFragment() {
        pushFragment(DepartureDaysFragment.newInstance());
    }

    /**
     * Returns the pushed instance so the caller can keep a handle to it.
     */
    public TimerDetailsFragment addNamedTimer(String title) {
        TimerDetailsFragment details = TimerDetailsFragment.newInstance(title);
        pushFragment(details);
        return details;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContainerId(R.id.timers_container);
        final OnlineStatusViewModel viewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);
        viewModel.getOnlineLive().observe(getViewLifecycleOwner(), enabled -> updateTimerState(enabled));
    }

    public void addDepartureTimeFragment() {
        pushFragment(DepartureTimeFragment.newInstance());
    }

    public void addWeekdayTimerFragment() {
        pushFragment(TimerLocationFragment.newInstance());
    }
}
