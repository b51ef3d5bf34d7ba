/*
 * Drives a map screen that searches points of interest along the current route, lists them, shows
 * one in detail and starts or extends guidance to it. It registers itself with the car, map-event
 * and rotary services and with the attached MapPresenter and MapControls, and turns their
 * callbacks into LiveData and ObservableField values that the UI observes. A search flows through
 * startRouteSearch: streamed results collect in poiDetails and are merged by location, then
 * loadPoiList sorts and caps them, adds them to the map and publishes id/RoutePoi pairs in
 * poiResults while poiEntries keeps a parallel list of id/details pairs. Selection state is shared
 * by selectedIndex, focusedPoi, poiSelection and selectedPoi, and screenState decides which
 * overlay is shown. attachNavigationView has to run before searches or selections, because several
 * paths use navigationView without a null check.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.PoiNavigator;
import vwg.vw.prerelease.app4entry.control.PoiRouteRepository;
import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ClickAction;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.navigation.DestinationController;
import vwg.vw.prerelease.app4entry.navigation.DestinationResolver;
import vwg.vw.prerelease.app4entry.gesture.DestinationResultListener;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;
import vwg.vw.prerelease.app4entry.guidance.VehicleProfileManager;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;
import vwg.vw.prerelease.app4entry.model.car.CarEnvironment;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.RotaryPush;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.PoiType;
import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;
import vwg.vw.prerelease.app4entry.model.settings.DayNightMode;
import vwg.vw.prerelease.app4entry.model.settings.RouteCalculation;
import vwg.vw.prerelease.app4entry.model2.EventIds;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;
import vwg.vw.prerelease.app4entry.data.RoutePoi;
import vwg.vw.prerelease.app4entry.data.SingleLiveEvent;
import vwg.vw.prerelease.app4entry.map.view.GuidanceListener;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.map.view.NavigationControl;
import vwg.vw.prerelease.app4entry.poi.model.PoiAlongRouteItem;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;
import app.repository.PreferenceStore;
import app.repository.SharedPreferenceStore;
import app.storage.MapFileUtils;

public class PoiAlongRouteViewModel
        extends AndroidViewModel
        implements NavigationControl.NavigationCallbacks,
        GuidanceListener,
        ReflectionContextSource.RoadInfoListener,
        CarDataManager.EngineListener,
        PoiNavigator.NavigationListener,
        RouteLocationsListener,
        ButtonService.RotaryListener,
        CarDataManager.EnvironmentListener {

    /**
     * Id/details pairs in the same order as poiResults, built together with it in loadPoiList;
     * loadPoiDetails indexes both lists with one counter, so the two must stay the same length.
     * clearPois replaces it with a new empty list.
     */
    private List<Pair<Long, PoiAlongRouteDetails>> poiEntries = new ArrayList<>();
    /**
     * Raw search results for the running search: onStart gives it a fresh list, onNext merges into
     * it, and loadPoiList sorts it and may cut it down to a sublist view.
     */
    private List<PoiAlongRouteDetails> poiDetails;
    /**
     * Set by attachNavigationView and set back to null by closeNavigation; some calls check it for
     * null, but startRouteSearch and the poiSelection callback use it directly.
     */
    private MapPresenter navigationView;
    /**
     * The presenter for which setMapReady last activated the map, so a repeated layout pass on the
     * same presenter does not activate it again.
     */
    private MapPresenter activatedView;

    private MapPoint selectedMapPoint;
    /**
     * Position of the focused POI in poiResults; selectNextPoi and selectPreviousPoi wrap it
     * around at both ends, and startRouteSearch resets it to 0.
     */
    public int selectedIndex;
    /**
     * Category chosen by setPoiType; navigateToPoi and openPoiDetail compare its category ids with
     * EventIds.idGroupB to choose the charging-station path, and setAroundMe reuses it for a new
     * search.
     */
    private PoiType poiType;
    /**
     * The reloadMap flag of the last activateMap call; setMapReady compares it with isNavigating
     * to see whether guidance changed since then.
     */
    private boolean guidanceActive;
    /**
     * Whether the last route-locations callback carried any locations; endGuidance reads it to
     * choose between zooming to fit and leaving guidance.
     */
    private boolean hasLocations;
    /**
     * Last camera mode applied here; activateMap uses its base mode when the map is reloaded.
     */
    private MapMode currentMapMode;
    /**
     * Screen saved by saveScreenState and restored by restoreScreenState when leaving route
     * selection.
     */
    private ScreenState pendingScreen;
    /**
     * Takes the value of getUpdateIntervalMs (250 or 10000) at each search; it is passed to
     * searchPoisAlongRoute as a radius, and loadPoiList caps the list to 18 entries only when it
     * equals 1000 or 10000.
     */
    private long searchRadius;
    /**
     * Rx subscription of the running search or id lookup; cancelSubscription ends it before a new
     * search starts.
     */
    private Subscription subscription;
    /**
     * Copy of poiSelection taken by selectPoi(int) before openPoiDetail replaces the selection, so
     * during loadPoiDetails it holds the previously selected POI.
     */
    private Pair<Long, PoiAlongRouteDetails> selectedPoi;
    /**
     * TaskQueue that showPopup enqueues screens into; the refresh runnable and stopNavigationTimer
     * switch the same queue on and off through ServiceLocator.
     */
    private final TaskQueue navigationService;
    private final PoiRouteRepository poiService;
    private final OverlayController searchService;
    private final AppSettings settings;
    private final MapControls guidanceController;
    private final MapManagerContract featureGate;
    private final CarDataManager carSensor;
    private final PoiNavigator mapEventService;
    private final ButtonService carEventService;
    /**
     * Backed by shared preferences; onSpeedUpdated reads its consent flag to decide whether map
     * interaction is enabled.
     */
    private final PreferenceStore locationProvider;

    /**
     * Default icon for navigateToPoi, which calls toString on it, so it has to be set before a POI
     * is shown on the map.
     */
    public Uri imageUri;

    /**
     * Tab the UI reports as active; activateMap re-adds POIs only on the search tab and
     * onRotaryEvent uses it to decide whether a rotary push acts on the map.
     */
    public AppTab activeTab;

    /**
     * Builds the same id/RoutePoi pair as createPoiPair, then loads the recent destinations and
     * publishes the pair in focusedPoi only once they arrive; on failure focusedPoi is left
     * unchanged.
     */
    public void addPoiFromMap(MapPoint mapPoint) {
        PoiAlongRouteDetails poiDetails = new PoiAlongRouteDetails(mapPoint.getGeoPoint().getLocationHandle(),
                mapPoint.getGeoPoint().getPoiCategoryValue(),
                mapPoint.getName(),
                mapPoint.getGeoPoint().getCountry(),
                mapPoint.getGeoPoint().getCity(),
                mapPoint.getGeoPoint().getStreet(),
                mapPoint.getGeoPoint().getHouseNumber(),
                mapPoint.getGeoPoint().getPostalCode(),
                mapPoint.getGeoPoint().getPhone(),
                new iLocationInfo.TiLocationInfoWGS84CoordinatePair(mapPoint.getGeoPoint().getLatitude(),
                        mapPoint.getGeoPoint().getLongitude()),
                0,
                0,
                0,
                mapPoint.getGeoPoint().getDisplayTitle());

        // Points that are not POIs and have no name or address take their display title, so later
        // labels have text.
        if (!mapPoint.isValid()) {
            if (mapPoint.getGeoPoint().getName() == null) {
                mapPoint.getGeoPoint().setName(mapPoint.getGeoPoint().getDisplayTitle());
            }
            if (mapPoint.getGeoPoint().getAddress() == null) {
                mapPoint.getGeoPoint().setAddress(mapPoint.getGeoPoint().getDisplayTitle());
            }
        }

        RoutePoi routePoi = new RoutePoi(poiDetails, mapPoint);

        // The pair carries the fixed id 1, not an id the map returned for this point.
        Pair<Long, RoutePoi> poiPair = new Pair<>(1l, routePoi);

        // Each call builds a new DestinationController on the reflection context of the current
        // NavKit connection.
        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
        DestinationController controller = new DestinationController(rc);
        controller.loadRecentDestinations(new FavouriteCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onWaypointsCleared() {

            }

            @Override
            public void onRouteRemoved(long detailsHandle) {

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onWaypoints(List<Poi> favourites) {

                // The point is first marked as not a favourite with handle 0, so an earlier mark
                // does not survive when no favourite matches now.
                routePoi.getPoint().getGeoPoint().setReliable(false);
                routePoi.getPoint().getGeoPoint().setDetailsHandle(0);
                // Because && binds tighter than ||, the closeness test applies only to
                // PoiAlongRouteItem details, while any details match on the same location; the
                // loop does not stop, so the last matching favourite sets the handle.
                for (Poi favorite : favourites) {
                    // Mark the POI when one of the favourites lies at its location
                    if (routePoi.getDetails() instanceof PoiAlongRouteItem && RoutePoi.isCloseTo(routePoi.getDetails().getCoordinates(), favorite.getLatitude(), favorite.getLongitude()) ||
                            RoutePoi.isSameLocation(routePoi.getDetails().getCoordinates(), favorite.getLatitude(), favorite.getLongitude())) {
                        routePoi.getPoint().getGeoPoint().setReliable(true);
                        routePoi.getPoint().getGeoPoint().setDetailsHandle(favorite.getDetailsHandle());
                    }
                }

                // focusedPoi changes only here, after the favourite check, so observers see the
                // final favourite state.
                focusedPoi.setValue(poiPair);
            }
        });
    }

    /**
     * Selection used for map highlighting; the callback registered in the constructor shows the
     * POI or clears the selection whenever it changes.
     */
    private final ObservableField<Pair<Long, PoiAlongRouteDetails>> poiSelection = new ObservableField<>();
    /**
     * Set in loadPoiList to the poiEntries list object itself, so later replacements of poiEntries
     * by clearPois are not seen through it.
     */
    public final ObservableField<List<Pair<Long, PoiAlongRouteDetails>>> poiListObservable = new ObservableField<>();

    /**
     * Exposed as getLayoutDone; set to true after map mode or camera changes and to false by
     * onPaused.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mapMoved = new MutableLiveData<>();
    /**
     * True once onSpeedUpdated has run and false after closeNavigation; confirmMapPoint and
     * startRouteSearch do nothing while it is not true.
     */
    private final MutableLiveData<Boolean> routeReady = new MutableLiveData<>();
    private final MutableLiveData<Boolean> announcementsEnabled = new MutableLiveData<>();
    private final MutableLiveData<DayNightMode> dayNightMode = new MutableLiveData<>();
    private final MutableLiveData<MapMode> mapMode = new MutableLiveData<>();
    /**
     * Receives the value passed to onTiltChanged and is exposed through getMapRotation.
     */
    private final MutableLiveData<Float> lightIntensity = new MutableLiveData<>();
    private final MutableLiveData<Boolean> routeCalcEnabled = new MutableLiveData<>();
    private final MutableLiveData<RoadInfo> currentDestination = new MutableLiveData<>();
    /**
     * Holds the distance from onPoiRouteFound, the value from onEtaChanged, or 0 after
     * onNightModeChanged.
     */
    private final MutableLiveData<Long> remainingDistance = new MutableLiveData<>();
    private final MutableLiveData<Instruction> routeInfo = new MutableLiveData<>();
    private final MutableLiveData<LaneGuidance> laneGuidance = new MutableLiveData<>();
    private final MutableLiveData<ScreenState> screenState = new MutableLiveData<>();
    private final MutableLiveData<RouteSummaryParcel> guidanceState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> navigationStarted = new MutableLiveData<>();
    /**
     * Exposed as getAroundMe and set by setAroundMe; when true, the update interval is 10 seconds
     * and the coordinate-based charging fetch is skipped.
     */
    private final MutableLiveData<Boolean> alternativeRoutes = new MutableLiveData<>();
    /**
     * List the UI shows; loadPoiDetails updates entries in place with new map ids.
     */
    private final MutableLiveData<List<Pair<Long, RoutePoi>>> poiResults = new MutableLiveData<>();
    /**
     * Exposed as getSelectedPoi; openPoiDetail, startNavigation, setRouteCalculation and
     * requestPoiLocation read it without a null check.
     */
    private final MutableLiveData<Pair<Long, RoutePoi>> focusedPoi = new MutableLiveData<>();
    /**
     * A non-null value arms one search: startRouteSearch needs it and sets it back to null at its
     * end.
     */
    private final MutableLiveData<PoiType> pendingPoiType = new MutableLiveData<>();
    private final MutableLiveData<MapPoint> pendingMapPoint = new MutableLiveData<>();
    private final MutableLiveData<Boolean> routeRequested = new MutableLiveData<>();
    /**
     * Exposed as getRangeEnabled and kept in step with the controller's interaction flag.
     */
    private final MutableLiveData<Boolean> autoBrightness = new MutableLiveData<>();
    private final MutableLiveData<MapPoint> mapPointToPick = new MutableLiveData<>();
    /**
     * One-shot event of the page index to show; restoreScreenState and goBack send 1 or 2.
     */
    private final SingleLiveEvent<Integer> screenIndex = new SingleLiveEvent<>();
    private final SingleLiveEvent<Long> durationMinutes = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> poiFetching = new MutableLiveData<>();
    private final MutableLiveData<Boolean> recalculating = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingRoute = new MutableLiveData<>();
    /**
     * Exposed as getIntermediateRemoved and fired by onRouteCleared.
     */
    private final SingleLiveEvent<Boolean> routeEvent = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> searchVisible = new MutableLiveData<>();
    /**
     * True while the detail overlay shows the POI list or a POI's details.
     */
    private final LiveData<Boolean> poiListShown = Transformations.map(screenState,
            state -> state == ScreenState.POI_LIST || state == ScreenState.POI_DETAIL);
    /**
     * One second, the wait before refreshRunnable switches the TaskQueue back on.
     */
    private final long delayMillis;
    private final Handler uiHandler;
    private final Runnable refreshRunnable;

    public PoiAlongRouteViewModel(Application application) {
        super(application);
        delayMillis = TimeUnit.SECONDS.toMillis(1);
        uiHandler = new Handler();
        // Posted by schedulePoiRefresh and removed by cancelPoiRefresh; when it runs it
        // reactivates the TaskQueue.
        refreshRunnable = () -> {

            ServiceLocator.get(TaskQueue.class).setActive(true);
        };

        // All services come from ServiceLocator, so they must be registered before this view model
        // is built.
        poiService = ServiceLocator.get(PoiRouteRepository.class);
        settings = ServiceLocator.get(AppSettings.class);
        guidanceController = ServiceLocator.get(MapControls.class);
        featureGate = ServiceLocator.get(MapManagerContract.class);
        carSensor = ServiceLocator.get(CarDataManager.class);
        // The engine, map-event and rotary listeners registered here are removed in onCleared.
        // Environment listening is added and removed only by cycleDayNightMode.
        carSensor.addEngineListener(this);
        searchService = ServiceLocator.get(OverlayController.class);
        mapEventService = ServiceLocator.get(PoiNavigator.class);
        // PoiNavigator keeps one listener set here and removed in onCleared.
        mapEventService.setListener(this);
        carEventService = ServiceLocator.get(ButtonService.class);
        carEventService.addRotaryListener(this);
        // Announcements default to on when the flag has never been stored.
        boolean onAnnouncementsEnabled = ServiceLocator.get(AppSettings.class)
                .getFlag("announcements_enabled", true);
        announcementsEnabled.setValue(Boolean.valueOf(onAnnouncementsEnabled));

        // Both flags start false so observers get a defined value before any callback.
        navigationStarted.setValue(Boolean.FALSE);
        routeRequested.setValue(Boolean.FALSE);

        navigationService = ServiceLocator.get(TaskQueue.class);
        // Starts true only when isLightSensorAvailable holds and the controller already allows
        // interaction.
        boolean onAutoBrightness = isLightSensorAvailable() && this.guidanceController.isInteractionEnabled();

        autoBrightness.setValue(Boolean.valueOf(onAutoBrightness));
        alternativeRoutes.setValue(Boolean.FALSE);
        // Camera mode and day/night mode are restored from values stored by toggleMapMode and
        // toggleDayNightMode.
        currentMapMode = MapMode.fromDimensionIndex(settings.getMapModeUiType());
        dayNightMode.setValue(DayNightMode.fromString(settings.getLastNightMode()));
        mapMoved.setValue(Boolean.FALSE);
        locationProvider = new SharedPreferenceStore(application);

        // A non-null selection that is not a PoiAlongRouteItem is drawn through navigateToPoi;
        // null or a PoiAlongRouteItem clears the presenter's selection, which needs an attached
        // presenter. ObservableField notifies only when a different object is set.
        poiSelection.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                Pair<Long, PoiAlongRouteDetails> sel = poiSelection.get();
                if (sel != null && !(sel.second instanceof PoiAlongRouteItem)) {
                    navigateToPoi(sel.first, sel.second);
                } else {
                    navigationView.clearPoiSelection();
                }
            }
        });
    }

    /**
     * Switches the map to the 2D POI-along-route mode with gestures and tilt off.
     */
    private void resetPoiMapMode() {
        // Shared by enterPoiMode; the POI map stays flat, still and without the overlay.
        applyMapMode(MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        guidanceController.setGesturesEnabled(false, false);
        guidanceController.setTiltEnabled(false);
        guidanceController.hideOverlay();
    }

    /**
     * Returns 250 while navigating without alternative routes and 10000 otherwise;
     * startRouteSearch stores the result in searchRadius.
     */
    private long getUpdateIntervalMs() {
        if (isNavigating() && !isAlternativeRouteEnabled()) {
            return TimeUnit.MILLISECONDS.toMillis(250);
        }
        return TimeUnit.SECONDS.toMillis(10);
    }

    /**
     * Returns 1000 while navigating and 10000 otherwise, passed to the coordinate-based charging
     * fetch.
     */
    private long getRouteUpdateInterval() {
        if (isNavigating()) {
            return TimeUnit.SECONDS.toMillis(1);
        }
        return TimeUnit.SECONDS.toMillis(10);
    }

    /**
     * Reports the car sensor's electric flag; enableLightSensor, toggleRangeDisplay and the
     * constructor depend on it.
     */
    private boolean isLightSensorAvailable() {
        return carSensor.isElectric();
    }

    private void applyPoiZoom() {
        // Used by loadPoiList only when isTiltEnabled, which is the same test isNavigating uses.
        guidanceController.setScale(0.7f);
    }

    private void enterPoiMode() {
        guidanceController.setNightMode(true);
        resetPoiMapMode();
    }

    private boolean isAlternativeRouteEnabled() {
        // A null value counts as false, so the check is safe before setAroundMe has run.
        return alternativeRoutes.getValue() != null && alternativeRoutes.getValue();
    }

    /**
     * The pending reactivation is removed before the queue is switched off, so a posted runnable
     * cannot switch it back on afterwards.
     */
    private void stopNavigationTimer() {
        cancelPoiRefresh();
        ServiceLocator.get(TaskQueue.class).setActive(false);
    }

    private void applyMapMode(MapMode mode) {
        // The second argument is true for every mode except the 2D POI-along-route mode; the mode
        // is recorded and the layout flag raised.
        guidanceController.applyMapMode(mode, mode != MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        currentMapMode = mode;
        loading.setValue(Boolean.TRUE);
    }

    private void cancelSubscription() {
        // The field is set to null only when the subscription was still active; an ended one stays
        // referenced until replaced.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void applyCarSetting() {
        // Map padding comes from the range the car sensor calculates for its reserve distance.
        int range = carSensor.calculateRangeMeters(carSensor.getReserveDistance());
        guidanceController.setPadding(range);
    }

    private void enableLightSensor() {
        // The camera listener is registered only for an electric car; on activation it syncs
        // autoBrightness and the compass with the interaction flag and reapplies the padding.
        if (isLightSensorAvailable()) {
            guidanceController.setCameraListener(new VehicleProfileManager.ActivationListener() {
                @Override
                public void onActivated() {
                    boolean interactionEnabled = guidanceController.isInteractionEnabled();
                    autoBrightness.setValue(Boolean.valueOf(interactionEnabled));
                    guidanceController.setCompassVisible(interactionEnabled);
                    applyCarSetting();
                }

                @Override
                public void onFail(String error) {
                }
            });
        }
    }


    /**
     * If day-night mode is "auto", sets full screen when lightIntensity below 50.
     */
    private void updateDayNightFromLight(double lightIntensity) {
        String lightMsg = "Light Intensity:" + lightIntensity;
        if (dayNightMode.getValue() == DayNightMode.AUTO_MODE && guidanceController != null) {
            // Example: intensity 30 gives isNight true; setFullscreen(true) is called only if
            // isFollowingVehicle currently returns false, otherwise nothing changes.
            boolean isNight = lightIntensity < 50;
            if (isNight != guidanceController.isFollowingVehicle()) {
                guidanceController.setFullscreen(isNight);
            }
        }
    }

    private void resetNavigationView() {
        // Night mode off, view reset and tilt back on come first; setAutoZoom(true) runs after
        // handleNavigationExit, so it overrides the false that method sets when the map is in a
        // guidance mode.
        guidanceController.setNightMode(false);
        guidanceController.resetView();
        guidanceController.setTiltEnabled(true);
        guidanceController.snapToRoute();
        handleNavigationExit();
        guidanceController.setAutoZoom(true);
    }

    private void scheduleNavigationReset() {
        PoiAlongRouteViewModel vm = this;
        TaskQueue svc = ServiceLocator.get(TaskQueue.class);
        // The reset is wrapped as a ClickAction in the TaskQueue, so it runs when the queue
        // processes it, not during this call.
        svc.enqueue(new ClickAction(() -> vm.resetNavigationView()));
    }

    /**
     * Stores the current selection and opens the POI detail page.
     */
    private void selectPoi(int index) {
        // The index is checked against poiEntries, not poiResults; for example -1 from indexOf or
        // 3 with three entries returns without any change.
        if (index < 0 || index >= poiEntries.size()) return;
        // The current selection is copied into selectedPoi before openPoiDetail replaces
        // poiSelection, which keeps the previous POI for loadPoiDetails.
        Pair<Long, PoiAlongRouteDetails> sel = poiSelection.get();
        if (sel != null)
            selectedPoi = new Pair<>(sel.first, sel.second);
        else
            selectedPoi = null;

        openPoiDetail();
    }


    /**
     * Shows the selected POI on the map layer; charging stations get the selected icon.
     *
     * @param selectedDetails The selected POI detail
     */
    private void navigateToPoi(Long mapPoiId, PoiAlongRouteDetails selectedDetails) {

        // Non-charging POIs keep the icon from imageUri.
        String url = imageUri.toString();

        Poi.Builder pb = new Poi.Builder().fromAlongRoute(selectedDetails);

        // For the charging category the builder gets type 5, the map's details for this id are
        // updated, and the selected charging-station icon from map files replaces the default.
        if (Arrays.equals(poiType.getCategoryIds(), EventIds.idGroupB)) {
            pb.setTypeValue(5).build();
            guidanceController.updatePoiDetails(mapPoiId, selectedDetails);
            url = MapFileUtils.getPoiIconUri(getApplication(), "hkp_context_navigation_poi_chargingstation_tomtom_selected");
        }

        Poi poi = pb.setIcon(url).build();

        // The built Poi, with its icon, becomes the map layer entry.
        guidanceController.setMapLayerType(poi);
    }


    /**
     * Requests fresh ids for the given POI and the previously selected one.
     */
    private void loadPoiDetails(Long mapPoiId) {
        // The TaskQueue is reactivated after one second; both terminal events below switch it off
        // again.
        schedulePoiRefresh();

        Pair<Long, PoiAlongRouteDetails> routePair = selectedPoi;
        Long currentRouteId = (routePair != null) ? routePair.first : null;

        // collectPoiIds runs on an io thread and results come back on the main thread; the array
        // holds the new id for mapPoiId at index 0 and, when it has two entries, the new id for
        // the previous selection at index 1.
        subscription = poiService
                .collectPoiIds(
                        mapPoiId,
                        currentRouteId,
                        poiResults.getValue(),
                        navigationView,
                        getApplication()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Long[]>() {
                    @Override
                    public void onError(Throwable error) {
                        stopNavigationTimer();
                    }

                    @Override
                    public void onCompleted() {
                        stopNavigationTimer();
                    }

                    @Override
                    public void onNext(Long[] poiIds) {
                        Long currentPoiId = null;
                        // A previous selection that is not a PoiAlongRouteItem is added to the map
                        // again, and the returned id is used when the array brings no second id.
                        if (selectedPoi != null && !(selectedPoi.second instanceof PoiAlongRouteItem)) {
                            currentPoiId = guidanceController.addPoiAlongRoute(selectedPoi.second);
                        }

                        List<Pair<Long, RoutePoi>> ls = poiResults.getValue();
                        for (int i = 0; i < ls.size(); i++) {
                            Pair<Long, RoutePoi> poi = ls.get(i);
                            // Example: mapPoiId 7, previous id 3 and ids [12, 15] turn entry 7
                            // into 12 and entry 3 into 15 in poiResults.
                            if (poiIds[0] != null && poi.first.equals(mapPoiId)) {
                                ls.set(i, new Pair<>(poiIds[0], poi.second));
                            } else if (selectedPoi != null && poi.first.equals(selectedPoi.first)) {
                                if (poiIds[1] != null && poiIds.length == 2) {
                                    ls.set(i, new Pair<>(poiIds[1], poi.second));
                                } else if (currentPoiId != null) {
                                    ls.set(i, new Pair<>(currentPoiId, poi.second));
                                }
                            }
                        }
                        // The same renumbering is applied to poiEntries, indexed with the
                        // poiResults size, which relies on both lists being built together; the
                        // new pair for mapPoiId also becomes poiSelection, which triggers
                        // navigateToPoi.
                        for (int i = 0; i < ls.size(); i++) {
                            Pair<Long, PoiAlongRouteDetails> p = poiEntries.get(i);
                            if (p.first.equals(mapPoiId)) {
                                if (poiIds[0] != null) {
                                    Pair<Long, PoiAlongRouteDetails> np =
                                            new Pair<>(poiIds[0], p.second);
                                    poiSelection.set(np);
                                    poiEntries.set(i, np);
                                } else {
                                    poiSelection.set(p);
                                }
                            } else if (selectedPoi != null && p.first.equals(selectedPoi.first)) {
                                if (poiIds[1] != null && poiIds.length == 2) {
                                    Pair<Long, PoiAlongRouteDetails> np1 =
                                            new Pair<>(poiIds[1], p.second);
                                    poiEntries.set(i, np1);
                                } else if (currentPoiId != null) {
                                    Pair<Long, PoiAlongRouteDetails> np2 =
                                            new Pair<>(currentPoiId, p.second);
                                    poiEntries.set(i, np2);
                                }
                            }

                        }

                        // The view is reset once after each id batch.
                        guidanceController.resetView();
                    }
                });
    }

    /**
     * Return index of POI with the given longId,
     * or -1 if not found.
     */
    private int indexOfPoi(long poiId) {
        for (int i = 0; i < poiEntries.size(); i++) {
            // The Long key is unboxed, so ids compare by value; -1 makes selectPoi(int) return
            // without effect.
            if (poiEntries.get(i).first == poiId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Show POI detail page: map mode, viewport, screen state.
     */
    private void openPoiDetail() {
        // A 3D mode is kept; any other mode becomes the 2D POI-along-route mode.
        if (guidanceController.getMapMode() != MapMode.MODE_3D &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOLLOW &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOR_GUIDANCE) {
            guidanceController.setMapMode(MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        }

        guidanceController.releaseMap();

        // The viewport is set to the focused POI's coordinates, so focusedPoi must be set before
        // this runs.
        guidanceController.setViewportSize(focusedPoi.getValue().second.getPoint().getGeoPoint().getLatitude(),
                focusedPoi.getValue().second.getPoint().getGeoPoint().getLongitude());

        // The detail screen is shown before the selection is updated below.
        screenState.setValue(ScreenState.POI_DETAIL);

        // Charging POIs get fresh ids through loadPoiDetails, which sets poiSelection itself;
        // other POIs set it directly, and the property callback then draws them.
        if (Arrays.equals(poiType.getCategoryIds(), EventIds.idGroupB)) {
            loadPoiDetails(focusedPoi.getValue().first);
        } else {
            poiSelection.set(new Pair<>(focusedPoi.getValue().first, focusedPoi.getValue().second.getDetails()));
        }
    }

    /**
     * Builds an id/RoutePoi pair for a map point with the fixed id 1 and no favourite check; a
     * point that is not valid gets its display title as missing name and address.
     */
    private Pair<Long, RoutePoi> createPoiPair(MapPoint mapPoint) {

        PoiAlongRouteDetails poiDetails = new PoiAlongRouteDetails(mapPoint.getGeoPoint().getLocationHandle(),
                mapPoint.getGeoPoint().getPoiCategoryValue(),
                mapPoint.getName(),
                mapPoint.getGeoPoint().getCountry(),
                mapPoint.getGeoPoint().getCity(),
                mapPoint.getGeoPoint().getStreet(),
                mapPoint.getGeoPoint().getHouseNumber(),
                mapPoint.getGeoPoint().getPostalCode(),
                mapPoint.getGeoPoint().getPhone(),
                new iLocationInfo.TiLocationInfoWGS84CoordinatePair(mapPoint.getGeoPoint().getLatitude(),
                        mapPoint.getGeoPoint().getLongitude()),
                0,
                0,
                0,
                mapPoint.getGeoPoint().getDisplayTitle());

        if (!mapPoint.isValid()) {
            if (mapPoint.getGeoPoint().getName() == null) {
                mapPoint.getGeoPoint().setName(mapPoint.getGeoPoint().getDisplayTitle());
            }
            if (mapPoint.getGeoPoint().getAddress() == null) {
                mapPoint.getGeoPoint().setAddress(mapPoint.getGeoPoint().getDisplayTitle());
            }
        }

        RoutePoi routePoi = new RoutePoi(poiDetails, mapPoint);

        Pair<Long, RoutePoi> poiPair = new Pair<>(1l, routePoi);

        return poiPair;
    }

    private void schedulePoiRefresh() {
        // Each call posts one more run; cancelPoiRefresh removes every pending run of the
        // runnable.
        uiHandler.postDelayed(refreshRunnable, delayMillis);
    }

    private void cancelPoiRefresh() {
        uiHandler.removeCallbacks(refreshRunnable);
    }


    /**
     * Rebuilds the list from poiDetails once the recent destinations arrive, marking POIs that lie
     * close to a favourite; nothing happens when loading the destinations fails.
     */
    private void loadPoiList() {
        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
        DestinationController controller = new DestinationController(rc);

        controller.loadRecentDestinations(new FavouriteCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onWaypointsCleared() {

            }

            @Override
            public void onRouteRemoved(long detailsHandle) {

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onWaypoints(List<Poi> favourites) {
                // Nothing to do while the map shows guidance
                if (screenState.getValue() == ScreenState.MAP_WITH_GUIDANCE ||
                        screenState.getValue() == ScreenState.MAP_WITH_NO_GUIDANCE) {
                    return;
                }

                List<Pair<Long, RoutePoi>> ls = new ArrayList<>();

                // Sort key is route offset plus driving distance, or straight-line distance when
                // driving distance is 0; example: offset 2000, driving 0, straight 300 gives 2300
                // and sorts before offset 1500 with driving 900, which gives 2400.
                Collections.sort(poiDetails, (PoiAlongRouteDetails poi1, PoiAlongRouteDetails poi2) -> {
                    long distance1 = poi1.getDrivingOffsetOnRoute() + ((poi1.getDrivingDistance() != 0) ? poi1.getDrivingDistance() : poi1.getStraightLineDistance());
                    long distance2 = poi2.getDrivingOffsetOnRoute() + ((poi2.getDrivingDistance() != 0) ? poi2.getDrivingDistance() : poi2.getStraightLineDistance());

                    return Long.compare(distance1, distance2);
                });

                // While navigating, a list longer than 18 is cut to its first 18 entries when
                // searchRadius is 1000 or 10000; poiDetails then becomes a view of that sublist.
                if (isNavigating()) {
                    int maxItems = poiDetails != null ? poiDetails.size() : 0;

                    int minIntervalForMaxItems = 18;

                    if ((searchRadius == 1000L ||
                            searchRadius == 10000L) &&
                            (!poiDetails.isEmpty() && poiDetails.size() > minIntervalForMaxItems)) {
                        maxItems = minIntervalForMaxItems;
                    }

                    poiDetails = poiDetails.subList(0, maxItems);
                }


                for (PoiAlongRouteDetails details : poiDetails) {
                    Long currentPoiId = null;

                    // A POI with a category is added to the map and gets the id it returns;
                    // category 0 takes its id by parsing getFamiliarName as a decimal number.
                    if (details.getCategoryValue() != 0) {
                        currentPoiId = guidanceController.addPoiAlongRoute(details);
                    } else {
                        currentPoiId = Long.valueOf(details.getFamiliarName());
                    }

                    // A POI whose map id is null is left out of both lists, which keeps poiResults
                    // and poiEntries aligned.
                    if (currentPoiId != null) {
                        RoutePoi routePoi = new RoutePoi(details, new MapPoint(new Poi.Builder().fromAlongRoute(details).build()));
                        // The loop does not stop at a match, so the last favourite close to the
                        // POI sets the details handle.
                        for (Poi favorite : favourites) {
                            // Mark the POI when one of the favourites lies close to it
                            if (RoutePoi.isCloseTo(routePoi.getDetails().getCoordinates(), favorite.getLatitude(), favorite.getLongitude())) {
                                routePoi.getPoint().getGeoPoint().setReliable(true);
                                routePoi.getPoint().getGeoPoint().setDetailsHandle(favorite.getDetailsHandle());
                            }
                        }
                        ls.add(new Pair<>(currentPoiId, routePoi));
                        poiEntries.add(new Pair<>(currentPoiId, details));
                    }
                }
                if (guidanceController.isTiltEnabled()) {
                    applyPoiZoom();
                }
                // Results are published first, then the entry list, then the list screen, so the
                // screen opens with data present.
                poiResults.setValue(ls);

                poiListObservable.set(poiEntries);

                screenState.setValue(ScreenState.POI_LIST);
            }
        });
    }

    /**
     * Re-adds the POIs to the map, reselects the current one and restores the saved screen.
     */
    private void restoreScreenState() {
        // POIs are re-added and the saved index reselected; selectPoi(int) may set POI_DETAIL,
        // which the switch below replaces with the saved screen.
        flushPoiSelections();
        selectPoi(selectedIndex);
        if (guidanceController.getMapMode() != MapMode.MODE_3D &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOLLOW &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOR_GUIDANCE) {
            guidanceController.setMapMode(MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        }
        // pendingScreen must be non-null here, since switching on a null enum throws; screens
        // other than the three listed fall back to search with page 1.
        switch (pendingScreen) {
            case POI_DETAIL:
                screenState.setValue(ScreenState.POI_DETAIL);
                break;
            case DESTINATION_DETAILS:
                screenState.setValue(ScreenState.DESTINATION_DETAILS);
                break;
            case FAVORITES_STATE:
                screenState.setValue(ScreenState.FAVORITES_STATE);
                setScreenIndex(2);
                break;
            default:
                screenState.setValue(ScreenState.MAP_TO_SEARCH);
                setScreenIndex(1);
        }
        loadingRoute.setValue(Boolean.FALSE);
    }

    private void handleNavigationExit() {
        // With simulation on, the map goes to POI mode; otherwise traffic is hidden and mapMoved
        // becomes true when the map is outside a guidance mode.
        if (guidanceController.isSimulationEnabled()) {
            enterPoiMode();
        } else {
            guidanceController.setTrafficVisible(false);
            mapMoved.setValue(!MapMode.isGuidanceMode(guidanceController.getMapMode()));
            // Only in a guidance mode is auto zoom turned off and the layout flag raised.
            if (!mapMoved.getValue()) {
                guidanceController.isMapReady();
                guidanceController.setAutoZoom(false);
                loading.setValue(Boolean.TRUE);
            }
        }
    }

    /**
     * Adds all POI entries to the map again.
     */
    private void flushPoiSelections() {
        // Every entry is added to the map again; on the detail screen the current selection is
        // redrawn, so poiSelection must be non-null there.
        if (!poiEntries.isEmpty() && guidanceController != null) {
            for (Pair<Long, PoiAlongRouteDetails> entry : poiEntries) {
                guidanceController.addPoiAlongRoute(entry.second);
            }
            if (screenState.getValue() == ScreenState.POI_DETAIL) {
                navigateToPoi(poiSelection.get().first, poiSelection.get().second);
            }
        }
    }

    /**
     * Search for address and update pending map point UI element.
     *
     * @param address address
     */
    private void searchAddress(String address) {
        // The earlier search is disposed and pending work cleared before a new one starts.
        searchService.dispose();
        searchService.clearPending();
        searchService.addSecondaryTask();
        searchService.start(
                new SearchCriteria.Builder().setSearchString(address).build(),
                new OverlayController.ControllerListener() {
                    @Override
                    public void onStateChanged(ItemSource items) {
                        // The first search hit takes the old name and becomes the selected point.
                        // With no hits, the unresolved point is offered as it is.
                        if (items.getCount() > 0) {
                            MapPoint selectedPoint = (MapPoint) items.getItem(0).getValue();
                            selectedPoint.getGeoPoint().setName(selectedMapPoint.getGeoPoint().getName());
                            selectedMapPoint = selectedPoint;
                        }
                        mapPointToPick.setValue(selectedMapPoint);
                    }

                    @Override
                    public void onOpen() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }

    /**
     * Returns the distance to the POI measured from the given route offset.
     */
    private long calculateRemainingDistance(PoiAlongRouteDetails details, long drivingOffset) {
        // Example: straight 400, driving 0, route offset 5000 and drivingOffset 3000 give 2000 +
        // 400 = 2400; with driving 900 instead, the first branch gives 2000 + 900 = 2900.
        long distance = 0;
        if (details.getStraightLineDistance() > 0) {
            if (details.getDrivingDistance() <= 0) {
                distance = (details.getDrivingOffsetOnRoute() - drivingOffset) + details.getStraightLineDistance();
            } else {
                distance = (details.getDrivingOffsetOnRoute() - drivingOffset) + details.getDrivingDistance();
            }
        } else {
            // With straight distance 0 or less, an offset of 0 or less returns the straight
            // distance; example: offset 5000, driving 700, drivingOffset 3000 gives 2700.
            distance = (details.getDrivingOffsetOnRoute() <= 0) ? details.getStraightLineDistance() : ((details.getDrivingOffsetOnRoute() - drivingOffset) + details.getDrivingDistance());
        }

        return distance;
    }

    private void setFocusedPoi(Pair<Long, RoutePoi> focusedPoi) {
        // LiveData setValue notifies observers even when the same pair is set again.
        this.focusedPoi.setValue(focusedPoi);
    }


    /**
     * Get the preferred route option from settings.
     */
    public int getPreferredRouteOption() {
        return settings.getPreferredRouteOption();
    }

    public void setSearchVisible(boolean searchVisible) {
        this.searchVisible.setValue(Boolean.valueOf(searchVisible));
    }

    public SingleLiveEvent<Long> getDurationMinutes() {
        return durationMinutes;
    }

    public MutableLiveData<RouteSummaryParcel> getGuidanceState() {
        return guidanceState;
    }

    public SingleLiveEvent<Boolean> getIntermediateRemoved() {
        return routeEvent;
    }

    public boolean isVoicePromptReady() {
        return ServiceLocator.get(NavigationConsentPresenter.class).isFirstNavigationOpen();
    }

    public boolean isVoicePromptEnabled() {
        return ServiceLocator.get(NavigationConsentPresenter.class).clearFirstOpenFlag(false);
    }

    /**
     * Add the currently pending map point to select.
     */
    public void confirmMapPoint() {
        // Nothing happens until the route is ready and a point is pending; afterwards the pending
        // point is cleared, so a second call does nothing.
        if (routeReady.getValue() == null ||
                !routeReady.getValue().booleanValue() ||
                mapPointToPick.getValue() == null) {
            return;
        }

        addPoiFromMap(mapPointToPick.getValue());
        guidanceController.showMarker(mapPointToPick.getValue(), 0);
        mapPointToPick.setValue(null);
    }

    public MutableLiveData<MapPoint> getMapPointToPick() {
        return mapPointToPick;
    }

    /**
     * Runs the given screen command if it not already active.
     *
     * @param screen        screen to run
     * @param compareScreen command to compare with
     */
    public void showPopup(BasePopup screen, Class<? extends BaseEvent> compareScreen) {
        // The screen is enqueued only when the queue holds no event of the given class.
        if (!navigationService.contains(compareScreen)) {
            navigationService.enqueue(screen);
        }
    }

    public MutableLiveData<Boolean> getSearchVisible() {
        return searchVisible;
    }


    public void startRouteSearch() {


        // The search needs both a pending category and a ready route; the pending category is
        // consumed at the end.
        if (pendingPoiType.getValue() == null || routeReady.getValue() == null
                || !routeReady.getValue().booleanValue()) {
            return;
        }


        // Old POIs leave the map and the presenter's POI state is reset before the new search.
        clearPois();
        navigationView.resetPoiState();

        Long[] poiCategoryIds = pendingPoiType.getValue().getCategoryIds();
        selectedIndex = 0;
        schedulePoiRefresh();

        // Up to 50 results and a 500 start offset unless settings hold other values.
        int resultIndex = settings.getIntValue("vwg.vw.prerelease.app4entry.ui.fragments.settings.MAX_RESULTS", 50);
        long distance = settings.getIntValue("vwg.vw.prerelease.app4entry.ui.fragments.settings.START_OFFSET", 500);
        searchRadius = getUpdateIntervalMs();

        Observable<List<PoiAlongRouteDetails>> poiRouteObservable = navigationView.searchPoisAlongRoute(poiCategoryIds, searchRadius, distance, 500 * 1000L, resultIndex, isAlternativeRouteEnabled());

        // onStart resets the accumulated details and selection, onNext merges each batch, and both
        // terminal events rebuild or clear the list and switch the TaskQueue off.
        Subscriber<List<PoiAlongRouteDetails>> poiRouteSubscriber = new Subscriber<List<PoiAlongRouteDetails>>() {
            // Old markers are removed before loadPoiList adds the merged results again.
            private void reloadPoiList() {
                clearPois();
                if (poiDetails != null) {
                    loadPoiList();
                }
            }

            @Override
            public void onError(Throwable error) {
                loadingRoute.setValue(Boolean.FALSE);
                // The list is rebuilt only while the list screen is shown; otherwise all POI state
                // is cleared.
                if (screenState.getValue() == ScreenState.POI_LIST) {
                    reloadPoiList();
                } else {
                    clearPois();
                    if (navigationView != null) navigationView.resetPoiState();
                }

                stopNavigationTimer();
            }

            @Override
            public void onCompleted() {
                loadingRoute.setValue(Boolean.FALSE);
                if (screenState.getValue() == ScreenState.POI_LIST) {
                    reloadPoiList();
                    // An empty or missing result on the list screen queues a navigation reset.
                    if (poiDetails == null || poiDetails.isEmpty()) scheduleNavigationReset();
                } else {
                    clearPois();
                    if (navigationView != null) navigationView.resetPoiState();
                }

                stopNavigationTimer();
            }

            @Override
            public void onStart() {
                loadingRoute.setValue(Boolean.TRUE);
                poiDetails = new ArrayList<>();
                selectedPoi = null;
                poiSelection.set(null);
            }

            @Override
            public void onNext(List<PoiAlongRouteDetails> details) {
                guidanceController.resetView();
                // For each known POI the new batch is searched for one near it: a known
                // PoiAlongRouteItem drops the new one, otherwise the known one is dropped; only
                // the first nearby match per known POI counts.
                if (!poiDetails.isEmpty()) {
                    Iterator<PoiAlongRouteDetails> poiIterator = poiDetails.iterator();
                    while (poiIterator.hasNext()) {
                        PoiAlongRouteDetails route = poiIterator.next();
                        Iterator<? extends PoiAlongRouteDetails> detailIterator = details.iterator();

                        while (detailIterator.hasNext()) {
                            PoiAlongRouteDetails event = detailIterator.next();

                            // For POIs at the same spot keep a known item, otherwise take the new one
                            if (RoutePoi.isNear(route.getCoordinates(), event.getCoordinates())) {
                                if (route instanceof PoiAlongRouteItem) {
                                    detailIterator.remove();
                                    break;
                                } else {
                                    poiIterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }

                // New results that survived the merge are appended.
                poiDetails.addAll(details);
            }
        };


        // A running search or id lookup is ended before the new subscription is made.
        cancelSubscription();

        if (Arrays.equals(poiCategoryIds, EventIds.idGroupB)) {
            // Charging searches also query by the current coordinate only while navigating without
            // alternative routes and with consent and charging enabled in settings.
            if (!isAlternativeRouteEnabled() && isNavigating() && settings.isConsentGiven() && settings.isWeChargeEnabled()) {
                navigationView.addCoordinateListener(new CoordinateListener() {
                    // Inserts a decimal point before the last six digits
                    private String formatCoordinate(int coordinate) {
                        // Expects at least six digits; example: 48123456 becomes 48.123456.
                        String coordinateStr = String.valueOf(coordinate);
                        String decimalPart = coordinateStr.substring(coordinateStr.length() - 6);
                        return coordinateStr.replace(decimalPart, "." + decimalPart);
                    }

                    @Override
                    public void onCoordinateReceived(int latitude, int longitude) {

                        String selectedCoordinate = "[" + formatCoordinate(latitude) + "," + formatCoordinate(longitude) + "]";

                        Observable poisRoutesObservable = poiService
                                .fetchPois(
                                        selectedCoordinate,
                                        getRouteUpdateInterval(),
                                        navigationView,
                                        resultIndex,
                                        getApplication())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());

                        // Both sources feed the same subscriber; the subscription is stored only
                        // when the coordinate arrives, after this method has returned.
                        subscription = Observable.merge(poiRouteObservable, poisRoutesObservable)
                                .subscribe(poiRouteSubscriber);
                    }

                    @Override
                    public void onNoCoordinateReceived() {
                        // Without a coordinate, only the along-route search runs.
                        subscription = poiRouteObservable.subscribe(poiRouteSubscriber);
                    }

                    @Override
                    public void onFail(String error) {
                        subscription = poiRouteObservable.subscribe(poiRouteSubscriber);
                    }
                });
            } else {
                subscription = poiRouteObservable.subscribe(poiRouteSubscriber);
            }

        } else {
            subscription = poiRouteObservable.subscribe(poiRouteSubscriber);
        }
        // The category is consumed even when the subscription is made later in the coordinate
        // callback.
        pendingPoiType.setValue(null);
    }


    public LiveData<Boolean> getPoiLoading() {
        return loadingRoute;
    }

    public void startGuidance() {
        guidanceController.recenter();
        screenState.setValue(ScreenState.MAP_WITH_GUIDANCE);
    }

    public MutableLiveData<Boolean> getRouteRequested() {
        return routeRequested;
    }


    public void selectPoi(Pair<Long, RoutePoi> detail) {
        // The focus is set before the index lookup so openPoiDetail reads this POI; a pair not in
        // poiResults gives index -1, which selectPoi(int) ignores, but the detail screen is still
        // set.
        setFocusedPoi(detail);
        selectedIndex = poiResults.getValue().indexOf(detail);
        selectPoi(selectedIndex);
        screenState.setValue(ScreenState.POI_DETAIL);
    }

    public void setRouteSelection(boolean stopover) {
        // ADD_STOPOVER is used only while navigating and a stopover is asked for; setScreenState
        // may turn it into ADD_FAV_STOPOVER.
        setScreenState(isNavigating() && stopover ? ScreenState.ADD_STOPOVER : ScreenState.MAP_ROUTE_SELECTION);
    }

    public boolean isFeatureEnabled() {
        return featureGate.isDownloading();
    }

    public void startSimulation() {
        guidanceController.setFollowMode(true);
    }

    @Override
    public void onRouteReady() {
        guidanceController.setMapOptions(null);
        guidanceController.setSatelliteView(false);
    }

    public void closeNavigation() {
        // The map-moved value is read before the map is reset below, because resetNavigationView
        // can change it.
        final boolean isMoved = mapMoved.getValue();

        // The value read above is persisted; attachNavigationView restores it for the next
        // presenter.
        settings.setMapMoved(isMoved);

        if (navigationView != null)
            navigationView.pauseMap();

        guidanceController.startNavigation();
        guidanceController.invalidateMap();
        resetNavigationView();
        // The presenter is handed to the controller before it is destroyed and the field set to
        // null.
        guidanceController.setMapListener(navigationView);

        if (navigationView != null) {
            navigationView.destroyMap();
            navigationView = null;
        }
        guidanceController.setMapOptions(null);
        // With routeReady false, confirmMapPoint and startRouteSearch do nothing until
        // onSpeedUpdated posts true.
        routeReady.setValue(Boolean.FALSE);
    }

    @Override
    public void onDestinationReached() {
        navigationStarted.setValue(Boolean.FALSE);
    }

    public void startNavigation(boolean keepRoute) {
        // Needs focusedPoi; the distance passed to animateTo is measured from the value returned
        // by getLastUpdateTime.
        Poi poi = new Poi.Builder().fromAlongRoute(focusedPoi.getValue().second.getDetails()).build();
        long consumedDistance = guidanceController.getLastUpdateTime();
        long metricDistance = calculateRemainingDistance(focusedPoi.getValue().second.getDetails(), consumedDistance);


        guidanceController.animateTo(poi, keepRoute, metricDistance);
        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
        DestinationResolver resolver = new DestinationResolver(rc);

        // resolve poi and add as last destination
        resolver.addToLastDestinations(poi.getLocationHandle(), poi, new DestinationResultListener() {
            @Override
            public void onFail(String error) {
                Timber.d("Add to last destinations failed with message: %s", error);
            }

            @Override
            public void onIdReceived(long handle) {
                Timber.d("Add location with location handle " + handle + " to last destination");
            }

        });
        screenState.setValue(ScreenState.MAP_WITH_GUIDANCE);

        // Guidance screen first, then the POI markers are removed from the map.
        clearPois();
    }


    public boolean getHasLocations() {
        return hasLocations;
    }

    public void stopGuidanceMode() {
        // Only a guidance screen or no screen becomes MAP_WITH_NO_GUIDANCE; other screens stay.
        if (screenState.getValue() == null || screenState.getValue() == ScreenState.MAP_WITH_GUIDANCE)
            screenState.setValue(ScreenState.MAP_WITH_NO_GUIDANCE);

        guidanceController.showLocation();

        navigationStarted.setValue(Boolean.FALSE);
    }


    public void clearPoiMarkers() {

        // Same marker update as clearPois, but poiEntries is kept.
        for (Pair<Long, PoiAlongRouteDetails> poiDetails : poiEntries) {
            guidanceController.updatePoiDetails(poiDetails.first, poiDetails.second);
        }

        if (navigationView != null) navigationView.clearPoiSelection();
    }


    public void clearMapMoved() {
        mapMoved.setValue(Boolean.FALSE);
    }

    public void clearRouteMarkers() {
        if (navigationView != null) navigationView.resetPoiState();
    }

    public boolean isGuidanceActive() {
        return guidanceActive;
    }

    /**
     * Once the map is laid out it is activated, with guidance when navigation is running; again only when that changed.
     */
    public void setMapReady(boolean ready) {
        // Example: with the same presenter and guidanceActive false, starting navigation makes the
        // check true, so the map is resumed with a reload.
        if (ready && (activatedView != navigationView || guidanceActive != isNavigating())) {
            activatedView = navigationView;
            resumeMap(isNavigating());
        }
    }

    public LiveData<Boolean> getPoiListShown() {
        return poiListShown;
    }

    /**
     * The tab index of the stored route calculation, in the order FASTEST, SHORTEST, ECO.
     */
    public int getRouteCalculationIndex() {
        return RouteCalculation.valueOf(settings.getStringPref(RouteCalculation.SETTINGS_ID, RouteCalculation.DEFAULT_VALUE)).ordinal();
    }

    /**
     * The focused POI is added to the route, which is kept.
     */
    public void addStopover() {
        // keepRoute true is passed on to animateTo.
        startNavigation(true);
    }

    /**
     * Restarts guidance without the next via point.
     */
    public void removeNextStopover() {
        if (navigationView != null) {
            navigationView.showOverview();
        }
    }

    /**
     * Drops the calculated route of the route selection, so the route to be started is built anew.
     */
    public void resetRoutePreview() {
        if (navigationView != null) {
            navigationView.resetMap();
        }
    }

    public void stopSimulation() {
        guidanceController.setFollowMode(false);
    }


    public void setRouteCalculation(RouteCalculation trackCalc) {
        resetMapView();
        // The route choice is stored under "Calculation" and the map skin set from the focused
        // POI, so focusedPoi must be set.
        ServiceLocator.get(AppSettings.class)
                .store("Calculation", trackCalc.name());

        MapPoint mapPoint = focusedPoi.getValue().second.getPoint();

        guidanceController.setMapSkin(mapPoint.getGeoPoint());
    }

    public boolean isNavigating() {
        // Navigation is judged by the tilt flag; without a controller it counts as not navigating.
        if (guidanceController == null) {
            return false;
        }
        return guidanceController.isTiltEnabled();
    }

    public LiveData<List<Pair<Long, RoutePoi>>> getSearchResults() {
        return poiResults;
    }

    public void setSafeArea(SafeArea safeArea) {
        guidanceController.setSafeArea(safeArea);
    }

    public MutableLiveData<PoiType> getPendingPoiType() {
        return pendingPoiType;
    }

    public void setPoiType(PoiType type) {
        // Setting the pending type arms startRouteSearch, which runs at once and consumes it.
        pendingPoiType.setValue(type);
        poiType = type;
        startRouteSearch();
    }

    public void selectMapPoint(MapPoint mapPoint) {
        // Any earlier pending point is confirmed before the new one replaces it.
        confirmMapPoint();
        selectedMapPoint = mapPoint;
        // Only when both coordinates are -1 is the point resolved by address search; any other
        // pair is offered directly.
        if (mapPoint.getGeoPoint().getLatitude() != -1 || mapPoint.getGeoPoint().getLongitude() != -1) {
            mapPointToPick.setValue(mapPoint);
        } else {
            searchAddress(selectedMapPoint.getGeoPoint().getFormattedAddress());
        }
    }

    public void setAroundMe(boolean multiStop) {
        alternativeRoutes.setValue(Boolean.valueOf(multiStop));
        // The last category is armed again so the search reruns with the new alternative-routes
        // flag.
        pendingPoiType.setValue(poiType);
        startRouteSearch();
        guidanceController.pauseMap();
    }

    public boolean isCompassActive() {
        return guidanceController.isFollowingVehicle();
    }

    public void toggleMute() {
        // The stored flag is flipped and saved before observers see it.
        boolean enabled = !settings.getFlag("announcements_enabled", true);
        settings.store("announcements_enabled", enabled);
        announcementsEnabled.setValue(Boolean.valueOf(enabled));
    }

    public void toggleDayNightMode() {
        // Cycles DAY to NIGHT to AUTO to DAY; the environment listener is registered only while in
        // AUTO, and AUTO applies the current light reading at once.
        switch (dayNightMode.getValue()) {
            case DAY_MODE:
                dayNightMode.setValue(DayNightMode.NIGHT_MODE);
                guidanceController.setFullscreen(true);
                break;

            case NIGHT_MODE:
                dayNightMode.setValue(DayNightMode.AUTO_MODE);

                ServiceLocator.get(CarDataManager.class).addEnvironmentListener(this);

                final CarEnvironment environment = ServiceLocator.get(CarDataManager.class).getEnvironment();

                updateDayNightFromLight(environment.lightIntensity);
                break;

            case AUTO_MODE:
                dayNightMode.setValue(DayNightMode.DAY_MODE);
                ServiceLocator.get(CarDataManager.class).removeEnvironmentListener(this);
                guidanceController.setFullscreen(false);
                break;
            default:
                break;
        }
        // The new mode is stored as its string, which the constructor reads back.
        settings.setLastNightMode(dayNightMode.getValue().toString());
    }

    public void toggleRangeDisplay() {
        if (isLightSensorAvailable()) {
            // Only for an electric car; compass and autoBrightness follow the inverted interaction
            // flag.
            boolean auto = !guidanceController.isInteractionEnabled();
            guidanceController.setCompassVisible(auto);
            autoBrightness.setValue(Boolean.valueOf(auto));
        }
    }

    public void clearPendingMapPoint() {
        pendingMapPoint.setValue(null);
    }

    public void resetMapView() {
        guidanceController.centerOnUser();
    }

    public void selectNextPoi() {
        if (poiResults.getValue() != null) {
            // Wraps to the first entry: with four results and index 3, the next index is 0.
            int nextIndex = selectedIndex + 1;
            if (nextIndex >= poiResults.getValue().size()) {
                setFocusedPoi(poiResults.getValue().get(0));
                selectedIndex = 0;
            } else {
                setFocusedPoi(poiResults.getValue().get(nextIndex));
                selectedIndex = nextIndex;
            }
            selectPoi(selectedIndex);
        }
    }

    public void saveScreenState() {
        // Read by restoreScreenState when leaving route selection.
        pendingScreen = screenState.getValue();
    }

    public void showMapControls() {
        guidanceController.resetCamera();
        loading.setValue(Boolean.TRUE);
    }

    public void requestPoiLocation() {

        MapPoint mapPoint;
        // Uses the stored map point when present, else builds one from the details; a reliable
        // point counts as a favourite.
        if (focusedPoi.getValue().second.getPoint() != null) {
            mapPoint = focusedPoi.getValue().second.getPoint();
        } else {
            mapPoint = new MapPoint(new Poi.Builder().fromAlongRoute(focusedPoi.getValue().second.getDetails()).build());
        }
        MapPoint resolvedPoint = mapPoint;

        boolean isFavorite = mapPoint.getGeoPoint().isReliable();

        FavouriteCallback callback = new FavouriteCallback() {
            @Override
            public void onWaypoints(List<Poi> list) {
            }

            // Adding gives a handle: the point is marked reliable with it, and focusedPoi is set
            // again so observers redraw.
            @Override
            public void onRouteRemoved(long l) {
                resolvedPoint.getGeoPoint().setDetailsHandle(l);
                resolvedPoint.getGeoPoint().setReliable(true);
                ((RoutePoi) ((Pair) focusedPoi.getValue()).second).setPoint(resolvedPoint);
                focusedPoi.setValue((Pair) focusedPoi.getValue());
            }

            @Override
            public void onComplete() {
            }

            // Deletion resets the mark and handle 0 and republishes the focused pair.
            @Override
            public void onWaypointsCleared() {
                resolvedPoint.getGeoPoint().setReliable(false);
                resolvedPoint.getGeoPoint().setDetailsHandle(0L);
                ((RoutePoi) ((Pair) focusedPoi.getValue()).second).setPoint(resolvedPoint);
                focusedPoi.setValue((Pair) focusedPoi.getValue());
            }

            @Override
            public void onFail(String s) {
            }
        };

        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
        DestinationController controller = new DestinationController(rc);

        // A non-favourite is saved with its name, or its formatted address when it has no name; a
        // favourite is deleted by its details handle.
        if (!isFavorite) {
            String label = mapPoint.getName() != null ? mapPoint.getName() : mapPoint.getGeoPoint().getFormattedAddress();
            controller.addRecentDestination(mapPoint.getGeoPoint(), callback, label, 10000);
        } else {
            controller.deleteFavouriteDestination(mapPoint.getGeoPoint().getDetailsHandle(), callback);
        }
    }

    public void toggleMapMode() {
        // Moves to the next camera mode and stores its index for the next start.
        MapMode nextMode = MapMode.getNextCameraMode(guidanceController.getMapMode());

        guidanceController.applyMapMode(nextMode, true);
        currentMapMode = nextMode;

        loading.setValue(Boolean.TRUE);
        mapMode.setValue(nextMode);
        settings.setMapModeUiType(MapMode.getDimensionIndex(nextMode));
    }

    public void stopNavigation() {
        // Pauses the map, turns auto zoom off and clears the moved flag.
        guidanceController.pauseMap();
        guidanceController.isMapReady();
        guidanceController.setAutoZoom(false);
        mapMoved.setValue(Boolean.FALSE);
    }

    public void stopPoiRefresh() {
        // The TaskQueue is switched off, the presenter's map paused and the controller's map
        // refreshed.
        stopNavigationTimer();
        if (navigationView != null) {
            navigationView.pauseMap();
        }
        guidanceController.refreshMap();
    }

    public void stopRouteRecalc() {
        if (navigationView != null) {
            navigationView.resetPoiState();
        }
    }

    public LiveData<Integer> getScreenIndex() {
        return screenIndex;
    }

    public MutableLiveData<MapMode> getMapMode() {
        return mapMode;
    }

    public MutableLiveData<Float> getMapRotation() {
        return lightIntensity;
    }

    public MutableLiveData<DayNightMode> getDayNightMode() {
        return dayNightMode;
    }

    public void selectPreviousPoi() {
        if (poiResults.getValue() != null) {
            int prevIndex = selectedIndex - 1;
            // Wraps to the last entry: at index 0 with four results, the index becomes 3.
            if (prevIndex < 0) {
                setFocusedPoi(poiResults.getValue().get(poiResults.getValue().size() - 1));
                prevIndex = poiResults.getValue().size() - 1;
            } else {
                setFocusedPoi(poiResults.getValue().get(prevIndex));
            }
            selectedIndex = prevIndex;
            selectPoi(selectedIndex);
        }
    }

    public LiveData<ScreenState> getScreenState() {
        return screenState;
    }

    public void clearPois() {

        // Each entry's details are handed back to the map before the list is replaced with a new
        // empty one.
        for (Pair<Long, PoiAlongRouteDetails> poiDetails : poiEntries) {
            guidanceController.updatePoiDetails(poiDetails.first, poiDetails.second);
        }

        if (navigationView != null) {
            navigationView.clearPoiSelection();
        }
        poiEntries = new ArrayList<>();
    }

    public MutableLiveData<Boolean> getRecalculating() {
        return recalculating;
    }

    public MutableLiveData<Boolean> getPoiFetching() {
        return poiFetching;
    }

    public MutableLiveData<Long> getRemainingDistance() {
        return remainingDistance;
    }

    public void endGuidance() {
        if (hasLocations) {
            // With route locations the map zooms to fit and routeRequested fires true and then
            // false, so observers active now see true once and the value ends false.
            guidanceController.zoomToFit();
            routeRequested.setValue(Boolean.TRUE);
            routeRequested.setValue(Boolean.FALSE);
        } else {
            stopGuidanceMode();
        }
    }

    public MutableLiveData<MapPoint> getPendingMapPoint() {
        return pendingMapPoint;
    }


    public void goBack() {
        // A null screen makes the switch throw; screens not listed stay as they are.
        switch (screenState.getValue()) {
            case POI_DETAIL:
                screenState.setValue(ScreenState.POI_LIST);
                break;
            case ADD_STOPOVER:
                screenState.setValue(ScreenState.POI_DETAIL);
                setScreenIndex(1);
                break;
            case ADD_FAV_STOPOVER:
                screenState.setValue(ScreenState.FAVORITES_STATE);
                setScreenIndex(2);
                break;
            case DESTINATION_DETAILS:
            case POI_LIST:
                // Leaving the list or destination details removes the POIs and returns to search
                // on page 1.
                clearPois();
                screenState.setValue(ScreenState.MAP_TO_SEARCH);
                setScreenIndex(1);
                break;
            case MAP_ROUTE_SELECTION:
                // Route selection restores the saved screen and then leaves guidance mode.
                restoreScreenState();
                stopGuidanceMode();
                break;
            default:
                break;
        }
    }

    public MutableLiveData<Boolean> getLayoutDone() {
        return loading;
    }

    public void resumeMap(boolean reloadMap) {
        // Light-sensor handling is hooked up after activation.
        activateMap(reloadMap);
        enableLightSensor();
    }

    public void activateMap(boolean reloadMap) {
        // With reloadMap the base of the last camera mode is applied and the camera reset; markers
        // are cleared and this object becomes the POI listener either way.
        guidanceActive = reloadMap;
        if (reloadMap) {
            guidanceController.applyMapMode(MapMode.getBaseMode(currentMapMode), true);
            guidanceController.resetCamera();
        }
        guidanceController.clearMarkers();
        guidanceController.setPoiListener(this);
        mapMode.setValue(guidanceController.getMapMode());
        // The day/night mode sets fullscreen; AUTO decides from the current light reading.
        switch (dayNightMode.getValue()) {
            case DAY_MODE:
                guidanceController.setFullscreen(false);
                break;
            case NIGHT_MODE:
                guidanceController.setFullscreen(true);
                break;
            case AUTO_MODE:
                updateDayNightFromLight(carSensor.getEnvironment().lightIntensity);
                break;
            default:
                break;
        }
        // POIs go back onto the map only on the search tab.
        if (activeTab == AppTab.SEARCH_TAB) {
            flushPoiSelections();
        }
    }

    public void reactivateMap(boolean reloadMap) {
        activateMap(reloadMap);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // The three listeners registered in the constructor are removed.
        carSensor.removeEngineListener(this);
        mapEventService.removeListener(this);
        carEventService.removeRotaryListener(this);
    }

    public MutableLiveData<Boolean> getMapMoved() {
        return mapMoved;
    }

    public MutableLiveData<Boolean> getSoundEnabled() {
        return announcementsEnabled;
    }

    public MutableLiveData<Boolean> getRouteCalcEnabled() {
        // The value is refreshed from the electric flag on each call, as well as on engine
        // changes.
        routeCalcEnabled.setValue(carSensor.isElectric());
        return routeCalcEnabled;
    }


    public void stopRouteTracking() {
        guidanceController.stopNavigation();
        if (navigationView != null) {
            navigationView.resumeMap();
        }
    }

    public MutableLiveData<RoadInfo> getCurrentDestination() {
        return currentDestination;
    }

    public LiveData<Pair<Long, RoutePoi>> getSelectedPoi() {
        return focusedPoi;
    }

    public MutableLiveData<LaneGuidance> getLaneGuidance() {
        return laneGuidance;
    }

    public MutableLiveData<Boolean> getNavigationStarted() {
        return navigationStarted;
    }

    public MutableLiveData<Boolean> getRangeEnabled() {
        return autoBrightness;
    }

    public MutableLiveData<Boolean> getAroundMe() {
        return alternativeRoutes;
    }

    public MutableLiveData<Instruction> getRouteInfo() {
        return routeInfo;
    }

    public MutableLiveData<Boolean> getRouteReady() {
        return routeReady;
    }

    public void setScreenIndex(int index) {
        screenIndex.setValue(index);
    }

    public void showMapPoint(MapPoint mapPoint) {
        // The screen is saved first so leaving route selection can return to it; focus uses a pair
        // with id 1.
        saveScreenState();
        focusedPoi.setValue(createPoiPair(mapPoint));
        setRouteSelection(true);
        pendingMapPoint.setValue(mapPoint);
    }

    public void setRecalculating(boolean isRecalculating) {
        recalculating.setValue(Boolean.valueOf(isRecalculating));
    }

    public void setPoiFetching(boolean isFetching) {
        poiFetching.setValue(Boolean.valueOf(isFetching));
    }

    public void setScreenState(ScreenState screenState2) {
        // A stopover asked for from favourites becomes ADD_FAV_STOPOVER, so goBack returns to the
        // favourites screen.
        if (screenState2 == ScreenState.ADD_STOPOVER && screenState.getValue() == ScreenState.FAVORITES_STATE) {
            screenState.setValue(ScreenState.ADD_FAV_STOPOVER);
        } else {
            screenState.setValue(screenState2);
        }
    }

    public void attachNavigationView(MapPresenter mapPresenter) {
        // The presenter gets this object for navigation callbacks, the controller gets it as
        // overlay, and the saved moved flag is restored.
        navigationView = mapPresenter;
        mapPresenter.setNavigationCallbacks(this);
        guidanceController.setMapOverlay(mapPresenter);
        guidanceController.setMapOptions(this);
        mapMoved.setValue(settings.isMapMoved());
    }

    /*
     * Navigation Callbacks
     */

    @Override
    public void onManeuverChanged(RouteSummaryParcel routeSummary) {
        guidanceState.setValue(routeSummary);
    }

    @Override
    public void onGuidanceStarted() {
        // Starting guidance switches the TaskQueue off and shows search.
        stopNavigationTimer();

        setSearchVisible(true);
    }

    @Override
    public void onRouteCleared() {
        routeEvent.setValue(Boolean.TRUE);
    }

    @Override
    public void onGuidanceStopped() {
        stopNavigationTimer();
        guidanceController.setMapOptions(this);
        guidanceController.zoomOut();

        // Recentering is skipped during route selection so the route preview stays in view.
        if (screenState.getValue() != ScreenState.MAP_ROUTE_SELECTION) {
            guidanceController.recenter();
        }
        loadingRoute.setValue(Boolean.FALSE);
    }

    @Override
    public void onGuidanceCleared() {}

    @Override
    public void onLocationChanged() {
        // Handled like a switch into guidance mode, followed by a new search and confirmation of
        // any pending point.
        onNightModeChanged(false);
        onReset();
        enableLightSensor();
    }

    @Override
    public void onDestinationReached(Poi poi) {
        guidanceController.centerOnPoint(new MapPoint(poi), 2, true);
    }

    @Override
    public void onPoiSelected(Poi poi) {
        // Shows the chosen destination flat and centered on its coordinates.
        guidanceController.setMapMode(MapMode.MODE_2D_FOR_SHOW_DESTINATION);
        guidanceController.releaseMap();
        guidanceController.resetCamera();
        guidanceController.setViewportSize(poi.getLatitude(), poi.getLongitude());
        guidanceController.setMapOptions(this);
        screenState.setValue(ScreenState.DESTINATION_DETAILS);
    }


    @Override
    public void onStarted() {
        // Reactivates the TaskQueue after one second; onResumed switches it off again.
        schedulePoiRefresh();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onResumed() {
        stopNavigationTimer();
    }

    @Override
    public void onPaused() {
        loading.setValue(Boolean.FALSE);
    }

    /*
     * Guidance Listeners
     */

    @Override
    public void onPreviousGuidance(RoadInfo direction) {
        currentDestination.setValue(direction);
    }

    @Override
    public void onNextGuidance(RoadInfo direction) {
    }

    @Override
    public void onSignChanged(Instruction routeInfo) {
        // A new instruction clears lane guidance so old lanes do not show with it.
        if (!routeInfo.equals(this.routeInfo.getValue())) {
            laneGuidance.setValue(null);
        }
        this.routeInfo.setValue(routeInfo);
    }

    @Override
    public void onPoiRouteFound(Instruction instruction, long distance) {
        routeInfo.setValue(instruction);
        remainingDistance.setValue(distance);
        navigationStarted.setValue(Boolean.TRUE);
    }


    @Override
    public void onProgressChanged(int e) {
        // Seconds are cut down to whole minutes: 150 gives 2.
        long min = TimeUnit.SECONDS.toMinutes(e);
        durationMinutes.setValue(min);
    }

    @Override
    public void onSpeedUpdated() {
        // postValue applies later on the main thread, so reads right after this may still see the
        // old values.
        routeReady.postValue(Boolean.TRUE);
        if (screenState.getValue() == null)
            screenState.postValue(ScreenState.MAP_WITH_NO_GUIDANCE);
        guidanceController.setInteractionEnabled(
                locationProvider.isConsentGiven());
    }

    @Override
    public void onLaneGuidance(LaneGuidance laneGuidance) {
        this.laneGuidance.setValue(laneGuidance);
    }

    @Override
    public void onWaypointAdded(Poi poi) {
    }

    @Override
    public void onTiltChanged(float tilt) {
        // The same value sets the bearing and is posted for getMapRotation.
        guidanceController.setBearing(tilt);
        lightIntensity.postValue(Float.valueOf(tilt));
    }

    @Override
    public void onEtaChanged(long eta) {
        remainingDistance.setValue(eta);
    }

    @Override
    public void onZoomChanged(int zoomLevel) {
    }

    @Override
    public void onNightModeChanged(boolean darkMode) {
        // Marks navigation started, stops the timer and resets the view; when darkMode is false
        // the moved flag is cleared and the layout flag raised.
        navigationStarted.setValue(Boolean.TRUE);
        stopNavigationTimer();
        resetNavigationView();
        if (!darkMode) {
            mapMoved.setValue(Boolean.FALSE);
            loading.setValue(Boolean.TRUE);
        }
        // A departure instruction with distance 0 is shown until real guidance data arrives.
        Instruction routeInstruction2 = new Instruction();
        routeInstruction2.setIconId(de.volkswagen.mapsandmore.R.drawable.instruction_departure_w);
        routeInfo.setValue(routeInstruction2);
        remainingDistance.setValue(0L);
        guidanceController.setSatelliteView(true);
        guidanceController.setMapOptions(this);
        guidanceController.addRouteListener(this);
        guidanceController.setMapState(guidanceController.getMapState());
        // The camera mode is taken from the controller's map state after it is set again.
        currentMapMode = guidanceController.getMapState().currentCameraMode;
        guidanceController.isMapReady();
        guidanceController.setAutoZoom(true);

        onStopped();

        // Only no screen or the no-guidance map becomes the guidance screen.
        if (screenState.getValue() == null || screenState.getValue() == ScreenState.MAP_WITH_NO_GUIDANCE)
            screenState.setValue(ScreenState.MAP_WITH_GUIDANCE);
    }

    @Override
    public void onLaneCountChanged(int lanes) {
        // The lane count is passed to the controller as zoom level.
        guidanceController.setZoomLevel(lanes);
    }

    @Override
    public void onMapLoaded() {
        mapMoved.setValue(Boolean.TRUE);
    }


    @Override
    public void onEngineChanged(CarEngine engine) {
        // Only the electric flag is read, not the engine value.
        routeCalcEnabled.setValue(carSensor.isElectric());
    }

    @Override
    public void onEnvironmentChanged(CarEnvironment env) {
        final CarEnvironment environment = env;
        // New light readings feed the AUTO day/night check.
        updateDayNightFromLight(environment.lightIntensity);
    }

    @Override
    public void onTrafficUpdated() {
        schedulePoiRefresh();
    }


    /**
     * Focuses the POI with the given id and selects it.
     */
    @Override
    public void onEtaUpdated(long distance) {
        // Ids are unboxed and compared by value; each matching pair is focused and selected by its
        // index in poiEntries.
        if (poiResults.getValue() != null) {
            for (Pair<Long, RoutePoi> ls : poiResults.getValue()) {

                if (ls.first == distance) {
                    int index = poiResults.getValue().indexOf(ls);
                    this.focusedPoi.setValue(poiResults.getValue().get(index));
                    if (this.focusedPoi.getValue() != null)
                        selectPoi(indexOfPoi(distance));
                }
            }

        }
    }

    @Override
    public void onReset() {
        // Leaves navigation mode, reruns the armed search and confirms any pending point.
        handleNavigationExit();
        startRouteSearch();
        confirmMapPoint();
    }

    @Override
    public void onCancelled() {
        // Ending guidance counts as arrival for the rating counter.
        endGuidance();
        AppRatingCounter rating =
                ServiceLocator.get(AppRatingCounter.class);
        rating.addCount(AppRatingCounter.Trigger.ARRIVAL_AT_FINAL_DESTINATION);
    }

    @Override
    public void onFail(String error) {
        hasLocations = false;
    }

    @Override
    public void onReflectionChanged(RoadInfo direction) {
    }

    /*
     * ReflectionListener Callbacks
     */

    @Override
    public void onLocationsReceived(long routeID, long reflectionAreaId, long[] locations) {
        // An empty array counts as no locations.
        hasLocations = locations.length > 0;
    }

    @Override
    public void onNoLocations() {
        hasLocations = false;
    }


    @Override
    public void onRotaryEvent(RotaryPush rotaryEvent) {
        // Acts only on a released push, on the map tab, or on the search tab when no map or
        // route-selection screen is shown.
        if (rotaryEvent.type == RotaryPush.Type.ROTARY_PUSH &&
                rotaryEvent.state == RotaryPush.State.RELEASED &&
                activeTab != null &&
                (activeTab == AppTab.MAP_TAB || (activeTab == AppTab.SEARCH_TAB && (
                        screenState.getValue() != ScreenState.MAP_TO_SEARCH && screenState.getValue() != ScreenState.MAP_GUIDANCE &&
                                screenState.getValue() != ScreenState.MAP_WITH_GUIDANCE && screenState.getValue() != ScreenState.MAP_WITH_NO_GUIDANCE &&
                                screenState.getValue() != ScreenState.MAP_ROUTE_SELECTION)))) {
            // Each tick changes zoom by 0.05, so 3 ticks give 0.15; turning raises the moved flag,
            // while a plain push shows controls and stops navigation.
            if (rotaryEvent.ticks != 0) {
                mapMoved.setValue(Boolean.TRUE);
                guidanceController.setZoomStep((float) 0.05 * rotaryEvent.ticks);
                onPaused();
            } else {
                showMapControls();
                stopNavigation();
            }
        }
    }

    @Override
    public void onNoRoute() {
        stopNavigationTimer();
    }


    @Override
    public void onSoundChanged(boolean onOff) {
        // The moved flag is raised only when sound is on and the map reports ready.
        if (onOff && guidanceController.isMapReady())
            mapMoved.setValue(Boolean.TRUE);
    }


    /**
     * Values for activeTab; only MAP_TAB and SEARCH_TAB change behaviour here.
     */
    public enum AppTab {

        MAP_TAB,
        SEARCH_TAB,
        FAVORITE_TAB,
        BIG_WIDGET
    }

    /**
     * Screens the overlay can show; goBack, restoreScreenState and onRotaryEvent switch on these
     * values.
     */
    public enum ScreenState {
        DESTINATION_DETAILS,
        POI_LIST,
        POI_DETAIL,
        FAVORITE_DETAIL,
        MAP_GUIDANCE,
        MAP_WITH_GUIDANCE,
        MAP_WITH_NO_GUIDANCE,
        MAP_ROUTE_SELECTION,
        ADD_STOPOVER,
        MAP_TO_SEARCH,
        ADD_FAV_STOPOVER,
        FAVORITES_STATE
    }

}
