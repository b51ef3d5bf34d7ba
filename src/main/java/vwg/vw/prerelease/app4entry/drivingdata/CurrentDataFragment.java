/*
 * Shows the car's remaining range and average consumption on one driving-data page. onCreateView
 * inflates the layout, caches the views, and picks and tints the icons depending on whether the
 * car is electric. onActivityCreated then gets the CarStatsViewModel shared across the main
 * activity and observes its distance and consumption values. Each update redraws one text through
 * showDistance or showConsumption. The lifecycle runs onCreateView before onActivityCreated, so
 * the view fields are already bound when the first observer fires.
 */
package vwg.vw.prerelease.app4entry.drivingdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.format.ConsumptionFormatter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.CarStatsViewModel;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Distance;

public class CurrentDataFragment extends MainBaseFragment {
    public static final String TAG = CurrentDataFragment.class.getSimpleName();
    private CarStatsViewModel viewModel;
    private TextView autonomyDistance;
    private TextView averageConsumption;
    private TextView consumptionUnit;
    private ImageView distanceLeftImage;
    private ImageView consumptionImage;
    private View middleDivider;

    /**
     * Caches the views of the inflated layout. It is called first in onCreateView so that the
     * later styling steps and both observers find these fields filled.
     */
    private void bindViews(View view) {
        middleDivider = view.findViewById(R.id.middle_divider);
        autonomyDistance = (TextView) view.findViewById(R.id.drivingdata_autonomy_distance);
        distanceLeftImage = (ImageView) view.findViewById(R.id.drivingdata_distance_left_image);
        averageConsumption = (TextView) view.findViewById(R.id.drivingdata_average_consumption);
        consumptionUnit = (TextView) view.findViewById(R.id.drivingdata_average_consumption_unit);
        consumptionImage = (ImageView) view.findViewById(R.id.drivingdata_average_consumption_image);
    }

    public static CurrentDataFragment newInstance() {
        return new CurrentDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hookipa_current_data_fragment, container, false);
        bindViews(rootView);

        // The skin's base color drives both the divider shade and the icon tint, so the divider
        // and the icons share one hue.
        final int primaryColor = getMainActivity().getSkin().getBaseColor();

        middleDivider.setBackgroundColor(GradientFactory.getSubtleColor(primaryColor));

        // Set icons for the electric or combustion model and apply the tint
        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        // The icons are chosen once, when the view is created. A later change of the electric
        // state only shows up after the view is rebuilt.
        if (carDataManager.isElectric()) {
            distanceLeftImage.setImageResource(R.drawable.hkp_context_drivingdata_eup_range);
            consumptionImage.setImageResource(R.drawable.hkp_context_drivingdata_eup_consumption);
        } else {
            distanceLeftImage.setImageResource(R.drawable.hkp_context_drivingdata_up_range);
            consumptionImage.setImageResource(R.drawable.hkp_context_drivingdata_up_consumption);
        }
        getMainActivity().getUiUtils().tintImageInt(distanceLeftImage, primaryColor);
        getMainActivity().getUiUtils().tintImageInt(consumptionImage, primaryColor);

        return rootView;
    }

    private void showDistance(Distance distance) {
        // Integer.MAX_VALUE is treated like a missing value. Both null and that sentinel show the
        // placeholder text instead of a number.
        if (distance == null || distance.getValue() == Integer.MAX_VALUE) {
            autonomyDistance.setText(getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));
        } else {
            // The SPANNABLE buffer type keeps any styling spans in the text that
            // createRangeUnitText returns.
            autonomyDistance.setText(distance.createRangeUnitText(getContext()), TextView.BufferType.SPANNABLE);
        }
    }

    private void showConsumption(Consumption consumption) {
        // Any value at or above Float.MAX_VALUE counts as no data. The formatter then receives
        // Float.MAX_VALUE with UNDEFINED instead of the real value, and the unit label is cleared
        // even if the Consumption object carries a unit.
        if (consumption == null || consumption.value >= Float.MAX_VALUE) {
            final String valueString = ConsumptionFormatter.formatConsumptionNumber(getContext(), Float.MAX_VALUE, Unit.UNDEFINED);
            averageConsumption.setText(valueString);
            consumptionUnit.setText("");
        } else {
            final String valueString = ConsumptionFormatter.formatConsumptionNumber(getContext(), consumption.value, consumption.unit);
            averageConsumption.setText(valueString);
            // UNDEFINED maps to an empty label. Any other unit is looked up through its string
            // resource id.
            consumptionUnit.setText(consumption.unit == Unit.UNDEFINED ? "" : getString(consumption.unit.getStringId()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoping the provider to the main activity returns the same CarStatsViewModel instance to
        // every fragment of that activity. Its data therefore outlives this page when the user
        // switches tabs.
        viewModel = ViewModelProviders.of(getMainActivity()).get(CarStatsViewModel.class);

        // These observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again when the view is recreated. LiveData also delivers any value it
        // already holds on registration, which fills the texts immediately.
        viewModel.getDistance().observe(getViewLifecycleOwner(), new Observer<Distance>() {
            @Override
            public void onChanged(Distance distance) {
                showDistance(distance);
            }
        });
        viewModel.getConsumption().observe(getViewLifecycleOwner(), new Observer<Consumption>() {
            @Override
            public void onChanged(Consumption consumption) {
                showConsumption(consumption);
            }
        });
    }
}
