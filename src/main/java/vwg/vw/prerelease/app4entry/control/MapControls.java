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

/**
 * Map and navigation control surface used by presenters.
 */
public interface MapControls {
    void centerOnUser();

    void setPadding(int i);

    void clearMarkers();

    void setMapMode(MapMode mapMode);

    void setMapOptions(GuidanceListener guidanceListener);

    void addRouteListener(RouteLocationsListener routeLocationsListener);

    void setCompassVisible(boolean z);

    boolean isFollowingVehicle();

    void setFullscreen(boolean z);

    void setMapLayerType(Poi poi);

    void setPoiListener(ReflectionContextSource.RoadInfoListener roadInfoListener);

    /**
     * The int argument is passed through to the implementation; its meaning is set there.
     */
    void showMarker(MapPoint mapPoint, int i);

    void setTiltEnabled(boolean z);

    boolean isMapReady();

    boolean isTiltEnabled();

    void setTrafficVisible(boolean z);

    ParamsChangeDetector getRouteGuidance();

    void invalidateMap();

    void pauseMap();

    void recenter();

    void setNightMode(boolean z);

    void setBuildingsVisible(boolean z);

    boolean isSimulationEnabled();

    void updatePoiDetails(Long l, PoiAlongRouteDetails poiAlongRouteDetails);

    void releaseMap();

    void resetCamera();

    void showLocation();

    /**
     * Returns an id that later identifies the POI in updatePoiDetails.
     */
    Long addPoiAlongRoute(PoiAlongRouteDetails poiAlongRouteDetails);

    void setViewportSize(int width, int height);

    void setAutoZoom(boolean z);

    void setSafeArea(SafeArea safeArea);

    void setMapListener(MapPresenter mapPresenter);

    void startNavigation();

    void setInteractionEnabled(boolean z);

    void setBearing(float f);

    void stopNavigation();

    void setNavigationContext(NavigationContextProvider provider);

    MapState getMapState();

    void animateTo(Poi poi, boolean z, long l);

    void setCameraListener(VehicleProfileManager.ActivationListener activationListener);

    void setScale(float f);

    void zoomOut();

    boolean isInteractionEnabled();

    void setLabelsVisible(boolean z);

    void setMapSkin(Poi poi);

    void snapToRoute();

    /**
     * setMapMode with an extra boolean whose effect the implementation defines.
     */
    void applyMapMode(MapMode mapMode, boolean z);

    void zoomToFit();

    void setSatelliteView(boolean z);

    MapMode getMapMode();

    void setZoomLevel(int i);

    void setMapState(MapState mapState);

    /**
     * The int and boolean arguments are passed on unchanged to the implementation.
     */
    void centerOnPoint(MapPoint point, int i, boolean z);

    void hideOverlay();

    long getLastUpdateTime();

    void setMapOverlay(NavigationControl navigationView);

    void resetView();

    void setGesturesEnabled(boolean z, boolean z2);

    void setFollowMode(boolean z);

    void setZoomStep(float f);

    void refreshMap();
}
