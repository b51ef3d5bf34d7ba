/*
 * Declares the map control surface the app drives: camera moves and zoom, map mode and state,
 * visibility toggles for traffic, buildings, labels and compass, gesture and interaction switches,
 * markers and overlays, navigation start and stop, and listener wiring for guidance, roads, camera
 * and route locations. It holds no logic; every behaviour, threading rule and default belongs to
 * the implementing class.
 */
package vwg.vw.prerelease.app4entry.control;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;

import vwg.vw.prerelease.app4entry.precondition.ParamsChangeDetector;
import vwg.vw.prerelease.app4entry.guidance.VehicleProfileManager;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.MapState;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;
import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.map.view.GuidanceListener;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;
import vwg.vw.prerelease.app4entry.map.view.NavigationControl;

public interface MapControls {
    void centerOnUser();

    void setPadding(int padding);

    void clearMarkers();

    void setMapMode(MapMode mapMode);

    /**
     * Guidance options are supplied as a GuidanceListener.
     */
    void setMapOptions(GuidanceListener guidanceListener);

    void addRouteListener(RouteLocationsListener routeLocationsListener);

    void setCompassVisible(boolean visible);

    boolean isFollowingVehicle();

    void setFullscreen(boolean z);

    void setMapLayerType(Poi poi);

    /**
     * ReflectionContextSource is referenced without an import, so it resolves to a type in this
     * package.
     */
    void setPoiListener(ReflectionContextSource.RoadInfoListener roadInfoListener);

    void showMarker(MapPoint mapPoint, int i);

    void setTiltEnabled(boolean enabled);

    boolean isMapReady();

    boolean isTiltEnabled();

    void setTrafficVisible(boolean visible);

    ParamsChangeDetector getRouteGuidance();

    void invalidateMap();

    void pauseMap();

    void recenter();

    void setNightMode(boolean enabled);

    void setBuildingsVisible(boolean visible);

    boolean isSimulationEnabled();

    /**
     * Takes a Long requestId, the same type that addPoiAlongRoute returns, so a returned value can
     * be passed back here along with updated details.
     */
    void updatePoiDetails(Long requestId, PoiAlongRouteDetails poiAlongRouteDetails);

    void releaseMap();

    void resetCamera();

    void showLocation();

    Long addPoiAlongRoute(PoiAlongRouteDetails poiAlongRouteDetails);

    void setViewportSize(int width, int height);

    void setAutoZoom(boolean isShowingDestination);

    void setSafeArea(SafeArea safeArea);

    void setMapListener(MapPresenter mapPresenter);

    void startNavigation();

    void setInteractionEnabled(boolean enabled);

    void setBearing(float f);

    void stopNavigation();

    void setNavigationContext(NavigationContextProvider provider);

    /**
     * getMapState and setMapState, like getMapMode with setMapMode and applyMapMode, form
     * read-write pairs on the model.navigation types.
     */
    MapState getMapState();

    void animateTo(Poi poi, boolean z, long l);

    /**
     * The camera listener is typed as VehicleProfileManager.ActivationListener rather than a
     * camera-specific interface.
     */
    void setCameraListener(VehicleProfileManager.ActivationListener activationListener);

    void setScale(float f);

    void zoomOut();

    boolean isInteractionEnabled();

    void setLabelsVisible(boolean visible);

    void setMapSkin(Poi poi);

    void snapToRoute();

    /**
     * setMapMode with an extra boolean whose effect the implementation defines.
     */
    void applyMapMode(MapMode mapMode, boolean z);

    void zoomToFit();

    void setSatelliteView(boolean enabled);

    MapMode getMapMode();

    void setZoomLevel(int i);

    void setMapState(MapState mapState);

    void centerOnPoint(MapPoint point, int i, boolean z);

    void hideOverlay();

    long getLastUpdateTime();

    void setMapOverlay(NavigationControl navigationView);

    void resetView();

    /**
     * Takes a second flag, save, beside enabled; whether the setting persists is decided by the
     * implementation.
     */
    void setGesturesEnabled(boolean enabled, boolean save);

    void setFollowMode(boolean enabled);

    void setZoomStep(float increment);

    void refreshMap();
}
