/*
 * Lists the timers and opens a timer's details through the parent TimerContainerFragment, while a
 * speed flag from DrivingSettingsViewModel can lock the list. When the flag is true, a message is
 * shown, clicks are disabled and any open details screen is asked to save; when it is false,
 * clicks open details again. The details fragment returned by the parent is kept for that lock
 * case, and onPageRestored forgets it.
 */
package vwg.vw.prerelease.app4entry.timer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.adapters.ETimerAdapter;
import vwg.vw.prerelease.app4entry.emanager.PageLifecycle;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerListViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SkinViewStyler;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.ETimer;

public class TimerOverviewFragment extends MainBaseFragment implements PageLifecycle {

    // the adapter for the list of timers
    private ETimerAdapter timersAdapter;

    // marker to show 'cannot edit since the vehicle is driving'
    private View speedBlockMessageView;

    // the detail screen
    private TimerDetailsFragment detailsFragment;

    public static TimerOverviewFragment newInstance() {
        return new TimerOverviewFragment();
    }

    /**
     * A true value shows the message and gives the adapter a null listener, which turns off timer
     * clicks. The details screen kept from the last click gets onSaveClicked, which saves first
     * when it has edits and then pops. A false value installs a listener that opens the tapped
     * timer's details.
     */
    private void updateMessageVisibility(boolean lock){
        speedBlockMessageView.setVisibility(lock ? View.VISIBLE : View.GONE);

        ETimerAdapter.TimerClickListener listener = null;
        if (lock) {
            // when locked, save the currently open timer details and disable clicks
            if (detailsFragment != null) {
                detailsFragment.onSaveClicked();
            }

        } else {
            // when unlocked, clicking a timer opens its details
            listener = new ETimerAdapter.TimerClickListener() {
                @Override
                public void onTimerClick(ETimer timer) {
                    // The parent must be a TimerContainerFragment; the details fragment it returns
                    // is remembered so that a later lock can save it.
                    detailsFragment = ((TimerContainerFragment)getParentFragment()).addNamedTimer(timer.id);
                }
            };
        }
        timersAdapter.setListener(listener);
    }

    private void setupTimerList(View view) {
        HookipaScrollBarRecyclerView timerRecycler = view.findViewById(R.id.e_timers_recycler_view);
        timerRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        timerRecycler.setAdapter(timersAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int baseColor = getMainActivity().getSkin().getBaseColor();
        View view = inflater.inflate(R.layout.hookipa_e_timer_overview_fragment, container, false);
        View titleDiv = view.findViewById(R.id.titleDivider);

        // The adapter is created before setupTimerList, which attaches it to the recycler.
        timersAdapter = new ETimerAdapter(baseColor, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setBackgroundSecondaryColor(titleDiv, getMainActivity().getSkin());

        setupTimerList(view);

        speedBlockMessageView = view.findViewById(R.id.speed_block_message);
        int radius = getResources().getDimensionPixelSize(R.dimen.hookipa_lap_records_fragment_move_to_lap_timer_button_radius);
        SkinViewStyler styler = getMainActivity().getUiUtils();
        // The message background is an accent drawable from the skin, with a corner radius taken
        // from a dimension resource.
        speedBlockMessageView.setBackground(styler.createAccentDrawableRadius(getMainActivity().getSkin(), radius));

        return view;
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageRestored() {
        // Forgets the details screen so that a lock after the page is restored no longer calls
        // onSaveClicked on it.
        detailsFragment = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final TimerListViewModel viewModel = ViewModelProviders.of(this).get(TimerListViewModel.class);

        viewModel.getTimers().observe(getViewLifecycleOwner(), new Observer<List<ETimer>>() {
            @Override
            public void onChanged(List<ETimer> eTimers) {
                // A null list is ignored, so the adapter keeps the timers it already shows.
                if (eTimers != null) {
                    timersAdapter.setTimers(eTimers);
                }
            }
        });

        DrivingSettingsViewModel speedViewModel = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);

        speedViewModel.getValidSpeedLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null counts as false, so the list stays unlocked until the view model reports an
                // explicit true.
                boolean validSpeed = (Boolean.TRUE == aBoolean);
                updateMessageVisibility(validSpeed);
            }
        });
        // Applies the current speed value right away, so the lock state and click listener are set
        // even before the live data delivers its first value.
        updateMessageVisibility(speedViewModel.isSpeedValid());

    }
}
