/*
 * Shows distance driven, time spent, average consumption and average speed on the second
 * driving-data page, with a switch bound to the view model's useAltUnits flag. onCreateView binds
 * the views, colors the dividers and icons from the skin, and wires the switch to the view model.
 * onActivityCreated then takes the CarStatsViewModel shared across the main activity, restores the
 * switch from it, and observes the alternate distance, alternate consumption, level and
 * useAltUnits values. The switch writes useAltUnits, and the useAltUnits observer swaps the label
 * colors, so the flag lives only in the view model.
 */
package vwg.vw.prerelease.app4entry.drivingdata;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.display.FontLoader;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.format.ConsumptionFormatter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.CarStatsViewModel;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Distance;

public class GeneralDataFragment extends MainBaseFragment {
    public static final String TAG = GeneralDataFragment.class.getSimpleName();
    /**
     * Assigned in onActivityCreated. The switch listener set up in onCreateView reads it only when
     * the switch changes.
     */
    private CarStatsViewModel viewModel;

    private ImageView distanceDriveImage;
    private ImageView timeSpentImage;
    private ImageView consumptionImage;
    private ImageView averageSpeedImage;

    private View bottomDivider;
    private View centerDivider;
    private View middleDividerLeft;
    private View middleDividerRight;

    private TextView distanceDriveText;
    private TextView timeSpentText;
    private TextView averageConsumptionText;
    private TextView consumptionUnitText;
    private TextView averageSpeedText;
    private TextView averageSpeedUnitText;
    private TextView sinceStartText;
    private TextView longTermText;
    private Switch displaySwitch;

    /**
     * Label colors set in onCreateView. The useAltUnits observer swaps them between the
     * since-start and long-term labels.
     */
    private int defaultColor;
    private int highlightColor;

    private String unitText(Unit unit) {
        // UNDEFINED maps to an empty label; any other unit is looked up through its string
        // resource id.
        return (unit == Unit.UNDEFINED) ? "" : getContext().getString(unit.getStringId());
    }

    private void bindViews(View view) {
        centerDivider = view.findViewById(R.id.center_divider);
        middleDividerLeft = view.findViewById(R.id.middle_divider_left);
        middleDividerRight = view.findViewById(R.id.middle_divider_right);

        bottomDivider = view.findViewById(R.id.bottom_divider);

        distanceDriveImage = (ImageView) view.findViewById(R.id.drivingdata_distance_drive_image);
        timeSpentImage = (ImageView) view.findViewById(R.id.drivingdata_time_spent_image);
        consumptionImage = (ImageView) view.findViewById(R.id.drivingdata_average_consumption_image);
        averageSpeedImage = (ImageView) view.findViewById(R.id.drivingdata_average_speed_image);

        distanceDriveText = (TextView) view.findViewById(R.id.drivingdata_distance_drive);
        timeSpentText = (TextView) view.findViewById(R.id.drivingdata_time_spent);
        averageConsumptionText = (TextView) view.findViewById(R.id.drivingdata_average_consumption);
        consumptionUnitText = (TextView) view.findViewById(R.id.drivingdata_average_consumption_unit);
        averageSpeedText = (TextView) view.findViewById(R.id.drivingdata_average_speed);
        averageSpeedUnitText = (TextView) view.findViewById(R.id.drivingdata_average_speed_unit);

        sinceStartText = (TextView) view.findViewById(R.id.drivingdata_since_start);
        longTermText = (TextView) view.findViewById(R.id.drivingdata_long_term);

        displaySwitch = (Switch) view.findViewById(R.id.drivingdata_switch_display_data);
    }

    public static GeneralDataFragment newInstance() {
        return new GeneralDataFragment();
    }

    /**
     * Restore the switch state.
     */
    private void restoreSwitchState() {
        // getValue returns null while the flag has never been set, and null is treated as off.
        Boolean altFlag = viewModel.getUseAltUnits().getValue();

        // Only an enabled flag is copied to the switch. Checking it fires the listener from
        // setupSwitch, which writes true back to the view model. An off or null flag leaves the
        // switch as inflated.
        if ((altFlag != null) && altFlag) {
            displaySwitch.setChecked(true);
        }
    }

    private void applyDividerColor(int primaryColor) {
        // One derived shade is applied to all four dividers so they match.
        final int dividerColor = GradientFactory.getSubtleColor(primaryColor);

        bottomDivider.setBackgroundColor(dividerColor);
        centerDivider.setBackgroundColor(dividerColor);
        middleDividerLeft.setBackgroundColor(dividerColor);
        middleDividerRight.setBackgroundColor(dividerColor);
    }

    private void applyConsumptionStyle(boolean isElectric, int primaryColor) {

        if (isElectric) {
            consumptionImage.setImageResource(R.drawable.hkp_context_drivingdata_eup_consumption);
        } else {
            consumptionImage.setImageResource(R.drawable.hkp_context_drivingdata_up_consumption);
        }
        // All four icons take the skin color; the consumption icon is tinted after its electric or
        // combustion image has been chosen.
        getMainActivity().getUiUtils().tintImageInt(consumptionImage, primaryColor);
        getMainActivity().getUiUtils().tintImageInt(averageSpeedImage, primaryColor);
        getMainActivity().getUiUtils().tintImageInt(distanceDriveImage, primaryColor);
        getMainActivity().getUiUtils().tintImageInt(timeSpentImage, primaryColor);
    }

    private void setupSwitch(int primaryColor) {
        getMainActivity().getUiUtils().styleDrivingDataSwitch(
                getResources(),
                displaySwitch,
                getMainActivity().getSkin());
        // Every change of the switch, whether by touch or by restoreSwitchState, is forwarded to
        // the view model. The view model's useAltUnits observer then recolors the two labels.
        displaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                viewModel.setUseAltUnits(isChecked);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hookipa_general_data_fragment, container, false);
        bindViews(rootView);

        final int primaryColor = getMainActivity().getSkin().getBaseColor();
        defaultColor = Color.WHITE;
        // highlightColor is white passed through applyAlpha with 0.6, and it is the second of the
        // two label colors.
        highlightColor = GradientFactory.applyAlpha(Color.WHITE, 0.6f);
        applyDividerColor(primaryColor);

        // The electric state is read once, so the consumption icon stays fixed for the life of
        // this view.
        final boolean isElectric = ServiceLocator.get(CarDataManager.class).isElectric();
        applyConsumptionStyle(isElectric, primaryColor);
        // The listener installed here uses viewModel, which is only assigned in onActivityCreated.
        // For that reason restoreSwitchState, the first code to trigger it, runs after that
        // assignment.
        setupSwitch(primaryColor);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The same activity-scoped instance is returned as on the current-data page, so both pages
        // read one set of car statistics.
        viewModel = ViewModelProviders.of(getMainActivity()).get(CarStatsViewModel.class);
        restoreSwitchState();

        viewModel.getAltDistance().observe(getViewLifecycleOwner(), new Observer<Distance>() {
            public void onChanged(Distance distance) {
                // Null or the Integer.MAX_VALUE sentinel shows placeholders for both distance and
                // speed. The speed unit is still shown when a Distance object exists and is left
                // empty only when distance is null.
                if (distance == null || distance.getValue() == Integer.MAX_VALUE) {
                    distanceDriveText.setText(getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));
                    averageSpeedText.setText(getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));
                    averageSpeedUnitText.setText(distance == null ? "" : unitText(distance.averageVehicleSpeedUnit));
                } else {
                    distanceDriveText.setText(distance.createRangeUnitText(getContext()), TextView.BufferType.SPANNABLE);
                    // The average speed is shown as a plain integer with its own unit label,
                    // separate from the spannable distance text.
                    averageSpeedText.setText(Integer.toString(distance.averageVehicleSpeed));
                    averageSpeedUnitText.setText(unitText(distance.averageVehicleSpeedUnit));
                }
            }
        });
        viewModel.getAltConsumption().observe(getViewLifecycleOwner(), new Observer<Consumption>() {
            @Override
            public void onChanged(Consumption consumption) {
                // A value at or above Float.MAX_VALUE counts as no data, and the formatter gets
                // Float.MAX_VALUE with UNDEFINED. Unlike the current-data page, the unit label
                // keeps consumption.unit whenever an object is present, so a sentinel value with a
                // defined unit still shows that unit next to the no-data number.
                if (consumption == null || consumption.value >= Float.MAX_VALUE) {
                    final String valueString = ConsumptionFormatter.formatConsumptionNumber(getContext(), Float.MAX_VALUE, Unit.UNDEFINED);
                    averageConsumptionText.setText(valueString);
                    consumptionUnitText.setText(consumption == null ? "" : unitText(consumption.unit));
                } else {
                    final String valueString = ConsumptionFormatter.formatConsumptionNumber(getContext(), consumption.value, consumption.unit);
                    averageConsumptionText.setText(valueString);
                    consumptionUnitText.setText(unitText(consumption.unit));
                }
            }
        });
        viewModel.getLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer time) {
                // The level value feeds the time-spent text. formatTime receives the placeholder
                // string id, the text string id, the hour-unit string id, a typeface and a unit
                // text size, and its result is set as spannable text.
                timeSpentText.setText(viewModel.formatTime(getContext(), time.intValue(),
                        R.string.PLACEHOLDER_HYPHEN_HYPHEN,
                        R.string.PLACEHOLDER_DRIVING_DATA_TIME_TRAVEL_CONTEXT,
                        R.string.UNIT_HOURS,
                        FontLoader.getTextTypeface(getContext(), 0),
                        R.dimen.driving_data_unit_text_size_context),
                        TextView.BufferType.SPANNABLE);
            }
        });

        viewModel.getUseAltUnits().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean useAltUnits) {
                // Null and false both take the else branch. With the flag on, the since-start
                // label gets highlightColor and the long-term label gets white; otherwise the two
                // colors are reversed.
                if (useAltUnits == Boolean.TRUE) {
                    sinceStartText.setTextColor(highlightColor);
                    longTermText.setTextColor(defaultColor);
                } else {
                    sinceStartText.setTextColor(defaultColor);
                    longTermText.setTextColor(highlightColor);
                }
            }
        });
    }
}
