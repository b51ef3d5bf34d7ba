/*
 * Shows the blue-trainer widget in one of two forms chosen by position. The widget at index 0
 * inflates a large layout with a chart, stigma view, g-force indicator, score and consumption
 * text; any other index inflates a compact layout holding one HookipaTBTSmallView. onCreateView
 * inflates and binds the views. onActivityCreated then gets a ConsumptionViewModel scoped to this
 * fragment and registers observers that send each update to whichever views the chosen layout has.
 * On the large layout, alert-state changes from the base class switch the constraint layout
 * between an expanded and a collapsed arrangement with an animated transition.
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

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaTBTSmallView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.GForceView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.IrisGridView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.StigmaView;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.bluetrainer.RecommendationUpdate;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.image.SettingsProvider;
import vwg.vw.prerelease.app4entry.format.ConsumptionFormatter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ConsumptionViewModel;

public class ThinkBlueTrainerWidget extends BaseTrainerWidget {
    /**
     * chartView, the text views, stigmaView and gForceView are bound only in the large layout, and
     * tbtSmallView only in the compact one. Every callback that writes to them therefore runs only
     * on the matching side.
     */
    private ChartView chartView;

    private HookipaTBTSmallView tbtSmallView;

    private TextView consumptionUnitText;
    private TextView consumptionText;
    private TextView blueScoreText;
    private StigmaView stigmaView;
    private ConsumptionViewModel viewModel5;
    private GForceView gForceView;

    /**
     * Resource ids captured in onCreateView for the large layout; the constraint methods use them
     * to address views inside parentConstraintLayout.
     */
    private int blueScoreId;
    private int consumptionId;
    private int parentConstraintLayoutId;
    private int thinkBlueChartId;
    private ConstraintLayout parentConstraintLayout;
    /**
     * Kept so applySkin can tint the inflated root later.
     */
    private View rootView;

    /**
     * Method returns the total value of all margins summed up
     *
     * @return the sum of all vertical margins
     */
    private float getTotalVerticalMargin() {
        // Sums four dimensions already converted to pixels; for example, 16, 8, 24 and 12 px give
        // 60. onCreateView passes the sum as valueToReduce to the iris grid, stigma and compact
        // views.
        return getResources().getDimension(R.dimen.hookipa_blue_trainer_chart_margin_top) +
                getResources().getDimension(R.dimen.hookipa_blue_trainer_chart_margin_bottom) +
                getResources().getDimension(R.dimen.widget_menu_distance_to_top_edge) +
                getResources().getDimension(R.dimen.page_indicator_height);
    }

    /**
     * The position is stored before the fragment is attached, because isLeftSide() reads it in onCreateView
     * and onActivityCreated and would throw on a null position.
     */
    public static ThinkBlueTrainerWidget newInstance(WidgetPosition widgetPosition) {
        ThinkBlueTrainerWidget fragment = new ThinkBlueTrainerWidget();
        fragment.setWidgetPosition(widgetPosition);
        return fragment;
    }

    private void observeGForce() {
        // The average drives the g-force view on the left and the compact view's indicator
        // elsewhere; null updates are ignored.
        viewModel5.getAverage().observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float value) {
                if (value != null) {
                    if (isLeftSide()) {
                        gForceView.setValue(value);
                    } else {
                        tbtSmallView.setGForceIndicator(value);
                    }
                }
            }
        });
    }

    private void observeScore() {
        viewModel5.getLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer level) {
                // Integer.MAX_VALUE is treated like null, meaning no score: the views fall back to
                // 0, and on the large layout the text shows the placeholder string. A level of 73
                // instead shows 73 on the stigma and as text.
                if (level != null && level != Integer.MAX_VALUE) {
                    if (isLeftSide()) {
                        stigmaView.setScore(level);
                        blueScoreText.setText(String.valueOf(level));
                    } else {
                        tbtSmallView.setScore(level);
                    }
                } else {
                    if (isLeftSide()) {
                        stigmaView.setScore(0);
                        blueScoreText.setText(R.string.PLACEHOLDER_HYPHEN_HYPHEN);
                    } else {
                        tbtSmallView.setScore(0);
                    }
                }
            }
        });
    }

    private void observeRecommendation() {
        viewModel5.getRecommendation().observe(getViewLifecycleOwner(), new Observer<RecommendationUpdate>() {
            @Override
            public void onChanged(RecommendationUpdate recommendationUpdate) {
                // Passes the recommendation with its current and recommended values unchanged to
                // whichever view the layout has; null is ignored.
                if (recommendationUpdate != null) {
                    if (isLeftSide()) {
                        stigmaView.setRecommendation(recommendationUpdate.getRecommendation(), recommendationUpdate.getCurrent(), recommendationUpdate.getRecommended());
                    } else {
                        tbtSmallView.setRecommendation(recommendationUpdate.getRecommendation(), recommendationUpdate.getCurrent(), recommendationUpdate.getRecommended());
                    }
                }
            }
        });
    }

    /**
     * Used when a speed-limit alert is visible on the left side. In ConstraintSet, sides 3, 4, 6
     * and 7 are TOP, BOTTOM, START and END. The chart is pinned to top, bottom and start with its
     * end cleared, the score block sits top-start, and consumption sits bottom-end.
     */
    private void applyExpandedConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the current constraints, so only the connections changed below differ
        // when the set is applied.
        constraintSet.clone(parentConstraintLayout);
        int chartMarginTop = Math.round(getResources().getDimension(R.dimen.hookipa_blue_trainer_chart_margin_top));
        int chartMarginBottom = Math.round(getResources().getDimension(R.dimen.hookipa_blue_trainer_chart_margin_bottom));
        int chartMarginStart = Math.round(getResources().getDimension(R.dimen.hookipa_chart_margin_margin_start));
        int blueScoreMarginTop = Math.round(getResources().getDimension(R.dimen.hookipa_blue_score_margin_top));
        int blueScoreMarginStart = Math.round(getResources().getDimension(R.dimen.hookipa_blue_score_margin_start));
        int consumptionMarginBottom = Math.round(getResources().getDimension(R.dimen.hookipa_consumption_margin_bottom));
        int consumptionMarginEnd = Math.round(getResources().getDimension(R.dimen.hookipa_consumption_margin_end));

        //Chart
        constraintSet.connect(thinkBlueChartId, 3, parentConstraintLayoutId, 3, chartMarginBottom);
        constraintSet.connect(thinkBlueChartId, 4, parentConstraintLayoutId, 4, chartMarginTop);
        constraintSet.connect(thinkBlueChartId, 6, parentConstraintLayoutId, 6, chartMarginStart);
        constraintSet.clear(thinkBlueChartId, 7);

        //Blue Score
        constraintSet.connect(blueScoreId, 3, parentConstraintLayoutId, 3, blueScoreMarginTop);
        constraintSet.clear(blueScoreId, 4);
        constraintSet.connect(blueScoreId, 6, parentConstraintLayoutId, 6, blueScoreMarginStart);
        constraintSet.clear(blueScoreId, 7);

        //Consumption
        constraintSet.clear(consumptionId, 3);
        constraintSet.connect(consumptionId, 4, parentConstraintLayoutId, 4, consumptionMarginBottom);
        constraintSet.clear(consumptionId, 6);
        constraintSet.connect(consumptionId, 7, parentConstraintLayoutId, 7, consumptionMarginEnd);

        // The transition must begin before applyTo so the layout change animates instead of
        // jumping.
        androidx.transition.TransitionManager.beginDelayedTransition(parentConstraintLayout);
        constraintSet.applyTo(parentConstraintLayout);
    }

    /**
     * Connects the chart to both start and end with zero margins, which centres it horizontally.
     * The score block drops its top link and aligns its bottom with the consumption block's
     * bottom.
     */
    private void applyCollapsedConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentConstraintLayout);
        int chartMarginTop = Math.round(getResources().getDimension(R.dimen.hookipa_blue_trainer_chart_margin_top));
        int chartMarginBottom = Math.round(getResources().getDimension(R.dimen.hookipa_blue_trainer_chart_margin_bottom));
        int blueScoreMarginStart = Math.round(getResources().getDimension(R.dimen.hookipa_blue_score_margin_start));
        int consumptionMarginBottom = Math.round(getResources().getDimension(R.dimen.hookipa_consumption_margin_bottom));
        int consumptionMarginEnd = Math.round(getResources().getDimension(R.dimen.hookipa_consumption_margin_end));

        //Chart
        constraintSet.connect(thinkBlueChartId, 3, parentConstraintLayoutId, 3, chartMarginTop);
        constraintSet.connect(thinkBlueChartId, 4, parentConstraintLayoutId, 4, chartMarginBottom);
        constraintSet.connect(thinkBlueChartId, 6, parentConstraintLayoutId, 6, 0);
        constraintSet.connect(thinkBlueChartId, 7, parentConstraintLayoutId, 7, 0);

        //Blue Score
        constraintSet.clear(blueScoreId, 3);
        constraintSet.connect(blueScoreId, 4, consumptionId, 4, 0);
        constraintSet.connect(blueScoreId, 6, parentConstraintLayoutId, 6, blueScoreMarginStart);
        constraintSet.clear(blueScoreId, 7);

        //Consumption
        constraintSet.clear(consumptionId, 3);
        constraintSet.connect(consumptionId, 4, parentConstraintLayoutId, 4, consumptionMarginBottom);
        constraintSet.clear(consumptionId, 6);
        constraintSet.connect(consumptionId, 7, parentConstraintLayoutId, 7, consumptionMarginEnd);

        androidx.transition.TransitionManager.beginDelayedTransition(parentConstraintLayout);
        constraintSet.applyTo(parentConstraintLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed once, because both layouts forward it to their chart views.
        float valueToReduce = getTotalVerticalMargin();

        if (isLeftSide()) {
            rootView = inflater.inflate(R.layout.hookipa_think_blue_widget_big_fragment, container, false);
            bindViews(rootView);

            gForceView = rootView.findViewById(R.id.gForceIndicator);
            IrisGridView irisGridView = rootView.findViewById(R.id.irisGridView);

            // Stored here, before onActivityCreated registers the observers that can trigger the
            // constraint methods that read these ids.
            parentConstraintLayoutId = R.id.parentConstraintLayout;
            thinkBlueChartId = R.id.thinkBlueChartView;
            blueScoreId = R.id.blueScoreLinearLayout;
            consumptionId = R.id.consumptionLinearLayout;

            parentConstraintLayout = rootView.findViewById(R.id.parentConstraintLayout);
            chartView = rootView.findViewById(thinkBlueChartId);
            stigmaView = rootView.findViewById(R.id.stigma);
            consumptionUnitText = rootView.findViewById(R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_CS_CONSUMPTION_CURRENT_UNIT);
            consumptionText = rootView.findViewById(R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_CS_CONSUMPTION_CURRENT);
            blueScoreText = rootView.findViewById(R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_BSS_BLUE_SCORE_CURRENT);
            TextView scoreUnit = rootView.findViewById(R.id.blueScoreScoreUnit);
            // Placeholders fill the score unit and consumption fields until the first consumption
            // update replaces them.
            scoreUnit.setText(getString(R.string.SCORE_PLACEHOLDER));

            consumptionUnitText.setText(getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));
            consumptionText.setText(getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN));

            irisGridView.setValueToReduce(valueToReduce);
            stigmaView.setValueToReduce(valueToReduce);
        } else {
            // Compact layout: only tbtSmallView is bound here, so the large-layout fields stay
            // null.
            rootView = inflater.inflate(R.layout.hookipa_think_blue_widget_small_fragment, container, false);
            bindViews(rootView);

            tbtSmallView = rootView.findViewById(R.id.tbtSmallView);
            tbtSmallView.setValueToReduce(valueToReduce);
        }
        // Both layouts must contain this view, since the result of findViewById is used directly;
        // tapping it opens the context screen.
        rootView.findViewById(R.id.openContextViewThinkBlueFragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContext();
            }
        });
        return rootView;
    }

    @Override
    protected void onAlertStateChanged(boolean alertVisible) {
        super.onAlertStateChanged(alertVisible);
        // Expands only for the large layout with a visible alert; a hidden alert, or a call on any
        // other side, collapses the layout.
        if (isLeftSide() && alertVisible) {
            applyExpandedConstraints();
        } else {
            applyCollapsedConstraints();
        }
    }

    @Override
    public void openContext() {
        getMainActivity().createAndStartFragment(SettingsProvider.getSettings());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, so the base speed-limit and skin observers are registered before this
        // class's observers.
        super.onActivityCreated(savedInstanceState);
        if (isLeftSide()) {
            // Scoped to this fragment rather than the activity, so each widget instance gets its
            // own view model.
            viewModel5 = ViewModelProviders.of(this).get(ConsumptionViewModel.class);
            observeGForce();
            observeRecommendation();
            observeScore();

            // Chart and consumption are observed only here, because their views exist only in the
            // large layout; null lists and null consumptions are skipped.
            viewModel5.getChart().observe(getViewLifecycleOwner(), new Observer<List<ChartPoint>>() {
                @Override
                public void onChanged(List<ChartPoint> chartPoints) {
                    if (chartPoints != null) {
                        chartView.setData(chartPoints);
                    }
                }
            });
            viewModel5.getConsumption().observe(getViewLifecycleOwner(), new Observer<Consumption>() {
                @Override
                public void onChanged(Consumption consumption) {
                    if (consumption != null) {
                        // The unit text comes from the consumption's unit string resource, and the
                        // value from ConsumptionFormatter with the current context.
                        consumptionUnitText.setText(getString(consumption.unit.getStringId()));
                        consumptionText.setText(ConsumptionFormatter.formatConsumption(getContext(), consumption));
                    }
                }
            });
        } else {
            // The compact layout gets the same kind of view model and only the three observers
            // that can write to tbtSmallView.
            viewModel5 = ViewModelProviders.of(this).get(ConsumptionViewModel.class);
            observeGForce();
            observeRecommendation();
            observeScore();
        }
    }

    @Override
    protected void applySkin(Skin skin) {
        // Tints the stored root view's background; the base class calls this on each skin
        // emission.
        getMainActivity().getUiUtils().setBackgroundTintFromSkin(rootView, skin);
    }
}
