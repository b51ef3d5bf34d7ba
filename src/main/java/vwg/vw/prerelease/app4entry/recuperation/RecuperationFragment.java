/*
 * Shows two energy-recovery charts fed from EnergyRecoveryViewModel. onCreateView finds both
 * ChartViews and registers the axis and value views as their event listeners. onActivityCreated,
 * which runs after it, subscribes to the view model. Daily and monthly data go to
 * currentChartView, history and summary go to chartView, and the latest point selects a point on
 * chartView.
 */
package vwg.vw.prerelease.app4entry.recuperation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.SimpleChartPoint;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.EnergyRecoveryViewModel;

public class RecuperationFragment extends MainBaseFragment {

    /**
     * Fed by history and summary data; also the chart whose selection the latest point drives.
     */
    private ChartView chartView;
    /**
     * Fed by daily and monthly data.
     */
    private ChartView currentChartView;

    public static RecuperationFragment newInstance() {
        return new RecuperationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hookipa_recuperation_fragment, container, false);
        currentChartView = root.findViewById(R.id.currentChart);
        chartView = root.findViewById(R.id.chart);
        // chartView reports to the currentYAxis view and the current-value view, while
        // currentChartView below reports to the yaxis view.
        chartView.addEventListener(root.findViewById(R.id.currentYAxis));
        chartView.addEventListener(root.findViewById(R.id.CONTEXT_E_FLOW_STATS_OBJECT_CURRENT_VALUE));
        currentChartView.addEventListener(root.findViewById(R.id.yaxis));
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same view model and its data survive a configuration
        // change and are delivered again to the new observers.
        EnergyRecoveryViewModel viewModel = ViewModelProviders.of(this).get(EnergyRecoveryViewModel.class);

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so no update reaches a chart from an old view; every observer here ignores
        // null values.
        viewModel.getDaily().observe(getViewLifecycleOwner(), new Observer<List<ChartPoint>>() {
            @Override
            public void onChanged(List<ChartPoint> chartPoints) {
                if (chartPoints != null) {
                    currentChartView.setData(chartPoints);
                }
            }
        });

        // Monthly points reach the same chart through dispatchData rather than setData.
        viewModel.getMonthly().observe(getViewLifecycleOwner(), new Observer<List<ChartPoint>>() {
            @Override
            public void onChanged(List<ChartPoint> chartPoints) {
                if (chartPoints != null) {
                    currentChartView.dispatchData(chartPoints);
                }
            }
        });

        viewModel.getHistory().observe(getViewLifecycleOwner(), new Observer<List<ChartPoint>>() {
            @Override
            public void onChanged(List<ChartPoint> chartPoints) {
                if (chartPoints != null) {
                    chartView.setData(chartPoints);
                }
            }
        });

        viewModel.getSummary().observe(getViewLifecycleOwner(), new Observer<List<ChartPoint>>() {
            @Override
            public void onChanged(List<ChartPoint> chartPoints) {
                if (chartPoints != null) {
                    chartView.dispatchData(chartPoints);
                }
            }
        });

        viewModel.getLatestPoint().observe(getViewLifecycleOwner(), new Observer<SimpleChartPoint>() {
            @Override
            public void onChanged(SimpleChartPoint chartPoint) {
                if (chartPoint != null) {
                    chartView.selectPoint(chartPoint);
                }
            }
        });
    }
}
