/*
 * Shows eco-driving feedback from a ConsumptionViewModel. onCreateView inflates the layout, binds
 * the views, puts placeholder text in the consumption fields and reduces the iris grid and stigma
 * view by the chart margins. onActivityCreated then observes five LiveData streams of the view
 * model, each writing to one view. The observers use fields set in bindViews, so the views must be
 * bound first; onCreateView running before onActivityCreated gives that order.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import vwg.vw.prerelease.app4entry.format.ConsumptionFormatter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ConsumptionViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.GForceView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.IrisGridView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.StigmaView;
import vwg.vw.prerelease.app4entry.model.bluetrainer.RecommendationUpdate;
import vwg.vw.prerelease.app4entry.model.car.Consumption;

public class ThinkBlueFragment extends MainBaseFragment {

    // Views
    private StigmaView stigmaView;
    private GForceView gForceView;
    private TextView consumptionUnitView;
    private TextView consumptionView;
    private TextView scoreView;
    private ChartView chartView;

    private ConsumptionViewModel viewModel;

    /**
     * Sum of the top and bottom chart margin dimensions in pixels, e.g. 8 px + 12 px gives 20 px.
     */
    private float getChartMargins() {
        float margin = getResources().getDimension(de.volkswagen.mapsandmore.R.dimen.hookipa_blue_trainer_context_chart_margin_margin_top);
        margin += getResources().getDimension(de.volkswagen.mapsandmore.R.dimen.hookipa_blue_trainer_context_chart_margin_margin_bottom);
        return margin;
    }

    private void bindViews(View root) {
        gForceView = root.findViewById(de.volkswagen.mapsandmore.R.id.gForceIndicator);
        chartView = root.findViewById(de.volkswagen.mapsandmore.R.id.thinkBlueChartView);
        stigmaView = root.findViewById(de.volkswagen.mapsandmore.R.id.stigma);
        consumptionUnitView = root.findViewById(de.volkswagen.mapsandmore.R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_CS_CONSUMPTION_CURRENT_UNIT);
        consumptionView = root.findViewById(de.volkswagen.mapsandmore.R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_CS_CONSUMPTION_CURRENT);
        scoreView = root.findViewById(de.volkswagen.mapsandmore.R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_BSS_BLUE_SCORE_CURRENT);
    }

    public static ThinkBlueFragment newInstance() {
        return new ThinkBlueFragment();
    }

    private void setupIrisGrid(View root) {
        IrisGridView grid = root.findViewById(de.volkswagen.mapsandmore.R.id.irisGridView);
        float margin = getChartMargins();

        grid.setValueToReduce(margin);
        stigmaView.setValueToReduce(margin);
    }

    private void updateScore(Integer score) {
        // Null and Integer.MAX_VALUE both mean no score: the stigma gets 0 and the text shows the
        // placeholder. A score of 73 sets the stigma to 73 and the text to "73".
        if (score == null || score == Integer.MAX_VALUE) {
            stigmaView.setScore(0);
            scoreView.setText(de.volkswagen.mapsandmore.R.string.PLACEHOLDER_HYPHEN_HYPHEN);
        } else {
            stigmaView.setScore(score);
            scoreView.setText(String.valueOf(score));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(de.volkswagen.mapsandmore.R.layout.hookipa_think_blue_fragment, container, false);
        bindViews(root);
        // These placeholders stay until the first non-null Consumption arrives.
        consumptionUnitView.setText(getString(de.volkswagen.mapsandmore.R.string.PLACEHOLDER_HYPHEN_HYPHEN));
        consumptionView.setText(getString(de.volkswagen.mapsandmore.R.string.PLACEHOLDER_HYPHEN_HYPHEN));
        setupIrisGrid(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // is returned while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(ConsumptionViewModel.class);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are registered anew each time onActivityCreated runs.
        viewModel.getLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {

            @Override
            public void onChanged(Integer score) {
                updateScore(score);
            }
        });
        viewModel.getChart().observe(getViewLifecycleOwner(), new Observer<List<ChartPoint>>() {

            @Override
            public void onChanged(List<ChartPoint> dataSet) {
                // A null list is ignored, leaving the chart's previous data shown.
                if (dataSet != null) {
                    chartView.setData(dataSet);
                }
            }
        });
        viewModel.getConsumption().observe(getViewLifecycleOwner(), new Observer<Consumption>() {

            @Override
            public void onChanged(Consumption consumption) {
                if (consumption != null) {
                    // The unit label comes from the unit's string resource; the number is
                    // formatted by ConsumptionFormatter.
                    consumptionUnitView.setText(getString(consumption.unit.getStringId()));
                    consumptionView.setText(ConsumptionFormatter.formatConsumption(getContext(), consumption));
                }
            }
        });
        viewModel.getRecommendation().observe(getViewLifecycleOwner(), new Observer<RecommendationUpdate>() {
            @Override
            public void onChanged(RecommendationUpdate update) {
                if (update != null) {
                    // The stigma receives the recommendation together with its current and
                    // recommended values.
                    stigmaView.setRecommendation(update.getRecommendation(), update.getCurrent(), update.getRecommended());
                }
            }
        });
        viewModel.getAverage().observe(getViewLifecycleOwner(), new Observer<Float>() {

            @Override
            public void onChanged(Float value) {
                // Null averages are skipped; other values go straight to the g-force indicator.
                if (value != null) {
                    gForceView.setValue(value);
                }
            }
        });
    }

}
