/*
 * Drives the navigation map screen: it binds the views of one inflated layout, tints them from the
 * activity's skin, and then reacts to LiveData from a POI-along-route view model, an online-status
 * view model and a driving-settings view model. A single screen-state observer hides every overlay
 * group and then shows only the ones for the new state. Helpers slide a right-hand detail overlay
 * in and out through ConstraintSet changes and one shared ChangeBounds transition. Several flags
 * kept in step by these helpers (overlay open, context menu expanded, nav commands shown, POI
 * filter shown, last state) are read by computeSafeArea, whose result is pushed to the view model
 * after layout changes and at the end of each shared transition. Views exist only after
 * onCreateView and the view models only after onActivityCreated, so observers and click handlers
 * rely on both having run; onStart attaches a map presenter and onStop closes navigation again.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.VisibilityAwareImageButton;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import navigation.lane.guidance.widget.drawing.render.LaneGuidanceRenderer;

import timber.log.Timber;

import org.apache.commons.lang3.StringUtils;

import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;
import vwag.vw.prerelease.app4entry.laneview.view.LaneGuidanceGroup;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.RoutePoi;
import vwg.vw.prerelease.app4entry.poi.model.PoiAlongRouteItem;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupS;
import vwg.vw.prerelease.app4entry.popup2.MapUpdatePopup;
import vwg.vw.prerelease.app4entry.popup2.StopNaviPopup;
import vwg.vw.prerelease.app4entry.popup2.StopoverRemovePopup;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.ButtonListener;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.DialogBuilder;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.DialogController;
import vwg.vw.prerelease.app4entry.adapters.PoiAlongRouteAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.PoiAlongRouteViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ReminderViewModel;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.map.view.NaviIconProvider;
import vwg.vw.prerelease.app4entry.map.view.NavigationFormatter;
import vwg.vw.prerelease.app4entry.map.view.SkinColorMapper;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.PhoneDialer;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SafeAreaCalculator;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleCard;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleHours;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleRecycler;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleRecyclerGrid;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBaseTabLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaLoadingView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaRouteSelectionTabLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.NavigationRouteSelectionBottomBar;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.NavigationRouteSelectionButton;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.PoiType;
import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;
import vwg.vw.prerelease.app4entry.model.settings.DayNightMode;
import vwg.vw.prerelease.app4entry.model.settings.RouteCalculation;
import vwg.vw.prerelease.app4entry.model.settings.Unit;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;

public class NavigationMapFragment extends BaseFragment {
    private static final String logTag = NavigationMapFragment.class.getSimpleName();

    // id of the view that outlines the safe area while debugging
    private static int overlayViewId = -1;

    private FrameLayout mapContainer;
    private ConstraintLayout rootLayout;
    private ConstraintLayout rightOverlay;
    private View routeSelectionBackground;
    private View routeSelectionTopView;
    private FloatingActionButton mapModeButton;
    private View routeSelectionBackButton;
    private ConstraintLayout detailOverlayLayout;
    private FloatingActionButton detailStartButton;
    private FloatingActionButton poiNavigateDownButton;
    private FloatingActionButton poiNavigateUpButton;
    private FloatingActionButton favoriteButton;
    private View headlineBlackFilter;
    private NavigationRouteSelectionBottomBar routeSelectionBottomBar;
    private ImageView overlayHandleImage;
    private HookipaScrollBarRecyclerView poiRecyclerView;
    private ImageView detailBackButton;
    private ImageButton openDetailButton;
    private TextView poiListSizeText;
    private TextView poiDetailText;
    private TextView destinationDetailText;
    private TextView hintToPoisText;
    private TextView detailHeadline;
    private Button callPoiButton;
    private CollapsibleRecycler wechargeCard;
    private CollapsibleHours wechargeHoursCard;
    private CollapsibleRecyclerGrid wechargePaymentCard;
    private CollapsibleRecyclerGrid wechargeAuthCard;
    private ImageView wechargeLogo;
    private TextView overallAvailabilityText;
    private ImageView overallAvailabilityImage;
    private FloatingActionButton addStopoverButton;
    private FloatingActionButton addNewNavigationButton;
    private FloatingActionButton stopoverBackButton;
    private ImageView poiListFilterBackButton;
    private ConstraintLayout contextMenuLayout;
    private CardView addStopoverCard;

    /**
     * Holds the full-screen mode as last passed to setFullScreenMode. onFullScreenClick asks the
     * parent for the opposite value, and the stop-navigation popups receive it.
     */
    private boolean fullScreenEnabled;
    private HookipaLoadingView poiLoadingView;
    private PoiAlongRouteAdapter poiAdapter;

    private ToggleButton simulationToggle;
    private CardView addNewNavigationCard;
    private CardView stopOverBackCard;

    private Skin skin;
    private int accentColor;
    private int secondaryColor;

    private Button aroundMeButton;
    private Button alongRouteButton;

    private FloatingActionButton positionFab;

    private NavigationRouteSelectionButton firstRouteButton;
    private NavigationRouteSelectionButton shortRouteButton;
    private NavigationRouteSelectionButton ecoRouteButton;
    private HookipaRouteSelectionTabLayout routeSelectionTabs;

    private View poiListFilterView;
    private TextView poiListFilterHeadline;

    private ImageButton muteButton;
    private ImageButton dayNightModeButton;
    private ImageButton fullScreenButton;
    private ImageButton eEggButton;

    private Group startFavoriteGroup;
    private Group headlineBackGroup;
    private Group destinationDetailsGroup;
    private Group poiResultsListGroup;
    private Group poiDetailsGroup;
    private Group addStopoverGroup;
    private Group wechargeGroup;
    private Group contextMenuButtonGroup;
    private Group contextMenuGuidanceGroup;
    private ImageView contextMenuButtonImage;
    private ImageView blurView;
    private TextView dayNightToast;

    private View navCommandsBar;
    /**
     * True only between showNavCommands and hideNavCommands; while it is true, computeSafeArea
     * treats the command bar as the top obstruction before any other view.
     */
    private boolean navCommandsShown = false;

    /**
     * Taken from the activity's ViewModelProvider in onActivityCreated and null before that.
     * Almost every observer, click handler and lifecycle callback below calls into it.
     */
    private PoiAlongRouteViewModel navigationViewModel;
    /**
     * Activity-scoped reminder model: onStart asks it whether to show the map update popup, and
     * that popup's two buttons update it.
     */
    private ReminderViewModel mapUpdateStatus;
    /**
     * Fragment-scoped. Only its online flag is read, as the first half of the pair that decides
     * whether the range button is shown.
     */
    private OnlineStatusViewModel fragmentViewModel;

    private TextView streetText;
    private TextView distanceText;
    private TextView timeText;
    /**
     * Flipped by the context menu button. It decides whether the context menu sits on screen and
     * which icon the button shows. It also decides whether the day/night toast appears and whether
     * computeSafeArea counts the menu as the bottom obstruction.
     */
    private boolean contextMenuExpanded;

    private ImageView nextInstructionImage;
    private TextView distanceToNextText;
    private LaneGuidanceRenderer laneGuidanceController;

    /**
     * Last value seen by the screen-state observer. computeSafeArea, updateOverlayTitles and
     * updatePoiDetails read this copy instead of asking the view model.
     */
    private PoiAlongRouteViewModel.ScreenState mapState;

    /**
     * Both animators are created on the first toast and then reused, so they always target the
     * same toast view.
     */
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * True while the right detail overlay is slid in. applyOpenConstraints and
     * applyClosedConstraints set it. collapseDetailOverlay and expandDetailOverlay preset it to
     * the opposite value so that hideDetailOverlay or setDetailOverlayVisible, which act only from
     * the other state, really run.
     */
    private boolean detailOverlayOpen;
    /**
     * Set by showPoiListFilter and cleared by hidePoiListFilter. While it is true and the command
     * bar is not shown, computeSafeArea uses the filter view as the top obstruction.
     */
    private boolean poiListFilterShown;

    /**
     * One ChangeBounds instance is shared by every delayed transition on the root layout and on
     * the right overlay, so the listener below fires after each of them.
     */
    private Transition sceneTransition;

    /**
     * Runs when a shared transition ends, when the animated views have reached their final bounds.
     * It may show the POI filter, refreshes the overlay titles and pushes a newly computed safe
     * area. Any exception is logged as a warning and dropped so it does not escape the transition
     * callback.
     */
    final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            try {
                showPoiListFilter();
                updateOverlayTitles();
                navigationViewModel.setSafeArea(computeSafeArea());
            } catch (Exception e) {
                Timber.w(e);
            }
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    };

    /**
     * Inflates the layout and binds views and click listeners only. The view models do not exist
     * yet, so the handlers wired here must not run before onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_navigation_fragment, container, false);

        mapContainer = view.findViewById(R.id.navigation_fragment_map_container);
        blurView = view.findViewById(R.id.view_to_blur);

        rootLayout = view.findViewById(R.id.navigation_fragment_root);

        // The skin colours are read before the init helpers below run, because initDetailOverlay,
        // initRouteSelection and the POI filter background all use accentColor and secondaryColor.
        skin = getMainActivity().getSkin();
        accentColor = skin.getDefaultButtonColor();
        secondaryColor = skin.getBaseColor();

        BaseActivity activity = ((BaseActivity) getActivity());
        // The storage-and-location warning is shown only when location permission is missing while
        // the location-or-storage access check still passes.
        if (!activity.hasLocationPermissions() && activity.hasLocationOrStorageAccess()) {
            activity.showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
        }

        positionFab = view.findViewById(R.id.navigation_map_position_fab);
        getMainActivity().getUiUtils().tintFab(positionFab, getMainActivity().getSkin());
        positionFab.setOnClickListener(this::onPositionFabClick);

        initGroups(view);

        initDetailOverlay(view);

        mapModeButton = view.findViewById(R.id.navigation_map_mode_fab);
        getMainActivity().getUiUtils().tintFab(mapModeButton, getMainActivity().getSkin());
        mapModeButton.setOnClickListener(this::onMapModeClick);

        initRouteSelection(view);
        initContextMenuButton(view);

        fullScreenButton = view.findViewById(R.id.navigation_map_context_menu_full_screen_mode_button);
        fullScreenButton.setOnClickListener(this::onFullScreenClick);

        dayNightToast = view.findViewById(R.id.day_night_toast);

        eEggButton = view.findViewById(R.id.navigation_map_context_menu_e_egg_button);
        eEggButton.setOnClickListener(this::onEEggClick);

        dayNightModeButton = view.findViewById(R.id.navigation_map_context_menu_day_night_mode_button);
        dayNightModeButton.setOnClickListener(this::onDayNightModeClick);

        muteButton = view.findViewById(R.id.navigation_map_context_menu_mute);
        muteButton.setOnClickListener(this::onMuteClick);

        simulationToggle = view.findViewById(R.id.navigation_map_route_simulation_toggle_button);
        simulationToggle.setOnCheckedChangeListener(this::onSimulationToggled);

        contextMenuLayout = view.findViewById(R.id.navigation_map_context_menu);
        getMainActivity().getUiUtils().setNavigationOverlayBackground(contextMenuLayout, getMainActivity().getSkin());
        distanceText = view.findViewById(R.id.navigation_map_context_menu_distance_text);
        timeText = view.findViewById(R.id.navigation_map_context_menu_time_text);
        contextMenuGuidanceGroup = view.findViewById(R.id.navigation_map_context_menu_guidance_group);

        initStopNavigationButton(view);

        poiListFilterView = view.findViewById(R.id.navigation_map_poi_list_filter);
        poiListFilterView.setBackground(GradientFactory.createShapedDrawable(accentColor, new float[]{0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F}));

        aroundMeButton = view.findViewById(R.id.around_me_button);
        alongRouteButton = view.findViewById(R.id.along_my_route_button);
        getMainActivity().getUiUtils().setNavigationPoiFilterBackground(aroundMeButton, skin);
        getMainActivity().getUiUtils().setNavigationPoiFilterBackground(alongRouteButton, skin);

        poiListFilterHeadline = view.findViewById(R.id.poi_list_filter_overlay_headline);

        alongRouteButton.setOnClickListener(this::onAlongRouteClick);
        aroundMeButton.setOnClickListener(this::onAroundMeClick);

        navCommandsBar = view.findViewById(R.id.navigation_map_nav_commands_bar);
        getMainActivity().getUiUtils().setBackgroundNoRadius(navCommandsBar, getMainActivity().getSkin());
        streetText = view.findViewById(R.id.navigation_map_nav_menu_street_text_view);
        distanceToNextText = view.findViewById(R.id.navigation_map_nav_menu_distance_to_next_instruction_text_view);
        nextInstructionImage = view.findViewById(R.id.navigation_map_nav_menu_new_instruction_image_view);

        LaneGuidanceGroup laneGuidanceGroup = view.findViewById(R.id.navigation_map_nav_menu_lane_guidance_group);
        laneGuidanceController = new LaneGuidanceRenderer(laneGuidanceGroup);

        sceneTransition = new ChangeBounds();
        // The listener is added here and removed in onDestroy, so it lives exactly as long as the
        // view.
        sceneTransition.addListener(transitionListener);

        return view;
    }

    @Override
    public void onDestroy() {
        ((NavigationContainerFragment) requireParentFragment()).setFullscreenMode(false);
        sceneTransition.removeListener(transitionListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // POI refreshing stops whenever the fragment leaves the foreground.
        navigationViewModel.stopPoiRefresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Route tracking is stopped on each resume, after the superclass call.
        navigationViewModel.stopRouteTracking();
    }

    @Override
    public void onStart() {
        // Each start builds a new MapPresenter on the map container and hands it to the view
        // model. It then registers the activity with the NavKit lifecycle manager and may show the
        // map update reminder. The view model must already exist, which onActivityCreated
        // guarantees before the first start.
        super.onStart();

        MapPresenter mapPresenter = new MapPresenter(mapContainer, getMainActivity());
        navigationViewModel.attachNavigationView(mapPresenter);
        NavKitLifecycleManager.getInstance().setCurrentActivity(getActivity());

        if (mapUpdateStatus.shouldShowReminder()) {
            showMapUpdatePopup();
        }

        // Publishes a safe area from the current flags at once; onLayoutDone publishes it again
        // once the view model reports the layout as done.
        navigationViewModel.setSafeArea(computeSafeArea());
    }

    @Override
    public void onStop() {
        // Closes navigation and clears the activity reference before the superclass call,
        // mirroring the order of onStart.
        navigationViewModel.closeNavigation();
        NavKitLifecycleManager.getInstance().setCurrentActivity(null);
        super.onStop();
    }

    /**
     * The auto and night icons are multiplied with the secondary colour, while showDayModeIcon
     * clears the filter so the day icon shows untinted.
     */
    protected void showAutoModeIcon(int secondaryColor) {
        dayNightModeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hkp_context_navigation_bottom_menu_auto));
        dayNightModeButton.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
    }

    protected void showDayModeIcon() {
        dayNightModeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hkp_context_navigation_bottom_menu_day));
        dayNightModeButton.clearColorFilter();
    }

    protected void showNightModeIcon(int secondaryColor) {
        dayNightModeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hkp_context_navigation_bottom_menu_night));
        dayNightModeButton.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Does nothing before onCreateView has bound the button, so neither the flag nor the icon
     * changes in that case. When enabled, the button shows the small-screen icon, offering the way
     * back.
     */
    public void setFullScreenMode(boolean enabled) {
        if (fullScreenButton != null) {
            fullScreenEnabled = enabled;
            fullScreenButton.setImageResource(enabled ? R.drawable.hkp_context_navigation_bottom_menu_smallscreen : R.drawable.hkp_context_navigation_bottom_menu_fullscreen);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Gets the view models and registers all observers against the view lifecycle owner, so
        // they stop with the view rather than the fragment. At this point the views are bound, so
        // the first values can be shown straight away.
        super.onActivityCreated(savedInstanceState);

        MainActivity activity = getMainActivity();

        fragmentViewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);
        navigationViewModel = ViewModelProviders.of(activity).get(PoiAlongRouteViewModel.class);
        mapUpdateStatus = ViewModelProviders.of(activity).get(ReminderViewModel.class);
        DrivingSettingsViewModel drivingViewModel = ViewModelProviders.of(activity).get(DrivingSettingsViewModel.class);

        // Combines two flags into a pair: the first is the online status and the second whether
        // route calculation is enabled. It starts as (false, false), so the range button stays
        // hidden until both sources have reported true.
        MediatorLiveData dataForMap = new MediatorLiveData<Pair<Boolean, Boolean>>();

        dataForMap.setValue(new Pair<Boolean, Boolean>(false, false));

        // Each source replaces only its own half and reads the other half's current value, so the
        // pair holds the latest of both. For example, online reporting true while route
        // calculation is still unset gives (true, null), and the button stays gone.
        dataForMap.addSource(fragmentViewModel.getOnlineLive(), (Observer<Boolean>) value -> combineFlagsForMap(dataForMap, value));
        dataForMap.addSource(navigationViewModel.getRouteCalcEnabled(), (Observer<Boolean>) value -> combineFlagsForPoi(dataForMap, value));
        dataForMap.observe(getViewLifecycleOwner(), (Observer<Pair<Boolean, Boolean>>) this::updateEEggVisibility);

        initMapController();

        // Both charge-station observers rewrite the same detail overlay constraints, so whichever
        // fires last decides the headline layout.
        drivingViewModel.getWeChargeAvailable().observe(getViewLifecycleOwner(), v -> updateWeChargeLayout(drivingViewModel, v));
        drivingViewModel.getDistanceToStation().observe(getViewLifecycleOwner(), v -> updateDetailOverlayLayout(drivingViewModel, v));

        // The adapter must exist before the search-results observer can fill it and before it is
        // attached to the recycler further down.
        poiAdapter = new PoiAlongRouteAdapter(skin);
        navigationViewModel.getSearchResults().observe(getViewLifecycleOwner(), this::showSearchResults);
        navigationViewModel.getDayNightMode().observe(getViewLifecycleOwner(), this::showDayNightToast);
        navigationViewModel.getAroundMe().observe(getViewLifecycleOwner(), this::updateAroundMeSelection);
        navigationViewModel.getSoundEnabled().observe(getViewLifecycleOwner(), this::updateSoundIcon);

        navigationViewModel.getPoiLoading().observe(getViewLifecycleOwner(), this::updatePoiList);
        navigationViewModel.getSelectedPoi().observe(getViewLifecycleOwner(), this::updatePoiDetails);

        poiAdapter.setListener(this::onPoiPairSelected);
        // Central state switch. Every change first clears POI and route markers and hides the
        // charging logo. A non-null state then resets the overlay to a hidden baseline and shows
        // only the views for that state. A null state leaves everything else as it was.
        navigationViewModel.getScreenState().observe(getViewLifecycleOwner(), new Observer<PoiAlongRouteViewModel.ScreenState>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onChanged(PoiAlongRouteViewModel.ScreenState value) {
                mapState = value;
                navigationViewModel.clearPoiMarkers();
                navigationViewModel.clearRouteMarkers();

                wechargeLogo.setVisibility(View.GONE);

                if (value != null) {
                    setMapControlsVisible(false);

                    destinationDetailsGroup.setVisibility(View.GONE);
                    poiDetailsGroup.setVisibility(View.GONE);
                    poiResultsListGroup.setVisibility(View.GONE);
                    rightOverlay.setVisibility(View.GONE);
                    addStopoverGroup.setVisibility(View.GONE);
                    headlineBackGroup.setVisibility(View.GONE);
                    startFavoriteGroup.setVisibility(View.GONE);
                    contextMenuGuidanceGroup.setVisibility(View.GONE);
                    contextMenuLayout.setVisibility(View.GONE);

                    // The context menu constraints are refreshed while the menu is hidden; the
                    // change animates through the shared transition.
                    updateContextMenuLayout();

                    hideNavCommands();
                    hidePoiListFilter();
                    hideRouteSelection();

                    switch (value) {
                        case POI_LIST:
                            // Restores the list position of the selected POI before the list group
                            // becomes visible.
                            poiRecyclerView.scrollToPosition(navigationViewModel.selectedIndex);

                            poiResultsListGroup.setVisibility(View.VISIBLE);
                            headlineBackGroup.setVisibility(View.VISIBLE);
                            rightOverlay.setVisibility(View.VISIBLE);
                            // Without guidance the map buttons come back. With guidance the
                            // category filter bar is shown instead, which showPoiListFilter allows
                            // only while the detail overlay is closed.
                            if (!navigationViewModel.isGuidanceActive()) {
                                mapModeButton.setVisibility(View.VISIBLE);
                                positionFab.setVisibility(View.VISIBLE);
                            } else {
                                showPoiListFilter();
                            }
                            updateOverlayTitles();
                            break;
                        case DESTINATION_DETAILS:
                            destinationDetailsGroup.setVisibility(View.VISIBLE);
                            headlineBackGroup.setVisibility(View.VISIBLE);
                            rightOverlay.setVisibility(View.VISIBLE);
                            startFavoriteGroup.setVisibility(View.VISIBLE);
                            // Opens the overlay with animation, so the safe area follows from the
                            // transition listener instead of being pushed here.
                            setDetailOverlayVisible(true);

                            // Under guidance the observer returns here, leaving the map buttons
                            // hidden; nothing follows the switch, so only those two lines are
                            // skipped.
                            if (navigationViewModel.isGuidanceActive()) {
                                return;
                            }

                            mapModeButton.setVisibility(View.VISIBLE);
                            positionFab.setVisibility(View.VISIBLE);
                            break;
                        case POI_DETAIL:
                            // charging stations additionally show their logo
                            if (navigationViewModel != null && navigationViewModel.getSelectedPoi() != null && navigationViewModel.getSelectedPoi().getValue() != null) {
                                if (((RoutePoi) ((Pair) navigationViewModel.getSelectedPoi().getValue()).second).getDetails() instanceof PoiAlongRouteItem) {
                                    wechargeLogo.setVisibility(View.VISIBLE);
                                }
                            }

                            poiDetailsGroup.setVisibility(View.VISIBLE);
                            headlineBackGroup.setVisibility(View.VISIBLE);
                            startFavoriteGroup.setVisibility(View.VISIBLE);
                            rightOverlay.setVisibility(View.VISIBLE);
                            // Opens without animation, so setDetailOverlayVisible pushes the new
                            // safe area at once.
                            setDetailOverlayVisible(false);

                            if (navigationViewModel.isGuidanceActive()) {
                                return;
                            }

                            mapModeButton.setVisibility(View.VISIBLE);
                            positionFab.setVisibility(View.VISIBLE);
                            break;
                        // Both stopover states share one layout: the stopover group inside the
                        // right overlay, opened without animation.
                        case ADD_STOPOVER:
                        case ADD_FAV_STOPOVER:
                            addStopoverGroup.setVisibility(View.VISIBLE);
                            rightOverlay.setVisibility(View.VISIBLE);
                            setDetailOverlayVisible(false);

                            if (navigationViewModel.isGuidanceActive()) {
                                return;
                            }

                            mapModeButton.setVisibility(View.VISIBLE);
                            positionFab.setVisibility(View.VISIBLE);
                            break;
                        case MAP_WITH_GUIDANCE:
                            // Forces the overlay closed without animation, whatever its current
                            // flag, before the map controls return.
                            collapseDetailOverlay();

                            setMapControlsVisible(true);

                            contextMenuLayout.setVisibility(View.VISIBLE);
                            contextMenuGuidanceGroup.setVisibility(View.VISIBLE);
                            // Lays out the context menu for guidance. The sides use
                            // ConstraintSet's numeric constants: 3 top, 4 bottom, 6 start, 7 end.
                            // Stop navigation, day/night and mute form the row aligned with the
                            // top of fake_button1. Full screen starts below fake_button1 at the
                            // parent start, and the range button sits below fake_button2 after
                            // stop navigation.
                            ConstraintSet set1 = new ConstraintSet();
                            set1.clone(contextMenuLayout);
                            set1.connect(R.id.navigation_map_context_menu_stop_navigation, 3, R.id.navigation_map_context_menu_fake_button1, 3);
                            set1.connect(R.id.navigation_map_context_menu_day_night_mode_button, 6, R.id.navigation_map_context_menu_stop_navigation, 7);
                            set1.connect(R.id.navigation_map_context_menu_mute, 3, R.id.navigation_map_context_menu_fake_button1, 3);
                            set1.connect(R.id.navigation_map_context_menu_mute, 6, R.id.navigation_map_context_menu_day_night_mode_button, 7);
                            set1.connect(R.id.navigation_map_context_menu_full_screen_mode_button, 3, R.id.navigation_map_context_menu_fake_button1, 4);
                            set1.connect(R.id.navigation_map_context_menu_full_screen_mode_button, 6, ConstraintSet.PARENT_ID, 6);
                            set1.connect(R.id.navigation_map_context_menu_e_egg_button, 3, R.id.navigation_map_context_menu_fake_button2, 4);
                            set1.connect(R.id.navigation_map_context_menu_e_egg_button, 6, R.id.navigation_map_context_menu_stop_navigation, 7);
                            set1.applyTo(contextMenuLayout);
                            // The right overlay was set gone at the top of the observer, which is
                            // the condition showNavCommands needs to show the command bar.
                            showNavCommands();
                            break;
                        case MAP_WITH_NO_GUIDANCE:
                            collapseDetailOverlay();

                            setMapControlsVisible(true);

                            contextMenuLayout.setVisibility(View.VISIBLE);
                            // Without guidance the order flips: range, day/night and full screen
                            // share the row aligned with fake_button1. Stop navigation starts
                            // below it at the parent start, with mute below fake_button2 after it.
                            ConstraintSet set2 = new ConstraintSet();
                            set2.clone(contextMenuLayout);
                            set2.connect(R.id.navigation_map_context_menu_e_egg_button, 3, R.id.navigation_map_context_menu_fake_button1, 3);
                            set2.connect(R.id.navigation_map_context_menu_e_egg_button, 6, ConstraintSet.PARENT_ID, 6);
                            set2.connect(R.id.navigation_map_context_menu_day_night_mode_button, 6, R.id.navigation_map_context_menu_e_egg_button, 7);
                            set2.connect(R.id.navigation_map_context_menu_full_screen_mode_button, 3, R.id.navigation_map_context_menu_fake_button1, 3);
                            set2.connect(R.id.navigation_map_context_menu_full_screen_mode_button, 6, R.id.navigation_map_context_menu_day_night_mode_button, 7);
                            set2.connect(R.id.navigation_map_context_menu_stop_navigation, 3, R.id.navigation_map_context_menu_fake_button1, 4);
                            set2.connect(R.id.navigation_map_context_menu_stop_navigation, 6, ConstraintSet.PARENT_ID, 6);
                            set2.connect(R.id.navigation_map_context_menu_mute, 3, R.id.navigation_map_context_menu_fake_button2, 4);
                            set2.connect(R.id.navigation_map_context_menu_mute, 6, R.id.navigation_map_context_menu_stop_navigation, 7);
                            set2.applyTo(contextMenuLayout);
                            break;
                        case MAP_ROUTE_SELECTION:
                            // Route selection clears POIs and closes the overlay without animation
                            // before its top and bottom bars appear. It then selects the tab of
                            // the view model's current route calculation.
                            navigationViewModel.clearPois();
                            hideDetailOverlay(false);
                            showRouteSelection();
                            routeSelectionTabs.setSelectedTab(navigationViewModel.getRouteCalculationIndex(), true);
                            break;
                        case FAVORITE_DETAIL:
                            // Only the right overlay container is shown; none of the detail groups
                            // are made visible for a favourite.
                            rightOverlay.setVisibility(View.VISIBLE);
                            if (navigationViewModel.isGuidanceActive()) {
                                return;
                            }
                            mapModeButton.setVisibility(View.VISIBLE);
                            positionFab.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });

        // A plain vertical, non-reversed list, matching scrollToPosition in the POI list state.
        poiRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        poiRecyclerView.setAdapter(poiAdapter);

        // The map-moved and POI-list flags both end in updatePositionFab; each observer reads the
        // other flag's current value.
        navigationViewModel.getMapMoved().observe(getViewLifecycleOwner(), this::updatePoiFlagForRoute);
        navigationViewModel.getPoiListShown().observe(getViewLifecycleOwner(), this::onPoiDetailsFlag);
        navigationViewModel.getLayoutDone().observe(getViewLifecycleOwner(), this::onLayoutDone);
        navigationViewModel.getMapMode().observe(getViewLifecycleOwner(), this::updateMapModeIcon);
        navigationViewModel.getMapRotation().observe(getViewLifecycleOwner(), this::onRotationChanged);
        navigationViewModel.getCurrentDestination().observe(getViewLifecycleOwner(), this::setStreetName);
        navigationViewModel.getRemainingDistance().observe(getViewLifecycleOwner(), this::setDistanceToNext);
        navigationViewModel.getRouteInfo().observe(getViewLifecycleOwner(), this::setNextInstructionIcon);
        navigationViewModel.getLaneGuidance().observe(getViewLifecycleOwner(), this::setLaneGuidance);
        navigationViewModel.getGuidanceState().observe(getViewLifecycleOwner(), this::setRouteTimeAndDistance);
        navigationViewModel.getPendingPoiType().observe(getViewLifecycleOwner(), this::setPoiTypeTitle);
        // A pending POI type or map point switches the screen state through the view model, so the
        // screen-state observer does the layout work.
        navigationViewModel.getPendingMapPoint().observe(getViewLifecycleOwner(), this::showDestinationDetails);
        navigationViewModel.getIntermediateRemoved().observe(getViewLifecycleOwner(), this::onIntermediateRemoved);
        navigationViewModel.getRangeEnabled().observe(getViewLifecycleOwner(), this::updateRangeIndicator);
        navigationViewModel.getNavigationStarted().observe(getViewLifecycleOwner(), this::onMapSettingsChanged);
        navigationViewModel.getPoiFetching().observe(getViewLifecycleOwner(), this::updateBlurBackground);
    }

    private void setNextInstructionIcon(Instruction instruction) {
        if (instruction != null) {
            nextInstructionImage.setImageResource(instruction.getIconId());
        }
    }

    /**
     * A null lane guidance clears the renderer, so no stale lanes stay on screen.
     */
    private void setLaneGuidance(LaneGuidance data) {
        if (data != null) {
            laneGuidanceController.render(data);
        } else {
            laneGuidanceController.clear();
        }
    }

    /**
     * The down button selects the previous POI and the up button the next one.
     */
    private void onPoiNavigateDownClick(View view) {
        navigationViewModel.selectPreviousPoi();
    }

    /**
     * Reapplies the faint accent gradient to the selection background each time the selection is
     * shown.
     */
    private void showRouteSelection() {
        routeSelectionTopView.setVisibility(View.VISIBLE);
        routeSelectionBottomBar.setVisibility(View.VISIBLE);

        Drawable gradient = GradientFactory.createFaintDrawable(accentColor);
        routeSelectionBackground.setBackground(gradient);
    }

    /**
     * Joins the POI name, the house number when non-empty and all place names with ", ". For
     * example, name "Station", house number "12" and places [Town, Region] give "Station, 12,
     * Town, Region". Without a map point or geo point it returns an empty string.
     */
    private String buildPoiSubtitle(RoutePoi data) {
        MapPoint mapPoint = data.getPoint();
        Poi poi = mapPoint == null ? null : mapPoint.getGeoPoint();
        if (poi != null) {
            List<String> tokens = new ArrayList<>();
            tokens.add(poi.getName());
            String houseNumber = poi.getHouseNumber();
            if (StringUtils.isNotEmpty(houseNumber)) {
                tokens.add(houseNumber);
            }
            if (poi.getPlaceNames() != null) {
                tokens.addAll(poi.getPlaceNames());
            }
            return TextUtils.join(", ", tokens);
        }
        return "";
    }

    /**
     * The popup closes by itself after 3000 ms or on a tap outside. The back-press handler closes
     * it and returns true to consume the key. Display goes through the view model, keyed by the
     * popup class.
     */
    private void showIntermediateAddedPopup() {
        DialogBuilder dialogBuilder = new DialogBuilder(getMainActivity());
        dialogBuilder
                .setMessage(R.string.POPUP_NAVIGATION_INTERMEDIATE_ADDED)
                .setDismissOnOverlay(true)
                .setAutoCloseDelay(3000L)
                .setBlurEnabled(false)
                .setBackPressHandler(dialog -> {
                    dialog.close();
                    return true;
                });

        GenericPopupS addedPopup = new GenericPopupS(dialogBuilder);
        navigationViewModel.showPopup(addedPopup, GenericPopupS.class);
    }

    /**
     * Behaves like the stopover-added popup, with the message for a removed next stopover.
     */
    private void showIntermediateRemovedPopup() {
        DialogBuilder dialogBuilder = new DialogBuilder(getMainActivity());
        dialogBuilder
                .setMessage(R.string.POPUP_NAVIGATION_INTERMEDIATE_NEXT_REMOVED)
                .setDismissOnOverlay(true)
                .setAutoCloseDelay(3000L)
                .setBlurEnabled(false)
                .setBackPressHandler(dialog -> {
                    dialog.close();
                    return true;
                });

        GenericPopupS removePopup = new GenericPopupS(dialogBuilder);
        navigationViewModel.showPopup(removePopup, GenericPopupS.class);
    }

    /**
     * Tapping outside does not dismiss this popup, so the user has to choose later or settings;
     * each choice updates the reminder model in its own way.
     */
    private void showMapUpdatePopup() {
        DialogBuilder dialogBuilder = new DialogBuilder(getMainActivity());
        dialogBuilder
                .setTitleRes(R.string.MAIN_MENU_NAVIGATION_MAP_UPDATE)
                .setMessage(R.string.POPUP_MAP_UPDATE_PLURAL)
                .setDismissOnOverlay(false)
                .setFirstButton(R.string.POPUP_MAP_UPDATE_LATER_BTN, this::onMapUpdateLater)
                .setSecondButton(R.string.POPUP_MAP_UPDATE_SETTINGS_BTN, this::onMapUpdateSettings);

        MapUpdatePopup mapUpdatePopup = new MapUpdatePopup(dialogBuilder);
        navigationViewModel.showPopup(mapUpdatePopup, MapUpdatePopup.class);
    }

    /**
     * Null parts are concatenated as the text "null" and then stripped, leaving their separators.
     * For example, street "Main", house number null, postal code "12345" and city "Town" give
     * "Main null, 12345 Town", which becomes "Main , 12345 Town".
     */
    private String formatAddress(PoiAlongRouteDetails data) {
        String address = data.getStreetName() + " " + data.getHouseNumber() + ", " +
                data.getPostalCode() + " " + data.getCityName();
        return address.replace("null", "");
    }

    /**
     * Always updates the context menu distance and arrival time. The route selection bottom bar
     * gets the same values and becomes visible only in the route selection state, where
     * onRouteTypeSelected hid it while the new route loads.
     */
    private void setRouteTimeAndDistance(RouteSummaryParcel routeSummary) {
        if (routeSummary != null) {
            String distance = NavigationFormatter.formatDistance(routeSummary.getLengthMeters());
            String time = routeSummary.getArrivalTime();
            distanceText.setText(distance);
            timeText.setText(time);
            if (navigationViewModel.getScreenState().getValue() == PoiAlongRouteViewModel.ScreenState.MAP_ROUTE_SELECTION) {
                routeSelectionBottomBar.setDistance(distance);
                routeSelectionBottomBar.setTimeLeft(time);
                routeSelectionBottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setStreetName(RoadInfo roadInfo) {
        if (roadInfo != null) {
            streetText.setText(NavigationFormatter.formatDescription(roadInfo));
        }
    }

    private void setDistanceToNext(Long distance) {
        // A null distance is ignored and the last text stays.
        if (distance != null) {
            distanceToNextText.setText(NavigationFormatter.formatDistance(distance.longValue()));
        }
    }

    private void onRouteSelectionBackClick(View view) {
        navigationViewModel.goBack();
    }

    private void onContextMenuToggle(View view) {
        // Only flips the flag and relayouts. The context menu's show or hide animation comes from
        // updateContextMenuLayout.
        contextMenuExpanded = !contextMenuExpanded;
        updateContextMenuLayout();
    }

    /**
     * The spinner starts hidden and tinted with the secondary colour; setDetailOverlayVisible and
     * updatePoiList show or hide it later.
     */
    private void initLoadingView(View rootView) {
        poiLoadingView = rootView.findViewById(R.id.navigation_loading_poi_image_view);
        poiLoadingView.setColorFilter(secondaryColor);
        poiLoadingView.setVisibility(View.GONE);
    }

    /**
     * Derives the map area left free by overlays. It picks at most one top view, one side overlay
     * and one bottom view from the current flags, and SafeAreaCalculator turns them into a
     * rectangle within the root view.
     */
    private SafeArea computeSafeArea() {
        SafeArea safeArea;
        View rootView = getView();
        boolean showUpper = navCommandsShown;
        // The top obstruction has a fixed priority: command bar, then POI filter, then a visible
        // route selection top bar, else none.
        View top = showUpper ? navCommandsBar : poiListFilterShown ? poiListFilterView : routeSelectionTopView.getVisibility() == View.VISIBLE ? routeSelectionTopView : null;
        // The side overlay counts only while it is open and the state is not map-with-guidance.
        View overlay = detailOverlayOpen && mapState != PoiAlongRouteViewModel.ScreenState.MAP_WITH_GUIDANCE ? detailOverlayLayout : null;
        // By Java precedence this reads ((expanded and visible and no-guidance state) or guidance
        // state). The context menu is the bottom view in those cases; in every other case it is
        // the route selection bottom bar.
        View detailOverlay = (contextMenuExpanded && contextMenuLayout.getVisibility() == View.VISIBLE) && (mapState == PoiAlongRouteViewModel.ScreenState.MAP_WITH_NO_GUIDANCE) || mapState == PoiAlongRouteViewModel.ScreenState.MAP_WITH_GUIDANCE ? contextMenuLayout : routeSelectionBottomBar;
        safeArea = SafeAreaCalculator.createSafeArea(rootView, top, overlay, detailOverlay);
        if (isSafeAreaDebugEnabled()) {
            drawSafeAreaDebug((ViewGroup) rootView, safeArea);
        }
        return safeArea;
    }

    private boolean isSafeAreaDebugEnabled() {
        return false;
    }

    /**
     * Draws a red 10 px outline matching the safe area. The previous outline's id is kept in a
     * static field, so an earlier outline is removed before the new one is added, even across
     * fragment instances.
     */
    private void drawSafeAreaDebug(ViewGroup group, SafeArea area) {
        GradientDrawable outline = new GradientDrawable();
        outline.setShape(GradientDrawable.RECTANGLE);
        outline.setStroke(10, 0xFFFF0000);
        int viewId = overlayViewId;
        if (viewId != -1) {
            View previous = group.findViewById(viewId);
            if (previous != null) {
                group.removeView(previous);
                overlayViewId = -1;
            }
        }
        View debugView = new View(getActivity());
        debugView.setId(overlayViewId = View.generateViewId());
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = area.getLeft();
        params.topMargin = area.getTop();
        // The right and bottom margins are measured back from the root's measured size. For
        // example, width 1280 and safe right edge 1000 give a right margin of 280.
        params.rightMargin = group.getMeasuredWidth() - area.getRight();
        params.bottomMargin = group.getMeasuredHeight() - area.getBottom();
        debugView.setLayoutParams(params);
        debugView.setBackground(outline);
        group.addView(debugView);
    }

    /**
     * Both start buttons reset the route preview first; the detail start button keeps the route
     * and the add-new-navigation button passes false.
     */
    private void startRoute(boolean keepRoute) {
        navigationViewModel.resetRoutePreview();
        navigationViewModel.startNavigation(keepRoute);
    }

    private void showNavCommands() {
        // The command bar appears only while the right overlay is gone, so it never shows over the
        // detail overlay. It also asks the parent to switch its ambient background on.
        if (rightOverlay.getVisibility() == View.GONE) {
            navCommandsShown = true;
            navCommandsBar.setVisibility(View.VISIBLE);
            ((NavigationContainerFragment) requireParentFragment()).updateAmbientBackground(true);
        }
    }

    private void hideNavCommands() {
        // Hiding is unconditional: it always clears the flag and switches the parent's ambient
        // background off.
        navCommandsShown = false;
        navCommandsBar.setVisibility(View.GONE);
        ((NavigationContainerFragment) requireParentFragment()).updateAmbientBackground(false);
    }

    private void showPoiListFilter() {
        // The filter appears only while the overlay is closed, the state is the POI list and
        // guidance is active. Because the transition listener calls this too, the filter shows
        // once an animated close has finished.
        if (!detailOverlayOpen) {
            PoiAlongRouteViewModel viewModel = navigationViewModel;
            if (viewModel != null && viewModel.getScreenState().getValue() == PoiAlongRouteViewModel.ScreenState.POI_LIST && navigationViewModel.isGuidanceActive()) {
                poiListFilterShown = true;
                poiListFilterView.setVisibility(View.VISIBLE);
                ((NavigationContainerFragment) requireParentFragment()).updateAmbientBackground(true);
            }
        }
    }

    private void setPoiTypeTitle(PoiType poiType) {
        // Clears the result-count hint and puts the category name in both headlines before the
        // state switch. The screen-state observer then builds the POI list layout.
        if (poiType != null) {
            hintToPoisText.setText("");
            poiListFilterHeadline.setText(poiType.getCategoryString());
            detailHeadline.setText(poiType.getCategoryString());
            navigationViewModel.setScreenState(PoiAlongRouteViewModel.ScreenState.POI_LIST);
        }
    }

    private void onRouteTypeSelected(int index, HookipaBaseTabLayout.Tab tab) {
        // Hides the bottom bar and clears all three loading spinners, so only the chosen route
        // type shows one. Index 2 selects eco, 1 shortest, and any other index, 0 included, falls
        // to fastest.
        routeSelectionBottomBar.setVisibility(View.GONE);
        tab.select();
        setShortRouteLoading(false);
        setEcoRouteLoading(false);
        setFastRouteLoading(false);
        switch (index) {
            case 2:
                setEcoRouteLoading(true);
                navigationViewModel.setRouteCalculation(RouteCalculation.ECO);
                break;
            case 1:
                setShortRouteLoading(true);
                navigationViewModel.setRouteCalculation(RouteCalculation.SHORTEST);
                break;
            default:
                setFastRouteLoading(true);
                navigationViewModel.setRouteCalculation(RouteCalculation.FASTEST);
                break;
        }
    }

    private void collapseDetailOverlay() {
        // Presets the flag to open so hideDetailOverlay, which acts only on an open overlay,
        // always runs its close path without animation.
        detailOverlayOpen = true;
        hideDetailOverlay(false);
    }

    private void hidePoiListFilter() {
        // Always clears the flag and switches the parent's ambient background off, even if the
        // filter was not shown.
        poiListFilterShown = false;
        poiListFilterView.setVisibility(View.GONE);
        ((NavigationContainerFragment) requireParentFragment()).updateAmbientBackground(false);
    }

    private void expandDetailOverlay() {
        // Presets the flag to closed so setDetailOverlayVisible always runs its open path, without
        // animation.
        detailOverlayOpen = false;
        setDetailOverlayVisible(false);
    }

    private void hideRouteSelection() {
        routeSelectionTopView.setVisibility(View.GONE);
        routeSelectionBottomBar.setVisibility(View.GONE);
    }

    private void showDestinationDetails(MapPoint mapPoint) {
        // A null point is ignored; otherwise the state switch lets the observer open the overlay
        // with the destination group.
        if (mapPoint != null) {
            navigationViewModel.setScreenState(PoiAlongRouteViewModel.ScreenState.DESTINATION_DETAILS);
        }
    }

    private void onGoClick(View view) {
        // Go starts guidance from the current route selection; the view model is expected to
        // change the screen state afterwards.
        navigationViewModel.startGuidance();
    }

    private void resizePoiRecycler() {
        // Sets the list width to 60 percent of the display width, rounded down. For example, a
        // display width of 1280 px gives 768 px.
        ViewGroup.LayoutParams params = poiRecyclerView.getLayoutParams();
        Display display = getMainActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        params.width = (int) (width * 0.6F);
        poiRecyclerView.setLayoutParams(params);
    }

    @SuppressLint("RestrictedApi")
    private void updatePositionFab(boolean mapMoved, boolean visible) {
        VisibilityAwareImageButton view;
        int newVisibility;

        // The button shows unless the state is route selection. It needs the map moved or the
        // second flag false. For example, moved false with the list flag true hides it, and moved
        // false with the flag false shows it.
        if (navigationViewModel.getScreenState().getValue() != PoiAlongRouteViewModel.ScreenState.MAP_ROUTE_SELECTION && (mapMoved || !visible)) {
            view = positionFab;
            newVisibility = View.VISIBLE;
        } else {
            view = positionFab;
            newVisibility = View.GONE;
        }
        view.setVisibility(newVisibility);
    }

    @SuppressLint("RestrictedApi")
    private void setMapControlsVisible(boolean visible) {
        int visibility;
        VisibilityAwareImageButton button;
        if (visible) {
            mapModeButton.setVisibility(View.VISIBLE);
            visibility = View.VISIBLE;
            contextMenuButtonGroup.setVisibility(View.VISIBLE);
            positionFab.setImageResource(R.drawable.hkp_context_navigation_map_btn_center_map);
            button = positionFab;
            // The position button stays INVISIBLE rather than GONE while the map is unmoved, so it
            // keeps its place in the layout. An unset map-moved value would throw on unboxing.
            if (!navigationViewModel.getMapMoved().getValue()) {
                visibility = View.INVISIBLE;
            }
        } else {
            visibility = View.GONE;
            contextMenuButtonGroup.setVisibility(View.GONE);
            positionFab.setVisibility(View.GONE);
            button = mapModeButton;
        }
        button.setVisibility(visibility);
    }

    private void setupCollapsibleCard(CollapsibleCard card, int titleRes, int iconRes) {
        // Gives each charging card its title, icon and skin once; updatePoiDetails later only
        // collapses or hides them.
        card.setCardTitle(getString(titleRes));
        card.setCardIcon(iconRes);
        card.setSkin(skin);
    }

    private void combineFlagsForMap(MediatorLiveData dataForMap, Boolean aBoolean) {
        // The online value fills the first slot; the route calculation slot keeps its current
        // value, which may be null.
        dataForMap.setValue(new Pair<Boolean, Boolean>(aBoolean, navigationViewModel.getRouteCalcEnabled().getValue()));
    }

    private void onIntermediateRemoved(Boolean value) {
        // Only a TRUE value shows the popup; false and null are ignored.
        if (value != null && value) {
            showIntermediateRemovedPopup();
        }
    }

    private void combineFlagsForPoi(MediatorLiveData dataForMap, Boolean aBoolean) {
        dataForMap.setValue(new Pair<>(fragmentViewModel.getOnlineLive().getValue(), aBoolean));
    }

    private void updateRangeIndicator(Boolean hasDTE) {
        // Null is ignored; otherwise the range icon is set and tinted with the secondary colour
        // while the value is true.
        if (hasDTE != null) {
            eEggButton.setImageResource(R.drawable.hkp_context_navigation_bottom_menu_range);
            if (hasDTE) {
                eEggButton.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
            } else {
                eEggButton.clearColorFilter();
            }
        }
    }

    private void onConfirmRemoveStopover(DialogController dialog) {
        // The second button of the stopover popup removes the next stopover instead of stopping
        // navigation, then closes the dialog.
        navigationViewModel.removeNextStopover();
        dialog.close();
    }

    private void updateEEggVisibility(Pair<Boolean, Boolean> combinedResult) {
        // The button shows only when both halves are Boolean.TRUE; null counts as false.
        eEggButton.setVisibility(Boolean.TRUE.equals(combinedResult.first) && Boolean.TRUE.equals(combinedResult.second) ? View.VISIBLE : View.GONE);
    }

    private void onMapSettingsChanged(Boolean value) {
        // The navigation-started flag decides where the context menu sits, so any change relayouts
        // it.
        updateContextMenuLayout();
    }

    private void onStopNavigationClick(View view) {
        ButtonListener positiveListener = this::onConfirmStopNavigation;
        BasePopup alertPopup;
        // With stopovers present, the popup offers removing the next stopover as well as stopping.
        // Otherwise only the stop confirmation is shown. Both receive the current full-screen
        // flag.
        if (this.navigationViewModel.getHasLocations()) {
            ButtonListener negativeListener = this::onConfirmRemoveStopover;
            alertPopup = StopoverRemovePopup.create(getMainActivity(), positiveListener, negativeListener, this.fullScreenEnabled);
        } else {
            alertPopup = StopNaviPopup.create(getMainActivity(), positiveListener, this.fullScreenEnabled);
        }
        alertPopup.show();
    }

    private void updateWeChargeLayout(DrivingSettingsViewModel drivingSettingsViewModel, Boolean wecharge) {
        // Acts only when the charging feature is enabled and the value is non-null. True chains
        // the headline to the invisible speedometer view and that view to the start button. False
        // ends the headline at the logo and clears the start button's end anchor.
        if (drivingSettingsViewModel.isWeChargeEnabled() && wecharge != null) {
            boolean isWeCharge = Boolean.TRUE == wecharge;

            ConstraintSet set = new ConstraintSet();
            set.clone(detailOverlayLayout);
            set.connect(R.id.detail_overlay_headline, 7, isWeCharge ? R.id.invisible_view_speedometer : R.id.wecharge_logo, 6);
            if (isWeCharge) {
                set.connect(R.id.invisible_view_speedometer, 6, R.id.detail_overlay_start_button, 7);
            } else {
                set.clear(R.id.detail_overlay_start_button, 7);
            }
            set.applyTo(detailOverlayLayout);
        }
    }

    private void updateBlurBackground(Boolean show) {
        // Null counts as false. The blur image is night while the compass is active and daylight
        // otherwise, and it is set even when the view ends up hidden.
        boolean showBlur = show == Boolean.TRUE;
        ImageView imageView = blurView;
        Resources resources;
        int resId;
        if (navigationViewModel.isCompassActive()) {
            resources = getResources();
            resId = R.drawable.map_to_blur_night;
        } else {
            resources = getResources();
            resId = R.drawable.map_to_blur_daylight;
        }
        imageView.setBackground(ResourcesCompat.getDrawable(resources, resId, null));
        blurView.setAdjustViewBounds(true);
        blurView.setVisibility(showBlur ? View.VISIBLE : View.GONE);
    }

    private void onConfirmStopNavigation(DialogController dialog) {
        // Stops navigation through the view model before closing the dialog.
        navigationViewModel.stopNavigation();
        dialog.close();
    }

    private void updateDetailOverlayLayout(DrivingSettingsViewModel drivingSettingsViewModel, Integer distanceToStation) {
        ConstraintSet set = new ConstraintSet();
        set.clone(detailOverlayLayout);
        // The speedometer chain is used for a distance in 1..300 while the charging availability
        // is false or unset. For example, 150 with false matches this branch, while 0 or 400 with
        // false take the next branch. With availability true, neither branch changes anything.
        if (distanceToStation != null && (distanceToStation > 0 && distanceToStation <= 300) && drivingSettingsViewModel.getWeChargeAvailable() != null && (Boolean.FALSE == drivingSettingsViewModel.getWeChargeAvailable().getValue() || drivingSettingsViewModel.getWeChargeAvailable().getValue() == null)) {
            set.connect(R.id.detail_overlay_headline, 7, R.id.invisible_view_speedometer, 6);
            set.connect(R.id.invisible_view_speedometer, 6, R.id.detail_overlay_start_button, 7);
        } else if (drivingSettingsViewModel.getWeChargeAvailable() != null && Boolean.TRUE != drivingSettingsViewModel.getWeChargeAvailable().getValue()) {
            set.connect(R.id.detail_overlay_headline, 7, R.id.wecharge_logo, 6);
            set.clear(R.id.detail_overlay_start_button, 7);
        }
        set.applyTo(detailOverlayLayout);
    }

    private void onPositionFabClick(View view) {
        // Centres only while the map is moved; an unset map-moved value would throw on unboxing.
        if (navigationViewModel.getMapMoved().getValue()) {
            navigationViewModel.resetMapView();
            // Clearing the moved flag notifies the map-moved observer, which may hide this button
            // again.
            navigationViewModel.clearMapMoved();
        }
    }

    private void onMapUpdateLater(DialogController dialog) {
        // Later only records that the reminder was shown; settings resets the reminder timestamp
        // instead.
        mapUpdateStatus.markReminderShown();
        dialog.close();
    }

    private void onMapUpdateSettings(DialogController dialog) {
        mapUpdateStatus.resetTimestamp();
        // The dialog is closed before the settings screen is opened.
        dialog.close();
        getMainActivity().openSettings(true, true);
    }

    private void showSearchResults(List result) {
        if (result != null) {
            // Any count other than one, zero included, uses the plural text with the count; the
            // hint text shows the bare number.
            if (result.size() != 1) {
                poiListSizeText.setText(getString(R.string.CONTEXT_NAVIGATION_TEXT_SEARCH_RESULTS, result.size()));
            } else {
                poiListSizeText.setText(getString(R.string.CONTEXT_NAVIGATION_TEXT_SEARCH_ONE_RESULT));
            }

            hintToPoisText.setText(String.valueOf(result.size()));

            // The adapter gets the last map update time and the unit stored under the "Unit"
            // preference before the new POIs, so the rows bind with current values.
            poiAdapter.setOffset(ServiceLocator.get(MapControls.class).getLastUpdateTime());
            String unitString = ServiceLocator.get(AppSettings.class).getStringPref("Unit", Unit.DEFAULT_VALUE);
            poiAdapter.setUnit(Unit.valueOf(unitString));
            poiAdapter.setPois(result);
        }
    }

    private void onMapModeClick(View view) {
        navigationViewModel.toggleMapMode();
    }

    private void onDayNightModeClick(View view) {
        navigationViewModel.toggleDayNightMode();
    }

    private void onFullScreenClick(View view) {
        ((NavigationContainerFragment) requireParentFragment()).setFullscreenMode(!fullScreenEnabled);
    }

    private void showDayNightToast(DayNightMode value) {
        // Defaults to the auto text and overrides it for day and night. Icons update in every
        // case. The toast, with an 80 percent alpha accent background, appears only while the
        // context menu is expanded.
        String infoText = getActivity().getResources().getString(R.string.CONTEXT_NAVIGATION_CHANGE_MAP_COLOR_SETTING_AUTO);
        Drawable toastBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.toast_background, null);
        toastBackground.setColorFilter(GradientFactory.applyAlpha(accentColor, 0.8F), PorterDuff.Mode.SRC);
        switch (value) {
            case DAY_MODE:
                infoText = getActivity().getResources().getString(R.string.CONTEXT_NAVIGATION_CHANGE_MAP_COLOR_SETTING_DAY);
                showDayModeIcon();
                break;
            case NIGHT_MODE:
                infoText = getActivity().getResources().getString(R.string.CONTEXT_NAVIGATION_CHANGE_MAP_COLOR_SETTING_NIGHT);
                showNightModeIcon(secondaryColor);
                break;
            case AUTO_MODE:
                showAutoModeIcon(secondaryColor);
                break;
        }
        if (contextMenuExpanded) {
            dayNightToast.setBackground(toastBackground);
            showToastText(infoText);
        }
    }

    public void showToastText(String message) {
        // Ignored before the toast view is bound. Each call restarts the fade-in and starts the
        // fade-out with a 5000 ms delay, so the text stays for about five seconds after the last
        // change.
        if (dayNightToast != null) {
            dayNightToast.clearAnimation();
            dayNightToast.setText(message);
            if (fadeInAnimator == null) {
                fadeInAnimator = ObjectAnimator.ofFloat(dayNightToast, View.ALPHA, 1F);
            }
            fadeInAnimator.start();

            if (fadeOutAnimator == null) {
                fadeOutAnimator = ObjectAnimator.ofFloat(dayNightToast, View.ALPHA, 0F);
            }
            fadeOutAnimator.setStartDelay(5000L);
            fadeOutAnimator.start();
        }
    }

    private void onEEggClick(View view) {
        navigationViewModel.toggleRangeDisplay();
    }

    private void updateAroundMeSelection(Boolean isAroundMe) {
        // Exactly one of the two filter buttons is selected at a time.
        aroundMeButton.setSelected(isAroundMe);
        alongRouteButton.setSelected(!isAroundMe);
    }

    public static NavigationMapFragment newInstance() {
        return new NavigationMapFragment();
    }

    private void updateContextMenuLayout() {
        // Starting the delayed transition before the constraint sets are applied makes the change
        // animate. The transition listener then recomputes the safe area when it ends.
        TransitionManager.beginDelayedTransition(rootLayout, sceneTransition);

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        // An unset navigation-started value counts as no guidance.
        boolean hasGuidance = navigationViewModel.getNavigationStarted().getValue() != null && navigationViewModel.getNavigationStarted().getValue();
        // The button background is a quarter of a button height while the menu is up, or a button
        // height plus the bottom FAB margin while it is down. For example, 64 px and 24 px give 16
        // px and 88 px.
        int buttonOffset = Math.round(getResources().getDimension(R.dimen.hookipa_button_height) / 4F);
        int contextMenuHidden = Math.round(getResources().getDimension(R.dimen.hookipa_button_height) + getResources().getDimension(R.dimen.hkp_navigation_map_fab_margin_bottom_parent));
        boolean showTopContextMenu = contextMenuExpanded || hasGuidance;
        int anchorViewId = showTopContextMenu ? R.id.navigation_map_context_menu : ConstraintSet.PARENT_ID;
        int verticalOffset = showTopContextMenu ? buttonOffset : contextMenuHidden;
        // When shown, the menu's bottom is pinned to the parent's bottom so it sits on screen.
        // When hidden, its top is pinned to the parent's bottom so it rests just below the visible
        // area.
        set.clear(R.id.navigation_map_context_menu, showTopContextMenu ? ConstraintSet.TOP : ConstraintSet.BOTTOM);
        set.connect(R.id.navigation_map_context_menu, showTopContextMenu ? ConstraintSet.BOTTOM : ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(R.id.navigation_map_context_menu_button_background, ConstraintSet.BOTTOM, anchorViewId, showTopContextMenu ? ConstraintSet.TOP : ConstraintSet.BOTTOM, 0);
        set.constrainHeight(R.id.navigation_map_context_menu_button_background, verticalOffset);
        contextMenuButtonImage.setImageResource(contextMenuExpanded ? R.drawable.hkp_context_navigation_down : R.drawable.hkp_context_navigation_map_btn_burger);

        // Under guidance, the distance image and the first placeholder button are re-anchored
        // inside the menu to suit the expanded or collapsed state.
        if (hasGuidance) {
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(contextMenuLayout);
            set2.connect(R.id.navigation_map_context_menu_distance_image, 3, contextMenuExpanded ? R.id.navigation_map_context_menu_full_screen_mode_button : R.id.navigation_map_context_menu, contextMenuExpanded ? ConstraintSet.BOTTOM : ConstraintSet.TOP);
            set2.connect(R.id.navigation_map_context_menu_fake_button1, 3, contextMenuExpanded ? ConstraintSet.PARENT_ID : R.id.navigation_map_context_menu_distance_image, contextMenuExpanded ? ConstraintSet.TOP : ConstraintSet.BOTTOM);
            set2.connect(R.id.navigation_map_context_menu_fake_button1, 3, ConstraintSet.PARENT_ID, contextMenuExpanded ? ConstraintSet.TOP : ConstraintSet.BOTTOM);
            set2.applyTo(contextMenuLayout);
        }
        set.applyTo(rootLayout);
    }

    private void updateSoundIcon(Boolean mute) {
        // A TRUE value shows the sound icon; false and null show the mute icon.
        muteButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), Boolean.TRUE.equals(mute) ? R.drawable.hkp_context_navigation_bottom_menu_sound : R.drawable.hkp_context_navigation_bottom_menu_mute, null));
    }

    private void onMuteClick(View view) {
        navigationViewModel.toggleMute();
    }

    // moves the detail overlay into the screen
    private void applyOpenConstraints(ConstraintSet set) {
        // Clearing START leaves only the end anchor, so the overlay sits against the parent's
        // right edge; the handle is pinned to its left side and travels with it. Opening also
        // hides the POI filter.
        set.clear(R.id.navigation_detail_overlay, ConstraintSet.START);
        set.connect(R.id.navigation_detail_overlay, 7, ConstraintSet.PARENT_ID, 7);
        set.connect(R.id.handle_to_detail_overlay, 7, R.id.navigation_detail_overlay, ConstraintSet.START);
        hidePoiListFilter();
        detailOverlayOpen = true;
    }

    // moves the detail overlay behind the right guideline
    private void applyClosedConstraints(ConstraintSet set) {
        // Clearing END and anchoring START to the right guideline's end places the overlay beyond
        // that guideline.
        set.clear(R.id.navigation_detail_overlay, ConstraintSet.END);
        set.connect(R.id.navigation_detail_overlay, ConstraintSet.START, R.id.navigation_right_guideline, ConstraintSet.END);
        detailOverlayOpen = false;
    }

    private void hideDetailOverlay(boolean animate) {
        // Acts only on an open overlay. With animation, the safe area is left to the transition
        // listener; without it, the safe area is pushed at once. Either way it is pushed again
        // after the flag is cleared.
        if (detailOverlayOpen) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rightOverlay);
            applyClosedConstraints(set);
            headlineBlackFilter.setVisibility(View.INVISIBLE);
            if (animate) {
                TransitionManager.beginDelayedTransition(rightOverlay, sceneTransition);
                set.applyTo(rightOverlay);
            } else {
                set.applyTo(rightOverlay);
                navigationViewModel.setSafeArea(computeSafeArea());
            }
            updateOverlayTitles();
            // The handle icon turns to 180 degrees for the closed state, but only from exactly 0.
            if (openDetailButton.getRotation() == 0F) {
                openDetailButton.animate().rotation(180F).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            detailOverlayOpen = false;
            navigationViewModel.setSafeArea(computeSafeArea());
        }
    }

    private void setDetailOverlayVisible(boolean animate) {
        // Hides the loading spinner even when the overlay is already open and nothing else
        // changes.
        poiLoadingView.setVisibility(View.GONE);
        if (!detailOverlayOpen) {
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(rightOverlay);
            applyOpenConstraints(set2);
            headlineBlackFilter.setVisibility(View.VISIBLE);
            if (animate) {
                TransitionManager.beginDelayedTransition(rightOverlay, sceneTransition);
                set2.applyTo(rightOverlay);
            } else {
                set2.applyTo(rightOverlay);
                navigationViewModel.setSafeArea(computeSafeArea());
            }
            updateOverlayTitles();
            // The handle icon turns back to 0 degrees for the open state, but only from exactly
            // 180.
            if (openDetailButton.getRotation() == 180F) {
                openDetailButton.animate().rotation(0).setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }
    }

    private void updatePoiList(Boolean show) {
        // In the POI list, the spinner follows the loading flag. Under guidance, loading closes
        // the overlay, and loading finishing leaves it as it is. Without guidance, the overlay is
        // opened on each change. In other states the spinner is hidden.
        if (navigationViewModel.getScreenState() != null && (navigationViewModel.getScreenState().getValue() == PoiAlongRouteViewModel.ScreenState.POI_LIST)) {
            poiLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && navigationViewModel.isGuidanceActive()) {
                collapseDetailOverlay();
            } else if (!navigationViewModel.isGuidanceActive()) {
                expandDetailOverlay();
            }
        } else {
            poiLoadingView.setVisibility(View.GONE);
        }

        // When loading ends, all route button spinners stop, whatever the state.
        if (show != null && !show) {
            setFastRouteLoading(false);
            setShortRouteLoading(false);
            setEcoRouteLoading(false);
        }
    }

    private void onPoiNavigateUpClick(View view) {
        navigationViewModel.selectNextPoi();
    }

    private void toggleDetailOverlay() {
        // Stops any fling before the overlay is moved.
        poiRecyclerView.stopScroll();
        ConstraintSet set = new ConstraintSet();
        set.clone(rightOverlay);
        if (detailOverlayOpen) {
            applyClosedConstraints(set);
        } else {
            applyOpenConstraints(set);
        }

        // By now the apply helper has already flipped the flag, so this reads the new state and
        // shows the black filter only when the overlay is open.
        headlineBlackFilter.setVisibility(detailOverlayOpen ? View.VISIBLE : View.INVISIBLE);

        TransitionManager.beginDelayedTransition(rightOverlay, sceneTransition);
        set.applyTo(rightOverlay);
        // Any angle other than exactly 0 goes to 0. For example, an icon caught at 90 degrees
        // mid-turn is sent to 0, not 180.
        float angle = openDetailButton.getRotation() == 0F ? 180F : 0F;
        openDetailButton.animate().rotation(angle).setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void onOverlayHandleClick(View view) {
        toggleDetailOverlay();
    }

    private void bindPoiCloseClick(View view) {
        view.setOnClickListener(this::onPoiBackClick);
    }

    private void updatePoiDetails(Pair<?, RoutePoi> poiRoutePoiPair) {

        int drawableResource;

        // The filled favourite icon shows only when the point's geo point is reliable.
        if (poiRoutePoiPair.second.getPoint() != null && poiRoutePoiPair.second.getPoint().getGeoPoint() != null && poiRoutePoiPair.second.getPoint().getGeoPoint().isReliable()) {
            drawableResource = R.drawable.hkp_context_navigation_fav_poi_fav_full_btn;
            favoriteButton.setImageResource(drawableResource);
        } else {
            drawableResource = R.drawable.hkp_context_navigation_fav_poi_fav_btn;
            favoriteButton.setImageResource(drawableResource);
        }

        // The call button shows only for a non-empty phone number.
        if (poiRoutePoiPair.second.getDetails().getPhoneNumber() != null && !poiRoutePoiPair.second.getDetails().getPhoneNumber().isEmpty()) {
            callPoiButton.setVisibility(View.VISIBLE);
        } else {
            callPoiButton.setVisibility(View.GONE);
        }

        String subtitle;
        // For destination details, the headline and subtitle come from the geo point's name and
        // address. Otherwise they come from the POI details and formatAddress.
        if (poiRoutePoiPair.second.getPoint() != null && mapState == PoiAlongRouteViewModel.ScreenState.DESTINATION_DETAILS) {
            subtitle = poiRoutePoiPair.second.getPoint().getGeoPoint().getAddress();
            detailHeadline.setText(poiRoutePoiPair.second.getPoint().getGeoPoint().getName());
        } else {
            detailHeadline.setText(poiRoutePoiPair.second.getDetails().getName());
            subtitle = formatAddress(poiRoutePoiPair.second.getDetails());
        }

        // The destination text always uses the joined name, house number and place names,
        // independent of the branch above.
        destinationDetailText.setText(buildPoiSubtitle(poiRoutePoiPair.second));
        poiDetailText.setText(subtitle);

        if (poiRoutePoiPair.second.getDetails() instanceof PoiAlongRouteItem) {
            wechargeCard.collapse();
            wechargeHoursCard.collapse();
            wechargePaymentCard.collapse();
            wechargeAuthCard.collapse();

            wechargeGroup.setVisibility(View.VISIBLE);
            ((PoiAlongRouteItem) poiRoutePoiPair.second.getDetails()).getResult().getPlaceholder();
            throw null;
        } else {
            // Any POI whose details are not a charging item hides the charging group, the logo and
            // all four cards.
            wechargeGroup.setVisibility(View.GONE);
            wechargeLogo.setVisibility(View.GONE);
            wechargeCard.setVisibility(View.GONE);
            wechargeHoursCard.setVisibility(View.GONE);
            wechargePaymentCard.setVisibility(View.GONE);
            wechargeAuthCard.setVisibility(View.GONE);
        }
    }

    private void onSimulationToggled(CompoundButton button, boolean enabled) {
        PoiAlongRouteViewModel poiAlongRouteViewModel = navigationViewModel;
        if (enabled) {
            poiAlongRouteViewModel.startSimulation();
        } else {
            poiAlongRouteViewModel.stopSimulation();
        }
    }

    private void onPoiPairSelected(Pair item) {
        navigationViewModel.selectPoi(item);
    }

    private void onAlongRouteClick(View view) {
        navigationViewModel.setAroundMe(false);
    }

    private void initDetailOverlay(View rootView) {

        // The corner radius fills the first two and the last two entries of the array and zeros
        // the middle four; it is used for both background calls below.
        float radius = getResources().getDimension(R.dimen.hookipa_navigation_overlay_radius);
        float[] array = new float[]{radius, radius, 0F, 0F, 0F, 0F, radius, radius};
        // The loading view is bound first because setDetailOverlayVisible, reached through the
        // screen-state observer, hides it on every call.
        initLoadingView(rootView);

        detailOverlayLayout = rootView.findViewById(R.id.navigation_detail_overlay);
        detailOverlayLayout.setBackground(GradientFactory.createShapedDrawable(accentColor, array));
        getMainActivity().getUiUtils().setShapedBackground(detailOverlayLayout, accentColor, array);

        detailHeadline = rootView.findViewById(R.id.detail_overlay_headline);
        detailStartButton = rootView.findViewById(R.id.detail_overlay_start_button);
        poiNavigateDownButton = rootView.findViewById(R.id.detail_overlay_poi_navigation_down);
        poiNavigateUpButton = rootView.findViewById(R.id.detail_overlay_poi_navigation_up);
        favoriteButton = rootView.findViewById(R.id.detail_overlay_favorite_button);
        headlineBlackFilter = rootView.findViewById(R.id.headline_black_filter);
        overlayHandleImage = rootView.findViewById(R.id.handle_to_detail_overlay);
        openDetailButton = rootView.findViewById(R.id.button_icon_open_detail_overlay);
        poiRecyclerView = rootView.findViewById(R.id.poi_recycler_view);
        poiListSizeText = rootView.findViewById(R.id.detail_overlay_poi_list_size);
        detailBackButton = rootView.findViewById(R.id.detail_overlay_back_button);

        // Needs the recycler bound just above and the activity's window manager.
        resizePoiRecycler();

        hintToPoisText = rootView.findViewById(R.id.hint_to_pois_results);

        rightOverlay = rootView.findViewById(R.id.hookipa_navigation_map_right_overlay);
        callPoiButton = rootView.findViewById(R.id.button_call_poi_number);

        getMainActivity().getUiUtils().applyStateBackground(callPoiButton, skin, true, Math.round(getResources().getDimension(R.dimen.call_poi_radius)), true);

        wechargeCard = rootView.findViewById(R.id.wecharge_card);
        wechargeHoursCard = rootView.findViewById(R.id.wecharge_hours);
        wechargePaymentCard = rootView.findViewById(R.id.wecharge_payment);
        overallAvailabilityText = rootView.findViewById(R.id.overall_availability_txt);
        overallAvailabilityImage = rootView.findViewById(R.id.overall_availability_img);
        wechargeAuthCard = rootView.findViewById(R.id.wecharge_authentication);
        wechargeLogo = rootView.findViewById(R.id.wecharge_logo);

        setupCollapsibleCard(wechargeCard, R.string.CONTEXT_CHARGING_STATION_DETAILS_CONNECTORS, R.drawable.hkp_context_navigation_connector);
        setupCollapsibleCard(wechargeHoursCard, R.string.CONTEXT_CHARGING_STATION_CATEGORIE_OPENING_HOURS, R.drawable.hkp_context_navigation_time);
        setupCollapsibleCard(wechargePaymentCard, R.string.CONTEXT_CHARGING_STATION_CATEGORIE_PAYMENT_METHODS, R.drawable.hkp_context_navigation_payment);
        setupCollapsibleCard(wechargeAuthCard, R.string.CONTEXT_CHARGING_STATION_CATEGORIE_AUTHENTICATION, R.drawable.hkp_context_navigation_authentication);

        addStopoverButton = rootView.findViewById(R.id.floating_add_stopover);
        addNewNavigationButton = rootView.findViewById(R.id.floating_add_new_navigation);
        stopoverBackButton = rootView.findViewById(R.id.floating_stopover_back_button);
        poiListFilterBackButton = rootView.findViewById(R.id.poi_list_filter_overlay_back_button);

        addStopoverCard = rootView.findViewById(R.id.add_stopover_button);
        addNewNavigationCard = rootView.findViewById(R.id.add_new_navigation_button);
        stopOverBackCard = rootView.findViewById(R.id.stop_over_back_button);

        poiDetailText = rootView.findViewById(R.id.poi_detail_overlay_text);
        destinationDetailText = rootView.findViewById(R.id.destination_detail_overlay_text);

        ColorStateList tint = getMainActivity().getUiUtils().getStateColorList(skin);
        poiNavigateDownButton.setBackgroundTintList(tint);
        poiNavigateUpButton.setBackgroundTintList(tint);
        favoriteButton.setBackgroundTintList(tint);

        // The tint helpers return a button that is stored back in the field, so later clicks and
        // tints use that returned instance.
        addNewNavigationButton = getMainActivity().getUiUtils().tintFabWithSecondary(addNewNavigationButton, skin);
        stopoverBackButton = getMainActivity().getUiUtils().tintFabWithSecondary(stopoverBackButton, skin);
        detailStartButton = getMainActivity().getUiUtils().tintFabDefault(detailStartButton, skin);

        // The stopover button's tint list is built from the skin's highlight colour and the
        // secondary colour.
        addStopoverButton.setBackgroundTintList(GradientFactory.createColorStateList(getMainActivity().getUiUtils().getHighlightColor(skin), secondaryColor));
        overlayHandleImage.setColorFilter(GradientFactory.applyAlpha(accentColor, 0.8F), PorterDuff.Mode.MULTIPLY);

        // Three views close through onPoiBackClick, and both the handle image and the open button
        // toggle the overlay.
        callPoiButton.setOnClickListener(this::onCallPoiClick);
        addStopoverCard.setOnClickListener(this::onAddStopoverClick);
        detailStartButton.setOnClickListener(this::onStartClick);
        addNewNavigationCard.setOnClickListener(this::onAddNewNavigationClick);
        favoriteButton.setOnClickListener(this::onFavoriteClick);
        bindPoiCloseClick(detailBackButton);
        bindPoiCloseClick(stopOverBackCard);
        bindPoiCloseClick(poiListFilterBackButton);
        bindPoiNavigateDown(poiNavigateDownButton);
        bindPoiNavigateUp(poiNavigateUpButton);
        bindOverlayHandle(openDetailButton);
        bindOverlayHandle(overlayHandleImage);

        poiRecyclerView.setOnTouchListener(this::onPoiListTouch);
    }

    private boolean onPoiListTouch(View view, MotionEvent event) {
        // Stops the scroll when the finger lifts and consumes that event, so the list does not
        // receive ACTION_UP and does not fling on.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            poiRecyclerView.stopScroll();
            return true;
        }
        return false;
    }

    private void onFavoriteClick(View view) {
        navigationViewModel.requestPoiLocation();
    }

    private void updatePoiFlagForRoute(Boolean mapMoved) {
        // Acts only once both flags hold values, so an early map-moved update before the list flag
        // exists is ignored.
        Boolean poiList = navigationViewModel.getPoiListShown().getValue();
        if (mapMoved != null && poiList != null) {
            updatePositionFab(mapMoved, poiList);
        }
    }

    private void onAroundMeClick(View view) {
        navigationViewModel.setAroundMe(true);
    }

    private void setShortRouteLoading(boolean loading) {
        shortRouteButton.setLoading(loading);
    }

    private void setEcoRouteLoading(boolean loading) {
        ecoRouteButton.setLoading(loading);
    }

    private void setFastRouteLoading(boolean loading) {
        firstRouteButton.setLoading(loading);
    }

    private void onPoiDetailsFlag(Boolean poiDetails) {
        // The same pairing seen from the list flag's side; both flags must be set before the
        // button changes.
        Boolean mapMoved = navigationViewModel.getMapMoved().getValue();
        if (poiDetails != null && mapMoved != null) {
            updatePositionFab(mapMoved, poiDetails);
        }
    }

    private void onPoiBackClick(View view) {
        // In the POI list, the overlay is closed without animation before the view model goes
        // back.
        if (navigationViewModel.getScreenState().getValue() == PoiAlongRouteViewModel.ScreenState.POI_LIST) {
            collapseDetailOverlay();
        }

        navigationViewModel.goBack();
    }

    private void initGroups(View rootView) {
        destinationDetailsGroup = rootView.findViewById(R.id.destination_details_group);
        poiResultsListGroup = rootView.findViewById(R.id.poi_results_list_group);
        poiDetailsGroup = rootView.findViewById(R.id.poi_details_group);
        addStopoverGroup = rootView.findViewById(R.id.add_stopover_group);
        headlineBackGroup = rootView.findViewById(R.id.headline_back_group);
        startFavoriteGroup = rootView.findViewById(R.id.start_favorite_group);
        wechargeGroup = rootView.findViewById(R.id.wecharge_group);
    }

    private void onMapReady() {
        // Runs posted after the layout reports done. The map state is set only while the parent
        // shows tab 0, and never over an active route selection.
        navigationViewModel.setMapReady(true);
        if (((NavigationContainerFragment) requireParentFragment()).isTab(0)) {
            PoiAlongRouteViewModel.ScreenState newState = navigationViewModel.isGuidanceActive() ?
                    PoiAlongRouteViewModel.ScreenState.MAP_WITH_GUIDANCE : PoiAlongRouteViewModel.ScreenState.MAP_WITH_NO_GUIDANCE;
            if (navigationViewModel.getScreenState().getValue() != PoiAlongRouteViewModel.ScreenState.MAP_ROUTE_SELECTION) {
                navigationViewModel.setScreenState(newState);
            }
        }
    }

    private void onCallPoiClick(View v) {
        // Reads the number from the selected POI and passes it both in the extras under
        // "phone_dialer_last_number" and to dial.
        String call = ((RoutePoi) ((Pair) navigationViewModel.getSelectedPoi().getValue()).second).getDetails().getPhoneNumber();
        Bundle extras = new Bundle();
        extras.putString("phone_dialer_last_number", call);

        PhoneDialer dialer = new PhoneDialer(getMainActivity(), extras);
        dialer.dial(call);
    }

    private void bindOverlayHandle(View v) {
        v.setOnClickListener(this::onOverlayHandleClick);
    }

    private void updateOverlayTitles() {
        // The result-count hint replaces the open button only in the POI list while the overlay is
        // closed.
        if (mapState == PoiAlongRouteViewModel.ScreenState.POI_LIST && !detailOverlayOpen) {
            openDetailButton.setVisibility(View.GONE);
            hintToPoisText.setVisibility(View.VISIBLE);
        } else {
            hintToPoisText.setVisibility(View.GONE);
            openDetailButton.setVisibility(View.VISIBLE);
        }
    }

    private void onLayoutDone(Boolean done) {
        if (done != null && done) {
            // Posting onMapReady to the map container runs it after the current message, while the
            // safe area is pushed at once.
            mapContainer.post(this::onMapReady);
            navigationViewModel.setSafeArea(computeSafeArea());
        }
    }

    private void onAddStopoverClick(View view) {
        // The added popup is queued before the stopover is added.
        showIntermediateAddedPopup();
        navigationViewModel.addStopover();
    }

    private void bindPoiNavigateDown(View v) {
        v.setOnClickListener(this::onPoiNavigateDownClick);
    }

    private void bindPoiNavigateUp(View v) {
        v.setOnClickListener(this::onPoiNavigateUpClick);
    }

    private void updateMapModeIcon(MapMode mode) {
        if (mode != null) {
            mapModeButton.setImageResource(MapMode.getDrawableForMode(mode));
        }
    }

    private void onRotationChanged(Float rotation) {
        // Null rotations are ignored; the rotation is applied on the button's message queue.
        if (rotation != null) {
            mapModeButton.post(() -> rotateMapModeButton(rotation));
        }
    }

    private void rotateMapModeButton(Float rotation) {
        mapModeButton.setRotation(rotation);
    }

    private void onStartClick(View v) {
        startRoute(true);
    }

    private void onAddNewNavigationClick(View v) {
        startRoute(false);
    }

    private void initContextMenuButton(View view) {
        contextMenuButtonImage = view.findViewById(R.id.navigation_map_context_menu_button_image);
        contextMenuButtonGroup = view.findViewById(R.id.navigation_map_context_menu_button_group);
        FloatingActionButton contextMenuFab = view.findViewById(R.id.navigation_map_context_menu_fab);
        getMainActivity().getUiUtils().tintFab(contextMenuFab, getMainActivity().getSkin());
        // Clicks come from a separate click area rather than the tinted FAB itself.
        view.findViewById(R.id.navigation_map_context_menu_button_click_area).setOnClickListener(this::onContextMenuToggle);
    }

    private void initStopNavigationButton(View view) {
        view.findViewById(R.id.navigation_map_context_menu_stop_navigation).setOnClickListener(this::onStopNavigationClick);
    }

    private void initRouteSelection(View rootView) {
        Drawable gradient = GradientFactory.createFaintDrawable(accentColor);

        routeSelectionTopView = rootView.findViewById(R.id.navigation_map_route_selection_top);

        routeSelectionBackground = rootView.findViewById(R.id.route_selection_background);
        routeSelectionBackground.setBackground(gradient);

        routeSelectionBackButton = rootView.findViewById(R.id.route_selection_backButton);
        routeSelectionBackButton.setOnClickListener(this::onRouteSelectionBackClick);

        routeSelectionTabs = rootView.findViewById(R.id.route_selection_buttons);
        routeSelectionTabs.setColor(secondaryColor);
        routeSelectionTabs.setOnTabClickListener(this::onRouteTypeSelected);

        // The first, second and third buttons carry fast, short and eco, matching indexes 0, 1 and
        // 2 in onRouteTypeSelected.
        firstRouteButton = routeSelectionTabs.getFirstButton();
        Drawable fastIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.hkp_context_navigation_route_fast, null);
        firstRouteButton.setIcons(fastIcon, fastIcon);
        firstRouteButton.setLabel(R.string.CONTEXT_NAVIGATION_TEXT_FAST_BTN);

        shortRouteButton = routeSelectionTabs.getSecondButton();
        Drawable shortIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.hkp_context_navigation_route_short, null);
        shortRouteButton.setIcons(shortIcon, shortIcon);
        shortRouteButton.setLabel(R.string.CONTEXT_NAVIGATION_TEXT_SHORT_BTN);

        ecoRouteButton = routeSelectionTabs.getThirdButton();
        Drawable ecoIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.hkp_context_navigation_route_eco, null);
        ecoRouteButton.setIcons(ecoIcon, ecoIcon);
        ecoRouteButton.setLabel(R.string.CONTEXT_NAVIGATION_TEXT_ECO_BTN);

        routeSelectionBottomBar = rootView.findViewById(R.id.navigation_map_route_selection_bottom);
        routeSelectionBottomBar.setBackground(gradient);
        getMainActivity().getUiUtils().applyButtonStyle(routeSelectionBottomBar.getGoButton(), skin, true);
        routeSelectionBottomBar.setGoOnClickListener(this::onGoClick);
    }

    private void initMapController() {
        // The skin-based icon provider supplies the image URI the view model uses for map icons;
        // it is set once per activity creation.
        NaviIconProvider drawableProvider = new SkinColorMapper(getActivity(), skin);
        navigationViewModel.imageUri = (drawableProvider.getIconUri());
    }
}
