/*
 * Shows the navigation home-screen widget in one of two layouts, a big one with a live map on the
 * left side and a small button panel elsewhere, and every view lookup, listener and lifecycle
 * action branches on that side. Taps go through one gate, navigateIfPermitted, which checks
 * consent, grace period, feature state and location permission before it shows a popup or starts
 * the navigation container at a tab index. Two activity-scoped view models drive the content:
 * LiveData observers registered in onActivityCreated update the instruction, distance, street,
 * trip and blur views, and the navigation-started flag switches between the expanded and collapsed
 * button sets. onStart and onStop pair attaching a new map presenter with closing navigation, and
 * both rely on the view model that onActivityCreated assigns first.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.binding.NavigationWidgetBigFragmentBinding;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodExpiredPopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotStartedPopup;
import vwg.vw.prerelease.app4entry.fragments.NavigationContainerFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.PoiAlongRouteViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ReminderViewModel;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.map.view.NavigationFormatter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SkinViewStyler;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.navigation.PoiType;
import vwg.vw.prerelease.app4entry.model2.EventIds;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;

public class NavigationWidgetFragment extends BaseTrainerWidget {
    private FrameLayout bigMapContainer;
    private ImageButton fuelButton;
    private ImageButton navButton;
    private ImageButton searchButton;
    private ImageButton poiButton;
    private ImageView noMapImage;
    private ImageView nextInstructionImage;
    private TextView noMapText;
    private TextView nextInstructionDistanceText;
    /**
     * Activity-scoped reminder view model. It is assigned in onActivityCreated, started observing
     * there and handed to the data binding, and it is told of each expand or collapse on the left
     * side.
     */
    private ReminderViewModel widgetManager;
    private TextView mapUpdateToast;
    private View topNavBar;
    private View topNavAmbientBackground;
    private View leftNavBar;
    private TextView streetText;
    private TextView tripDistanceText;
    private TextView timeText;
    /**
     * Activity-scoped view model shared with other fragments of the main activity. Every lifecycle
     * hook after onActivityCreated reads it, so it must not be used from onCreateView.
     */
    private PoiAlongRouteViewModel navigationViewModel;
    private View rootView;
    /**
     * Inflated on both sides. On the small side its root is not returned, but it still receives
     * the reminder view model and lifecycle owner in onActivityCreated.
     */
    private NavigationWidgetBigFragmentBinding binding;
    /**
     * Left-side only, like bigMapContainer, topNavBar, leftNavBar, streetText and the trip texts;
     * smallWidgetBackground is the only small-side-only view.
     */
    private View widgetViewToBlur;
    private View smallWidgetBackground;

    /**
     * Fed by the route-calculation LiveData, the same flag selectPoiType reads. True shows the
     * e-location icon and false the fuel icon, in the big or small drawable set depending on the
     * side. A null value leaves the icon unchanged.
     */
    private void updateFuelButtonIcon(Boolean isElocation) {
        if (isElocation != null) {
            if (isLeftSide()) {
                fuelButton.setImageResource(isElocation
                        ? de.volkswagen.mapsandmore.R.drawable.hkp_context_widget_navigation_big_elocations
                        : de.volkswagen.mapsandmore.R.drawable.hkp_context_widget_navigation_big_fuel);
            } else {
                fuelButton.setImageResource(isElocation
                        ? de.volkswagen.mapsandmore.R.drawable.hkp_context_widget_navigation_small_elocations
                        : de.volkswagen.mapsandmore.R.drawable.hkp_context_widget_navigation_small_fuel);
            }
        }
    }

    /**
     * Null emissions are ignored, so the text keeps the last formatted distance until a new value
     * arrives.
     */
    private void updateDistanceText(Long remainingDistanceMeters) {
        if (remainingDistanceMeters != null) {
            nextInstructionDistanceText.setText(NavigationFormatter.formatDistance(remainingDistanceMeters));
        }
    }

    private void updateInstructionIcon(Instruction nextInstruction) {
        if (nextInstruction != null) {
            nextInstructionImage.setImageResource(nextInstruction.getIconId());
        }
    }

    /**
     * Called by the navigation-started LiveData. Null is skipped because applyWidgetVisibility
     * takes a primitive boolean and would fail on unboxing.
     */
    private void handleVisibilityChange(Boolean isWidgetExpanded) {
        if (isWidgetExpanded != null) {
            applyWidgetVisibility(isWidgetExpanded);
        }
    }

    private void startNavigation() {
        navigationViewModel.reactivateMap(true);
    }

    /**
     * Only a non-null true reacts. The map reactivation is posted to the view's message queue, so
     * it runs after the current observer dispatch rather than inside it.
     */
    private void onNavigationStateChanged(Boolean isRouteActive) {
        if (isRouteActive != null && isRouteActive) {
            getView().post(this::startNavigation);
        }
    }

    private void updateStreetText(RoadInfo roadInfo) {
        if (roadInfo != null) {
            streetText.setText(NavigationFormatter.formatDescription(roadInfo));
        }
    }

    /**
     * The trip line shows the total route length through the shared distance formatter and the
     * arrival time string exactly as the summary supplies it.
     */
    private void updateTripInfo(RouteSummaryParcel summary) {
        if (summary != null) {
            tripDistanceText.setText(NavigationFormatter.formatDistance(summary.getLengthMeters()));
            timeText.setText(summary.getArrivalTime());
        }
    }

    /**
     * Unlike the other observers, this one has no null check, so a null emission would fail when
     * unboxed. The night blur drawable is chosen while the compass is active, the daylight one
     * otherwise, and the view is made INVISIBLE rather than GONE so the layout keeps its space.
     */
    private void updateBlurBackground(Boolean isVisible) {
        widgetViewToBlur.setBackground(navigationViewModel.isCompassActive()
                ? ResourcesCompat.getDrawable(getResources(), de.volkswagen.mapsandmore.R.drawable.map_to_blur_night, null)
                : ResourcesCompat.getDrawable(getResources(), de.volkswagen.mapsandmore.R.drawable.map_to_blur_daylight, null));
        widgetViewToBlur.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The index passed by each tap selects the navigation tab. Null, used by the big map, small
     * widget and no-map views, never opens the container and only lets the gate show a popup,
     * warning or menu. 0 is used for map, nav button and instruction taps, 1 for search and fuel,
     * 2 for POI.
     */
    private void onBigMapClick(View view) { navigateIfPermitted(null); }

    private void onMapClick(View view) { navigateIfPermitted(0); }

    private void onNewInstructionClick(View view) { openContext(); }

    /**
     * Opens settings through the main activity with both flags set to true, reached from the
     * map-update toast on the left side.
     */
    private void onMapUpdateClick(View view) {
        getMainActivity().openSettings(true, true);
    }

    private void onSmallWidgetClick(View view) { navigateIfPermitted(null); }

    private void onNavButtonClick(View view) { openContext(); }

    private void onNoMapImageClick(View view) { navigateIfPermitted(null); }

    private void onNoMapTextClick(View view) { navigateIfPermitted(null); }

    private void onFuelButtonClick(View view) { selectPoiType(); }

    private void onSearchButtonClick(View view) { navigateIfPermitted(1); }

    private void onPoiButtonClick(View view) { navigateIfPermitted(2); }

    /**
     * The position is stored on the new instance before it is returned, ahead of any lifecycle
     * callback that branches on isLeftSide.
     */
    public static NavigationWidgetFragment newInstance(WidgetPosition widgetPosition) {
        NavigationWidgetFragment fragment = new NavigationWidgetFragment();
        fragment.setWidgetPosition(widgetPosition);
        return fragment;
    }

    // Returns true only when the navigation screen was opened.
    private boolean navigateIfPermitted(Integer initialIndex) {
        // The chosen popup is built lazily through a function and shown at the end, so the two
        // grace-period branches share a single showCreated call.
        MainActivity mainActivity = getMainActivity();
        NavigationConsentPresenter consentPresenter = ServiceLocator.get(NavigationConsentPresenter.class);
        androidx.arch.core.util.Function<Void, BasePopup> popupFunction;
        // Trace: if navigation is not enabled, the not-started popup is shown. If it is enabled
        // but not active, the expired popup is shown. If it is active but the view model feature
        // is off, a missing location permission shows a warning only when location or storage
        // access exists, while a granted permission expands the menu instead. Each of these
        // returns false.
        if (!consentPresenter.isNavigationEnabled()) {
            popupFunction = v -> GracePeriodNotStartedPopup.create(mainActivity);
        } else {
            if (consentPresenter.isNavigationActive()) {
                if (!navigationViewModel.isFeatureEnabled()) {
                    BaseActivity baseActivity = (BaseActivity) this.getActivity();
                    if (!baseActivity.hasLocationPermissions()) {
                        if (baseActivity.hasLocationOrStorageAccess()) {
                            baseActivity.showWarning(de.volkswagen.mapsandmore.R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
                        }
                    } else {
                        setMenuExpanded(true);
                    }
                    return false;
                }
                // With the feature on and every check passed, a null index still returns false and
                // opens nothing.
                if (initialIndex == null) return false;
                getMainActivity()
                        .createAndStartFragment(NavigationContainerFragment.newInstance(initialIndex));
                return true;
            }
            popupFunction = v -> GracePeriodExpiredPopup.create(mainActivity);
        }
        BasePopup.showCreated(popupFunction);
        return false;
    }

    /**
     * The POI type is set only after the gate opened the container at tab 1, so a blocked tap
     * leaves the previous type in place. A true route-calculation flag picks the charging category
     * with idGroupB, and false picks fuel with idGroupA, matching the icon chosen in
     * updateFuelButtonIcon.
     */
    private void selectPoiType() {
        if (!navigateIfPermitted(1)) {
            return;
        }
        PoiType poiType = navigationViewModel.getRouteCalcEnabled().getValue()
                ? new PoiType(de.volkswagen.mapsandmore.R.drawable.hkp_context_navigation_poi_searchresults_charginglocation, EventIds.idGroupB, getString(de.volkswagen.mapsandmore.R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_CHARGING))
                : new PoiType(de.volkswagen.mapsandmore.R.drawable.hkp_context_navigation_poi_fuel, EventIds.idGroupA, getString(de.volkswagen.mapsandmore.R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_FUEL));

        navigationViewModel.setPoiType(poiType);
    }

    private void applyWidgetVisibility(boolean isWidgetExpanded) {
        // bigMapContainer, leftNavBar, topNavBar and widgetManager are touched only on the left
        // side; on the other side those view fields are never assigned in onCreateView.
        if (isLeftSide()) {
            // The big map is shown only while the view model feature is enabled, whatever the
            // expansion state.
            bigMapContainer.setVisibility(navigationViewModel.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            leftNavBar.setVisibility(View.GONE);
            leftNavBar.setVisibility(isWidgetExpanded ? View.VISIBLE : View.GONE);
            topNavBar.setVisibility(isWidgetExpanded ? View.VISIBLE : View.GONE);
            if (isWidgetExpanded) {
                // Expanding clears the backgrounds and collapsing restores them, so the two calls
                // must stay paired with the same flag.
                clearBackgrounds();
            } else {
                resetBackground();
            }
            widgetManager.onVisibilityToggled(isWidgetExpanded);
        } else {
            // The small background, which is also the tap target for the small widget, is visible
            // only when the widget is collapsed and the feature is off.
            smallWidgetBackground.setVisibility(isWidgetExpanded || navigationViewModel.isFeatureEnabled()
                    ? View.GONE : View.VISIBLE);
        }

        // Expanded shows only the next-instruction image and distance. Collapsed hides those two
        // and shows either the four action buttons, when the feature is enabled, or the no-map
        // image and text, when it is not.
        if (isWidgetExpanded) {
            fuelButton.setVisibility(View.GONE);
            navButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            poiButton.setVisibility(View.GONE);
            noMapImage.setVisibility(View.GONE);
            noMapText.setVisibility(View.GONE);
            nextInstructionImage.setVisibility(View.VISIBLE);
            nextInstructionDistanceText.setVisibility(View.VISIBLE);
        } else {
            fuelButton.setVisibility(navigationViewModel.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            navButton.setVisibility(navigationViewModel.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            searchButton.setVisibility(navigationViewModel.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            poiButton.setVisibility(navigationViewModel.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            noMapImage.setVisibility(navigationViewModel.isFeatureEnabled() ? View.GONE : View.VISIBLE);
            noMapText.setVisibility(navigationViewModel.isFeatureEnabled() ? View.GONE : View.VISIBLE);
            nextInstructionDistanceText.setVisibility(View.GONE);
            nextInstructionImage.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container, Bundle savedInstanceState) {
        binding = NavigationWidgetBigFragmentBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // The left side keeps the binding's big layout. The other side inflates the small layout
        // and replaces rootView with it, so every lookup after this block searches whichever root
        // was kept.
        if (isLeftSide()) {
            bindViews(rootView);
            bigMapContainer = rootView.findViewById(R.id.navigation_widget_big_map_container);
            bigMapContainer.setOnClickListener(this::onBigMapClick);
            widgetViewToBlur = rootView.findViewById(R.id.widget_view_to_blur);
            View mapClickTransparentView = rootView.findViewById(R.id.mapClickTransparentView);
            mapClickTransparentView.setOnClickListener(this::onMapClick);
            navButton = rootView.findViewById(R.id.navButtonNavWidget);
            poiButton = rootView.findViewById(R.id.poiButtonNavWidget);
            topNavBar = rootView.findViewById(R.id.navigation_widget_big_top_nav_bar);
            topNavAmbientBackground = rootView.findViewById(R.id.navigation_widget_big_top_nav_bar_ambient_background);
            leftNavBar = rootView.findViewById(R.id.navigation_widget_big_left_nav_bar);
            nextInstructionImage = rootView.findViewById(R.id.navigation_widget_big_new_instruction_image_view);
            nextInstructionDistanceText = rootView.findViewById(R.id.navigation_widget_big_distance_to_next_instruction_text_view);
            streetText = rootView.findViewById(R.id.navigation_widget_big_street_text_view);
            tripDistanceText = rootView.findViewById(R.id.navigation_widget_big_distance_text);
            timeText = rootView.findViewById(R.id.navigation_widget_big_time_text);
            mapUpdateToast = rootView.findViewById(R.id.map_update_button_toast);
            mapUpdateToast.setOnClickListener(this::onMapUpdateClick);
        } else {
            View view_hkp_navigation_widget_fragment_small = inflater.inflate(R.layout.hookipa_navigation_widget_small_fragment, container, false);
            rootView = view_hkp_navigation_widget_fragment_small;
            bindViews(rootView);
            nextInstructionDistanceText = rootView.findViewById(R.id.navigation_map_nav_menu_distance_to_next_instruction_text_view);
            nextInstructionImage = rootView.findViewById(R.id.navigation_map_nav_menu_new_instruction_image_view);
            smallWidgetBackground = rootView.findViewById(R.id.navigation_small_widget_background);
            smallWidgetBackground.setOnClickListener(this::onSmallWidgetClick);
            navButton = rootView.findViewById(R.id.navButtonNavWidget);
            poiButton = rootView.findViewById(R.id.poiButtonNavWidget);
        }

        // These views and listeners are shared by both layouts, so each layout needs these ids,
        // along with the nav, POI and instruction ids, or the listener calls below would fail.
        noMapImage = rootView.findViewById(R.id.noMapButtonNavWidget);
        noMapText = rootView.findViewById(R.id.noMapTextNavWidget);
        fuelButton = rootView.findViewById(R.id.fuelButtonNavWidget);
        searchButton = rootView.findViewById(R.id.searchButtonNavWidget);
        navButton.setOnClickListener(this::onNavButtonClick);
        noMapImage.setOnClickListener(this::onNoMapImageClick);
        noMapText.setOnClickListener(this::onNoMapTextClick);
        fuelButton.setOnClickListener(this::onFuelButtonClick);
        searchButton.setOnClickListener(this::onSearchButtonClick);
        poiButton.setOnClickListener(this::onPoiButtonClick);
        nextInstructionImage.setOnClickListener(this::onNewInstructionClick);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Left side with the feature on only. onPause stops the POI refresh and onResume stops
        // route tracking, each through its own view model call.
        if (isLeftSide()) {
            if (navigationViewModel.isFeatureEnabled()){
                navigationViewModel.stopPoiRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLeftSide()) {
            if (navigationViewModel.isFeatureEnabled()){
                navigationViewModel.stopRouteTracking();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLeftSide()) {
            if (navigationViewModel.isFeatureEnabled()) {
                // A new presenter wraps the big map container each time this runs. It is paired
                // with closeNavigation in onStop, which also clears the activity registered here.
                MapPresenter navigationView = new MapPresenter(bigMapContainer, getMainActivity());
                navigationViewModel.attachNavigationView(navigationView);
                // The current activity is registered only on the left side with the feature on,
                // the same condition onStop checks before clearing it.
                NavKitLifecycleManager.getInstance().setCurrentActivity(getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLeftSide()) {
            // The condition must match onStart, so that only a presenter that was attached is
            // closed.
            if (navigationViewModel.isFeatureEnabled()) {
                navigationViewModel.closeNavigation();
                NavKitLifecycleManager.getInstance().setCurrentActivity(null);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onAlertStateChanged(boolean active) {
        super.onAlertStateChanged(active);
    }

    @Override
    public void openContext() {
        navigateIfPermitted(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both view models come from the main activity's provider, so they outlive this fragment's
        // view and are shared. Observers use the view lifecycle owner so they are removed when the
        // view is destroyed.
        navigationViewModel = ViewModelProviders.of(getMainActivity()).get(PoiAlongRouteViewModel.class);
        navigationViewModel.getRouteCalcEnabled().observe(getViewLifecycleOwner(), this::updateFuelButtonIcon);
        navigationViewModel.getRemainingDistance().observe(getViewLifecycleOwner(), this::updateDistanceText);
        navigationViewModel.getRouteInfo().observe(getViewLifecycleOwner(), this::updateInstructionIcon);
        navigationViewModel.getNavigationStarted().observe(getViewLifecycleOwner(), this::handleVisibilityChange);
        navigationViewModel.getRouteReady().observe(getViewLifecycleOwner(), t -> this.onNavigationStateChanged(t));
        // Only the big widget marks itself as the active tab and observes the destination,
        // guidance and POI-fetching streams, because only its layout has views for them.
        if (isLeftSide()) {
            navigationViewModel.activeTab = PoiAlongRouteViewModel.AppTab.BIG_WIDGET;
            navigationViewModel.getCurrentDestination().observe(getViewLifecycleOwner(), this::updateStreetText);
            navigationViewModel.getGuidanceState().observe(getViewLifecycleOwner(), this::updateTripInfo);
            navigationViewModel.getPoiFetching().observe(getViewLifecycleOwner(), this::updateBlurBackground);
        }
        widgetManager = ViewModelProviders.of(getMainActivity()).get(ReminderViewModel.class);
        // Observing starts before the view model is bound, so the binding sees it already active.
        // The binding then uses this fragment, not the view lifecycle, as its lifecycle owner.
        widgetManager.startObserving();
        binding.setViewModel(widgetManager);
        binding.setLifecycleOwner(this);
    }

    @Override
    protected void applySkin(Skin skin) {
        // Both sides style fuel and search with setBackgroundAlt and tint the root from the skin.
        // The left side also styles its stroked bars and gives the update toast a rounded stroke
        // using the dialog radius dimension, while the small side uses setBackgroundAlternate for
        // nav and POI.
        SkinViewStyler styler = getMainActivity().getUiUtils();
        if (isLeftSide()) {
            styler.setBackgroundAlt(navButton, skin);
            styler.setBackgroundAlt(poiButton, skin);
            // The two stroke backgrounds read the activity's current skin, while every other call
            // here uses the skin argument.
            styler.setBackgroundStrokeSkin(topNavAmbientBackground, getMainActivity().getSkin());
            styler.setBackgroundStrokeSkin(leftNavBar, getMainActivity().getSkin());
            int radius = getResources().getDimensionPixelSize(de.volkswagen.mapsandmore.R.dimen.hookipa_dialog_radius);
            styler.applyBackgroundWithStroke(mapUpdateToast, skin, radius);
        } else {
            styler.setBackgroundAlternate(navButton, skin);
            styler.setBackgroundAlternate(poiButton, skin);
        }
        styler.setBackgroundAlt(fuelButton, skin);
        styler.setBackgroundAlt(searchButton, skin);
        styler.setBackgroundTintFromSkin(rootView, skin);
    }
}
