/*
 * Shows the battery charge and an energy-flow animation for one widget slot, and in the big
 * left-side layout also the earliest charging timer. onCreateView inflates the big or small layout
 * by side and binds its views. onActivityCreated then gets the ChargingViewModel and registers
 * LiveData observers, so the views must already be bound when values arrive. Flow-state, charging
 * and level values all feed the one battery animation view, and each update passes the latest
 * known state or level. Timer emissions switch the big layout between a visible timer line and a
 * battery-only arrangement.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.TransitionManager;

import java.util.Date;
import java.util.Locale;
import java.util.SortedMap;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBatteryLottieAnimationView;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.emanager.ModeTabsFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ChargingViewModel;

/**
 * Widget fragment for the E-Manager, showing the battery level and energy flow animation
 * and, in the big layout, the next timer with layout adjustments based on timer availability.
 */
public class EManagerWidgetFragment extends BaseTrainerWidget {

    public static final String TAG = EManagerWidgetFragment.class.getSimpleName();

    /**
     * Set in onActivityCreated; every observer and updateEFlowState read it, so none of them may
     * run before that call.
     */
    private ChargingViewModel viewModel;

    private View rootView;

    private HookipaBatteryLottieAnimationView batteryAnimationView;
    private TextView batteryPercentageLevel;
    /**
     * Bound only for the big layout and null on the right side, which is why timers are observed
     * only for left-side fragments.
     */
    private ConstraintLayout constraintLayout;
    private TextView timerTextView;

    /**
     * Hides the timer text and re-anchors the battery animation and percentage text
     * to the top and bottom of the parent.
     */
    private void applyBatteryOnlyLayout() {
        timerTextView.setVisibility(View.GONE);

        // Cloning copies the current constraints, so only the two connections below change and
        // every other constraint is kept.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // In ConstraintSet, 3 is TOP, 4 is BOTTOM and 0 is the parent, so the animation's top is
        // pinned to the parent top and the percentage text's bottom to the parent bottom, each
        // with a 50 px margin; connect replaces any earlier anchor on that side.
        constraintSet.connect(R.id.batteryAnimationView, 3, 0, 3, 50);
        constraintSet.connect(R.id.battery_percentage_level, 4, 0, 4, 50);

        // The transition must begin before applyTo so the move is animated rather than applied at
        // once; it runs again on every empty or null timer emission.
        TransitionManager.beginDelayedTransition(constraintLayout);
        constraintSet.applyTo(constraintLayout);
    }

    public static EManagerWidgetFragment newInstance(WidgetPosition widgetPosition) {
        EManagerWidgetFragment fragment = new EManagerWidgetFragment();
        fragment.setWidgetPosition(widgetPosition);
        return fragment;
    }

    /**
     * Shows the day and time of the earliest timer in the timer text view.
     */
    private void showTimerText(SortedMap<Date, ETimer> timers) {
        // The map is sorted, so firstKey is the earliest date; the caller only calls this for a
        // non-empty map, because firstKey throws NoSuchElementException when the map is empty.
        Date date = timers.firstKey();
        ETimer timer = timers.get(date);

        // Hour and minute are padded to two digits, so 7 shows as "07".
        String startTime = TimeUtils.padTwoDigits(timer.timerTime.hour);
        String endTime = TimeUtils.padTwoDigits(timer.timerTime.minute);
        // The day name is a string resource picked for the timer's date, and it goes into the
        // placeholder string together with the padded hour and minute, in that order.
        String dayName = getResources().getString(TimeUtils.dayNameResIdOf(date));

        timerTextView.setText(getString(R.string.PLACEHOLDER_E_MANAGER_BIG_WIDGET_E_TIMER, dayName, startTime, endTime));
    }

    /**
     * Observes energy flow state and charging changes.
     * While charging, the charging state is shown; otherwise the current flow state.
     */
    private void observeEFlowState() {
        // Both observers are bound to the view lifecycle owner, so they are removed with the view
        // and never update views of a destroyed layout.
        viewModel.getEnergyFlow().observe(getViewLifecycleOwner(),
                new Observer<EFlowState>() {
                    @Override
                    public void onChanged(EFlowState eFlowState) {
                        if (eFlowState != null) {
                            // Reads the charging flag synchronously: a null or false flag lets the
                            // new flow state through, while true drops it so the charging
                            // observer's state stays shown.
                            Boolean isCharging = viewModel.getChargingEnabled().getValue();

                            if (isCharging != null) {
                                if (isCharging) {
                                    // keep the charging animation while charging
                                    return;
                                }
                                String message = "onEFlowStateChanged, eFlowState: " + eFlowState.name();
                            }

                            updateEFlowState(eFlowState);
                        }
                    }
                }
        );

        viewModel.getChargingEnabled().observe(getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isCharging) {
                        if (isCharging != null) {


                            // Example: true shows E_RECUPERATION_CHARGING; false with no flow
                            // value yet falls back to HV_ACTIVE_NO_MOTOR_POOL; false with a flow
                            // value restores that value, which is how the animation leaves the
                            // charging state.
                            EFlowState newState = isCharging ? EFlowState.E_RECUPERATION_CHARGING :
                                    viewModel.getEnergyFlow().getValue() == null ? EFlowState.HV_ACTIVE_NO_MOTOR_POOL
                                            : viewModel.getEnergyFlow().getValue();

                            updateEFlowState(newState);
                        }
                    }
                }
        );
    }

    private void observeBatteryPercentage() {
        viewModel.getLevel().observe(getViewLifecycleOwner(),
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer percentageLevel) {
                        if (percentageLevel != null) {
                            // Null and Integer.MAX_VALUE are both skipped, so the animation and
                            // the text keep their last values when either arrives.
                            if (percentageLevel != Integer.MAX_VALUE) {
                                updateBatteryLevel(percentageLevel);
                                // Uses the device's default locale for the number inside the
                                // percentage format string.
                                batteryPercentageLevel.setText(String.format(Locale.getDefault(), getString(R.string.BATTERY_PERCENTAGE_TEXT_FORMAT), percentageLevel));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Observes timer data and toggles between timer and battery-only layouts.
     * Shows the timer if timers exist; otherwise switches to the battery-only layout.
     */
    private void observeTimers() {
        viewModel.getTimers().observe(getViewLifecycleOwner(),
                new Observer<SortedMap<Date, ETimer>>() {
                    @Override
                    public void onChanged(SortedMap<Date, ETimer> timers) {
                        // A null map and an empty map are both treated as having no timers.
                        if (timers != null && !timers.isEmpty()) {
                            showTimerText(timers);
                            // showTimer only makes the text visible again; it does not change the
                            // constraints set by an earlier battery-only layout.
                            showTimer();
                        } else {
                            // Switch into battery-only mode when no timers are available
                            applyBatteryOnlyLayout();
                        }
                    }
                }
        );
    }

    private void showTimer() {
        timerTextView.setVisibility(View.VISIBLE);
    }

    private void updateBatteryLevel(Integer percentageLevel) {
        // Sends the new level with a null flow state, while updateEFlowState sends a state
        // together with the current level.
        batteryAnimationView.updateAnimation(null, percentageLevel);
    }

    private void updateEFlowState(EFlowState state) {
        // The level passed here is null until the level LiveData has a value.
        batteryAnimationView.updateAnimation(state, viewModel.getLevel().getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The left side gets the big layout with timer views and the right side the small one;
        // both must provide openContextView, batteryAnimationView and battery_percentage_level,
        // which are looked up after the branch.
        if (isLeftSide()) {
            rootView = inflater.inflate(R.layout.hookipa_emanager_widget_big_fragment, container, false);
            bindViews(rootView);
            constraintLayout = rootView.findViewById(R.id.e_widget_constraint_layout);
            timerTextView = rootView.findViewById(R.id.timerTextView);
        } else {
            rootView = inflater.inflate(R.layout.hookipa_emanager_widget_small_fragment, container, false);
            bindViews(rootView);
        }
        View bodyView = rootView.findViewById(R.id.openContextView);
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContext();
            }
        });
        batteryAnimationView = rootView.findViewById(R.id.batteryAnimationView);
        batteryPercentageLevel = rootView.findViewById(R.id.battery_percentage_level);

        return rootView;
    }


    @Override
    public void openContext() {
        getMainActivity().createAndStartFragment(ModeTabsFragment.create());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance
        // serves all the observers below.
        viewModel = ViewModelProviders.of(this).get(ChargingViewModel.class);

        observeEFlowState();
        observeBatteryPercentage();

        if (isLeftSide()) {
            observeTimers();
        }
    }

    @Override
    protected void applySkin(Skin skin) {
        // rootView is set in onCreateView, so this relies on the view having been created before skinning.
        getMainActivity().getUiUtils().setBackgroundTintFromSkin(rootView, skin);
    }
}
