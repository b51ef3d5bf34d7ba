package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import androidx.databinding.j_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.a;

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

import l.e_2;

import rx.schedulers.Schedulers;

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
import vwg.vw.prerelease.app4entry.model2.RouteInstruction2;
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
        extends a
        implements NavigationControl.NavigationCallbacks,
        GuidanceListener,
        ReflectionContextSource.ReflectionListener2,
        CarDataManager.EngineListener,
        PoiNavigator.NavigationListener,
        RouteLocationsListener,
        ButtonService.RotaryListener,
        CarDataManager.EnvironmentListener {

    private List<Pair<Long, PoiAlongRouteDetails>> poiEntries = new ArrayList<>();
    private List<PoiAlongRouteDetails> poiDetails;
    private MapPresenter navigationView;

    private MapPoint selectedMapPoint;
    public int selectedIndex;
    private PoiType poiType;
    private boolean guidanceActive;
    private boolean hasLocations;
    private MapMode currentMapMode;
    private ScreenState pendingScreen;
    private long searchRadius;
    private l.l_2 subscription;
    private Pair<Long, PoiAlongRouteDetails> selectedPoi;
    private final TaskQueue navigationService;
    private final PoiRouteRepository poiService;
    private final OverlayController searchService;
    private final AppSettings settings;
    private final MapControls guidanceController;
    private final MapManagerContract featureGate;
    private final CarDataManager carSensor;
    private final PoiNavigator mapEventService;
    private final ButtonService carEventService;
    private final PreferenceStore locationProvider;

    public Uri imageUri;

    public AppTab activeTab;

    public void addPoiFromMap(MapPoint mapPoint) {
        PoiAlongRouteDetails poiDetails = new PoiAlongRouteDetails(mapPoint.getGeoPoint().getLocationHandle(),
                mapPoint.getGeoPoint().getCategoryCode(),
                mapPoint.getName(),
                mapPoint.getGeoPoint().getAddress(),
                mapPoint.getGeoPoint().getPhoneNumber(),
                mapPoint.getGeoPoint().getFamiliarName(),
                mapPoint.getGeoPoint().getCity(),
                mapPoint.getGeoPoint().getPostalCode(),
                mapPoint.getGeoPoint().getCountryCode(),
                new iLocationInfo.TiLocationInfoWGS84CoordinatePair(mapPoint.getGeoPoint().getLatitude(),
                        mapPoint.getGeoPoint().getLongitude()),
                0,
                0,
                0,
                mapPoint.getGeoPoint().getBrandName());

        // Unsaved points without display or short names take the familiar name, so later labels
        // have text.
        if (!mapPoint.isSaved()) {
            if (mapPoint.getGeoPoint().getDisplayName() == null) {
                mapPoint.getGeoPoint().setDisplayName(mapPoint.getGeoPoint().getFamiliarName());
            }
            if (mapPoint.getGeoPoint().getShortName() == null) {
                mapPoint.getGeoPoint().setShortName(mapPoint.getGeoPoint().getFamiliarName());
            }
        }

        RoutePoi routePoi = new RoutePoi(poiDetails, mapPoint);

        // The pair is keyed with 1 until a real map id is known.
        Pair<Long, RoutePoi> poiPair = new Pair<>(1l, routePoi);

        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getReflectionProvider().getContext();
        DestinationController controller = new DestinationController(rc);
        controller.loadFavorites(new FavouriteCallback() {
            @Override
            public void onRequestStarted() {

            }

            @Override
            public void onFavoriteRemoved() {

            }

            @Override
            public void onFavoriteAdded(long detailsHandle) {

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onFavoritesLoaded(List<Poi> favourites) {

                // The point is first marked not reliable with handle 0. It is marked reliable
                // again only if a favourite matches. PoiAlongRouteItem details match by closeness,
                // the rest only by the same location.
                routePoi.getPoint().getGeoPoint().setReliable(false);
                routePoi.getPoint().getGeoPoint().setDetailsHandle(0);
                for (Poi favorite : favourites) {
                    // Mark the POI when one of the favourites lies at its location
                    if (routePoi.getDetails() instanceof PoiAlongRouteItem && RoutePoi.isCloseTo(routePoi.getDetails().getCoordinates(), favorite.getLatitude(), favorite.getLongitude()) ||
                            RoutePoi.isSameLocation(routePoi.getDetails().getCoordinates(), favorite.getLatitude(), favorite.getLongitude())) {
                        routePoi.getPoint().getGeoPoint().setReliable(true);
                        routePoi.getPoint().getGeoPoint().setDetailsHandle(favorite.getDetailsHandle());
                    }
                }

                // focusedPoi is updated only after favourites have loaded. If loading fails, the
                // focus stays unchanged.
                focusedPoi.n(poiPair);
            }
        });
    }

    private final j_2<Pair<Long, PoiAlongRouteDetails>> poiSelection = new j_2<>();
    public final j_2<List<Pair<Long, PoiAlongRouteDetails>>> poiListObservable = new j_2<>();

    private final androidx.lifecycle.s<Boolean> loading = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> refreshing = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> routeReady = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> announcementsEnabled = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<DayNightMode> dayNightMode = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<MapMode> mapMode = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Float> lightIntensity = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> routeCalcEnabled = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<RoadInfo> currentDestination = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Long> remainingDistance = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<RouteInstruction2> routeInfo = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<LaneGuidance> laneGuidance = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<ScreenState> screenState = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<RouteSummaryParcel> guidanceState = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> navigationStarted = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> alternativeRoutes = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<List<Pair<Long, RoutePoi>>> poiResults = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Pair<Long, RoutePoi>> focusedPoi = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<PoiType> pendingPoiType = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<MapPoint> pendingMapPoint = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> routeRequested = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> autoBrightness = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<MapPoint> mapPointToPick = new androidx.lifecycle.s<>();
    private final SingleLiveEvent<Integer> screenIndex = new SingleLiveEvent<>();
    private final SingleLiveEvent<Long> durationMinutes = new SingleLiveEvent<>();
    private final androidx.lifecycle.s<Boolean> poiFetching = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> recalculating = new androidx.lifecycle.s<>();
    private final androidx.lifecycle.s<Boolean> loadingRoute = new androidx.lifecycle.s<>();
    private final SingleLiveEvent<Boolean> routeEvent = new SingleLiveEvent<>();
    private final androidx.lifecycle.s<Boolean> searchVisible = new androidx.lifecycle.s<>();
    private final long delayMillis;
    private final Handler uiHandler;
    private final Runnable refreshRunnable;

    public PoiAlongRouteViewModel(Application application) {
        super(application);
        delayMillis = TimeUnit.SECONDS.toMillis(1);
        uiHandler = new Handler();
        // The progress indicator appears only if the task is still pending after delayMillis (1
        // second). Quick operations that call cancelPoiRefresh first never show it.
        refreshRunnable = () -> {

            ServiceLocator.get(TaskQueue.class).setProgressVisible(true);
        };

        poiService = ServiceLocator.get(PoiRouteRepository.class);
        settings = ServiceLocator.get(AppSettings.class);
        guidanceController = ServiceLocator.get(MapControls.class);
        featureGate = ServiceLocator.get(MapManagerContract.class);
        carSensor = ServiceLocator.get(CarDataManager.class);
        // The engine, map-event and rotary listeners registered here are removed in k1.
        // Environment listening is added and removed only by cycleDayNightMode.
        carSensor.addEngineListener(this);
        searchService = ServiceLocator.get(OverlayController.class);
        mapEventService = ServiceLocator.get(PoiNavigator.class);
        mapEventService.setListener(this);
        carEventService = ServiceLocator.get(ButtonService.class);
        carEventService.addRotaryListener(this);
        boolean onAnnouncementsEnabled = ServiceLocator.get(AppSettings.class)
                .getFlag("announcements_enabled", true);
        announcementsEnabled.n(Boolean.valueOf(onAnnouncementsEnabled));

        navigationStarted.n(Boolean.FALSE);
        routeRequested.n(Boolean.FALSE);

        navigationService = ServiceLocator.get(TaskQueue.class);
        boolean onAutoBrightness = isLightSensorAvailable() && this.guidanceController.isInteractionEnabled();

        autoBrightness.n(Boolean.valueOf(onAutoBrightness));
        alternativeRoutes.n(Boolean.FALSE);
        // Map mode and day/night mode are restored from stored settings, the counterparts of what
        // toggleMapMode and cycleDayNightMode write.
        currentMapMode = MapMode.fromDimensionIndex(settings.getRetryCount());
        dayNightMode.n(DayNightMode.fromString(settings.getUserName()));
        refreshing.n(Boolean.FALSE);
        locationProvider = new SharedPreferenceStore(application);

        // Runs on every selection change. A non-item POI is drawn as the selected map layer, and a
        // null or PoiAlongRouteItem selection clears the highlight. navigationView must be
        // attached by then.
        poiSelection.a(new androidx.databinding.h_2.a() {
            @Override
            public void d(androidx.databinding.h_2 sender, int propertyId) {
                Pair<Long, PoiAlongRouteDetails> sel = poiSelection.f();
                if (sel != null && !(sel.second instanceof PoiAlongRouteItem)) {
                    navigateToPoi(sel.first, sel.second);
                } else {
                    navigationView.clearHighlight();
                }
            }
        });
    }

    /**
     * Switches the map to the 2D POI-along-route mode with gestures and tilt off.
     */
    private void resetPoiMapMode() {
        applyMapMode(MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        guidanceController.setGesturesEnabled(false, false);
        guidanceController.setTiltEnabled(false);
        guidanceController.hideOverlay();
    }

    private long getUpdateIntervalMs() {
        // 250 ms while navigating without alternative routes, 10 s otherwise.
        if (isNavigating() && !isAlternativeRouteEnabled()) {
            return TimeUnit.MILLISECONDS.toMillis(250);
        }
        return TimeUnit.SECONDS.toMillis(10);
    }

    private long getRouteUpdateInterval() {
        // 1 s while navigating, 10 s otherwise. It is passed to the coordinate-based POI fetch.
        if (isNavigating()) {
            return TimeUnit.SECONDS.toMillis(1);
        }
        return TimeUnit.SECONDS.toMillis(10);
    }

    private boolean isLightSensorAvailable() {
        // The light sensor counts as available only for electric cars.
        return carSensor.isElectric();
    }

    private void applyPoiZoom() {
        guidanceController.setScale(0.7f);
    }

    private void enterPoiMode() {
        guidanceController.setNightMode(true);
        resetPoiMapMode();
    }

    private boolean isAlternativeRouteEnabled() {
        return alternativeRoutes.e() != null && alternativeRoutes.e();
    }

    private void stopNavigationTimer() {
        cancelPoiRefresh();
        ServiceLocator.get(TaskQueue.class).setProgressVisible(false);
    }

    private void applyMapMode(MapMode mode) {
        // Every mode except the POI-along-route 2D mode is applied with the flag set.
        guidanceController.applyMapMode(mode, mode != MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        currentMapMode = mode;
        loading.n(Boolean.TRUE);
    }

    private void cancelSubscription() {
        // Unsubscribes only a live subscription. An already finished one stays in the field.
        if (subscription != null && !subscription.d()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void applyCarSetting() {
        int range = carSensor.calculateRangeMeters(carSensor.getReserveDistance());
        guidanceController.setPadding(range);
    }

    private void enableLightSensor() {
        if (isLightSensorAvailable()) {
            guidanceController.setCameraListener(new VehicleProfileManager.ActivationListener() {
                @Override
                public void onActivated() {
                    boolean interactionEnabled = guidanceController.isInteractionEnabled();
                    autoBrightness.n(Boolean.valueOf(interactionEnabled));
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
        // The two strings are built but not used further.
        String lightMsg = "Light Intensity:" + lightIntensity;
        if (dayNightMode.e() == DayNightMode.AUTO_MODE && guidanceController != null) {
            // Below 50 counts as night. Fullscreen is switched only when the result differs from
            // isFollowingVehicle, so equal states cause no call.
            boolean isNight = lightIntensity < 50;
            String dayOrNight = "Light Intensity(Day/Night) | (True - Night | False - Day ):" + isNight;
            if (isNight != guidanceController.isFollowingVehicle()) {
                guidanceController.setFullscreen(isNight);
            }
        }
    }

    private void resetNavigationView() {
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
        svc.enqueue(new ClickAction(() -> vm.resetNavigationView()));
    }

    /**
     * Stores the current selection and opens the POI detail page.
     */
    private void selectPoi(int index) {
        // Out-of-range indices, including -1 from indexOf or indexOfPoi, are ignored, and no
        // detail page opens.
        if (index < 0 || index >= poiEntries.size()) return;
        // Keeps a copy of the current selection. loadPoiDetails uses it as the "previously
        // selected" POI.
        Pair<Long, PoiAlongRouteDetails> sel = poiSelection.f();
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

        // imageUri must be set before any selection, or toString is called on null.
        String url = imageUri.toString();

        Poi.Builder pb = new Poi.Builder().fromAlongRoute(selectedDetails);

        // Charging stations get the selected icon and refreshed details. Other types keep imageUri
        // as the icon.
        if (Arrays.equals(poiType.getCategoryIds(), EventIds.chargingStationIds)) {
            pb.setTypeValue(5).build();
            guidanceController.updatePoiDetails(mapPoiId, selectedDetails);
            url = MapFileUtils.getPoiIconUri(l1(), "hkp_context_navigation_poi_chargingstation_tomtom_selected");
        }

        Poi poi = pb.setIcon(url).build();

        guidanceController.setMapLayerType(poi);
    }


    /**
     * Requests fresh ids for the given POI and the previously selected one.
     */
    private void loadPoiDetails(Long mapPoiId) {
        schedulePoiRefresh();

        Pair<Long, PoiAlongRouteDetails> routePair = selectedPoi;
        Long currentRouteId = (routePair != null) ? routePair.first : null;

        // The result array carries the new id of mapPoiId at index 0 and the new id of the
        // previously selected POI at index 1. Either may be null.
        subscription = poiService
                .collectPoiIds(
                        mapPoiId,
                        currentRouteId,
                        poiResults.e(),
                        navigationView,
                        l1()
                )
                .y(l.m.b.a.c())
                .H(Schedulers.io())
                .D(new l.k_2<Long[]>() {
                    // Error and completion both stop the refresh timer started above, so the
                    // progress indicator is hidden in either case.
                    @Override
                    public void b(Throwable error) {
                        stopNavigationTimer();
                    }

                    @Override
                    public void c() {
                        stopNavigationTimer();
                    }

                    @Override
                    public void g(Long[] poiIds) {
                        Long currentPoiId = null;
                        // A selected POI that is not a PoiAlongRouteItem is added to the map
                        // again. The returned id is the fallback when index 1 brings no new id.
                        if (selectedPoi != null && !(selectedPoi.second instanceof PoiAlongRouteItem)) {
                            currentPoiId = guidanceController.addPoiAlongRoute(selectedPoi.second);
                        }

                        List<Pair<Long, RoutePoi>> ls = poiResults.e();
                        for (int i = 0; i < ls.size(); i++) {
                            Pair<Long, RoutePoi> poi = ls.get(i);
                            // Entries matching mapPoiId take the new id from index 0. Entries of
                            // the earlier selection take index 1, or the fallback id.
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
                        // The second pass applies the same id changes to poiEntries and selects
                        // the entry for mapPoiId. It indexes poiEntries with the size of
                        // poiResults, so both lists must have the same length.
                        for (int i = 0; i < ls.size(); i++) {
                            Pair<Long, PoiAlongRouteDetails> p = poiEntries.get(i);
                            if (p.first.equals(mapPoiId)) {
                                if (poiIds[0] != null) {
                                    Pair<Long, PoiAlongRouteDetails> np =
                                            new Pair<>(poiIds[0], p.second);
                                    // Changing the selection fires the listener set up in the
                                    // constructor. That listener shows the POI on the map unless
                                    // it is a PoiAlongRouteItem.
                                    poiSelection.g(np);
                                    poiEntries.set(i, np);
                                } else {
                                    poiSelection.g(p);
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
        // 3D modes are kept. Any other mode is switched to the 2D POI-along-route mode.
        if (guidanceController.getMapMode() != MapMode.MODE_3D &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOLLOW &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOR_GUIDANCE) {
            guidanceController.setMapMode(MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        }

        guidanceController.releaseMap();

        // focusedPoi must be set before this call. Callers set it first.
        guidanceController.setViewportSize(focusedPoi.e().second.getPoint().getGeoPoint().getLatitude(),
                focusedPoi.e().second.getPoint().getGeoPoint().getLongitude());

        screenState.n(ScreenState.POI_DETAIL);

        // Charging stations request new map ids first. The selection is then made in the callback.
        // Other types are selected at once.
        if (Arrays.equals(poiType.getCategoryIds(), EventIds.chargingStationIds)) {
            loadPoiDetails(focusedPoi.e().first);
        } else {
            poiSelection.g(new Pair<>(focusedPoi.e().first, focusedPoi.e().second.getDetails()));
        }
    }

    private Pair<Long, RoutePoi> createPoiPair(MapPoint mapPoint) {

        PoiAlongRouteDetails poiDetails = new PoiAlongRouteDetails(mapPoint.getGeoPoint().getLocationHandle(),
                mapPoint.getGeoPoint().getCategoryCode(),
                mapPoint.getName(),
                mapPoint.getGeoPoint().getAddress(),
                mapPoint.getGeoPoint().getPhoneNumber(),
                mapPoint.getGeoPoint().getFamiliarName(),
                mapPoint.getGeoPoint().getCity(),
                mapPoint.getGeoPoint().getPostalCode(),
                mapPoint.getGeoPoint().getCountryCode(),
                new iLocationInfo.TiLocationInfoWGS84CoordinatePair(mapPoint.getGeoPoint().getLatitude(),
                        mapPoint.getGeoPoint().getLongitude()),
                0,
                0,
                0,
                mapPoint.getGeoPoint().getBrandName());

        if (!mapPoint.isSaved()) {
            if (mapPoint.getGeoPoint().getDisplayName() == null) {
                mapPoint.getGeoPoint().setDisplayName(mapPoint.getGeoPoint().getFamiliarName());
            }
            if (mapPoint.getGeoPoint().getShortName() == null) {
                mapPoint.getGeoPoint().setShortName(mapPoint.getGeoPoint().getFamiliarName());
            }
        }

        RoutePoi routePoi = new RoutePoi(poiDetails, mapPoint);

        Pair<Long, RoutePoi> poiPair = new Pair<>(1l, routePoi);

        return poiPair;
    }

    private void schedulePoiRefresh() {
        uiHandler.postDelayed(refreshRunnable, delayMillis);
    }

    private void cancelPoiRefresh() {
        // Removes a pending progress task scheduled by schedulePoiRefresh. Nothing happens if it
        // already ran.
        uiHandler.removeCallbacks(refreshRunnable);
    }


    private void loadPoiList() {
        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getReflectionProvider().getContext();
        DestinationController controller = new DestinationController(rc);

        controller.loadFavorites(new FavouriteCallback() {
            @Override
            public void onRequestStarted() {

            }

            @Override
            public void onFavoriteRemoved() {

            }

            @Override
            public void onFavoriteAdded(long detailsHandle) {

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onFavoritesLoaded(List<Poi> favourites) {
                // Nothing to do while the map shows guidance
                if (screenState.e() == ScreenState.MAP_WITH_GUIDANCE ||
                        screenState.e() == ScreenState.MAP_WITH_NO_GUIDANCE) {
                    return;
                }

                List<Pair<Long, RoutePoi>> ls = new ArrayList<>();

                // Orders POIs by route offset plus the driving distance, or the straight-line
                // distance when the driving distance is 0. Offset 4000 with driving 300 (4300)
                // sorts before offset 4200 with straight line 200 (4400).
                Collections.sort(poiDetails, (PoiAlongRouteDetails poi1, PoiAlongRouteDetails poi2) -> {
                    long distance1 = poi1.getDrivingOffsetOnRoute() + ((poi1.getDrivingDistance() != 0) ? poi1.getDrivingDistance() : poi1.getStraightLineDistance());
                    long distance2 = poi2.getDrivingOffsetOnRoute() + ((poi2.getDrivingDistance() != 0) ? poi2.getDrivingDistance() : poi2.getStraightLineDistance());

                    return Long.compare(distance1, distance2);
                });

                if (isNavigating()) {
                    int maxItems = poiDetails != null ? poiDetails.size() : 0;

                    int minIntervalForMaxItems = 18;

                    // Inside this branch searchRadius can only be 250 or 10000. So the cap of 18
                    // items applies only when alternative routes are enabled and more than 18
                    // results came back.
                    if ((searchRadius == 1000L ||
                            searchRadius == 10000L) &&
                            (!poiDetails.isEmpty() && poiDetails.size() > minIntervalForMaxItems)) {
                        maxItems = minIntervalForMaxItems;
                    }

                    // subList is a view on the sorted list and replaces poiDetails. Later
                    // additions go through this view.
                    poiDetails = poiDetails.subList(0, maxItems);
                }


                for (PoiAlongRouteDetails details : poiDetails) {
                    Long currentPoiId = null;

                    // Category 0 entries are not added to the map. Their familiar name is used as
                    // the id instead, so it must parse as a long, or Long.valueOf throws.
                    if (details.getCategoryValue() != 0) {
                        currentPoiId = guidanceController.addPoiAlongRoute(details);
                    } else {
                        currentPoiId = Long.valueOf(details.getFamiliarName());
                    }

                    // Only entries with an id reach both poiResults and poiEntries. That keeps the
                    // two lists in the same order and the same length.
                    if (currentPoiId != null) {
                        RoutePoi routePoi = new RoutePoi(details, new MapPoint(new Poi.Builder().fromAlongRoute(details).build()));
                        for (Poi favorite : favourites) {
                            // Mark the POI when one of the favourites lies close to it
                            if (RoutePoi.isCloseTo(routePoi.getDetails().getCoordinates(), favorite.getLatitude(), favorite.getLongitude())) {
                                routePoi.getPoint().getGeoPoint().setReliable(true);
                                routePoi.getPoint().getGeoPoint().setDetailsHandle(favorite.getLocationHandle());
                            }
                        }
                        ls.add(new Pair<>(currentPoiId, routePoi));
                        poiEntries.add(new Pair<>(currentPoiId, details));
                    }
                }
                if (guidanceController.isTiltEnabled()) {
                    applyPoiZoom();
                }
                poiResults.n(ls);

                // poiEntries is appended to without being reset here. Callers run clearPois first
                // so the list does not repeat entries from the last search.
                poiListObservable.g(poiEntries);

                screenState.n(ScreenState.POI_LIST);
            }
        });
    }

    /**
     * Re-adds the POIs to the map, reselects the current one and restores the saved screen.
     */
    private void restoreScreenState() {
        // The POIs go back on the map before reselecting, so the selected one can be highlighted.
        flushPoiSelections();
        selectPoi(selectedIndex);
        if (guidanceController.getMapMode() != MapMode.MODE_3D &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOLLOW &&
                guidanceController.getMapMode() != MapMode.MODE_3D_FOR_GUIDANCE) {
            guidanceController.setMapMode(MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE);
        }
        // pendingScreen comes from saveScreenState and must not be null here, or the switch
        // throws.
        switch (pendingScreen) {
            case POI_DETAIL:
                screenState.n(ScreenState.POI_DETAIL);
                break;
            case DESTINATION_DETAILS:
                screenState.n(ScreenState.DESTINATION_DETAILS);
                break;
            case FAVORITES_STATE:
                screenState.n(ScreenState.FAVORITES_STATE);
                setScreenIndex(2);
                break;
            default:
                screenState.n(ScreenState.MAP_TO_SEARCH);
                setScreenIndex(1);
        }
        loadingRoute.n(Boolean.FALSE);
    }

    private void handleNavigationExit() {
        if (guidanceController.isPoiModeActive()) {
            enterPoiMode();
        } else {
            guidanceController.setTrafficVisible(false);
            refreshing.n(!MapMode.isGuidanceMode(guidanceController.getMapMode()));
            if (!refreshing.e()) {
                guidanceController.isMapReady();
                guidanceController.setAutoZoom(false);
                loading.n(Boolean.TRUE);
            }
        }
    }

    /**
     * Adds all POI entries to the map again.
     */
    private void flushPoiSelections() {
        // Redraws every entry. In the detail screen the current selection is highlighted again,
        // which needs a non-null selection.
        if (!poiEntries.isEmpty() && guidanceController != null) {
            for (Pair<Long, PoiAlongRouteDetails> entry : poiEntries) {
                guidanceController.addPoiAlongRoute(entry.second);
            }
            if (screenState.e() == ScreenState.POI_DETAIL) {
                navigateToPoi(poiSelection.f().first, poiSelection.f().second);
            }
        }
    }

    /**
     * Search for address and update pending map point UI element.
     *
     * @param address address
     */
    private void searchAddress(String address) {
        searchService.dispose();
        searchService.clearPending();
        searchService.addSecondaryTask();
        searchService.start(
                new SearchCriteria.Builder().setSearchString(address).build(),
                new OverlayController.ControllerListener() {
                    @Override
                    public void onStateChanged(ItemSource items) {
                        // The first search hit takes the old display name and becomes the selected
                        // point. With no hits, the unresolved point is offered as it is.
                        if (items.getCount() > 0) {
                            MapPoint selectedPoint = (MapPoint) items.getItem(0).getValue();
                            selectedPoint.getGeoPoint().setDisplayName(selectedMapPoint.getGeoPoint().getDisplayName());
                            selectedMapPoint = selectedPoint;
                        }
                        mapPointToPick.n(selectedMapPoint);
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
        // Distance from the current route offset to the POI. The driving distance is preferred
        // whenever it is positive. Example: POI offset 5000, current offset 3000 and driving
        // distance 200 give 2200.
        long distance = 0;
        if (details.getStraightLineDistance() > 0) {
            if (details.getDrivingDistance() <= 0) {
                distance = (details.getDrivingOffsetOnRoute() - drivingOffset) + details.getStraightLineDistance();
            } else {
                distance = (details.getDrivingOffsetOnRoute() - drivingOffset) + details.getDrivingDistance();
            }
        } else {
            // With no straight-line distance and no route offset, the straight-line value, which
            // is then 0 or below, is returned as it is.
            distance = (details.getDrivingOffsetOnRoute() <= 0) ? details.getStraightLineDistance() : ((details.getDrivingOffsetOnRoute() - drivingOffset) + details.getDrivingDistance());
        }

        String infoMessage = "Current offset: " + drivingOffset + " metricDistance: " + distance;
        return distance;
    }

    private void setFocusedPoi(Pair<Long, RoutePoi> focusedPoi) {
        this.focusedPoi.n(focusedPoi);
    }


    /**
     * Get map style number from settings.
     */
    public int getSettingsInt() {
        return settings.getMapStyle();
    }

    public void setSearchVisible(boolean searchVisible) {
        this.searchVisible.n(Boolean.valueOf(searchVisible));
    }

    public SingleLiveEvent<Long> getDurationMinutes() {
        return durationMinutes;
    }

    public androidx.lifecycle.s<RouteSummaryParcel> getGuidanceState() {
        return guidanceState;
    }

    public SingleLiveEvent<Boolean> getRouteEvent() {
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
        // A point is added only once the route is ready and a point is waiting. The pending point
        // is then cleared so it is added once.
        if (routeReady.e() == null ||
                !routeReady.e().booleanValue() ||
                mapPointToPick.e() == null) {
            return;
        }

        addPoiFromMap(mapPointToPick.e());
        guidanceController.showMarker(mapPointToPick.e(), 0);
        mapPointToPick.n(null);
    }

    public androidx.lifecycle.s<MapPoint> getMapPointToPick() {
        return mapPointToPick;
    }

    /**
     * Runs the given screen command if it not already active.
     *
     * @param screen        screen to run
     * @param compareScreen command to compare with
     */
    public void showScreen(BasePopup screen, Class<? extends BaseEvent> compareScreen) {
        // Skips the enqueue if a command of the comparing type is already queued, so repeated taps
        // do not stack screens.
        if (!navigationService.contains(compareScreen)) {
            navigationService.enqueue(screen);
        }
    }

    public androidx.lifecycle.s<Boolean> getSearchVisible() {
        return searchVisible;
    }


    public void startRouteSearch() {


        // A search needs a pending POI type and a route marked ready by onSpeedUpdated. Without
        // them the call does nothing.
        if (pendingPoiType.e() == null || routeReady.e() == null
                || !routeReady.e().booleanValue()) {
            return;
        }


        clearPois();
        navigationView.cancelSearch();

        Long[] poiCategoryIds = pendingPoiType.e().getCategoryIds();
        selectedIndex = 0;
        schedulePoiRefresh();

        int resultIndex = settings.getIntValue("vwg.vw.prerelease.app4entry.ui.fragments.settings.MAX_RESULTS", 50);
        long distance = settings.getIntValue("vwg.vw.prerelease.app4entry.ui.fragments.settings.START_OFFSET", 500);
        // getUpdateIntervalMs gives 250 while navigating without alternative routes, and 10000
        // otherwise. That value is passed on as the search radius and later checked against 1000
        // and 10000 in loadPoiList.
        searchRadius = getUpdateIntervalMs();

        // The arguments are the category ids, radius, start offset (default 500), a fixed 500 *
        // 1000 = 500000 and the result limit (default 50).
        e_2<List<? extends PoiAlongRouteDetails>> poiRouteObservable = navigationView.searchPoisAlongRoute(poiCategoryIds, searchRadius, distance, 500 * 1000L, resultIndex, isAlternativeRouteEnabled());

        l.k_2<List<? extends PoiAlongRouteDetails>> poiRouteSubscriber = new l.k_2<List<? extends PoiAlongRouteDetails>>() {
            private void reloadPoiList() {
                clearPois();
                if (poiDetails != null) {
                    loadPoiList();
                }
            }

            // An error is handled like completion: rebuild if the list is showing, otherwise drop
            // the POIs and cancel the search.
            @Override
            public void b(Throwable error) {
                loadingRoute.n(Boolean.FALSE);
                if (screenState.e() == ScreenState.POI_LIST) {
                    reloadPoiList();
                } else {
                    clearPois();
                    if (navigationView != null) navigationView.cancelSearch();
                }

                stopNavigationTimer();
            }

            // On completion the list is rebuilt only if the POI list is still shown. An empty
            // result also queues a navigation reset through the task queue.
            @Override
            public void c() {
                loadingRoute.n(Boolean.FALSE);
                if (screenState.e() == ScreenState.POI_LIST) {
                    reloadPoiList();
                    if (poiDetails == null || poiDetails.isEmpty()) scheduleNavigationReset();
                } else {
                    clearPois();
                    if (navigationView != null) navigationView.cancelSearch();
                }

                stopNavigationTimer();
            }

            // Runs when the subscription starts. It resets the collected details and the selection
            // so results from an earlier search cannot mix in.
            @Override
            public void i() {
                loadingRoute.n(Boolean.TRUE);
                poiDetails = new ArrayList<>();
                selectedPoi = null;
                poiSelection.g(null);
            }

            // Merges a new batch into poiDetails. Each existing POI is compared with the new ones
            // until the first near match. A known PoiAlongRouteItem keeps its place and the new
            // duplicate is dropped. Otherwise the old entry gives way to the new one.
            @Override
            public void g(List<? extends PoiAlongRouteDetails> details) {
                guidanceController.resetView();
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
                                    // Stopping at the first match means an old POI removes at most
                                    // one new entry, and is itself removed at most once.
                                    break;
                                } else {
                                    poiIterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }

                // Whatever new entries survived the duplicate check are appended. The list is
                // sorted later in loadPoiList.
                poiDetails.addAll(details);
            }
        };


        // Any earlier search is cancelled before a new subscription replaces the field.
        cancelSubscription();

        // The coordinate-based fetch is added only for charging stations, while navigating without
        // alternative routes and with both settings flags on. Every other case subscribes to the
        // along-route search alone.
        if (Arrays.equals(poiCategoryIds, EventIds.chargingStationIds)) {
            if (!isAlternativeRouteEnabled() && isNavigating() && settings.isReady() && settings.isNightMode()) {
                navigationView.addCoordinateListener(new CoordinateListener() {
                    // Inserts a decimal point before the last six digits
                    private String formatCoordinate(int coordinate) {
                        // Inserts a decimal point before the last six digits, so 52520008 becomes
                        // "52.520008". The value needs at least six digits, or substring gets a
                        // negative index. Replace acts on every match of the last six digits, not
                        // only the trailing one.
                        String coordinateStr = String.valueOf(coordinate);
                        String decimalPart = coordinateStr.substring(coordinateStr.length() - 6);
                        return coordinateStr.replace(decimalPart, "." + decimalPart);
                    }

                    @Override
                    public void onCoordinateReceived(int latitude, int longitude) {

                        String selectedCoordinate = "[" + formatCoordinate(latitude) + "," + formatCoordinate(longitude) + "]";

                        e_2 poisRoutesObservable = poiService
                                .fetchPois(
                                        selectedCoordinate,
                                        getRouteUpdateInterval(),
                                        navigationView,
                                        resultIndex,
                                        l1())
                                .y(l.m.b.a.c())
                                .H(Schedulers.io());

                        // In this branch both the along-route search and the coordinate-based
                        // fetch feed the same subscriber. The field then holds the merged
                        // subscription, so cancelSubscription stops both.
                        subscription = e_2.x(poiRouteObservable, poisRoutesObservable)
                                .D(poiRouteSubscriber);
                    }

                    // With no position or a failed lookup, only the along-route search runs,
                    // through the same subscriber.
                    @Override
                    public void onNoCoordinateReceived() {
                        subscription = poiRouteObservable.D(poiRouteSubscriber);
                    }

                    @Override
                    public void onFail(String error) {
                        subscription = poiRouteObservable.D(poiRouteSubscriber);
                    }
                });
            } else {
                subscription = poiRouteObservable.D(poiRouteSubscriber);
            }

        } else {
            subscription = poiRouteObservable.D(poiRouteSubscriber);
        }
        // The pending type is consumed, so a later onReset does not start the same search again.
        // beginAlternativeSearch sets it again from poiType.
        pendingPoiType.n(null);
    }


    public LiveData<Boolean> getPoiFetchingState() {
        return loadingRoute;
    }

    public void startMapGuidance() {
        guidanceController.recenter();
        screenState.n(ScreenState.MAP_WITH_GUIDANCE);
    }

    public androidx.lifecycle.s<Boolean> getRouteRequested() {
        return routeRequested;
    }


    public void onPoiSelected(Pair<Long, RoutePoi> detail) {
        setFocusedPoi(detail);
        // indexOf gives -1 if the pair is not in the list. selectPoi then ignores it, but the
        // screen still changes.
        selectedIndex = poiResults.e().indexOf(detail);
        selectPoi(selectedIndex);
        screenState.n(ScreenState.POI_DETAIL);
    }

    public void setRouteSelection(boolean stopover) {
        // Stopover selection only applies while navigating. Otherwise route selection is shown.
        setScreenState(isNavigating() && stopover ? ScreenState.ADD_STOPOVER : ScreenState.MAP_ROUTE_SELECTION);
    }

    public boolean isFeatureEnabled() {
        return featureGate.isFeatureEnabled();
    }

    public void lockMap() {
        guidanceController.setFollowMode(true);
    }

    @Override
    public void onRouteReady() {
        guidanceController.setMapOptions(null);
        guidanceController.setSatelliteView(false);
    }

    public void closeNavigation() {
        // The refreshing value is read before the map is reset below, because resetNavigationView
        // can change it.
        final boolean isIdleNightMode = refreshing.e();

        settings.setSafeMode(isIdleNightMode);

        if (navigationView != null)
            navigationView.stopUpdates();

        guidanceController.startNavigation();
        guidanceController.invalidateMap();
        resetNavigationView();
        guidanceController.setMapListener(navigationView);

        // The presenter is released and dropped last. Later calls check it for null.
        if (navigationView != null) {
            navigationView.release();
            navigationView = null;
        }
        guidanceController.setMapOptions(null);
        routeReady.n(Boolean.FALSE);
    }

    @Override
    public void onDestinationReached() {
        navigationStarted.n(Boolean.FALSE);
    }

    public void addLastDestination() {
        Poi poi = new Poi.Builder().fromAlongRoute(focusedPoi.e().second.getDetails()).build();
        long consumedDistance = guidanceController.getLastUpdateTime();
        // Uses the value from getLastUpdateTime as the current route offset for the remaining
        // distance.
        long metricDistance = calculateRemainingDistance(focusedPoi.e().second.getDetails(), consumedDistance);


        guidanceController.animateTo(poi, true, metricDistance);
        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getReflectionProvider().getContext();
        DestinationResolver resolver = new DestinationResolver(rc);

        // resolve poi and add as last destination
        resolver.addToLastDestinations(poi.getLocationHandle(), poi, new DestinationResultListener() {
            @Override
            public void onFail(String error) {
                m.a.a.a("Add to last destinations failed with message: %s", error);
            }

            @Override
            public void onResolved(long handle) {
                m.a.a.a("Add location with location handle " + handle + " to last destination");
            }

        });
        screenState.n(ScreenState.MAP_WITH_GUIDANCE);

        // POIs are cleared after the destination is handed over, since the list is no longer
        // shown.
        clearPois();
    }


    public boolean getHasLocations() {
        return hasLocations;
    }

    public void stopGuidanceMode() {
        // Only a null or guided map state changes to the unguided map. Detail screens stay.
        if (screenState.e() == null || screenState.e() == ScreenState.MAP_WITH_GUIDANCE)
            screenState.n(ScreenState.MAP_WITH_NO_GUIDANCE);

        guidanceController.showLocation();

        navigationStarted.n(Boolean.FALSE);
    }


    public void restoreRoutePois() {

        for (Pair<Long, PoiAlongRouteDetails> poiDetails : poiEntries) {
            guidanceController.updatePoiDetails(poiDetails.first, poiDetails.second);
        }

        if (navigationView != null) navigationView.clearHighlight();
    }


    public void unlockMap() {
        guidanceController.setFollowMode(false);
    }


    public void setRouteCalculation(RouteCalculation trackCalc) {
        resetMapView();
        ServiceLocator.get(AppSettings.class)
                .store("Calculation", trackCalc.name());

        MapPoint mapPoint = focusedPoi.e().second.getPoint();

        guidanceController.setMapSkin(mapPoint.getGeoPoint());
    }

    public boolean isNavigating() {
        if (guidanceController == null) {
            return false;
        }
        // Tilt being enabled is what counts as navigating here.
        return guidanceController.isTiltEnabled();
    }

    public LiveData<List<Pair<Long, RoutePoi>>> getPoiResults() {
        return poiResults;
    }

    public void setSafeArea(SafeArea safeArea) {
        guidanceController.setSafeArea(safeArea);
    }

    public androidx.lifecycle.s<PoiType> getPendingPoiType() {
        return pendingPoiType;
    }

    public void setPoiType(PoiType type) {
        pendingPoiType.n(type);
        poiType = type;
    }

    public void selectMapPoint(MapPoint mapPoint) {
        // Any point already waiting is added before it is replaced.
        confirmMapPoint();
        selectedMapPoint = mapPoint;
        // -1 for both coordinates means no position. The point is then resolved by searching its
        // text.
        if (mapPoint.getGeoPoint().getLatitude() != -1 || mapPoint.getGeoPoint().getLongitude() != -1) {
            mapPointToPick.n(mapPoint);
        } else {
            searchAddress(selectedMapPoint.getGeoPoint().getSearchText());
        }
    }

    public void beginAlternativeSearch(boolean multiStop) {
        alternativeRoutes.n(Boolean.valueOf(multiStop));
        pendingPoiType.n(poiType);
        startRouteSearch();
        guidanceController.pauseMap();
    }

    public boolean isCompassActive() {
        return guidanceController.isFollowingVehicle();
    }

    public void toggleAnnouncements() {
        boolean enabled = !settings.getFlag("announcements_enabled", true);
        settings.store("announcements_enabled", enabled);
        announcementsEnabled.n(Boolean.valueOf(enabled));
    }

    public void cycleDayNightMode() {
        // Cycles DAY to NIGHT to AUTO and back to DAY. Only AUTO listens to the environment, and
        // it applies the current light level at once.
        switch (dayNightMode.e()) {
            case DAY_MODE:
                dayNightMode.n(DayNightMode.NIGHT_MODE);
                guidanceController.setFullscreen(true);
                break;

            case NIGHT_MODE:
                dayNightMode.n(DayNightMode.AUTO_MODE);

                ServiceLocator.get(CarDataManager.class).addEnvironmentListener(this);

                final CarEnvironment environment = ServiceLocator.get(CarDataManager.class).getEnvironment();

                updateDayNightFromLight(environment.lightIntensity);
                break;

            case AUTO_MODE:
                dayNightMode.n(DayNightMode.DAY_MODE);
                ServiceLocator.get(CarDataManager.class).removeEnvironmentListener(this);
                guidanceController.setFullscreen(false);
                break;
            default:
                break;
        }
        // The new mode is stored, as the constructor reads it back.
        settings.setHomeAddress(dayNightMode.e().toString());
    }

    public void toggleAutoBrightness() {
        if (isLightSensorAvailable()) {
            boolean auto = !guidanceController.isInteractionEnabled();
            guidanceController.setCompassVisible(auto);
            autoBrightness.n(Boolean.valueOf(auto));
        }
    }

    public void clearPendingMapPoint() {
        pendingMapPoint.n(null);
    }

    public void resetMapView() {
        guidanceController.centerOnUser();
    }

    public void selectNextPoi() {
        if (poiResults.e() != null) {
            int nextIndex = selectedIndex + 1;
            // Wraps from the last entry to the first. With 3 entries, index 2 moves to 0.
            if (nextIndex >= poiResults.e().size()) {
                setFocusedPoi(poiResults.e().get(0));
                selectedIndex = 0;
            } else {
                setFocusedPoi(poiResults.e().get(nextIndex));
                selectedIndex = nextIndex;
            }
            selectPoi(selectedIndex);
        }
    }

    public void saveScreenState() {
        pendingScreen = screenState.e();
    }

    public void showMapControls() {
        guidanceController.resetCamera();
        loading.n(Boolean.TRUE);
    }

    public void requestPoiLocation() {

        MapPoint mapPoint;
        if (focusedPoi.e().second.getPoint() != null) {
            mapPoint = focusedPoi.e().second.getPoint();
        } else {
            mapPoint = new MapPoint(new Poi.Builder().fromAlongRoute(focusedPoi.e().second.getDetails()).build());
        }
        MapPoint resolvedPoint = mapPoint;

        boolean isFavorite = mapPoint.getGeoPoint().isFavorite();

        FavouriteCallback callback = new FavouriteCallback() {
            @Override
            public void onFavoritesLoaded(List<Poi> list) {
            }

            @Override
            public void onFavoriteAdded(long l) {
                resolvedPoint.getGeoPoint().setDetailsHandle(l);
                resolvedPoint.getGeoPoint().setReliable(true);
                ((RoutePoi) ((Pair) focusedPoi.e()).second).setPoint(resolvedPoint);
                focusedPoi.n((Pair) focusedPoi.e());
            }

            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onFavoriteRemoved() {
                resolvedPoint.getGeoPoint().setReliable(false);
                resolvedPoint.getGeoPoint().setDetailsHandle(0L);
                ((RoutePoi) ((Pair) focusedPoi.e()).second).setPoint(resolvedPoint);
                focusedPoi.n((Pair) focusedPoi.e());
            }

            @Override
            public void onFail(String s) {
            }
        };

        ReferenceReflectionContext rc = NavKitLifecycleManager.getInstance().getReflectionProvider().getContext();
        DestinationController controller = new DestinationController(rc);

        // Adds the point as a favourite if it is not one, otherwise removes it. The callback
        // updates the handle and the reliable flag.
        if (!isFavorite) {
            // The label is the name when there is one, otherwise the formatted address.
            String label = mapPoint.getGeoPoint().hasName() ? mapPoint.getName() : mapPoint.getGeoPoint().getFormattedAddress();
            controller.addFavorite(mapPoint.getGeoPoint(), callback, label, 10000);
        } else {
            controller.removeFavorite(mapPoint.getGeoPoint().getDetailsHandle(), callback);
        }
    }

    public void toggleMapMode() {
        MapMode nextMode = MapMode.next(guidanceController.getMapMode());

        guidanceController.applyMapMode(nextMode, true);
        // The chosen mode is kept in memory and in settings, so it survives reloads.
        currentMapMode = nextMode;

        loading.n(Boolean.TRUE);
        mapMode.n(nextMode);
        settings.setPriority(MapMode.toDimensionIndex(nextMode));
    }

    public void stopNavigation() {
        guidanceController.pauseMap();
        guidanceController.isMapReady();
        guidanceController.setAutoZoom(false);
        refreshing.n(Boolean.FALSE);
    }

    public void stopPoiRefresh() {
        stopNavigationTimer();
        if (navigationView != null) {
            navigationView.stopRefresh();
        }
        guidanceController.refreshMap();
    }

    public void stopRouteRecalc() {
        if (navigationView != null) {
            navigationView.cancelSearch();
        }
    }

    public LiveData<Integer> getScreenIndex() {
        return screenIndex;
    }

    public androidx.lifecycle.s<MapMode> getMapMode() {
        return mapMode;
    }

    public androidx.lifecycle.s<Float> getLightIntensity() {
        return lightIntensity;
    }

    public androidx.lifecycle.s<DayNightMode> getDayNightMode() {
        return dayNightMode;
    }

    public void selectPreviousPoi() {
        if (poiResults.e() != null) {
            int prevIndex = selectedIndex - 1;
            // Wraps from the first entry to the last. With 3 entries, index 0 moves to 2.
            if (prevIndex < 0) {
                setFocusedPoi(poiResults.e().get(poiResults.e().size() - 1));
                prevIndex = poiResults.e().size() - 1;
            } else {
                setFocusedPoi(poiResults.e().get(prevIndex));
            }
            selectedIndex = prevIndex;
            selectPoi(selectedIndex);
        }
    }

    public LiveData<ScreenState> getScreenState() {
        return screenState;
    }

    public void clearPois() {

        for (Pair<Long, PoiAlongRouteDetails> poiDetails : poiEntries) {
            guidanceController.updatePoiDetails(poiDetails.first, poiDetails.second);
        }

        if (navigationView != null) {
            navigationView.clearHighlight();
        }
        // The map entries are updated before the list is replaced. Existing references to the old
        // list keep it.
        poiEntries = new ArrayList<>();
    }

    public androidx.lifecycle.s<Boolean> getRecalculating() {
        return recalculating;
    }

    public androidx.lifecycle.s<Boolean> getPoiFetching() {
        return poiFetching;
    }

    public androidx.lifecycle.s<Long> getRemainingDistance() {
        return remainingDistance;
    }

    public void endGuidance() {
        if (hasLocations) {
            guidanceController.zoomToFit();
            // True followed by false sends a single pulse, and the value ends at false.
            routeRequested.n(Boolean.TRUE);
            routeRequested.n(Boolean.FALSE);
        } else {
            stopGuidanceMode();
        }
    }

    public androidx.lifecycle.s<MapPoint> getPendingMapPoint() {
        return pendingMapPoint;
    }


    public void goBack() {
        // Detail screens step back one level. The list and destination details go back to search
        // and clear the POIs. Other states are ignored.
        switch (screenState.e()) {
            case POI_DETAIL:
                screenState.n(ScreenState.POI_LIST);
                break;
            case ADD_STOPOVER:
                screenState.n(ScreenState.POI_DETAIL);
                setScreenIndex(1);
                break;
            case ADD_FAV_STOPOVER:
                screenState.n(ScreenState.FAVORITES_STATE);
                setScreenIndex(2);
                break;
            case DESTINATION_DETAILS:
            case POI_LIST:
                clearPois();
                screenState.n(ScreenState.MAP_TO_SEARCH);
                setScreenIndex(1);
                break;
            case MAP_ROUTE_SELECTION:
                restoreScreenState();
                stopGuidanceMode();
                break;
            default:
                break;
        }
    }

    public androidx.lifecycle.s<Boolean> getLoading() {
        return loading;
    }

    public void resumeMap(boolean reloadMap) {
        activateMap(reloadMap);
        enableLightSensor();
    }

    public void activateMap(boolean reloadMap) {
        guidanceActive = reloadMap;
        // Only a reload resets the mode and camera. Markers and the POI listener are always reset.
        if (reloadMap) {
            guidanceController.applyMapMode(MapMode.getBaseMode(currentMapMode), true);
            guidanceController.resetCamera();
        }
        guidanceController.clearMarkers();
        guidanceController.setPoiListener(this);
        mapMode.n(guidanceController.getMapMode());
        switch (dayNightMode.e()) {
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
        // POIs are redrawn only when the search tab is active.
        if (activeTab == AppTab.SEARCH_TAB) {
            flushPoiSelections();
        }
    }

    public void reactivateMap(boolean reloadMap) {
        activateMap(reloadMap);
    }


    @Override
    protected void k1() {
        super.k1();
        carSensor.removeEngineListener(this);
        mapEventService.removeListener(this);
        carEventService.removeRotaryListener(this);
    }

    public androidx.lifecycle.s<Boolean> getRefreshing() {
        return refreshing;
    }

    public androidx.lifecycle.s<Boolean> getAnnouncementsEnabled() {
        return announcementsEnabled;
    }

    public androidx.lifecycle.s<Boolean> getRouteCalcEnabled() {
        // The value is refreshed from the engine type every time it is read.
        routeCalcEnabled.n(carSensor.isElectric());
        return routeCalcEnabled;
    }


    public void stopRouteTracking() {
        guidanceController.pauseTracking();
        if (navigationView != null) {
            navigationView.stopTracking();
        }
    }

    public androidx.lifecycle.s<RoadInfo> getCurrentDestination() {
        return currentDestination;
    }

    public LiveData<Pair<Long, RoutePoi>> getFocusedPoi() {
        return focusedPoi;
    }

    public androidx.lifecycle.s<LaneGuidance> getLaneGuidance() {
        return laneGuidance;
    }

    public androidx.lifecycle.s<Boolean> getNavigationStarted() {
        return navigationStarted;
    }

    public androidx.lifecycle.s<Boolean> getAutoBrightness() {
        return autoBrightness;
    }

    public androidx.lifecycle.s<Boolean> getAlternativeRoutes() {
        return alternativeRoutes;
    }

    public androidx.lifecycle.s<RouteInstruction2> getRouteInfo() {
        return routeInfo;
    }

    public androidx.lifecycle.s<Boolean> getRouteReady() {
        return routeReady;
    }

    public void setScreenIndex(int index) {
        screenIndex.n(index);
    }

    public void showMapPoint(MapPoint mapPoint) {
        saveScreenState();
        focusedPoi.n(createPoiPair(mapPoint));
        setRouteSelection(true);
        pendingMapPoint.n(mapPoint);
    }

    public void setRecalculating(boolean isRecalculating) {
        recalculating.n(Boolean.valueOf(isRecalculating));
    }

    public void setPoiFetching(boolean isFetching) {
        poiFetching.n(Boolean.valueOf(isFetching));
    }

    public void setScreenState(ScreenState screenState2) {
        // A stopover started from favourites uses its own state, so back returns to favourites.
        if (screenState2 == ScreenState.ADD_STOPOVER && screenState.e() == ScreenState.FAVORITES_STATE) {
            screenState.n(ScreenState.ADD_FAV_STOPOVER);
        } else {
            screenState.n(screenState2);
        }
    }

    public void attachNavigationView(MapPresenter mapPresenter) {
        // The presenter is stored before callbacks are set, since they can use navigationView.
        navigationView = mapPresenter;
        mapPresenter.setNavigationCallbacks(this);
        guidanceController.attachPresenter(mapPresenter);
        guidanceController.setMapOptions(this);
        refreshing.n(settings.isConnected());
    }

    /*
     * Navigation Callbacks
     */

    @Override
    public void onManeuverChanged(RouteSummaryParcel routeSummary) {
        guidanceState.n(routeSummary);
    }

    @Override
    public void onGuidanceStarted() {
        stopNavigationTimer();

        setSearchVisible(true);
    }

    @Override
    public void onRouteCleared() {
        routeEvent.n(Boolean.TRUE);
    }

    @Override
    public void onGuidanceStopped() {
        stopNavigationTimer();
        guidanceController.setMapOptions(this);
        guidanceController.zoomOut();

        if (screenState.e() != ScreenState.MAP_ROUTE_SELECTION) {
            guidanceController.recenter();
        }
        loadingRoute.n(Boolean.FALSE);
    }

    @Override
    public void onGuidanceCleared() {}

    @Override
    public void onNavigationResumed() {
        onNightModeChanged(false);
        onReset();
        enableLightSensor();
    }

    @Override
    public void onDestinationReached(Poi poi) {
        guidanceController.centerOnPoint(new MapPoint(poi), 2, true);
    }

    @Override
    public void onDestinationSelected(Poi poi) {
        guidanceController.setMapMode(MapMode.MODE_2D_FOR_SHOW_DESTINATION);
        guidanceController.releaseMap();
        guidanceController.resetCamera();
        guidanceController.setViewportSize(poi.getLatitude(), poi.getLongitude());
        guidanceController.setMapOptions(this);
        screenState.n(ScreenState.DESTINATION_DETAILS);
    }


    @Override
    public void onStarted() {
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
        loading.n(Boolean.FALSE);
    }

    /*
     * Guidance Listeners
     */

    @Override
    public void onPreviousGuidance(RoadInfo direction) {
        currentDestination.n(direction);
    }

    @Override
    public void onNextGuidance(RoadInfo direction) {
    }

    @Override
    public void onSignChanged(RouteInstruction2 routeInfo) {
        // Lane guidance is cleared when the instruction changes, so old lanes are not shown.
        if (!routeInfo.equals(this.routeInfo.e())) {
            laneGuidance.n(null);
        }
        this.routeInfo.n(routeInfo);
    }

    @Override
    public void onGuidanceUpdated(RouteInstruction2 instruction, long distance) {
        routeInfo.n(instruction);
        remainingDistance.n(distance);
        navigationStarted.n(Boolean.TRUE);
    }


    @Override
    public void onProgressChanged(int e) {
        // Whole minutes, rounded down: 125 seconds give 2.
        long min = TimeUnit.SECONDS.toMinutes(e);
        durationMinutes.n(min);
    }

    @Override
    public void onSpeedUpdated() {
        // The first speed update marks the route ready. That enables startRouteSearch and
        // confirmMapPoint.
        routeReady.l(Boolean.TRUE);
        if (screenState.e() == null)
            screenState.l(ScreenState.MAP_WITH_NO_GUIDANCE);
        guidanceController.setInteractionEnabled(
                locationProvider.isConsentGiven());
    }

    @Override
    public void onLaneGuidance(LaneGuidance laneGuidance) {
        this.laneGuidance.n(laneGuidance);
    }

    @Override
    public void onWaypointAdded(Poi poi) {
    }

    @Override
    public void onTiltChanged(float z) {
        guidanceController.setBearing(z);
        lightIntensity.l(Float.valueOf(z));
    }

    @Override
    public void onEtaChanged(long j) {
        remainingDistance.n(j);
    }

    @Override
    public void onZoomChanged(int e) {
    }

    @Override
    public void onNightModeChanged(boolean darkMode) {
        // Called with false from onNavigationResumed. The full reset and listener setup then run
        // as guidance starts.
        navigationStarted.n(Boolean.TRUE);
        stopNavigationTimer();
        resetNavigationView();
        if (!darkMode) {
            refreshing.n(Boolean.FALSE);
            loading.n(Boolean.TRUE);
        }
        RouteInstruction2 routeInstruction2 = new RouteInstruction2();
        routeInstruction2.setIconId(de.volkswagen.mapsandmore.R.drawable.instruction_departure_w);
        routeInfo.n(routeInstruction2);
        remainingDistance.n(0L);
        guidanceController.setSatelliteView(true);
        guidanceController.setMapOptions(this);
        guidanceController.addRouteListener(this);
        guidanceController.setMapState(guidanceController.getMapState());
        // The current mode is taken from the map state so that activateMap restores the same
        // camera mode.
        currentMapMode = guidanceController.getMapState().currentCameraMode;
        guidanceController.isMapReady();
        guidanceController.setAutoZoom(true);

        onStopped();

        // Only null or unguided map states move to guided. Other screens are kept.
        if (screenState.e() == null || screenState.e() == ScreenState.MAP_WITH_NO_GUIDANCE)
            screenState.n(ScreenState.MAP_WITH_GUIDANCE);
    }

    @Override
    public void onLaneCountChanged(int i) {
        guidanceController.setZoomLevel(i);
    }

    @Override
    public void onMapLoaded() {
        refreshing.n(Boolean.TRUE);
    }


    @Override
    public void onEngineChanged(CarEngine engine) {
        routeCalcEnabled.n(carSensor.isElectric());
    }

    @Override
    public void onEnvironmentChanged(CarEnvironment env) {
        final CarEnvironment environment = env;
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
        // Finds the pair whose id equals the given value, focuses it and selects it by its
        // position in poiEntries.
        if (poiResults.e() != null) {
            for (Pair<Long, RoutePoi> ls : poiResults.e()) {

                if (ls.first == distance) {
                    int index = poiResults.e().indexOf(ls);
                    this.focusedPoi.n(poiResults.e().get(index));
                    if (this.focusedPoi.e() != null)
                        selectPoi(indexOfPoi(distance));
                }
            }

        }
    }

    @Override
    public void onReset() {
        handleNavigationExit();
        // Restarts a pending search and adds a waiting map point. Both do nothing until the route
        // is ready.
        startRouteSearch();
        confirmMapPoint();
    }

    @Override
    public void onCancelled() {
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
        // Holds true only for a non-empty array. endGuidance depends on this flag.
        hasLocations = locations.length > 0;
    }

    @Override
    public void onNoLocations() {
        hasLocations = false;
    }


    @Override
    public void onRotaryEvent(RotaryPush rotaryEvent) {
        // Handles only push releases. This applies on the map tab, or on the search tab when a
        // list or detail screen is shown.
        if (rotaryEvent.type == RotaryPush.Type.ROTARY_PUSH &&
                rotaryEvent.state == RotaryPush.State.RELEASED &&
                activeTab != null &&
                (activeTab == AppTab.MAP_TAB || (activeTab == AppTab.SEARCH_TAB && (
                        screenState.e() != ScreenState.MAP_TO_SEARCH && screenState.e() != ScreenState.MAP_GUIDANCE &&
                                screenState.e() != ScreenState.MAP_WITH_GUIDANCE && screenState.e() != ScreenState.MAP_WITH_NO_GUIDANCE &&
                                screenState.e() != ScreenState.MAP_ROUTE_SELECTION)))) {
            if (rotaryEvent.ticks != 0) {
                refreshing.n(Boolean.TRUE);
                // Each tick zooms by 0.05, so 3 ticks give 0.15. A release without ticks shows the
                // controls instead.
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
        if (onOff && guidanceController.isMapReady())
            refreshing.n(Boolean.TRUE);
    }


    public enum AppTab {

        MAP_TAB,
        SEARCH_TAB,
        FAVORITE_TAB,
        BIG_WIDGET
    }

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
