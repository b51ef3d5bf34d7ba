/*
 * Presents an Android map view and navigation controls through one MapController facade and one
 * GuidanceController. setContextProvider() builds both and registers a command object for each
 * CommandType. Most map work then goes through executeCommand(), guarded by isMapAvailable(),
 * which also needs onMapReady() to have run. The class keeps Long marker handles for the route
 * destination, the selected POI and the POI selector, so that later calls can hide those markers.
 * Map, gesture and guidance events are passed on to two callbacks: NavigationCallbacks (set by
 * setNavigationCallbacks) and GuidanceListener (set by setCameraListener). destroyMap() tears the
 * facade down and releases the guidance controller.
 */
package vwg.vw.prerelease.app4entry.map.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiSummary;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.interaction.listeners.PoiSummaryListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import app.repository.PreferenceStore;
import app.repository.SharedPreferenceStore;

import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.cache.MapColorSchemeSettings;
import vwg.vw.prerelease.app4entry.colorscheme.ColorSchemeCommand;
import vwg.vw.prerelease.app4entry.colorscheme.ColorSchemeCommand.SchemeRequest;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.feature.CoordInfoCommand;
import vwg.vw.prerelease.app4entry.feature.CustomPoiCommand;
import vwg.vw.prerelease.app4entry.feature.HideCustomPoiCommand;
import vwg.vw.prerelease.app4entry.feature.HideCustomPoiCommand.CustomLayerParams;
import vwg.vw.prerelease.app4entry.feature.HidePoiSelectorCommand;
import vwg.vw.prerelease.app4entry.feature.MapTapCommand;
import vwg.vw.prerelease.app4entry.feature.MapTapCommand.TapListener;
import vwg.vw.prerelease.app4entry.feature.MapTapCommand.TapParams;
import vwg.vw.prerelease.app4entry.feature.PoiAlongRouteCommand;
import vwg.vw.prerelease.app4entry.feature.PoiAlongRouteCommand.PoiSearchParams;
import vwg.vw.prerelease.app4entry.feature.PoiAlongRouteMarkerCommand;
import vwg.vw.prerelease.app4entry.feature.PoiSelectorCommand;
import vwg.vw.prerelease.app4entry.feature.ShowChargeLocationsCommand;
import vwg.vw.prerelease.app4entry.feature.ToggleLayerVisibilityCommand;
import vwg.vw.prerelease.app4entry.feature.ToggleLayerVisibilityCommand.ToggleLayerParams;
import vwg.vw.prerelease.app4entry.feature.ToggleLayerVisibilityCommand.ToggleLayerParams.PoiCategory;
import vwg.vw.prerelease.app4entry.feature.UpdateChargeLocationsCommand;
import vwg.vw.prerelease.app4entry.commands.map.CameraBehaviorCommand;
import vwg.vw.prerelease.app4entry.commands.map.CameraBehaviorCommand.CameraBehaviorParams;
import vwg.vw.prerelease.app4entry.commands.map.CameraHeadingCommand;
import vwg.vw.prerelease.app4entry.commands.map.CameraHeadingCommand.HeadingValue;
import vwg.vw.prerelease.app4entry.commands.map.FitLocationsCommand;
import vwg.vw.prerelease.app4entry.commands.map.JunctionViewCommand;
import vwg.vw.prerelease.app4entry.commands.map.JunctionViewCommand.JunctionViewParams;
import vwg.vw.prerelease.app4entry.commands.map.MapCenterCommand;
import vwg.vw.prerelease.app4entry.commands.map.ZoomLevelCommand;
import vwg.vw.prerelease.app4entry.commands.map.ZoomLevelCommand.ZoomLevelValue;
import vwg.vw.prerelease.app4entry.command.map.CurrentPositionProvider;
import vwg.vw.prerelease.app4entry.command.map.SafeAreaController;
import vwg.vw.prerelease.app4entry.command.map.SafeAreaController.SafeAreaParams;
import vwg.vw.prerelease.app4entry.command.map.SafeAreaController.SafeAreaResult;
import vwg.vw.prerelease.app4entry.command.map.TouchLocationProvider;
import vwg.vw.prerelease.app4entry.control.AnnouncementPlayer;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.control.ReflectionContextSource.RoadInfoListener;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.gesture.CameraListener;
import vwg.vw.prerelease.app4entry.gesture.MapGestureCallbacks;
import vwg.vw.prerelease.app4entry.gesture.RouteOptionsListener;
import vwg.vw.prerelease.app4entry.guidance.GuidanceController;
import vwg.vw.prerelease.app4entry.guidance.TransitionController;
import vwg.vw.prerelease.app4entry.guidance.VehicleProfileManager;
import vwg.vw.prerelease.app4entry.guidance.VehicleProfileManager.ActivationListener;
import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.speech.InstructionTextFormatter;
import vwg.vw.prerelease.app4entry.speech.SpeechInstructionFormatter;
import vwg.vw.prerelease.app4entry.mapview.BaseMapActivity;
import vwg.vw.prerelease.app4entry.mapview.MapController;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.car.CarEngineType;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;
import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;
import vwg.vw.prerelease.app4entry.model2.JsonPayload;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.platformglue.NavigationTextProvider;
import vwg.vw.prerelease.app4entry.platformglue.map.ActivityNavigationContext;
import vwg.vw.prerelease.app4entry.progress.RouteProgressTask;
import vwg.vw.prerelease.app4entry.state.UninitializedState;

/**
 * Acts as request, listener and options target of its own MapController, and as state listener of
 * its GuidanceController. Several interface methods map onto commands unlike their names, so each
 * one is described by the command it actually sends.
 */
public class MapPresenter extends BaseMapActivity implements NavigationControl, CameraListener, MapGestureCallbacks, TransitionController.ActiveStateCallback, RouteOptionsListener {
    /**
     * Created only in initMapFacade() and set to null by destroyMap(). Every executeCommand() call
     * in this class goes through it.
     */
    private MapController mapFacade;
    /**
     * Most callers check this for null, but notifyCancelled(), showOverview(), addDestination()
     * and setDestination() call it directly, so setNavigationCallbacks() must run before those.
     */
    private NavigationControl.NavigationCallbacks listener;
    /**
     * Created in setContextProvider(). pauseNavigation(), requestRouteLocations(),
     * addCoordinateListener(), clearRoute(), resetMap() and showPoint() use it without a null
     * check.
     */
    private GuidanceController routeController;
    private final FrameLayout mapContainer;
    /**
     * Marker handle that clearSearchPoi() hides.
     */
    private Long lastPoiHandle;
    /**
     * Handle of the destination marker from startNavigation(). clearRoutePoi() hides it but does
     * not reset the field; the next startNavigation() overwrites it.
     */
    private Long routePoiHandle;
    /**
     * Handle of the selected POI marker, set by togglePoi() and restorePoi() and set to null by
     * clearPoiSelection().
     */
    private Long selectedPoiHandle;
    /**
     * Handle returned by SHOW_POI_SELECTOR in addWaypoint(). hideMap() hides it and sets it to
     * null, so at most one selector marker is tracked.
     */
    private Long searchPoiHandle;
    /**
     * Persisted by savePoi() under "poi_location_key" and rebuilt from the same key by
     * restorePoi().
     */
    private Poi selectedPoi;
    /**
     * Replaced by setListener() and resetMap() and handed out by getMapState(). It stays null
     * until one of those two has run.
     */
    private SpeechAnnouncer speechSubscriber;
    /**
     * Receives ETA, sign, lane and guidance events. Every user except setLanguage() checks it for
     * null first.
     */
    private GuidanceListener navigationListener;
    /**
     * Created with the reflection context in setContextProvider(). setRouteListener() and
     * setVolume() do nothing while it is null.
     */
    private VehicleProfileManager chargeLocationsController;
    /**
     * Fetched from ServiceLocator at the end of setContextProvider(). bindContext() is a no-op
     * until then.
     */
    private ReflectionContextSource navigationModel;
    /**
     * True from onMapReady() until onMapReleased() or destroyMap(). It is one of the three
     * conditions in isMapAvailable().
     */
    private boolean mapReady = false;
    /**
     * Set only by resumeMap() and pauseMap(), and reported by isMapResumed().
     */
    private boolean activityRunning = false;
    /**
     * Written by setTrafficEnabled() and read through isOverviewActive() when touches and taps are
     * reported.
     */
    private boolean overviewActive = false;

    /**
     * The container is used both to build the map viewer and to post the callback in
     * clearPlaces(). No map exists until setContextProvider() runs.
     */
    public MapPresenter(FrameLayout containerView, Activity minimalAppActivity) {
        super(minimalAppActivity);
        mapContainer = containerView;
    }

    /**
     * All three must hold. The lifecycle manager must be ready, onMapReady() must have run without
     * a later onMapReleased(), and setContextProvider() must have created the facade. destroyMap()
     * clears both mapReady and mapFacade.
     */
    private boolean isMapAvailable() {
        return NavKitLifecycleManager.getInstance().isReady()
                && mapReady && mapFacade != null;
    }

    /**
     * Used by updateSkin(), so route gradient colours are pushed only while guidance is active.
     */
    private boolean isRouteMapReady() {
        return isMapAvailable() && isRouting();
    }

    private void clearNavigationSettings() {
        // Only drops queued announcements. The state-change callbacks below call it before they
        // notify the listener.
        AnnouncementPlayer player = ServiceLocator.get(AnnouncementPlayer.class);
        player.clearPendingAnnouncements();
    }

    private CameraBehaviorParams toCameraBehavior(MapMode mode) {
        // Maps each MapMode to a camera preset, and any mode not listed falls through to manual
        // 2D. For example, MODE_2D_NORTH gives northUpParams(false), and MODE_3D_FOLLOW gives
        // manualScale3D().
        switch (mode) {
            case MODE_3D_FOR_GUIDANCE:
                return CameraBehaviorCommand.followNextInstruction3D();
            case MODE_3D:
                return CameraBehaviorCommand.manualCamera3D();
            case MODE_3D_FOLLOW:
                return CameraBehaviorCommand.manualScale3D();
            case MODE_2D_NORTH_FOR_GUIDANCE:
                return CameraBehaviorCommand.followNorthUp2D();
            case MODE_2D_NORTH:
                return CameraBehaviorCommand.northUpParams(false);
            case MODE_2D_FOR_GUIDANCE:
                return CameraBehaviorCommand.followNextInstruction2D();
            case MODE_2D_FOR_SHOW_ROUTE:
                return CameraBehaviorCommand.showRemainingRoute();
            case MODE_2D_FOLLOW:
                return CameraBehaviorCommand.manualScale2D();
            default:
                return CameraBehaviorCommand.manualCamera2D();
        }
    }

    /**
     * Builds the chain text provider, then InstructionTextFormatter, then
     * SpeechInstructionFormatter, then SpeechAnnouncer. The formatter and the announcer share the
     * same instruction list, so both see entries added to it later.
     */
    private SpeechAnnouncer createSpeechSubscriber(RouteInstructionList routeInstructions, Context applicationContext) {
        NavigationTextProvider textProvider = new NavigationTextProvider(applicationContext.getResources());
        SpeechInstructionFormatter speechInstructions = new SpeechInstructionFormatter(routeInstructions, new InstructionTextFormatter(textProvider));
        SpeechAnnouncer subscriber = new SpeechAnnouncer(applicationContext, routeInstructions, speechInstructions);
        String logString = "returning NavKitSpeechTriggerSubscriber: " + subscriber;
        return subscriber;
    }

    private void forwardToNavigation(RouteSummaryParcel summary) {
        // Used by setRouteRequest() and setRequest(). The summary is dropped while no
        // GuidanceListener is set.
        if (navigationListener == null) {
            return;
        }
        navigationListener.onManeuverChanged(summary);
    }

    private void initMapFacade(ActivityNavigationContext activityNavContext) {
        // The presenter is registered as request, listener and options target before the viewer is
        // created. Commands are registered only after createMapViewer(), and the colour scheme and
        // skin are applied last.
        mapFacade = new MapController(activityNavContext.getActivity(), mapContainer, activityNavContext.getReflectionContext());
        mapFacade.setRequest(this);
        mapFacade.setListener(this);
        mapFacade.setOptions(this);
        mapFacade.createMapViewer();
        registerCommands();
        registerMapListener();
    }

    private void notifyCancelled() {
        listener.onCancelled();
    }

    /**
     * Reports the selected POI's hash code through onZoomChanged(), or 0 when nothing is selected.
     * savePoi() calls it after storing.
     */
    private void storeSelectedPoi() {
        if (listener != null) {
            listener.onZoomChanged(selectedPoi != null ? selectedPoi.hashCode() : 0);
        }
    }

    /**
     * Some command objects serve several types. One MapCenterCommand receives CENTER, GET_CENTER
     * and CENTER_ON_CURRENT_POSITION, and the heading, safe-area and along-route-marker instances
     * are shared the same way. Every executeCommand() in this class depends on a type being
     * registered here.
     */
    private void registerCommands() {
        MapCenterCommand mapCentrer = new MapCenterCommand();
        mapFacade.initCommand(CommandType.CENTER, mapCentrer);
        mapFacade.initCommand(CommandType.GET_CENTER, mapCentrer);
        mapFacade.initCommand(CommandType.CENTER_ON_CURRENT_POSITION, mapCentrer);

        ZoomLevelCommand zoomCommand = new ZoomLevelCommand();
        mapFacade.initCommand(CommandType.SET_ZOOM_LEVEL, zoomCommand);
        mapFacade.initCommand(CommandType.GET_ZOOM_LEVEL, zoomCommand);

        CameraHeadingCommand headingCommand = new CameraHeadingCommand();

        mapFacade.initCommand(CommandType.GET_CAMERA_HEADING, headingCommand);
        mapFacade.initCommand(CommandType.SET_CAMERA_HEADING, headingCommand);
        mapFacade.initCommand(CommandType.INCREASE_CAMERA_HEADING, headingCommand);

        mapFacade.initCommand(CommandType.SHOW_CUSTOM_POI, new CustomPoiCommand());
        mapFacade.initCommand(CommandType.HIDE_CUSTOM_POI, new HideCustomPoiCommand());

        mapFacade.initCommand(CommandType.SHOW_WE_CHARGE_LOCATIONS, new ShowChargeLocationsCommand());
        mapFacade.initCommand(CommandType.UPDATE_WE_CHARGE_LOCATIONS, new UpdateChargeLocationsCommand());

        mapFacade.initCommand(CommandType.GET_WORLD_COORDS, new TouchLocationProvider());
        mapFacade.initCommand(CommandType.GET_COORD_INFO, new CoordInfoCommand());
        mapFacade.initCommand(CommandType.GET_USER_POSITION, new CurrentPositionProvider());

        mapFacade.initCommand(CommandType.SELECT_ELEMENT, new MapTapCommand());

        mapFacade.initCommand(CommandType.SET_CAMERA_BEHAVIOR, new CameraBehaviorCommand());
        mapFacade.initCommand(CommandType.CHANGE_COLOR_SCHEME, new ColorSchemeCommand());

        mapFacade.initCommand(CommandType.TOGGLE_LAYER_VISIBILITY, new ToggleLayerVisibilityCommand());

        SafeAreaController safeAreaController = new SafeAreaController();
        mapFacade.initCommand(CommandType.SET_SAFE_AREA, safeAreaController);
        mapFacade.initCommand(CommandType.RESET_SAFE_AREA, safeAreaController);

        mapFacade.initCommand(CommandType.TOGGLE_JUNCTION_VIEW_COMMAND, new JunctionViewCommand());

        mapFacade.initCommand(CommandType.SEARCH_POI_ALONG_ROUTE, new PoiAlongRouteCommand());

        PoiAlongRouteMarkerCommand poiAlongRouteMarkerCommand = new PoiAlongRouteMarkerCommand();
        mapFacade.initCommand(CommandType.SHOW_POI_ALONG_ROUTE, poiAlongRouteMarkerCommand);
        mapFacade.initCommand(CommandType.HIDE_POI_ALONG_ROUTE, poiAlongRouteMarkerCommand);

        mapFacade.initCommand(CommandType.FIT_LOCATIONS_COMMAND, new FitLocationsCommand());
        mapFacade.initCommand(CommandType.SHOW_POI_SELECTOR, new PoiSelectorCommand());
        mapFacade.initCommand(CommandType.HIDE_POI_SELECTOR, new HidePoiSelectorCommand());
    }

    private void clearRoutePoi() {
        hidePoiHandle(routePoiHandle);
    }

    private void hidePoiHandle(Long poiHandle) {
        // A null handle, or a map that is not available, makes this a no-op. The caller's handle
        // field is left unchanged either way.
        if (poiHandle == null || !isMapAvailable()) {
            return;
        }
        CustomLayerParams params = CustomLayerParams.of(poiHandle);
        mapFacade.executeCommand(CommandType.HIDE_CUSTOM_POI, params);
    }

    private void clearSearchPoi() {
        hidePoiHandle(lastPoiHandle);
    }

    /**
     * Called from stopDemo(). An empty stored string means no saved POI. This calls mapFacade
     * directly without isMapAvailable(), so the facade must exist whenever a POI is stored.
     */
    private void restorePoi() {
        String storedPoiData = "poi_location_key";
        if (!ServiceLocator.get(AppSettings.class).getStringPref(storedPoiData, "").isEmpty()) {
            String poiJson = ServiceLocator.get(AppSettings.class).getStringPref(storedPoiData, "");
            selectedPoi = Poi.fromJson(poiJson);
            // a poi of type 2 is shown with type 0 and switched back afterwards
            boolean replaceWayPoiType = false;
            if (selectedPoi.getTypeValue() == 2) {
                selectedPoi.setTypeValue(0);
                replaceWayPoiType = true;
            }
            selectedPoiHandle = (Long) mapFacade.executeCommand(CommandType.SHOW_CUSTOM_POI, selectedPoi);
            if (replaceWayPoiType) {
                selectedPoi.setTypeValue(2);
            }
            // The listener hears of the restored POI only after its type has been switched back to
            // 2.
            if (listener != null) {
                listener.onWaypointAdded(selectedPoi);
            }
        }
    }

    /**
     * Stores the empty string when nothing is selected. restorePoi() treats that as no saved POI
     * and parses anything else with Poi.fromJson().
     */
    private void savePoi() {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        String poiString = selectedPoi != null ? selectedPoi.toString() : "";
        appSettings.store("poi_location_key", poiString);
        storeSelectedPoi();
    }

    /**
     * Tapping the already selected POI deselects it. Tapping a different one shows it as a new
     * custom POI. The handle of the previous marker is not hidden here, and onMapTap() clears
     * the selection before tapping for that reason.
     */
    private void togglePoi(Poi newPoi) {
        // change selected element
        if (newPoi.equals(selectedPoi)) {
            selectedPoi = null;
            selectedPoiHandle = null;
            if (listener != null) {
                listener.onStopped();
            }
        } else {
            selectedPoi = newPoi;
            selectedPoiHandle = (Long) mapFacade.executeCommand(CommandType.SHOW_CUSTOM_POI, newPoi);
            if (listener == null) {
                return;
            }
            listener.onDestinationReached(newPoi);
        }
    }

    /**
     * Makes the route visible before switching the camera. setMapMode() then reapplies the colour
     * scheme and skin.
     */
    private void showRoute(RouteState route) {
        if (!isMapAvailable()) {
            return;
        }
        long selectedRouteHandle = route.getRouteHandle();
        mapFacade.setRouteVisible(selectedRouteHandle, true);
        setMapMode(MapMode.MODE_2D_FOR_SHOW_ROUTE);
    }

    /**
     * Applies the stored colour scheme to the facade, then the route skin colours. It runs after
     * facade creation and after every camera behaviour change.
     */
    private void registerMapListener() {
        MapColorSchemeSettings.getInstance().applyColorScheme(mapFacade);
        updateSkin();
    }

    /**
     * Reads the gradient start and end colours from the current skin. Outside guidance it returns
     * without touching the map.
     */
    private void updateSkin() {
        if (!isRouteMapReady()) {
            return;
        }

        Skin currentSkin = ServiceLocator.get(SkinHolder.class).getSkin();
        mapFacade.setRouteColors(currentSkin.getGradientStartColor(), currentSkin.getGradientEndColor());
    }

    /**
     * Attaches the presenter as plain touch handler. refreshMap() attaches it as navigation touch
     * handler instead.
     */
    @Override
    public void stopNavigation() {
        if (isMapAvailable()) {
            mapFacade.attachTouch(this);
        }
    }

    /**
     * The delay value is forwarded as onLaneCountChanged().
     */
    @Override
    public void setTrafficDelay(int delay) {
        if (this.navigationListener == null) {
            return;
        }
        this.navigationListener.onLaneCountChanged(delay);
    }

    /**
     * Calls resumeGuidance() on the controller, then clears the selected POI. routeController must
     * already exist.
     */
    @Override
    public void pauseNavigation() {
        routeController.resumeGuidance();
        clearPoiSelection();
    }

    /**
     * Announcements are cleared only when a listener is set, and always before onLocationChanged()
     * is sent.
     */
    @Override
    public void onStateReached() {
        if (listener == null) {
            return;
        }
        clearNavigationSettings();
        listener.onLocationChanged();
    }

    @Override
    public void setMapMode(MapMode newMode) {
        if (isMapAvailable()) {
            CameraBehaviorParams request = toCameraBehavior(newMode);
            String logString = " setting behavior " + request + " for mode " + newMode;
            // The colour scheme and route colours are reapplied after every behaviour change.
            mapFacade.executeCommand(CommandType.SET_CAMERA_BEHAVIOR, request);
            registerMapListener();
        }
        else {
            String message = "MapMode not set: " +
                    "hasConnection = " + NavKitLifecycleManager.getInstance().isReady() + "; " +
                    "isMapReady = " + mapReady + "; " +
                    "mapFacade != null = " + (mapFacade != null);
        }
    }

    @Override
    public void startNavigation(Poi poi, int offset, boolean zoomOut, TaskSet subscriberTrigger) {
        if (!isMapAvailable()) {
            return;
        }

        // The previous destination marker and the selection are cleared first, so only the new
        // destination marker remains tracked.
        clearRoutePoi();
        clearPoiSelection();
        boolean replaceWayPoiType = false;
        // The caller's Poi is changed to type 0 only while it is shown and is switched back before
        // return, so the caller sees its original type.
        if (poi.getTypeValue() == 2) {
            poi.setTypeValue(0);
            replaceWayPoiType = true;
        }
        routePoiHandle = (Long) mapFacade.executeCommand(CommandType.SHOW_CUSTOM_POI, poi);
        if (replaceWayPoiType) {
            poi.setTypeValue(2);
        }
        if (listener == null) {
            return;
        }
        listener.onPoiSelected(poi);
    }

    @Override
    public void requestRouteLocations(RouteLocationsListener listener2) {
        // Delegates directly to the controller, so it requires setContextProvider() to have run.
        routeController.requestRouteLocations(listener2);
    }

    @Override
    public void setRouteRequest(RouteSummaryParcel route) {
        forwardToNavigation(route);
    }

    @Override
    public int getZoomLevel() {
        // Returns the longitude of the Poi that GET_CENTER yields. Integer.MIN_VALUE marks that no
        // map is available, as it does in getState().
        if (isMapAvailable()) {
            Poi center = (Poi) mapFacade.executeCommand(CommandType.GET_CENTER, null);
            return center.getLongitude();
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public void onPanningStopped() {
        // no implementation required
    }

    @Override
    public int getRouteCount() {
        // Returns the camera heading from GET_CAMERA_HEADING, or 0 while no map is available.
        if (!isMapAvailable()) {
            return 0;
        }
        CameraHeadingCommand.HeadingValue headingParams = (CameraHeadingCommand.HeadingValue) mapFacade.executeCommand(CommandType.GET_CAMERA_HEADING, null);
        return headingParams.getHeading();
    }

    @Override
    public void updateEvent(int activeManeuver, Instruction signInfo, long remainingDuration) {
        if (navigationListener == null) {
            return;
        }
        // The ETA is delivered before the sign, and both are skipped when no GuidanceListener is
        // set.
        navigationListener.onEtaChanged(remainingDuration);
        navigationListener.onSignChanged(signInfo);
    }

    @Override
    public void hideRoute() {
        // Sends only onPaused() and does not change the map.
        if (listener != null) {
            listener.onPaused();
        }
    }

    @Override
    public void hideMap() {
        // Setting the handle to null makes a second call a no-op. addWaypoint() calls this first,
        // so the old selector marker is hidden before a new one is shown.
        if (isMapAvailable() && searchPoiHandle != null) {
            mapFacade.executeCommand(CommandType.HIDE_POI_SELECTOR, HidePoiSelectorCommand.ofHandle(searchPoiHandle));
            searchPoiHandle = null;
        }
    }

    @Override
    public void requestUpdates(boolean enabled, SetListener listener2) {
        // The provider can be null, for example before the lifecycle manager has created it. In
        // that case the subscription request is dropped without notice.
        RangeWarningProvider rangeWarningController = NavKitLifecycleManager.getInstance().getRangeWarningProvider();
        if (rangeWarningController != null) {
            rangeWarningController.subscribe(enabled, listener2);
        }
    }

    @Override
    public void onActiveGuidanceStopped() {
        if (listener == null) {
            return;
        }
        // Guidance stopping is reported as onReset().
        listener.onReset();
    }

    @Override
    public void onHeadingChanged(int progress) {
        // Scales the value by 1000 to get the tilt, so progress 450 gives 0.45f. The division is
        // done in float, so values below 1000 are not lost.
        float tilt = progress / 1000f;
        if (listener != null) {
            listener.onTiltChanged(tilt);
        }
    }

    @Override
    public void onMapTouch(MotionEvent motionEvent) {
        if (listener != null) {
            // Reports true unless overview mode is set through setTrafficEnabled().
            boolean active = !isOverviewActive();
            listener.onSoundChanged(active);
        }
    }

    @Override
    public void onMapLongPress(PointF screenPoint) {
        // no implementation required
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        if (!isMapAvailable()) {
            return;
        }
        // Passes the flag to the reachable-range options. setCompassVisible() later overwrites the
        // options with the routing state.
        mapFacade.setReachableRangeOptions(enabled);
    }

    public void addCoordinateListener(CoordinateListener listener2) {
        // Delegates to the controller, so it requires setContextProvider() to have run.
        routeController.requestCurrentCoordinate(listener2);
    }

    @Override
    public void setCompassVisible(boolean visible) {
        if (!isMapAvailable()) {
            return;
        }
        // Sets visibility first, then ties the range options to whether guidance is active.
        mapFacade.setReachableRangeVisible(visible);
        mapFacade.setReachableRangeOptions(isRouting());
    }

    @Override
    public void showRoute() {
        // Only notifies onMapLoaded(). The private showRoute(RouteState) is the overload that
        // changes the map.
        if (listener == null) {
            return;
        }
        listener.onMapLoaded();
    }

    @Override
    public void setViewport(int latitude, int longitude) {
        if (!isMapAvailable()) {
            return;
        }
        // Builds a Poi that carries only coordinates and centres the map on it through the shared
        // MapCenterCommand.
        Poi point = new Poi.Builder().setLatitude(latitude).setLongitude(longitude).build();
        mapFacade.executeCommand(CommandType.CENTER, point);
    }

    @Override
    public void addWaypoint(Poi poi) {
        if (isMapAvailable()) {
            hideMap();
            // Keeps the returned handle so that hideMap() can remove this selector later.
            searchPoiHandle = (Long) mapFacade.executeCommand(CommandType.SHOW_POI_SELECTOR, poi);
        }
    }

    public boolean isOverviewActive() {
        return overviewActive;
    }

    @Override
    public void onMapReady() {
        // The flag is set before the callback, so the listener can already issue map commands if
        // the facade exists and the lifecycle manager is ready.
        mapReady = true;
        if (listener != null) {
            listener.onSpeedUpdated();
        }
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        if (isMapAvailable()) {
            // Sends the value as the camera heading through SET_CAMERA_HEADING.
            mapFacade.executeCommand(CommandType.SET_CAMERA_HEADING, HeadingValue.of(zoomLevel));
        }
    }

    @Override
    public float getHeading() {
        // Does not touch the map. It returns the low zoom preset scale when idle and the high
        // preset when routing, and startDemo() applies that value.
        ZoomLevelValue videoScale = ZoomLevelCommand.lowZoomParams();
        if (isRouting()) {
            videoScale = ZoomLevelCommand.highZoomParams();
        }
        return videoScale.getScale();
    }


    @Override
    public void onMapReleased() {
        // Only clears the flag. The facade is kept, so map calls return early until onMapReady()
        // runs again.
        mapReady = false;
    }

    public void pauseMap() {
        // The flag is cleared even when there is no facade, so isMapResumed() reports false after
        // this call.
        if (mapFacade != null) {
            mapFacade.pause();
        }
        activityRunning = false;
    }

    @Override
    public void onMapTap(PointF point, boolean panZoom) {
        if (listener != null) {
            // The non-short-circuit & evaluates both operands, but the result equals a plain
            // logical AND: true only for a pan/zoom tap outside overview mode.
            boolean active = panZoom & (!isOverviewActive());
            listener.onSoundChanged(active);
        }
        // The current selection is cleared before the tap is resolved, so togglePoi() later works
        // from an empty selection.
        clearPoiSelection();
        TapParams tapParams = new TapParams(point, new TapListener() {
            @Override
            public void onCustomElementSelected(long values) {
                if (listener != null) {
                    // The value the map passes for a selected custom element is forwarded as
                    // onEtaUpdated().
                    listener.onEtaUpdated(values);
                }
            }

            @Override
            public void onLocationHandleCloned(final long currentHandle) {
                // The cloned location handle is released on both failure and success. It is
                // released before anything else runs, so it does not outlive the summary search.
                mapFacade.getReflectionContext().getReflectionInteraction().getTaskSet().getPoiSummarySearch(null, null, currentHandle, false, new PoiSummaryListener() {
                    @Override
                    public void onFail(String s) {
                        mapFacade.getReflectionContext().getReflectionInteraction().getTaskSet().releaseLocationHandle(currentHandle);
                    }

                    @Override
                    public void onSummaryReceived(PoiSummary poiData) {
                        mapFacade.getReflectionContext().getReflectionInteraction().getTaskSet().releaseLocationHandle(currentHandle);

                        Skin currentSkin = ServiceLocator.get(SkinHolder.class).getSkin();
                        SkinColorMapper skinMapper = new SkinColorMapper(getContext(), currentSkin);
                        Uri selectedMarker = skinMapper.getIconUri();

                        // Builds the Poi from the summary, using the current skin's marker icon,
                        // and hands it to togglePoi(), which shows it or deselects it.
                        Poi customObject = new Poi.Builder().fromSummary(poiData).setIcon(selectedMarker.toString()).build();
                        togglePoi(customObject);
                    }
                });
            }
        });
        mapFacade.executeCommand(CommandType.SELECT_ELEMENT, tapParams);
    }

    public void resumeMap() {
        if (mapFacade != null) {
            // Resumes the facade only if one exists, but always sets the running flag.
            mapFacade.resume();
        }
        activityRunning = true;
    }

    @Override
    public void setCameraListener(GuidanceListener listener2) {
        navigationListener = listener2;
    }

    public void destroyMap() {
        if (mapFacade != null) {
            // The facade is destroyed before its listener is detached and the reference dropped.
            // mapFacade and routeController are both created in setContextProvider(), so the guard
            // also keeps routeController.release() from running twice.
            mapFacade.destroy();
            mapFacade.setListener(null);
            mapFacade = null;
            mapReady = false;
            routeController.release();
        }
    }

    @Override
    public int getState() {
        if (isMapAvailable()) {
            // Returns the latitude of the map centre, the counterpart of getZoomLevel().
            Poi position = (Poi) mapFacade.executeCommand(CommandType.GET_CENTER, null);
            return position.getLatitude();
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public void setCameraLocked(boolean locked) {
        if (isMapAvailable()) {
            // Selects the POI layer by engine type: EVS_CHARGING for an electric engine, PETROL
            // for anything else. The layer is then shown when the flag is true and hidden when it
            // is false.
            PoiCategory layerID = ServiceLocator.get(CarDataManager.class).getActiveEngine().carEngineType == CarEngineType.ELECTRIC
                    ? PoiCategory.EVS_CHARGING
                    : PoiCategory.PETROL;
            mapFacade.executeCommand(CommandType.TOGGLE_LAYER_VISIBILITY, new ToggleLayerParams(locked, layerID));
        }
        if (locked) {
            return;
        }
        // Unlocking clears the selection even when no map is available. In that case only the
        // fields are reset and the listener is notified.
        clearPoiSelection();
    }

    @Override
    public void recalculateRoute() {
        // The POI is saved even when there is no controller. The guidance state is then stored
        // unless the controller is still in UninitializedState, and stopDemo() reads it back.
        savePoi();
        if (routeController == null) {
            return;
        }
        Bundle savedState = new Bundle();
        if (routeController.hasState(UninitializedState.class)) {
            return;
        }
        routeController.saveState(savedState);
        ServiceLocator.get(AppSettings.class).setSavedState(savedState);
    }

    @Override
    public boolean isRouting() {
        // True only when the controller exists and reports active guidance.
        return routeController != null && routeController.isGuidanceActive();
    }

    public void resetPoiState() {
        // Hides the destination, selection and search markers. Each hide is skipped for a null
        // handle or an unavailable map.
        clearRoutePoi();
        clearPoiSelection();
        clearSearchPoi();
    }

    @Override
    public void stopRouting() {
        if (isMapAvailable()) {
            // Sends CENTER_ON_CURRENT_POSITION with no result.
            mapFacade.executeCommandNoResult(CommandType.CENTER_ON_CURRENT_POSITION);
        }
    }

    @Override
    public float getSpeedLimit() {
        // Returns the current zoom scale, or the fixed default 0.74F when no map is available.
        if (isMapAvailable()) {
            ZoomLevelValue videoScale = (ZoomLevelValue) mapFacade.executeCommand(CommandType.GET_ZOOM_LEVEL, null);
            return videoScale.getScale();
        }
        return 0.74F;
    }

    @Override
    public void setPoiVisible(boolean visible) {
        if (isMapAvailable()) {
            // The flag selects the shown or hidden junction-view parameters.
            JunctionViewParams visibilityParams = visible ? JunctionViewCommand.shownParams() : JunctionViewCommand.hiddenParams();
            mapFacade.executeCommand(CommandType.TOGGLE_JUNCTION_VIEW_COMMAND, visibilityParams);
        }
    }

    @Override
    public void bindContext(ReferenceReflectionContext reflectionContext, RoadInfoListener listener) {
        if (navigationModel == null) {
            return;
        }

        // The context is set only while the source is not ready, so a context bound earlier is
        // kept. The listener is added on every call.
        if (!navigationModel.isReady()) {
            navigationModel.setReflectionContext(reflectionContext);
        }
        navigationModel.addListener(listener);
    }

    @Override
    public void addPoiAlongRoute(Long handle, PoiAlongRouteDetails details) {
        if (!isMapAvailable()) {
            return;
        }
        // Sends HIDE_POI_ALONG_ROUTE for the given handle. That is the kind of handle
        // addPoiToRoute() returns.
        mapFacade.executeCommand(CommandType.HIDE_POI_ALONG_ROUTE, PoiAlongRouteMarkerCommand.ofHandle(handle));
    }

    @Override
    public void clearRoute() {
        // Delegates to fetchRoadSummary() on the controller.
        routeController.fetchRoadSummary();
    }

    @Override
    public void resetMap() {
        // Returns guidance to idle and unsubscribes the old announcer before it is replaced. The
        // new announcer is built on the application context with a fresh, empty instruction list.
        routeController.returnToIdle();

        if (speechSubscriber != null) {
            speechSubscriber.unsubscribe();
        }

        Context applicationContext = BaseApplication.getInstance().getApplicationContext();
        RouteInstructionList routeInstructions = new RouteInstructionList();
        NavigationTextProvider textProvider = new NavigationTextProvider(applicationContext.getResources());
        SpeechInstructionFormatter speechInstructions = new SpeechInstructionFormatter(routeInstructions, new InstructionTextFormatter(textProvider));
        speechSubscriber = new SpeechAnnouncer(applicationContext, routeInstructions, speechInstructions);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // Overview mode suppresses the active flag that onMapTouch() and onMapTap() report.
        overviewActive = enabled;
    }

    @Override
    public void refreshMap() {
        // do nothing if not ready
        if (!isMapAvailable()) {
            return;
        }
        // Counterpart of stopNavigation(), but this one attaches the presenter as navigation touch
        // handler.
        mapFacade.attachNavTouch(this);
    }

    @Override
    public void showWaypoint(Poi point, int wayIndex) {
        // no implementation
    }

    /**
     * A route handle of -1 or forceIgnore drops the route from the search. Start and end are
     * shifted by the current progress offset: with offset 1200, start 0 and end 5000 become 1200
     * and 6200, and a null end stays null. searchStart is unboxed, so it must not be null.
     */
    public Observable<List<PoiAlongRouteDetails>> searchPoisAlongRoute(Long[] categories, Long poiSearchDistance, Long searchStart, Long searchEnd, int maxSearchResults, boolean forceIgnore) {
        if (isMapAvailable()) {
            RouteState route = routeController.getCurrentRoute();
            if ((route != null && route.getRouteHandle() == -1L) || forceIgnore) {
                route = null;
            }

            long timeElapsed = routeController.getProgressOffset();
            Long realEndTime = null;
            if (searchEnd != null) {
                realEndTime = searchEnd + timeElapsed;
            }
            long realStartTime = searchStart + timeElapsed;

            String logString = "performing poi search with params:\n" +
                    "IGNORING ROUTE HANDLE = " + forceIgnore + "\n" +
                    "routeHandle: " + route + "\n" +
                    "categories: " + Arrays.toString(categories) + "\n" +
                    "searchWidth: " + poiSearchDistance + "\n" +
                    "currentOffset: " + timeElapsed + "\n" +
                    "startOffset: " + searchStart + "\n" +
                    "endOffset: " + searchEnd + "\n" +
                    "maxResults: " + maxSearchResults + "\n" +
                    "realStartOffset (current + start): " + realStartTime + "\n" +
                    "realEndOffset (current + end): " + realEndTime + "\n";

            // The command's result is cast to an Observable. When no map is available, the method
            // returns an error Observable instead.
            PoiSearchParams params = new PoiSearchParams(route, categories, poiSearchDistance, realStartTime, realEndTime, maxSearchResults);
            return (Observable<List<PoiAlongRouteDetails>>) mapFacade.executeCommand(CommandType.SEARCH_POI_ALONG_ROUTE, params);
        }
        return Observable.error(new Throwable("MapFacade not initialized!"));
    }

    @Override
    public Long addPoiToRoute(PoiAlongRouteDetails details) {
        if (!isMapAvailable()) {
            return null;
        }
        // Returns the marker handle for the along-route POI, or null when no map is available.
        return (Long) mapFacade.executeCommand(CommandType.SHOW_POI_ALONG_ROUTE, PoiAlongRouteMarkerCommand.ofDetails(details));
    }

    @Override
    public void setRouteVisible(boolean visible) {
        if (routeController != null) {
            // The flag is passed on unchanged to setPaused().
            routeController.setPaused(visible);
        }
    }

    @Override
    public RouteProgressTask getMapState() {
        String logString = "getSpeechTriggerSubscriber: " + speechSubscriber;
        // Returns the current announcer as a RouteProgressTask. It is null until setListener() or
        // resetMap() has run.
        return speechSubscriber;
    }

    public void setNavigationCallbacks(NavigationControl.NavigationCallbacks callbacks) {
        // Must run before the methods that call listener without a null check.
        listener = callbacks;
    }

    /**
     * Passes the left-top and right-bottom corners. The result is read but not acted on.
     */
    @Override
    public void setSafeArea(SafeArea area) {
        if (!isMapAvailable()) {
            return;
        }
        SafeAreaParams safeArea = new SafeAreaParams(area.getLeft(), area.getTop(), area.getRight(), area.getBottom());
        SafeAreaResult result = (SafeAreaResult) mapFacade.executeCommand(CommandType.SET_SAFE_AREA, safeArea);
        result.isSuccess();
    }

    @Override
    public void setListener(RouteInstructionList listener2) {
        // Builds the announcer on the given instruction list, using the activity as context.
        // resetMap() uses the application context instead.
        speechSubscriber = createSpeechSubscriber(listener2, activity);
    }

    @Override
    public void showOverview() {
        // Routing mode and avoidance types come from the stored settings. The listener is then
        // called without a null check.
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        RoutePlanningParams routePlanning = RoutePlanningParams.fromSettings(appSettings);
        routeController.restartGuidanceWithRoute(routePlanning.getMode(), routePlanning.getTypes());
        listener.onTrafficUpdated();
    }

    @Override
    public void onPinchFinished() {
        // no implementation required
    }

    public void clearPoiSelection() {
        // Hides the marker, clears both fields and notifies onStopped() even when nothing was
        // selected.
        hidePoiHandle(selectedPoiHandle);
        selectedPoi = null;
        selectedPoiHandle = null;
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public void setTilt(float zoom) {
        if (isMapAvailable()) {
            // Sends the value as zoom scale through SET_ZOOM_LEVEL.
            mapFacade.executeCommand(CommandType.SET_ZOOM_LEVEL, new ZoomLevelValue(zoom));
        }
    }

    @Override
    public boolean isMapResumed() {
        return activityRunning;
    }


    @Override
    public void setContextProvider(NavigationContextProvider contextProvider) {
        // The provider must be an ActivityNavigationContext, or the cast throws
        // ClassCastException. The facade is built first, so its commands exist before the guidance
        // controller attaches to the same reflection context.
        ActivityNavigationContext activityNavContext = (ActivityNavigationContext) contextProvider;
        initMapFacade(activityNavContext);

        ReferenceReflectionContext reflectionContext = activityNavContext.getReflectionContext();
        routeController = new GuidanceController(this);
        routeController.attachContext(reflectionContext);
        routeController.registerStateListener(this);
        // The "dynamic_routing" setting, default false, becomes the controller's paused flag, in
        // the same way setRouteVisible() passes its flag.
        boolean pausedState = ServiceLocator.get(AppSettings.class).getFlag("dynamic_routing", false);
        routeController.setPaused(pausedState);
        if (listener != null) {
            listener.onRouteCleared();
        }

        this.chargeLocationsController = new VehicleProfileManager();
        chargeLocationsController.init(reflectionContext);
        navigationModel = ServiceLocator.get(ReflectionContextSource.class);
    }

    @Override
    public void showRouteOptions(RouteState route, List<Poi> waypoints) {
        // no implementation required
    }

    @Override
    public void addDestination(Poi map, boolean fetchWithMessages, long ex) {
        RoutePlanningParams routePlanning = RoutePlanningParams.fromSettings(ServiceLocator.get(AppSettings.class));

        // Changes the destination using mode and types from settings, then notifies the listener
        // without a null check.
        routeController.changeDestination(map, routePlanning.getMode(), routePlanning.getTypes(), fetchWithMessages, ex);
        listener.onTrafficUpdated();
    }

    @Override
    public void onGuidanceActivated() {
        if (listener == null) {
            return;
        }

        // Reported only when a listener is set.
        listener.onGuidanceStarted();
    }

    public Long[] updateChargeLocations(JsonPayload jsonParcel) {
        if (!isMapAvailable()) {
            return null;
        }
        // Returns the handles from UPDATE_WE_CHARGE_LOCATIONS, or null when no map is available.
        Long[] locations = (Long[]) mapFacade.executeCommand(CommandType.UPDATE_WE_CHARGE_LOCATIONS, jsonParcel);
        return locations;
    }

    @Override
    public void setRouteListener(ActivationListener activationListener) {
        if (chargeLocationsController == null) {
            return;
        }
        // Does nothing until setContextProvider() has created the profile manager.
        chargeLocationsController.ensureElectricProfile(activationListener, 3L, 1L);
    }

    @Override
    public void addPlace(RoadInfo nextGuidance) {
        if (this.navigationListener == null) {
            return;
        }
        // The next guidance item is forwarded as onNextGuidance(). removePlace() forwards the
        // previous one.
        this.navigationListener.onNextGuidance(nextGuidance);
    }

    @Override
    public void showCurrentLocation() {
        if (routeController != null) {
            // Delegates to releaseRoutes() when a controller exists.
            routeController.releaseRoutes();
        }
    }

    /**
     * The listener call is posted to the container's message queue, so it runs after the current
     * call returns. The listener is checked again only inside notifyCancelled(), which calls it
     * without a null check.
     */
    @Override
    public void clearPlaces() {
        if (listener == null) {
            return;
        }
        Runnable refreshRunnable = () -> {
            notifyCancelled();
        };
        mapContainer.post(refreshRunnable);
    }

    @Override
    public void setFollowCar(boolean active) {
        if (isMapAvailable()) {
            PreferenceStore store = new SharedPreferenceStore(getContext());
            // Traffic is shown only when both the flag and the stored consent are true. For
            // example, active without consent gives false.
            boolean visible = active && store.isConsentGiven();

            mapFacade.setTrafficVisible(visible);
        }
    }

    @Override
    public void removePlace(RoadInfo previousGuidance) {
        if (this.navigationListener == null) {
            return;
        }
        this.navigationListener.onPreviousGuidance(previousGuidance);
    }

    @Override
    public void setDestination(Poi destination2) {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        RoutePlanningParams routePlanning = RoutePlanningParams.fromSettings(appSettings);

        // Calculates a route using mode and types from settings, then calls the listener without a
        // null check.
        routeController.calculateRouteToDestination(destination2, routePlanning.getMode(), routePlanning.getTypes());
        listener.onTrafficUpdated();
    }

    @Override
    public void onIdle() {
        if (listener == null) {
            return;
        }

        // The route and search markers are cleared only when a listener is set, and the POI
        // selection is kept.
        clearRoutePoi();
        clearSearchPoi();

        listener.onRouteReady();
    }

    @Override
    public void startDemo() {
        if (isMapAvailable()) {
            // getHeading() yields the idle or routing zoom preset, which is applied here as the
            // zoom level.
            float mapHeading = getHeading();
            ZoomLevelValue newCameraScale = new ZoomLevelValue(mapHeading);
            mapFacade.executeCommand(CommandType.SET_ZOOM_LEVEL, newCameraScale);
        }
    }

    @Override
    public void setTrafficVisible(boolean nightMode) {
        if (listener == null) {
            return;
        }

        // Announcements are cleared and the night-mode flag is reported before any recalculation.
        clearNavigationSettings();
        listener.onNightModeChanged(nightMode);

        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        if (appSettings.isSimulateEUp300()) {
            // The recalculate flag is cleared before the route is recalculated with the settings'
            // mode and types. routeController must already exist.
            appSettings.setShouldRecalculateRoute(false);

            RoutePlanningParams routePlanning = RoutePlanningParams.fromSettings(appSettings);
            routeController.recalculateRoute(routePlanning.getMode(), routePlanning.getTypes());
        }
    }

    /**
     * The saved guidance state is read and then cleared in the settings. When routing, the
     * value read back is whatever recalculateRoute() stored. Otherwise restoreState() receives
     * null.
     */
    @Override
    public void stopDemo() {
        // The stored POI marker is restored before the guidance state is read.
        restorePoi();

        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        Bundle lastRouteState = null;
        if (isRouting()) {
            lastRouteState = (Bundle) appSettings.getSavedState();
        }
        appSettings.setSavedState(null);
        if (routeController == null) {
            return;
        }
        routeController.restoreState(lastRouteState);
    }

    @Override
    public void setRouteOptions(RouteState selectedRouteHandle, boolean findAlternatives) {
        if (listener == null) {
            return;
        }
        if (!isMapAvailable()) {
            return;
        }
        // Runs only with both a listener and a map. It clears all markers before showing the
        // chosen route, then reports onGuidanceStopped().
        resetPoiState();
        showRoute(selectedRouteHandle);
        listener.onGuidanceStopped();
    }

    @Override
    public void setNightMode(boolean nightMode) {
        if (isMapAvailable()) {
            SchemeRequest request;
            if (nightMode) {
                request = ColorSchemeCommand.nightScheme();
            } else {
                request = ColorSchemeCommand.dayScheme();
            }
            String logString = " setting color scheme to " + request.schemeName;
            mapFacade.executeCommand(CommandType.CHANGE_COLOR_SCHEME, request);
            // updateSkin() runs after the scheme change, so the route colours are reapplied on top
            // of the new scheme.
            updateSkin();
        }
    }

    @Override
    public void startGuidance() {
        if (listener == null) {
            return;
        }

        // Reported only when a listener is set.
        listener.onStarted();
    }

    @Override
    public void setVolume(int volLevel) {
        if (chargeLocationsController == null) {
            return;
        }
        // The level is passed as remaining range to the profile manager.
        chargeLocationsController.updateRemainingRange(volLevel);
    }

    @Override
    public void showAlternative(RouteState route) {
        // Only reapplies the skin colours, and only while routing.
        updateSkin();
    }

    @Override
    public void showPoint(MapPoint point, int offset, boolean zoomIn) {
        // Adds the point's geo position as a destination, passing offset and zoom flag to the
        // controller.
        routeController.addDestination(point.getGeoPoint(), offset, zoomIn);
    }

    @Override
    public void setLanguage(int language) {
        // No null check here, so setCameraListener() must run first.
        navigationListener.onProgressChanged(language);
    }

    @Override
    public long getEtaMillis() {
        // Returns the controller's progress offset, or 0 when no controller exists.
        return routeController != null ? routeController.getProgressOffset() : 0;
    }

    @Override
    public void resetView() {
        // Announcements are cleared even without a listener, unlike in onStateReached().
        clearNavigationSettings();
        if (listener == null) {
            return;
        }
        listener.onResumed();
    }

    @Override
    public void pauseSimulation() {
        if (routeController == null) {
            return;
        }
        // Delegates to refreshGuidance() when a controller exists.
        routeController.refreshGuidance();
    }

    @Override
    public void setRequest(RouteSummaryParcel summary) {
        // Same forwarding as setRouteRequest().
        forwardToNavigation(summary);
    }

    @Override
    public void setSimulationEnabled(boolean enabled) {
        if (isMapAvailable()) {
            // Simulation is started or stopped only while a map is available.
            if (enabled) {
                routeController.startSimulation();
            } else {
                routeController.stopSimulation();
            }
        }
    }

    @Override
    public void showLaneGuidance(LaneGuidance guidance) {
        if (navigationListener == null) {
            return;
        }
        // Lane guidance is forwarded only when a GuidanceListener is set.
        navigationListener.onLaneGuidance(guidance);
    }

    @Override
    public void cancelRoute() {
        if (!isMapAvailable()) {
            return;
        }
        // Resets the safe area. As in setSafeArea(), the result is read but not acted on.
        SafeAreaResult result = (SafeAreaResult) mapFacade.executeCommand(CommandType.RESET_SAFE_AREA, null);
        result.isSuccess();
    }

    @Override
    public void hideLaneGuidance() {
        if (navigationListener == null) {
            return;
        }
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        RoutePlanningParams routePlanning = RoutePlanningParams.fromSettings(appSettings);
        // The break stops the loop at the first toll-road avoidance, so onGuidanceCleared() is
        // sent at most once per call.
        for (AvoidanceOption avoidanceOption : routePlanning.getTypes()) {
            if (AvoidanceOption.TOLL_ROAD.equals(avoidanceOption)) {
                navigationListener.onGuidanceCleared();
                break;
            }
        }
    }

}
