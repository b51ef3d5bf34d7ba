/*
 * Shows the battery level as text and in an animation, together with the remaining range. Views
 * are bound in onCreateView. onActivityCreated then obtains a charging view model scoped to this
 * fragment and a car stats view model scoped to the main activity, and observes both with the
 * view's lifecycle owner. The animation state comes from the charging flag when it is true and
 * otherwise from the energy flow. Level updates pass no state. Integer.MAX_VALUE for level or
 * distance counts as no value.
 */
package vwg.vw.prerelease.app4entry.emanager.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.Locale;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBatteryLottieAnimationView;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.CarStatsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ChargingViewModel;
import vwg.vw.prerelease.app4entry.model.car.Distance;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;

public class BatteryStatusFragment extends MainBaseFragment {
    public static final String TAG = BatteryStatusFragment.class.getSimpleName();
    private ChargingViewModel eFlowViewModel;
    private HookipaBatteryLottieAnimationView batteryAnimationView;
    private TextView percentageView;
    private TextView rangeValueView;
    private CarStatsViewModel rangeViewModel;

    private void bindViews(View view) {
        this.rangeValueView = (TextView) view.findViewById(R.id.driving_data_range_value);
        this.percentageView = (TextView) view.findViewById(R.id.battery_percentage_level);
        this.batteryAnimationView = (HookipaBatteryLottieAnimationView) view.findViewById(R.id.batteryAnimationView);
    }

    public static BatteryStatusFragment newInstance() {
        return new BatteryStatusFragment();
    }

    private void observeBatteryLevel() {
        this.eFlowViewModel.getLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer level) {
                // Null or Integer.MAX_VALUE is skipped, so text and animation keep showing the
                // previous level.
                if (level != null && level.intValue() != Integer.MAX_VALUE) {
                    // The level is formatted with the default locale into a format string taken
                    // from resources.
                    BatteryStatusFragment.this.percentageView.setText(String.format(Locale.getDefault(), BatteryStatusFragment.this.getString(R.string.BATTERY_PERCENTAGE_TEXT_FORMAT), new Object[]{level}));
                    BatteryStatusFragment.this.updateAnimation(level);
                }
            }
        });
    }

    private void observeEFlowState() {
        this.eFlowViewModel.getEnergyFlow().observe(getViewLifecycleOwner(), new Observer<EFlowState>() {
            @Override
            public void onChanged(EFlowState eFlowState) {
                if (eFlowState != null) {
                    // Reads the charging flag at the moment the flow changes; a null flag lets the
                    // flow through unchanged.
                    Boolean charging = BatteryStatusFragment.this.eFlowViewModel.getChargingEnabled().getValue();
                    if (charging != null) {
                        // While charging, the charging animation takes precedence over the energy flow.
                        if (charging.booleanValue()) {
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("onEFlowStateChanged, eFlowState: ");
                        sb.append(eFlowState.name());
                    }
                    BatteryStatusFragment.this.updateAnimationState(eFlowState);
                }
            }
        });
        this.eFlowViewModel.getChargingEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean charging) {
                if (charging != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onIsChargingChanged, isCharging: ");
                    sb.append(charging);
                    // While charging, the charging animation is shown whatever the current energy
                    // flow is.
                    if (charging.booleanValue()) {
                        BatteryStatusFragment batteryStatusFragment = BatteryStatusFragment.this;
                        batteryStatusFragment.updateAnimationState(EFlowState.E_RECUPERATION_CHARGING);
                    } else if (BatteryStatusFragment.this.eFlowViewModel.getEnergyFlow().getValue() != null) {
                        BatteryStatusFragment batteryStatusFragment2 = BatteryStatusFragment.this;
                        batteryStatusFragment2.updateAnimationState(batteryStatusFragment2.eFlowViewModel.getEnergyFlow().getValue());
                    } else {
                        BatteryStatusFragment.this.updateAnimationState(EFlowState.HV_ACTIVE_NO_MOTOR_POOL);
                    }
                }
            }
        });
    }

    private void observeRange() {
        this.rangeViewModel.getDistance().observe(getViewLifecycleOwner(), new Observer<Distance>() {
            @Override
            public void onChanged(Distance distance) {
                // A missing distance or Integer.MAX_VALUE shows the placeholder instead of a
                // number.
                if (distance == null || distance.getValue() == Integer.MAX_VALUE) {
                    BatteryStatusFragment.this.rangeValueView.setText(BatteryStatusFragment.this.getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));
                } else {
                    BatteryStatusFragment.this.rangeValueView.setText(distance.createRangeUnitText(BatteryStatusFragment.this.getContext()), TextView.BufferType.SPANNABLE);
                }
            }
        });
    }

    private void updateAnimation(Integer level) {
        this.batteryAnimationView.updateAnimation(null, level);
    }

    private void updateAnimationState(EFlowState eFlowState) {
        // Pairs the state with the latest level, which is null if no level has been delivered yet.
        this.batteryAnimationView.updateAnimation(eFlowState, this.eFlowViewModel.getLevel().getValue());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.hookipa_battery_status_fragment, viewGroup, false);
        bindViews(inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Scoped to this fragment, so this view model is not shared with the activity's other
        // fragments.
        this.eFlowViewModel = ViewModelProviders.of(this).get(ChargingViewModel.class);
        // Flow and charging observers are registered before the level observer, so both state
        // sources are in place when the first level arrives.
        observeEFlowState();
        observeBatteryLevel();
        // Scoped to what getMainActivity returns, so the range data is shared with other users of
        // that scope.
        this.rangeViewModel = ViewModelProviders.of(getMainActivity()).get(CarStatsViewModel.class);
        observeRange();
    }
}
