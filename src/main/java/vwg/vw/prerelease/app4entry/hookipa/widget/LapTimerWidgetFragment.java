/*
 * Runs the lap timer widget: the big left-side layout shows elapsed time, lap count, a countdown
 * and a combined start/lap button, while the small right-side layout has two buttons that open the
 * lap timer screen. onCreateView binds views and listeners for the chosen layout;
 * onActivityCreated creates the MainMenuViewModel and its observers only for the left side. Both
 * the running state and the alert visibility move the lap button between a top-aligned and a
 * below-timer position through ConstraintSet, so these two paths decide the button's place
 * together. Skin colors are applied to whichever layout was inflated.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.TransitionManager;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.fragments.LapTimerContainerFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaLapTimerButton;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.WidgetTabButton;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MainMenuViewModel;

/**
 * Widget fragment for the lap timer with timer display, lap counter, countdown,
 * and lap/list actions.
 */
public class LapTimerWidgetFragment extends BaseTrainerWidget {
    /**
     * Fields of the big layout stay null on the right side, including viewModel, which is only
     * created in onActivityCreated for the left side.
     */
    private MainMenuViewModel viewModel;
    private ConstraintLayout constraintLayout;
    /**
     * Resource ids kept so the ConstraintSet helpers can tie the button to the timer text; set
     * only when the big layout is inflated.
     */
    private int lapTimerButtonId;
    private int lapTimerId;
    private HookipaLapTimerButton lapTimerButton;
    private TextView lapTimerText;
    private TextView countDownText;
    private TextView lapCounterText;
    /**
     * Shows and hides the lap counter texts together as one unit.
     */
    private Group lapCounterGroup;

    /**
     * Buttons of the small layout only; they stay null on the left side.
     */
    private ImageButton smallLapTimerButton;
    private ImageButton smallLapTimerListButton;

    private WidgetTabButton lapTimerTabButton;
    private WidgetTabButton lapTimerListTabButton;
    private View rootView;

    /**
     * Also reached through openContext, so opening the widget's context lands on the timer page.
     */
    private void showLapTimer() {
        // Argument 0 opens the timer page and 1 opens the lap list page of the lap timer screen.
        getMainActivity().createAndStartFragment(LapTimerContainerFragment.newInstance(0));
    }

    private void showLapList() {
        getMainActivity().createAndStartFragment(LapTimerContainerFragment.newInstance(1));
    }

    public static LapTimerWidgetFragment newInstance(WidgetPosition widgetPosition) {
        LapTimerWidgetFragment fragment = new LapTimerWidgetFragment();
        fragment.setWidgetPosition(widgetPosition);
        return fragment;
    }

    private void observeLapData() {
        // Each getPageIndex value is shown as the countdown number, replacing the previous text;
        // null leaves the text unchanged.
        viewModel.getPageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer countDownNumber) {
                if (countDownNumber != null) {
                    countDownText.setText(String.valueOf(countDownNumber));
                }
            }
        });

        viewModel.getActive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isTimerActive) {
                if (isTimerActive != null) {
                    // Only true is handled, and then the countdown takes the lap button's place;
                    // false changes nothing here, and the running observer brings the button back
                    // once the timer runs.
                    if (isTimerActive) {
                        countDownText.setVisibility(View.VISIBLE);
                        lapTimerButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Observes lap timer state changes, managing lap counter display, timer visibility,
     * and layout adjustments based on running state and speed limit visibility.
     */
    private void observeLapTimerState() {
        viewModel.getDistance().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer counter) {
                if (counter != null) {
                    // Each lap count is formatted into the lap-number placeholder string; null
                    // keeps the previous text.
                    lapCounterText.setText(getString(R.string.PLACEHOLDER_LAP_TIMER_LAP_NUMBER, counter));
                }
            }
        });

        viewModel.getElapsedText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // The elapsed time arrives already formatted as text and is shown unchanged.
                if (value != null)
                    lapTimerText.setText(value);
            }
        });

        viewModel.getRunning().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isTimerRunning) {
                if (isTimerRunning != null) {
                    if (isTimerRunning) {
                        // When the run starts, the countdown is hidden and the counter group and
                        // lap-labelled button are shown.
                        countDownText.setVisibility(View.GONE);
                        lapCounterGroup.setVisibility(View.VISIBLE);
                        lapTimerButton.setVisibility(View.VISIBLE);
                        lapTimerButton.setLapButtonText(R.string.CONTEXT_LAP_TIMER_LAP);

                        // Without animation, so the button moves below the timer as soon as the
                        // run starts.
                        applyLapLayoutBelowTimer(false);
                    } else {
                        // When stopped, the button moves to the top, except while the speed limit
                        // is visible, where the layout set by onAlertStateChanged is kept.
                        if (!isSpeedLimitVisible()) {
                            // Animated, so the button slides back to the top when the timer stops.
                            applyLapLayoutTopAligned(true);
                        }

                        // INVISIBLE rather than GONE keeps the space of the counter texts reserved
                        // in the layout.
                        lapCounterGroup.setVisibility(View.INVISIBLE);
                        // The button's click always calls toggleTimer, so only its label tells
                        // starting apart from taking a lap.
                        lapTimerButton.setLapButtonText(R.string.CONTEXT_LAP_TIMER_START);
                    }
                }
            }
        });
    }

    /**
     * Positions lap button below the timer text.
     *
     * @param animate whether to animate the layout change
     */
    private void applyLapLayoutBelowTimer(boolean animate) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // In ConstraintSet, 3 is TOP and 4 is BOTTOM, so the button's top is tied to the timer
        // text's bottom; connect replaces the earlier top anchor.
        constraintSet.connect(lapTimerButtonId, 3, lapTimerId, 4);

        // The transition has to start before applyTo to animate the change; with animate false the
        // new constraints take effect at once.
        if (animate) {
            TransitionManager.beginDelayedTransition(constraintLayout);
        }

        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Positions lap button aligned to top of container.
     *
     * @param animate whether to animate the layout change
     */
    private void applyLapLayoutTopAligned(boolean animate) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // 0 is the parent id, so the button's top is pinned to the container top with no margin,
        // replacing the below-timer anchor.
        constraintSet.connect(lapTimerButtonId, 3, 0, 3);

        if (animate) {
            TransitionManager.beginDelayedTransition(constraintLayout);
        }

        constraintSet.applyTo(constraintLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isLeftSide()) {
            rootView = inflater.inflate(R.layout.hookipa_widget_big_lap_timer_fragment, container, false);
            bindViews(rootView);

            lapTimerButtonId = R.id.hookipaLapTimerButton;
            lapTimerId = R.id.lapTimer;

            lapTimerText = rootView.findViewById(R.id.lapTimer);
            countDownText = rootView.findViewById(R.id.countDown);
            lapCounterText = rootView.findViewById(R.id.lapCounter);
            constraintLayout = rootView.findViewById(R.id.constraintLayout);
            lapCounterGroup = rootView.findViewById(R.id.lapCounterTimerTextsGroup);

            lapTimerButton = rootView.findViewById(R.id.hookipaLapTimerButton);
            // One button both starts the timer and records laps: its listener only toggles the
            // timer, and the running observer updates the label.
            lapTimerButton.setOnLapButtonClickListener(new HookipaLapTimerButton.LapButtonClickListener() {
                @Override
                public void onLapButtonClick() {
                    viewModel.toggleTimer();
                }
            });

            lapTimerTabButton = rootView.findViewById(R.id.lapTimerTabButton);
            lapTimerTabButton.setOnTabButtonClickListener(new WidgetTabButton.OnTabButtonClickListener() {
                @Override
                public void onTabButtonClicked() {
                    showLapTimer();
                }
            });

            lapTimerListTabButton = rootView.findViewById(R.id.lapTimerListTabButton);
            lapTimerListTabButton.setOnTabButtonClickListener(new WidgetTabButton.OnTabButtonClickListener() {
                @Override
                public void onTabButtonClicked() {
                    showLapList();
                }
            });

            // Starts in the top-aligned position without animation, which matches the stopped
            // state before any running value arrives.
            applyLapLayoutTopAligned(false);
        } else {
            rootView = inflater.inflate(R.layout.hookipa_widget_small_lap_timer_fragment, container, false);
            bindViews(rootView);

            smallLapTimerButton = rootView.findViewById(R.id.lapTimerButton);
            smallLapTimerListButton = rootView.findViewById(R.id.lapTimerListButton);

            smallLapTimerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLapTimer();
                }
            });

            smallLapTimerListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLapList();
                }
            });
        }

        return rootView;
    }

    @Override
    protected void onAlertStateChanged(boolean visible) {
        super.onAlertStateChanged(visible);

        // Acts only once a running value exists, and only while the timer is stopped; while it
        // runs the button stays below the timer whatever the alert state.
        if (viewModel.getRunning() != null && viewModel.getRunning().getValue() != null) {
            final boolean isTimerRunning = viewModel.getRunning().getValue();

            if (!isTimerRunning) {
                // Example: stopped on the left side with the alert shown moves the button below
                // the timer; with the alert hidden it goes back to the top. The running observer
                // keeps the below-timer position while isSpeedLimitVisible is true.
                if (isLeftSide() && visible) {
                    applyLapLayoutBelowTimer(true);
                } else {
                    applyLapLayoutTopAligned(true);
                }
            }
        }
    }

    @Override
    public void openContext() {
        showLapTimer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isLeftSide()) {
            // Only the big layout has the views these observers update, so the right side creates
            // no view model.
            viewModel = ViewModelProviders.of(this).get(MainMenuViewModel.class);

            observeLapData();
            observeLapTimerState();

            // Each speed value is passed to the button as its g-force indicator; null values are
            // ignored.
            viewModel.getSpeed().observe(getViewLifecycleOwner(), new Observer<Float>() {
                @Override
                public void onChanged(Float value) {
                    if (value != null) {
                        lapTimerButton.setGForceIndicator(value);
                    }
                }
            });
        }
    }

    @Override
    protected void applySkin(Skin skin) {
        // The skin's base color is the only color source for both layouts below.
        int headerColor = skin.getBaseColor();

        if (isLeftSide()) {
            // Left side: a flat drawable in the base color for the root, the skin for the lap
            // button, and the base color as the tabs' ambient color.
            PaintDrawable drawable = GradientFactory.createFlatDrawable(headerColor);
            rootView.setBackground(drawable);

            lapTimerButton.setSkin(skin);

            lapTimerTabButton.setAmbientColor(headerColor);
            lapTimerListTabButton.setAmbientColor(headerColor);
        } else {
            // Right side: each small button gets a state-list background built from the base
            // color, one pressed-state and one pressed-overlay variant.
            StateListDrawable normalDrawable = GradientFactory.createPressedStateDrawable(headerColor);
            StateListDrawable listDrawable = GradientFactory.createPressedOverlayDrawable(headerColor);

            smallLapTimerButton.setBackground(normalDrawable);
            smallLapTimerListButton.setBackground(listDrawable);
        }
    }
}
