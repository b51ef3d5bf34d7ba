/*
 * Forwards the app's MapControls calls to a NavigationControl that setMapOverlay attaches and
 * setMapListener detaches, and drops nearly every command while none is attached. One MapState
 * instance holds the live camera mode, zoom, position and toggle flags. startNavigation fills it
 * from the map and copies it into savedState, and setMapState pushes a state back onto the map.
 * The camera mode is kept as an enum ordinal under "camera_mode" in AppSettings and read back by
 * restoreCameraMode. Running-state changes add or remove a CarDataManager distance listener for
 * electric cars, and a switch to ONLINE or OFFLINE refreshes map data through MapManagerContract.
 */
package vwg.vw.prerelease.app4entry.platformglue.map;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.BasePresenter;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.PoiNavigator;
import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;
import vwg.vw.prerelease.app4entry.guidance.VehicleProfileManager;
import vwg.vw.prerelease.app4entry.map.view.GuidanceListener;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;
import vwg.vw.prerelease.app4entry.map.view.NavigationControl;
import vwg.vw.prerelease.app4entry.model.car.Distance;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.MapState;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;
import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;
import vwg.vw.prerelease.app4entry.model.settings.DayNightMode;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.precondition.ParamsChangeDetector;

public class MapController extends BasePresenter implements MapControls {

    /**
     * The attached map, or null. isMapAttached tests only this field, and setMapOverlay is the
     * only place that assigns a non-null value.
     */
    private NavigationControl mapService;

    /**
     * Snapshot of state taken by startNavigation. It stays null until then, which is why
     * setBuildingsVisible checks it.
     */
    private MapState savedState;

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor calls storeNightMode. The null checks on it therefore always pass.
     */
    private final MapState state = new MapState();

    /**
     * Set only by setNavigationContext while a map is attached. refreshMap and setPoiListener cast
     * it to ActivityNavigationContext, so any other provider type fails there with a
     * ClassCastException.
     */
    private NavigationContextProvider navigationContext;


    /**
     * Written by setNightMode and reported by isSimulationEnabled.
     */
    private boolean simulationEnabled;

    private final ParamsChangeDetector mapHelper = new ParamsChangeDetector();

    /**
     * Written only by setZoomLevel. No map call reads it.
     */
    private int displayMode;


    public MapController() {
        // Seeds state.isNightModeEnabled from the stored day/night setting and clears
        // isNightModeChanged.
        storeNightMode(isNightMode());
    }
    /**
     * Reads the "settings_day_night_mode" string and converts it with DayNightMode.fromValue. The
     * result is true only for NIGHT_MODE.
     */
    private boolean isNightMode() {
        return DayNightMode.fromValue(ServiceLocator.get(AppSettings.class).getStringValue("settings_day_night_mode"))
                == DayNightMode.NIGHT_MODE;
    }


    /**
     * Kept in one field so that removeDistanceListener gets the same instance that
     * addDistanceListener received. A fresh lambda on removal would not match the registered one.
     */
    private final CarDataManager.DistanceListener distanceListener =
            distance -> setDistance(distance);

    /**
     * Passes a listener with empty callbacks to the map through setCameraListener. Nothing is
     * registered while no map is attached.
     */
    private void registerActivationCallback() {
        setCameraListener(new VehicleProfileManager.ActivationListener() {
            @Override
            public void onActivated() {

            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    /**
     * Requests a name change with the literal "1" in mock mode and with the VIN otherwise. The map
     * manager is refreshed only after that action reports onStop.
     */
    private void refreshMapData() {
        final boolean useOfflineMaps = ServiceLocator.get(AppSettings.class).isMockMode();
        final String vin = ServiceLocator.get(ViwiConnectionManager.class).getVin();
        final MapManagerContract mapManager = ServiceLocator.get(MapManagerContract.class);
        mapManager.requestNameChange(useOfflineMaps ? "1" : vin, new MapManagerContract.ActionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                mapManager.refresh();
            }
        });
    }

    /**
     * Converts the car's Distance to meters through CarDataManager and hands the result to
     * setPadding, which forwards it to the map's setVolume.
     */
    private void setDistance(Distance distance) {
        setPadding(ServiceLocator.get(CarDataManager.class).calculateRangeMeters(distance));
    }

    /**
     * Limits the value to the range 0 to 1. For example, 1.3 becomes 1, -0.2 becomes 0 and 0.5 is
     * unchanged.
     */
    private float clampZoom(float zoomLevel) {
        return Math.max(0, Math.min(zoomLevel, 1));
    }

    /**
     * Copies state flags onto the map: isNightModeEnabled to setNightMode, isTrafficEnabled to
     * setFollowCar and isShowingPoi to setCameraLocked. It does not check attachment itself; its
     * one caller, setTrafficVisible, does that first.
     */
    private void applySettings(boolean isElectric) {
        mapService.setNightMode(state.isNightModeEnabled);
        mapService.setFollowCar(state.isTrafficEnabled);
        mapService.setCameraLocked(state.isShowingPoi);

        // Compass visibility is restored only when the caller passes true.
        if (isElectric) {
            mapService.setCompassVisible(state.isRange360Visible);
            String message = "restore range computation, because connected to electric - range 360 visible? " + state.isRange360Visible;
        }

    }

    /**
     * Reads the map's getHeading value into state.zoomLevel. resetCamera calls this right after
     * startDemo.
     */
    private void syncZoomLevel() {
        if (isMapAttached()) {
            state.zoomLevel = mapService.getHeading();
        }
    }

    /**
     * Acts only for electric cars. Running adds the distance listener and registers the activation
     * callback, and stopping removes only the distance listener.
     */
    private void updateRouteListener(boolean running) {
        boolean isElectric = ServiceLocator.get(CarDataManager.class).isElectric();
        if (isElectric) {
            if (running) {
                ServiceLocator.get(CarDataManager.class).addDistanceListener(distanceListener);
                registerActivationCallback();
            }
            else {
                ServiceLocator.get(CarDataManager.class).removeDistanceListener(distanceListener);
            }
        }
    }

    /**
     * While the current mode is a guidance mode, the requested mode is first turned into its
     * guidance counterpart, so a request from applyMapMode does not leave guidance.
     */
    private void applyCameraMode(MapMode cameraMode) {
        if (isMapAttached()) {
            cameraMode = MapMode.isGuidanceMode(state.currentCameraMode)
                    ? MapMode.toGuidanceMode(cameraMode) : cameraMode;
            setMapMode(cameraMode);
        }
    }


    @Override
    public void resetView() {
        if (!isMapAttached()) {
            return;
        }
        mapService.stopNavigation();
    }

    /**
     * Only stores the value in displayMode; the map is not touched.
     */
    @Override
    public void setZoomLevel(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void recenter() {
        if (!isMapAttached()) {
            return;
        }
        mapService.pauseNavigation();
    }

    /**
     * Applies the mode to the map, records it as the current camera mode and may persist it. All
     * of this is skipped while no map is attached.
     */
    @Override
    public void setMapMode(MapMode mapMode) {
        if (!isMapAttached()) {
            return;
        }

        String message = "Trying to set MapMode to " + mapMode;
        mapService.setMapMode(mapMode);
        state.currentCameraMode = mapMode;

        // The three show-destination, show-route and show-POI modes are applied but never
        // persisted, so restoreCameraMode cannot bring them back.
        if (mapMode != MapMode.MODE_2D_FOR_SHOW_DESTINATION
                && mapMode != MapMode.MODE_2D_FOR_SHOW_ROUTE
                && mapMode != MapMode.MODE_2D_FOR_SHOW_POI_ALONG_ROUTE) {
            ServiceLocator.get(AppSettings.class).setIntPref
                    ("camera_mode", mapMode.ordinal());
        }
    }

    /**
     * Detaches only when the given view is the attached instance itself (reference equality). A
     * stale view therefore cannot clear a newer map.
     */
    @Override
    public void setMapListener(MapPresenter mapView) {
        if (mapService == mapView) {
            mapService = null;
        }
    }

    @Override
    public void addRouteListener(RouteLocationsListener listener) {
        if (mapService != null) {
            mapService.requestRouteLocations(listener);
        }
    }

    /**
     * The flag is recorded even without a map so applySettings can restore it later. Turning the
     * compass on waits for requestUpdates to confirm through onApplied, while turning it off is
     * immediate.
     */
    @Override
    public void setCompassVisible(boolean value) {
        state.isRange360Visible = value;
        if (isMapAttached()) {
            if (value) {
                mapService.requestUpdates(true, new SetListener() {
                    @Override
                    public void onApplied() {
                        // The map may have been detached before this callback arrives.
                        if (mapService == null)
                            return;
                        mapService.setCompassVisible(true);
                    }

                    @Override
                    public void onFail(String message) {
                    }
                });
            }
            else {
                mapService.setCompassVisible(false);
            }
        }
    }

    /**
     * Returns state.isNightModeEnabled, the flag written by storeNightMode and setFullscreen.
     */
    @Override
    public boolean isFollowingVehicle() {
        return state.isNightModeEnabled;
    }

    /**
     * Closes MapManagerContract when running turns true and does nothing when it turns false.
     */
    @Override
    protected void onRunningChanged(boolean running) {
        if (running) {
            ServiceLocator.get(MapManagerContract.class).close();
        }
    }

    /**
     * The base class handles the change first, then the distance listener is added or removed.
     */
    @Override
    protected void applyRunning(boolean running) {
        super.applyRunning(running);

        updateRouteListener(running);
    }

    /**
     * The value is passed on as applySettings' isElectric flag. The whole live state is first
     * re-applied through setMapState, which also reloads the persisted camera mode.
     */
    @Override
    public void setTrafficVisible(boolean value) {
        if (isMapAttached()) {
            setMapState(state);
            applySettings(value);
        }
    }

    @Override
    public void setMapLayerType(Poi poi) {
        if (isMapAttached()) {
            mapService.addWaypoint(poi);
        }
    }

    @Override
    public void setPoiListener(ReflectionContextSource.RoadInfoListener listener) {
        // Requires navigationContext to have been set to an ActivityNavigationContext, because
        // getReflectionContext is called on the cast value.
        if (isMapAttached()) {
            mapService.bindContext(
                    ((ActivityNavigationContext) navigationContext).getReflectionContext(),
                    listener);
        }
    }

    protected boolean isMapAttached() {
        return mapService != null;
    }

    /**
     * Delegates to centerOnPoint with is2D fixed to true.
     */
    @Override
    public void showMarker(MapPoint poi, int viewportWidth) {
        centerOnPoint(poi, viewportWidth, true);
    }

    /**
     * simulationEnabled changes only while a map is attached. The value goes to setTrafficEnabled,
     * and then hideMap is called.
     */
    @Override
    public void setNightMode(boolean enabled) {
        if (isMapAttached()) {
            simulationEnabled = enabled;
            mapService.setTrafficEnabled(enabled);
            mapService.hideMap();
        }
    }

    @Override
    public boolean isSimulationEnabled() {
        return simulationEnabled;
    }

    /**
     * Leaves guidance if it is active and reports whether it did. For a guidance mode, the mode
     * switches to its non-guidance counterpart, the centering flag is cleared and the result is
     * true; a non-guidance mode returns false unchanged.
     */
    @Override
    public boolean isMapReady() {
        if (!isMapAttached()) {
            return false;
        }

        final MapMode restoredCameraMode = MapMode.toNonGuidanceMode(state.currentCameraMode);
        // Identity comparison is enough because MapMode values are enum constants.
        if (restoredCameraMode != state.currentCameraMode)  {
            setMapMode(restoredCameraMode);
            state.isCenterOnCurrentPosition = false;
            return true;
        }
        return false;
    }

    /**
     * Defaults to MODE_2D_FOLLOW's ordinal when nothing is stored. The stored ordinal indexes
     * MapMode.values(), so it depends on the enum order and throws if it is out of range.
     */
    protected void restoreCameraMode() {
        int ordinal = ServiceLocator.get(AppSettings.class).getIntValue("camera_mode", MapMode.MODE_2D_FOLLOW.ordinal());
        state.currentCameraMode = MapMode.values()[ordinal];
    }

    /**
     * Keeps isTrafficEnabled in step in both the live state and the snapshot.
     */
    @Override
    public void setBuildingsVisible(boolean visible) {
        if (state != null) {
            state.isTrafficEnabled = visible;
        }
        if (savedState != null) {
            savedState.isTrafficEnabled = visible;
        }
    }

    @Override
    public ParamsChangeDetector getRouteGuidance() {
        return mapHelper;
    }

    /**
     * Updates only the state flags, not the map, and always resets isNightModeChanged to false.
     */
    public void storeNightMode(boolean isNightModeEnabled) {
        if (state != null) {
            state.isNightModeEnabled = isNightModeEnabled;
            state.isNightModeChanged = false;
        }
    }

    /**
     * Reads the map into state in a fixed mapping that setMapState reverses. getSpeedLimit goes to
     * zoomLevel, getState to latitude, getZoomLevel to longitude and getRouteCount to heading.
     */
    @Override
    public void startNavigation() {
        if (!isMapAttached()) {
            return;
        }
        state.zoomLevel = mapService.getSpeedLimit();
        // Marks the default zoom only on an exact float match with 0.74F; a reading such as
        // 0.7401F gives false.
        state.hasDefaultZoom = 0.74F == state.zoomLevel;
        state.currentLatitude = mapService.getState();
        state.currentLongitude = mapService.getZoomLevel();
        state.currentHeadingAngle = mapService.getRouteCount();

        state.currentCameraMode = getMapMode();
        // The snapshot is taken after all readings and the camera mode are in state, so it
        // includes them.
        savedState = new MapState(state);

        mapService.recalculateRoute();

    }


    @Override
    public void stopNavigation() {
        // Delegates to PoiNavigator whether or not a map is attached.
        ServiceLocator.get(PoiNavigator.class).stopNavigation();
    }


    @Override
    public void pauseMap() {
        if (!isMapAttached()) {
            return;
        }
        // The centering flag is set before routing stops. setViewportSize and isMapReady clear it
        // again.
        state.isCenterOnCurrentPosition = true;
        mapService.stopRouting();
    }

    @Override
    public void setSatelliteView(boolean satelliteEnabled) {
        if (isMapAttached()) {
            mapService.setSoundEnabled(satelliteEnabled);
        }
    }

    @Override
    public void setTiltEnabled(boolean tiltEnabled) {
        if (isMapAttached()) {
            mapService.setPoiVisible(tiltEnabled);
        }
    }

    /**
     * Reports the map's isRouting result, and false when no map is attached.
     */
    @Override
    public boolean isTiltEnabled() {
        if (isMapAttached()) {
            return mapService.isRouting();
        }
        return false;
    }

    @Override
    public void updatePoiDetails(Long requestId, PoiAlongRouteDetails details) {
        if (isMapAttached()) {
            mapService.addPoiAlongRoute(requestId, details);
        }
    }

    @Override
    public void showLocation() {
        if (isMapAttached()) {
            mapService.resetMap();
        }
    }

    @Override
    public void hideOverlay() {
        if (isMapAttached()) {
            mapService.refreshMap();
        }
    }

    /**
     * Needs a navigation context but no attached map. It does nothing while PoiNavigator is
     * navigating; otherwise it wraps the activity context's reflection context in an
     * AppNavigationContext on the application context and attaches that to the navigator.
     */
    @Override
    public void refreshMap() {
        if (navigationContext == null) {
            return;
        }
        final PoiNavigator navigator = ServiceLocator.get(PoiNavigator.class);
        if (navigator.isNavigating()) {
            return;
        }
        final NavigationContextProvider contextProvider = new AppNavigationContext(
                BaseApplication.getInstance().getApplicationContext(),
                ((ActivityNavigationContext) navigationContext).getReflectionContext());
        navigator.attachContextProvider(contextProvider);
    }

    /**
     * Returns the map's id for the added POI, or null when no map is attached, so callers must
     * handle null.
     */
    @Override
    public Long addPoiAlongRoute(PoiAlongRouteDetails details) {
        if (isMapAttached()) {
            return mapService.addPoiToRoute(details);
        }

        return null;
    }

    @Override
    public void setViewportSize(int viewportWidth, int viewportHeight) {
        // Integer.MIN_VALUE marks a missing dimension. This call does nothing while no map is
        // attached.
        if (isMapAttached() && viewportWidth != Integer.MIN_VALUE && viewportHeight != Integer.MIN_VALUE) {
            // An explicit viewport ends centering on the current position.
            state.isCenterOnCurrentPosition = false;
            mapService.setViewport(viewportWidth, viewportHeight);
        }
    }

    @Override
    public void setLabelsVisible(boolean visible) {
        if (isMapAttached()) {
            mapService.setRouteVisible(visible);
        }
    }

    @Override
    public void setSafeArea(SafeArea insets) {
        if (isMapAttached()) {
            mapService.setSafeArea(insets);
        }
    }

    /**
     * The only way to attach a map. A previous map is simply replaced.
     */
    @Override
    public void setMapOverlay(NavigationControl navigationControl) {
        this.mapService = navigationControl;
    }

    @Override
    public void zoomToFit() {
        if (isMapAttached()) {
            mapService.showOverview();
        }
    }

    /**
     * Outside guidance, this switches to the guidance counterpart of the current mode. Inside
     * guidance, it re-applies the current mode (and persists it) only when isShowingDestination is
     * true.
     */
    @Override
    public void setAutoZoom(boolean isShowingDestination) {
        if (isMapAttached()) {
            if (MapMode.isGuidanceMode(state.currentCameraMode)) {
                if (isShowingDestination) {
                    setMapMode(state.currentCameraMode);
                }
                return;
            }
            setMapMode(MapMode.toGuidanceMode(state.currentCameraMode));
        }
    }

    /**
     * The argument is not used. The heading is re-read from the map's getRouteCount, as
     * startNavigation does.
     */
    @Override
    public void setBearing(float value) {
        if (isMapAttached()) {
            state.currentHeadingAngle = mapService.getRouteCount();
        }
    }

    /**
     * Re-applies the stored isShowingPoi lock, which undoes any unsaved change from
     * setGesturesEnabled.
     */
    @Override
    public void snapToRoute() {
        if (isMapAttached()) {
            mapService.setCameraLocked(state.isShowingPoi);
        }
    }

    /**
     * Without an attached map the context is dropped, not stored, so refreshMap and setPoiListener
     * later find none.
     */
    @Override
    public void setNavigationContext(NavigationContextProvider navigationContext) {
        if (isMapAttached()) {
            this.navigationContext = navigationContext;
            mapService.setContextProvider(navigationContext);
        }
    }

    @Override
    public MapState getMapState() {
        return state;
    }

    @Override
    public void animateTo(Poi poi, boolean prioritized, long timestamp) {
        if (isMapAttached()) {
            mapService.addDestination(poi, prioritized, timestamp);
        }
    }

    @Override
    public void setCameraListener(VehicleProfileManager.ActivationListener listener) {
        if (isMapAttached()) {
            mapService.setRouteListener(listener);
        }
    }

    @Override
    public void setScale(float zoomLevel) {
        if (isMapAttached()) {
            mapService.setTilt(zoomLevel);
        }
    }

    @Override
    public void centerOnUser() {
        if (isMapAttached()) {
            mapService.showCurrentLocation();
        }
    }

    /**
     * Returns the same flag that setCompassVisible stores.
     */
    @Override
    public boolean isInteractionEnabled() {
        String message = "isRange360Visible ? " + state.isRange360Visible;
        return state.isRange360Visible;
    }

    /**
     * Drives the same pair that applySettings restores: setFollowCar on the map and
     * isTrafficEnabled in state.
     */
    @Override
    public void setInteractionEnabled(boolean trafficEnabled) {
        if (isMapAttached()) {
            mapService.setFollowCar(trafficEnabled);
            state.isTrafficEnabled = trafficEnabled;
        }
    }


    @Override
    public void setMapSkin(Poi mapFeatureType) {
        if (isMapAttached()) {
            mapService.setDestination(mapFeatureType);
        }
    }


    @Override
    public void onStateChanged(AppStateManager.AppState prevAppState, AppStateManager.AppState newAppState) {
        super.onStateChanged(prevAppState, newAppState);

        // Map data is refreshed only for these two target states, after the base handling.
        if (newAppState == AppStateManager.AppState.ONLINE || newAppState == AppStateManager.AppState.OFFLINE) {
            refreshMapData();
        }
    }

    /**
     * Starts the demo, marks the default zoom and then takes zoomLevel from the map's getHeading.
     */
    @Override
    public void resetCamera() {
        if (isMapAttached()) {
            mapService.startDemo();
            state.hasDefaultZoom = true;
            syncZoomLevel();
        }
    }

    /**
     * The is2D path goes through the guidance-aware conversion in applyCameraMode. Otherwise the
     * mode is applied as given.
     */
    @Override
    public void applyMapMode(MapMode mapMode, boolean is2D) {
        if (is2D) {
            applyCameraMode(mapMode);
        } else if (isMapAttached()) {
            setMapMode(mapMode);
        }
    }

    @Override
    public void clearMarkers() {
        if (isMapAttached()) {
            mapService.stopDemo();
            // Re-applies the current mode directly on the map, so nothing is persisted and state
            // is not rewritten.
            mapService.setMapMode(state.currentCameraMode);
        }
    }

    /**
     * Sets night mode on the map and in state together. Neither changes without a map.
     */
    @Override
    public void setFullscreen(boolean isNightModeEnabled) {
        if (isMapAttached()) {
            mapService.setNightMode(isNightModeEnabled);
            state.isNightModeEnabled = isNightModeEnabled;
        }
    }

    @Override
    public MapMode getMapMode() {
        return state.currentCameraMode;
    }

    /**
     * Forwarded to the map's setVolume.
     */
    @Override
    public void setPadding(int padding) {
        if (isMapAttached()) {
            mapService.setVolume(padding);
        }
    }

    /**
     * restoreCameraMode runs first and overwrites this.state's camera mode even without a map.
     * When setTrafficVisible passes this.state, the map therefore receives the persisted mode. The
     * remaining calls reverse startNavigation's mapping (latitude and longitude to setViewport,
     * heading to setZoomLevel).
     */
    @Override
    public void setMapState(MapState state) {
        restoreCameraMode();
        if (!isMapAttached()) {
            return;
        }
        mapService.setMapMode(state.currentCameraMode);

        // A state marked with the default zoom starts the demo instead of applying zoomLevel
        // through setScale.
        if (state.hasDefaultZoom) {
            mapService.startDemo();
        }
        else {
            setScale(state.zoomLevel);
        }
        mapService.setViewport(state.currentLatitude, state.currentLongitude);
        mapService.setZoomLevel(state.currentHeadingAngle);
    }

    @Override
    public void centerOnPoint(MapPoint poi, int viewportWidth, boolean is2D) {
        if (isMapAttached()) {
            mapService.showPoint(poi, viewportWidth, is2D);
        }
    }

    @Override
    public void zoomOut() {
        if (isMapAttached()) {
            mapService.clearRoute();
        }
    }

    /**
     * Returns 0 when no map is attached.
     */
    @Override
    public long getLastUpdateTime() {
        if (mapService != null) {
            return mapService.getEtaMillis();
        }
        else
            return 0;
    }

    @Override
    public void setMapOptions(GuidanceListener listener) {
        if (isMapAttached()) {
            mapService.setCameraListener(listener);
        }
    }

    @Override
    public void invalidateMap() {
        if (isMapAttached()) {
            mapService.pauseSimulation();
        }
    }

    /**
     * The lock is always applied, but it is stored only when save is true. For example,
     * setGesturesEnabled(true, false) followed by snapToRoute returns to the previously saved
     * lock.
     */
    @Override
    public void setGesturesEnabled(boolean enabled, boolean save) {
        if (isMapAttached()) {
            mapService.setCameraLocked(enabled);
            if (save) {
                state.isShowingPoi = enabled;
            }
        }
    }

    /**
     * Besides the map call, the flag is persisted under "is_simulation_running" as "true" or
     * "false".
     */
    @Override
    public void setFollowMode(boolean enabled) {
        if (isMapAttached()) {
            mapService.setSimulationEnabled(enabled);
            ServiceLocator.get(AppSettings.class).store("is_simulation_running", String.valueOf(enabled));
        }
    }

    /**
     * Takes the current value from getSpeedLimit, adds the increment, clamps it and applies it.
     * For example, 0.9 + 0.25 becomes 1.0, and 0.3 - 0.5 becomes 0.
     */
    @Override
    public void setZoomStep(float increment) {
        if (isMapAttached()) {
            state.zoomLevel = mapService.getSpeedLimit();
            state.zoomLevel = clampZoom(state.zoomLevel + increment);
            setScale(state.zoomLevel);
        }
    }

    @Override
    public void releaseMap() {
        if (isMapAttached()) {
            mapService.cancelRoute();
        }
    }
}
