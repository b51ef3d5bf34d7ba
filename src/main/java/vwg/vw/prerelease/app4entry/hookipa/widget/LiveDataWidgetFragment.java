/*
 * Shows engine speed and coolant temperature for one widget slot. On the left side, two instrument
 * views are switched by tab buttons, the chosen tab is stored in AppSettings, and ConstraintSet
 * margins move the instruments when the alert state changes. On the right side, the small layout
 * shows both values as formatted text. onCreateView binds the views for the chosen layout, and
 * onActivityCreated registers observers on EngineTemperatureViewModel and on
 * DrivingSettingsViewModel's speed, each branching on isLeftSide to update either the instruments
 * or the text.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.TransitionManager;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SkinViewStyler;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CoolantTemperatureInstrumentView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.RpmInstrumentView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.WidgetTabButton;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.fragments.GaugesFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.EngineTemperatureViewModel;

/**
 * Widget fragment for live instrument data, showing RPM and coolant temperature.
 * The big layout switches between both instruments with tab buttons and repositions them
 * on visibility changes; the small layout shows both values as text.
 */
public class LiveDataWidgetFragment extends BaseTrainerWidget {

    /**
     * Background holder of the big layout; applySkin sets its drawable.
     */
    private FrameLayout backgroundContainer;

    /**
     * Filled lazily by getSettings, so reads should go through that getter rather than the field.
     */
    private AppSettings settings;
    private ConstraintLayout parentConstraintLayout;

    /**
     * Resource ids used by the ConstraintSet helpers; set in bindBigViews, so they exist only for
     * the big layout.
     */
    private int parentConstraintLayoutId;
    private int rpmInstrumentId;
    private int temperatureViewId;

    /**
     * Text views of the small layout; they stay null on the left side.
     */
    private TextView rotationsValueTextView;
    private TextView temperatureValueTextView;
    private TextView temperatureUnitTextView;

    private RpmInstrumentView rpmInstrumentView;
    private WidgetTabButton rotationsTabButton;
    private WidgetTabButton temperatureTabButton;
    private CoolantTemperatureInstrumentView temperatureView;
    private EngineTemperatureViewModel viewModel;
    private View rootView;

    /**
     * Measures the height of the given view without constraints.
     *
     * @param view The view to measure.
     * @return The height in pixels.
     */
    private int measureHeight(View view) {
        // A measure spec of 0 means UNSPECIFIED with size 0, so the view reports its own desired
        // height regardless of its parent.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    private AppSettings getSettings() {
        // Looked up once from ServiceLocator and then reused for as long as this fragment lives.
        if (settings == null) {
            settings = ServiceLocator.get(AppSettings.class);
        }
        return settings;
    }

    private float getDimensionValue(int dimenRes) {
        return getResources().getDimension(dimenRes);
    }

    private boolean isTemperatureSelected() {
        return getSettings().isTemperatureSelected();
    }

    /**
     * Shows the invalid value on all instruments when the speed is reported as invalid.
     *
     * @param speed the current speed
     */
    private void resetInstruments(Float speed) {
        // Exact float equality with a single value: null and every other speed leave the displays
        // unchanged.
        if (speed != null && speed == 2.1474836E09F) {

            if (isLeftSide()) {
                if (temperatureView != null) {
                    // Integer.MAX_VALUE is the reading sent to both instruments and both
                    // formatters in this case; the views decide how it looks.
                    temperatureView.setInstrumentValue(getContext(), Integer.MAX_VALUE);
                }

                if (rpmInstrumentView != null) {
                    rpmInstrumentView.setInstrumentValue(getContext(), Integer.MAX_VALUE);
                }
            } else {
                if (temperatureValueTextView != null) {
                    temperatureValueTextView.setText(CoolantTemperatureInstrumentView.formatValue(getContext(), Integer.MAX_VALUE));
                }
                if (temperatureValueTextView != null) {
                    rotationsValueTextView.setText(RpmInstrumentView.formatValue(getContext(), Integer.MAX_VALUE));
                }
            }

        }
    }

    /**
     * Stores the widget position before attach, so onCreateView and onActivityCreated can choose between the big and small
     * layouts.
     */
    public static LiveDataWidgetFragment newInstance(WidgetPosition widgetPosition) {
        LiveDataWidgetFragment fragment = new LiveDataWidgetFragment();
        fragment.setWidgetPosition(widgetPosition);
        return fragment;
    }

    /**
     * Shows the RPM view mode, hiding temperature view and updating tab button states.
     */
    private void showRpmView() {
        // Stores the choice before changing visibility, so the saved tab matches what is shown
        // until onLayoutReady resets it.
        setTemperatureSelected(false);

        rpmInstrumentView.setVisibility(View.VISIBLE);
        temperatureView.setVisibility(View.GONE);
        rotationsTabButton.setSelected(true);
        temperatureTabButton.setSelected(false);
    }

    private void setTemperatureSelected(boolean selected) {
        getSettings().setTemperatureSelected(selected);
    }

    /**
     * Binds view references of the big layout by their specific IDs.
     */
    private void bindBigViews(View rootView) {
        // The casts require these ids to be these view classes in the big layout; any other view
        // type throws ClassCastException.
        parentConstraintLayoutId = R.id.parentConstraintLayout;
        rpmInstrumentId = R.id.rpmInstrumentView;
        rpmInstrumentView = (RpmInstrumentView) rootView.findViewById(rpmInstrumentId);
        rpmInstrumentView.setIconImageVisibility(View.GONE);
        temperatureViewId = R.id.temperatureView;
        temperatureView = (CoolantTemperatureInstrumentView) rootView.findViewById(temperatureViewId);
        temperatureView.setIconImageVisibility(View.GONE);
        backgroundContainer = (FrameLayout) rootView.findViewById(R.id.backgroundContainer);
        parentConstraintLayout = (ConstraintLayout) rootView.findViewById(parentConstraintLayoutId);
        rotationsTabButton = (WidgetTabButton) rootView.findViewById(R.id.rotationsTabButton);
        temperatureTabButton = (WidgetTabButton) rootView.findViewById(R.id.temperatureTabButton);

        // Tab clicks call the same methods used at creation, so the saved setting, instrument
        // visibility and tab selection change together.
        rotationsTabButton.setOnTabButtonClickListener(new WidgetTabButton.OnTabButtonClickListener() {
            @Override
            public void onTabButtonClicked() {
                showRpmView();
            }
        });

        temperatureTabButton.setOnTabButtonClickListener(new WidgetTabButton.OnTabButtonClickListener() {
            @Override
            public void onTabButtonClicked() {
                showTemperatureView();
            }
        });
    }

    private void observeSpeed() {
        // Scoped to this fragment, so each widget instance gets its own DrivingSettingsViewModel.
        DrivingSettingsViewModel model = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);

        model.getSpeedLive().observe(getViewLifecycleOwner(),
                new Observer<Float>() {
                    @Override
                    public void onChanged(Float speed) {
                        // Every speed value, null included, goes to resetInstruments, which does
                        // the filtering.
                        resetInstruments(speed);
                    }
                }
        );
    }

    private void observeRpm() {
        viewModel.getEngineSpeed().observe(getViewLifecycleOwner(),
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer engineSpeedValue) {
                        if (engineSpeedValue != null) {
                            // The left side updates the instrument; the right side formats the
                            // value with RpmInstrumentView.formatValue for its text view.
                            if (isLeftSide()) {
                                rpmInstrumentView.setInstrumentValue(getContext(), engineSpeedValue);
                            } else {
                                rotationsValueTextView.setText(RpmInstrumentView.formatValue(getContext(), engineSpeedValue));
                            }
                        }
                    }
                }
        );
    }

    private void observeUnit() {
        viewModel.getTemperatureUnit().observe(getViewLifecycleOwner(),
                new Observer<Unit>() {
                    @Override
                    public void onChanged(Unit temperatureUnit) {
                        if (temperatureUnit != null) {
                            // The unit supplies its own string resource id; the big instrument
                            // also receives the unit itself along with that id.
                            int unitTextRes = temperatureUnit.getStringId();

                            if (isLeftSide()) {
                                temperatureView.setInstrumentUnit(unitTextRes, temperatureUnit);
                            } else {
                                temperatureUnitTextView.setText(unitTextRes);
                            }
                        }
                    }
                }
        );
    }

    private void observeCoolantTemperature() {
        viewModel.getTemperature().observe(getViewLifecycleOwner(),
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer temperatureValue) {
                        if (temperatureValue != null) {
                            if (isLeftSide()) {
                                // As with rpm, the right side uses the instrument class's static
                                // formatter, so no instrument view is needed there.
                                temperatureView.setInstrumentValue(getContext(), temperatureValue);
                            } else {
                                temperatureValueTextView.setText(CoolantTemperatureInstrumentView.formatValue(getContext(), temperatureValue));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Shows the temperature view mode, hiding RPM view and updating tab button states.
     */
    private void showTemperatureView() {
        setTemperatureSelected(true);

        rpmInstrumentView.setVisibility(View.GONE);
        temperatureView.setVisibility(View.VISIBLE);
        rotationsTabButton.setSelected(false);
        temperatureTabButton.setSelected(true);
    }

    /**
     * Moves the instruments down by the full speed limit sign dimension.
     */
    private void applyExpandedConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentConstraintLayout);

        // The bottom offset is 0.477 of the rpm view's unconstrained height; the temperature view
        // gets the same margins, taken from the rpm view alone.
        float speedLimitOffset = measureHeight(rpmInstrumentView) * 0.477f;

        int speedLimitSignHeight = Math.round(getDimensionValue(R.dimen.speed_limit_sign_container_dimen));
        int speedLimitOffsetInt = Math.round(speedLimitOffset);

        // 3 is TOP and 4 is BOTTOM. Example: a 60 px sign dimension and a 200 px measured height
        // give a top margin of 60 and a bottom margin of -95, since 200 × 0.477 = 95.4 rounds to
        // 95.
        constraintSet.connect(rpmInstrumentId, 3, parentConstraintLayoutId, 3, speedLimitSignHeight);
        constraintSet.connect(rpmInstrumentId, 4, parentConstraintLayoutId, 4, -speedLimitOffsetInt);
        constraintSet.connect(temperatureViewId, 3, parentConstraintLayoutId, 3, speedLimitSignHeight);
        constraintSet.connect(temperatureViewId, 4, parentConstraintLayoutId, 4, -speedLimitOffsetInt);

        TransitionManager.beginDelayedTransition(parentConstraintLayout);
        constraintSet.applyTo(parentConstraintLayout);

    }

    /**
     * Moves the instruments down by half the speed limit sign dimension.
     */
    private void applyCollapsedConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentConstraintLayout);

        float speedSignLimitOffset = getDimensionValue(R.dimen.speed_limit_sign_container_dimen);
        float rpmInstrumentHeightOffset = measureHeight(rpmInstrumentView) * 0.477f;

        // Half the sign dimension is rounded before the bottom margin is derived. Example: 60 px
        // and a 200 px height give 30 and 95, so the top margin is 30 and the bottom margin is 30
        // - 95 = -65.
        int speedSignOffsetInt = Math.round(speedSignLimitOffset / 2);
        int rpmInstrumentOffsetInt = Math.round(rpmInstrumentHeightOffset);

        // The collapsed top margin is half the expanded one, and the bottom margin grows by the
        // same half-dimension.
        int speedTopMargin = speedSignOffsetInt;
        int rpmBottomMargin = speedSignOffsetInt - rpmInstrumentOffsetInt;

        constraintSet.connect(rpmInstrumentId, 3, parentConstraintLayoutId, 3, speedTopMargin);
        constraintSet.connect(rpmInstrumentId, 4, parentConstraintLayoutId, 4, rpmBottomMargin);
        constraintSet.connect(temperatureViewId, 3, parentConstraintLayoutId, 3, speedTopMargin);
        constraintSet.connect(temperatureViewId, 4, parentConstraintLayoutId, 4, rpmBottomMargin);

        TransitionManager.beginDelayedTransition(parentConstraintLayout);
        constraintSet.applyTo(parentConstraintLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (isLeftSide()) {
            rootView = inflater.inflate(R.layout.hookipa_instruments_live_data_widget_big_fragment, container, false);
            bindViews(rootView);

            bindBigViews(rootView);

            // The saved tab picks the first visible instrument, and both show methods write the
            // setting back.
            if (isTemperatureSelected()) {
                showTemperatureView();
            } else {
                showRpmView();
            }

            // The collapsed position is the starting state; onAlertStateChanged then switches
            // between the expanded and collapsed states.
            applyCollapsedConstraints();
        } else {
            rootView = inflater.inflate(R.layout.hookipa_instruments_live_data_widget_small_fragment, container, false);
            bindViews(rootView);

            rotationsValueTextView = rootView.findViewById(R.id.rotationsValueTextView);
            temperatureValueTextView = rootView.findViewById(R.id.temperatureValueTextView);
            temperatureUnitTextView = rootView.findViewById(R.id.temperatureUnitTextView);
        }

        // Both layouts must contain openContextView; tapping it opens the gauges screen through
        // openContext.
        View bodyView = rootView.findViewById(R.id.openContextView);
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContext();
            }
        });

        return rootView;
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        // Resets the saved tab to RPM once the layout is ready, after onCreateView has already picked a tab
        // from it.
        getSettings().setTemperatureSelected(false);
    }

    @Override
    protected void onAlertStateChanged(boolean visible) {
        super.onAlertStateChanged(visible);

        // true applies the full sign dimension as the top margin; false returns to the
        // half-dimension collapsed margins; both changes are animated.
        if (visible) {
            applyExpandedConstraints();
        } else {
            applyCollapsedConstraints();
        }
    }

    @Override
    public void openContext() {
        getMainActivity().createAndStartFragment(GaugesFragment.newInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers are registered in onActivityCreated and use getViewLifecycleOwner() as the lifecycle owner; the views they touch
        // are bound in onCreateView.
        viewModel = ViewModelProviders.of(this).get(EngineTemperatureViewModel.class);

        // Each observer only writes its own displays; whichever emission comes last wins, so a
        // speed reset is replaced by the next rpm or temperature value.
        observeUnit();
        observeCoolantTemperature();
        observeRpm();
        observeSpeed();

    }

    @Override
    protected void applySkin(Skin skin) {
        // The left side colors both tabs and the background container and lets the styler color
        // both gauges; the right side only sets the root background.
        if (isLeftSide()) {
            SkinViewStyler styler = getMainActivity().getUiUtils();

            int baseColor = skin.getBaseColor();
            rotationsTabButton.setAmbientColor(baseColor);
            temperatureTabButton.setAmbientColor(baseColor);
            backgroundContainer.setBackground(createBackgroundDrawable());

            styler.setRpmGaugeColors(rpmInstrumentView, skin);
            styler.setCoolantGaugeColors(temperatureView, skin);
        } else {
            rootView.setBackground(createBackgroundDrawable());
        }
    }
}
