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

    void setMode(MapMode mapMode);

    void setMapListener(GuidanceListener guidanceListener);

    void addRouteListener(RouteLocationsListener routeLocationsListener);

    void setCompassVisible(boolean z);

    boolean isFollowingVehicle();

    void setFullscreen(boolean z);

    void setMapLayerType(Poi poi);

    void setPoiListener(ReflectionContextSource.ReflectionListener2 reflectionListener2);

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

    void setAnimated(boolean z);

    void setFollowingVehicle(boolean z);

    boolean hasViewPort();

    void updatePoiDetails(Long l, PoiAlongRouteDetails poiAlongRouteDetails);

    void releaseMap();

    void resetCamera();

    void showLocation();

    /**
     * Returns an id that later identifies the POI in updatePoiDetails.
     */
    Long addPoiAlongRoute(PoiAlongRouteDetails poiAlongRouteDetails);

    void setMapSize(int width, int height);

    void setHasZoomControl(boolean z);

    void setSafeAreaEnabled(SafeArea safeArea);

    void setMapEventListener(MapPresenter mapPresenter);

    void startNavigation();

    void setInteractionEnabled(boolean z);

    void setBearing(float f);

    void stopNavigation();

    void setNavigationContext(NavigationContextProvider provider);

    MapState getState();

    void showPoi(Poi poi, boolean z, long l);

    void setCameraListener(VehicleProfileManager.ActivationListener activationListener);

    void setScale(float f);

    void zoomOut();

    boolean isNavigating();

    void setLabelsVisible(boolean z);

    void setSkin(Poi poi);

    void snapToRoute();

    /**
     * Overload of setMode with an extra boolean whose effect the implementation defines.
     */
    void setMode(MapMode mapMode, boolean z);

    void zoomToFit();

    void setSatelliteView(boolean z);

    MapMode getMode();

    void setZoomLevel(int i);

    void setState(MapState mapState);

    /**
     * The int and boolean arguments are passed on unchanged to the implementation.
     */
    void centerOnPoint(MapPoint point, int i, boolean z);

    void hideOverlay();

    long getUpdateTimestamp();

    void setMapView(NavigationControl navigationView);

    void resumeMap();

    void setRouteVisible(boolean z, boolean z2);

    void setVisible(boolean z);

    void setZoomDelta(float f);

    void clearRoute();
}
