/*
 * Shows the car's range as a home screen widget, plus its average consumption in the big left-side
 * layout. Values arrive through LiveData from a CarStatsViewModel scoped to the activity. The big
 * layout observes distance and consumption, the small one only distance, each through its own
 * display method. Icons are picked once at view creation by whether the car is electric, and
 * tapping the open area starts the driving data screen. Consumption views and the separator exist
 * only in the big layout, so every use of them is guarded by isLeftSide.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.drivingdata.DrivingDataFragment;
import vwg.vw.prerelease.app4entry.format.ConsumptionFormatter;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SkinViewStyler;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Distance;
import vwg.vw.prerelease.app4entry.timer.viewmodel.CarStatsViewModel;

public class DrivingDataWidgetFragment extends BaseTrainerWidget {
    private View rootView;

    private CarStatsViewModel drivingDataViewModel;

    private TextView consumptionValue;

    private TextView consumptionUnit;

    private TextView rangeValue;

    private TextView rangeUnit;

    private ImageView consumptionIcon;

    private ImageView rangeIcon;

    private View separator;

    private void showDistance(Distance distance) {
        // Integer.MAX_VALUE marks an unknown range, which is shown like a missing value: the
        // placeholder with no unit.
        if (distance == null || distance.getValue() == Integer.MAX_VALUE) {
            rangeValue.setText(getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));
            rangeUnit.setVisibility(View.GONE);
        } else {
            int distanceValue = distance.getValue();
            final int MAXIMUM = 9999;
            // Clamps the value to four digits, so a range of 12345 is shown as 9999.
            if (distanceValue > MAXIMUM) {
                distanceValue = MAXIMUM;
            }

            rangeValue.setText(String.valueOf(distanceValue));
            rangeUnit.setVisibility(View.VISIBLE);
            // An UNDEFINED unit has no string resource, so it becomes an empty label.
            rangeUnit.setText(distance.getValueUnit() == Unit.UNDEFINED ? "" : getString(distance.getValueUnit().getStringId()));
        }
    }

    private void showConsumption(Consumption consumptionParam) {

        // An unknown consumption (null, or at least Float.MAX_VALUE) is still handed to the
        // formatter, as Float.MAX_VALUE with an UNDEFINED unit when null, and the unit label is
        // cleared.
        if (consumptionParam == null || consumptionParam.value >= Float.MAX_VALUE) {
            float value = (consumptionParam != null ? consumptionParam.value : Float.MAX_VALUE);
            Unit unit = (consumptionParam != null ? consumptionParam.unit : Unit.UNDEFINED);
            String consumption =
                    ConsumptionFormatter.formatConsumptionNumber(getContext(), value,
                            unit);
            consumptionValue.setText(consumption);
            consumptionUnit.setText("");
        } else {
            String consumption =
                    ConsumptionFormatter.formatConsumptionNumber(getContext(), consumptionParam.value,
                            consumptionParam.unit);
            consumptionValue.setText(consumption);
            consumptionUnit.setText(
                    consumptionParam.unit != Unit.UNDEFINED ? getString(consumptionParam.unit.getStringId()) : "");
        }
    }

    /**
     * Small layout variant: unlike showDistance, it does not clamp the value and leaves the unit
     * label untouched when the value is missing.
     */
    private void showSmallDistance(Distance distance) {
        if (distance == null || distance.getValue() == Integer.MAX_VALUE) {
            rangeValue.setText(getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));
        } else {
            rangeValue.setText(String.valueOf(distance.getValue()));
            rangeUnit.setText(distance.getValueUnit() == Unit.UNDEFINED ? "" : getString(distance.getValueUnit().getStringId()));
        }
    }

    public static DrivingDataWidgetFragment newInstance(WidgetPosition position) {
        DrivingDataWidgetFragment fragment = new DrivingDataWidgetFragment();
        fragment.setWidgetPosition(position);
        return fragment;
    }

    /**
     * Observers are bound to the view lifecycle, so they are removed with the view and added again
     * when a new view is created.
     */
    private void observeBigData() {
        drivingDataViewModel.getDistance().observe(getViewLifecycleOwner(), distance -> showDistance(distance));
        drivingDataViewModel.getConsumption().observe(getViewLifecycleOwner(), consumption -> showConsumption(consumption));
    }

    private void observeData() {
        if (isLeftSide()) {
            observeBigData();
        } else {
            observeSmallData();
        }
    }

    private void observeSmallData() {
        drivingDataViewModel.getDistance().observe(getViewLifecycleOwner(), distance -> showSmallDistance(distance));
    }

    private void onOpenClicked(View v) {
        openContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (isLeftSide()) {
            rootView = inflater.inflate(R.layout.hookipa_driving_data_widget_fragment, container, false);

            bindViews(rootView);


            consumptionValue = rootView.findViewById(R.id.driving_data_consumption_value);
            consumptionUnit = rootView.findViewById(R.id.driving_data_consumption_unit);
            rangeIcon = rootView.findViewById(R.id.driving_data_range_icon);

            consumptionIcon = rootView.findViewById(R.id.driving_data_consumption_icon);
            // ServiceLocator supplies the CarDataManager whose isElectric flag picks the electric
            // or the regular icon variant for range and consumption.
            rangeIcon.setImageResource((ServiceLocator.get(CarDataManager.class)).isElectric() ?
                    R.drawable.hkp_widget_drivingdata_big_e_range : R.drawable.hkp_widget_drivingdata_big_range);

            consumptionIcon.setImageResource((ServiceLocator.get(CarDataManager.class)).isElectric() ?
                    R.drawable.hkp_widget_drivingdata_big_e_average_consumption : R.drawable.hkp_widget_drivingdata_big_average_consumption);
            separator = rootView.findViewById(R.id.driving_data_separator);
        } else {
            rootView = inflater.inflate(R.layout.hookipa_driving_data_widget_small_fragment, container, false);

            bindViews(rootView);

            rangeIcon = rootView.findViewById(R.id.driving_data_range_icon);
            rangeIcon.setImageResource((ServiceLocator.get(CarDataManager.class)).isElectric() ?
                    R.drawable.hkp_widget_drivingdata_small_e_range : R.drawable.hkp_widget_drivingdata_small_range);
        }


        // Both layouts use the same ids for the range value, unit and open area, so these are
        // looked up after the branch.
        rangeValue = rootView.findViewById(R.id.driving_data_range_value);
        rangeUnit = rootView.findViewById(R.id.driving_data_range_unit);

        rootView.findViewById(R.id.openContextView).setOnClickListener(this::onOpenClicked);

        return rootView;
    }

    @Override
    protected void onAlertStateChanged(boolean visible) {
        // Only delegates; this widget's layout does not react to the alert state.
        super.onAlertStateChanged(visible);
    }

    @Override
    public void openContext() {
        getMainActivity().createAndStartFragment(DrivingDataFragment.newInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model comes from the activity, not this fragment, so its data outlives the
        // widget and is shared with anything else using the same activity scope. onActivityCreated
        // runs after the view exists, which the view-lifecycle observers in observeData need.
        drivingDataViewModel = ViewModelProviders.of(getMainActivity()).get(CarStatsViewModel.class);
        observeData();
    }

    @Override
    protected void applySkin(Skin skin) {
        int baseColor = skin.getBaseColor();
        SkinViewStyler styler = getMainActivity().getUiUtils();

        // The consumption icon and separator are null in the small layout, hence the side check.
        if (isLeftSide()) {
            styler.tintImageMultiply(consumptionIcon, baseColor);
            styler.setBackgroundColorInt(separator, baseColor);
        }

        styler.tintImageMultiply(rangeIcon, baseColor);
        styler.setBackgroundTintFromSkin(rootView, skin);
    }
}
