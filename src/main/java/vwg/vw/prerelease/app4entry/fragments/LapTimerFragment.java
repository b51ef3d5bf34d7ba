/*
 * Shows a lap timer screen whose state lives in a MainMenuViewModel. onCreateView inflates the
 * layout, tints the lap and stop buttons with the skin's base color and routes their clicks to the
 * view model. onActivityCreated then obtains the view model and subscribes observers that copy its
 * LiveData values into the views. The view model is assigned only in onActivityCreated, so both
 * click listeners depend on it being set before the user can tap. The running flag decides which
 * views and button label are shown, and the lap text observer also reads that flag's current
 * value.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaLapTimerButton;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MainMenuViewModel;

public class LapTimerFragment extends BaseFragment {

    private HookipaLapTimerButton lapButton;

    private TextView countDownView;
    private Group listGroup;
    private TextView counterView;
    private TextView timerView;
    private Button stopButton;
    private TextView fastestTimeView;
    private MainMenuViewModel viewModel;

    public static LapTimerFragment newInstance() {
        return new LapTimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // The base color is read once here and reused for both the lap button and the stop
        // button's state drawable.
        int baseColor = getMainActivity().getSkin().getBaseColor();
        View rootview = inflater.inflate(R.layout.hookipa_lap_timer_fragment, container, false);
        lapButton = rootview.findViewById(R.id.hookipaLapTimerButton);
        lapButton.setColor(baseColor);
        listGroup = rootview.findViewById(R.id.lap_timer_list_group);
        countDownView = rootview.findViewById(R.id.countDown);
        counterView = rootview.findViewById(R.id.counterTextView);
        timerView = rootview.findViewById(R.id.timerTextView);
        stopButton = rootview.findViewById(R.id.stopButton);
        // The drawable is built from the base color plus half the stop button height in pixels,
        // taken from the dimension resource.
        stopButton.setBackground(GradientFactory.createButtonStateDrawable(
                baseColor,
                getResources().getDimensionPixelSize(R.dimen.hookipa_button_stop_height_half))
        );
        fastestTimeView = rootview.findViewById(R.id.fastestTimeTextView);

        lapButton.setOnLapButtonClickListener(new HookipaLapTimerButton.LapButtonClickListener() {
            @Override
            public void onLapButtonClick() {
                // One button both starts and records laps; its label is switched between start and
                // lap by the running observer below.
                viewModel.toggleTimer();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLapTimer();
            }
        });

        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inside a parent fragment the view model is scoped to that parent, so any other fragment
        // asking the same parent gets the same instance. Otherwise it is scoped to this fragment
        // alone.
        viewModel = getParentFragment() != null ? ViewModelProviders.of(getParentFragment()).get(MainMenuViewModel.class) : ViewModelProviders.of(this).get(MainMenuViewModel.class);
        observeLapState();
        observeCountdown();
        // Each non-null speed value moves the lap button's g-force indicator; null updates are
        // ignored.
        viewModel.getSpeed().observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                if (aFloat != null) {
                    lapButton.setGForceIndicator(aFloat);
                }
            }
        });
    }

    private void observeCountdown() {
        viewModel.getPageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    // The page index is shown as the countdown number, so a value of 3 displays
                    // "3".
                    countDownView.setText(String.valueOf(integer));
                }
            }
        });
        viewModel.getActive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value shows the countdown and hides the list; false or null leaves
                // visibility unchanged until the running observer switches it back.
                if (aBoolean != null && aBoolean) {
                    countDownView.setVisibility(View.VISIBLE);
                    listGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    private void observeLapState() {
        viewModel.getDistance().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    // The distance value is formatted into the lap-number string resource, for
                    // example 4 gives that resource with 4 substituted.
                    counterView.setText(getString(R.string.PLACEHOLDER_LAP_TIMER_LAP_NUMBER, integer));
                }
            }
        });

        viewModel.getElapsedText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    timerView.setText(s);
                }
            }
        });

        viewModel.getRunning().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRunning) {
                if (isRunning != null) {
                    // Running hides the countdown and shows the list and stop button. Stopped
                    // hides only the stop button and leaves the countdown's visibility as it was.
                    // Both branches make the list visible.
                    if (isRunning) {
                        countDownView.setVisibility(View.GONE);
                        listGroup.setVisibility(View.VISIBLE);
                        stopButton.setVisibility(View.VISIBLE);
                        lapButton.setLapButtonText(R.string.CONTEXT_LAP_TIMER_LAP);
                    } else {
                        stopButton.setVisibility(View.GONE);
                        listGroup.setVisibility(View.VISIBLE);
                        lapButton.setLapButtonText(R.string.CONTEXT_LAP_TIMER_START);
                    }
                }
            }
        });

        viewModel.getLapText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The lap text is shown only while running is true; in every other case the
                // initial-time placeholder is shown. This runs only when the lap text changes, so
                // a change to running alone does not refresh this view.
                if (s != null && viewModel.getRunning() != null && viewModel.getRunning().getValue() != null && viewModel.getRunning().getValue()) {
                    fastestTimeView.setText(s);
                } else {
                    fastestTimeView.setText(getString(R.string.PLACEHOLDER_LAPTIMER_INITIAL_TIME));
                }
            }
        });
    }

    private void stopLapTimer() {
        // The timer is reset before switching to page 1, so the page that opens next already sees
        // the cleared state.
        viewModel.resetTimer();
        viewModel.selectPage(1);
    }

}
