/*
 * Declares what a navigation map view offers the rest of the app: binding to a reflection context
 * and a road-info listener, and editing the route with its destination, waypoints and POIs along
 * it. It also covers starting, pausing and stopping guidance or a demo simulation, and steering
 * the map camera, theme, sound and overlays. Events flow back through the nested
 * NavigationCallbacks. Separate listeners for route activation, route locations, camera guidance
 * and set operations are passed into individual methods. The interface prescribes no call order;
 * that is left to each implementation.
 */
package vwg.vw.prerelease.app4entry.map.view;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;

import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.guidance.VehicleProfileManager;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;
import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;
import vwg.vw.prerelease.app4entry.model2.Poi;

public interface NavigationControl {

    /**
     * Callback set for reporting map, guidance, route and lifecycle events to a host; with no
     * default methods, every listener must implement all twenty-two of them.
     */
    public interface NavigationCallbacks {

        public void onMapLoaded();

        public void onGuidanceStarted();

        public void onGuidanceStopped();

        public void onSoundChanged(boolean enabled);

        public void onNightModeChanged(boolean enabled);

        /**
         * onTrafficUpdated, onSpeedUpdated and onLocationChanged carry no payload, unlike
         * onTiltChanged or onEtaUpdated, so a listener that needs the new data has to fetch it
         * elsewhere.
         */
        public void onTrafficUpdated();

        public void onSpeedUpdated();

        public void onLocationChanged();

        public void onTiltChanged(float tilt);

        public void onEtaUpdated(long eta);

        public void onPoiSelected(Poi poi);

        public void onWaypointAdded(Poi poi);

        public void onDestinationReached(Poi poi);

        public void onRouteCleared();

        public void onRouteReady();

        public void onCancelled();

        public void onZoomChanged(int zoomLevel);

        public void onReset();

        public void onStarted();

        public void onStopped();

        public void onResumed();

        public void onPaused();
    }

    public void setRouteListener(VehicleProfileManager.ActivationListener listener);

    public void requestRouteLocations(RouteLocationsListener listener);

    public void bindContext(ReferenceReflectionContext context, ReflectionContextSource.RoadInfoListener rfc);

    public boolean isRouting();

    public void cancelRoute();

    public void setDestination(Poi poi);

    public void addWaypoint(final Poi poi);

    /**
     * Returns a boxed Long, so an implementation may return null; addPoiAlongRoute takes a Long
     * tag of the same type together with a PoiAlongRouteDetails.
     */
    public Long addPoiToRoute(final PoiAlongRouteDetails poi);

    public void addPoiAlongRoute(final Long tag, final PoiAlongRouteDetails poi);

    public void addDestination(final Poi poi, final boolean add, long time);

    public void setPoiVisible(final boolean visible);

    public int getRouteCount();

    public void stopRouting();

    public void recalculateRoute();

    public void setTrafficEnabled(boolean enabled);

    public void clearRoute();

    public void setVolume(final int percent);

    public void setNightMode(boolean night);

    public void setCompassVisible(boolean visible);

    public void setCameraListener(GuidanceListener listener);

    public void setSoundEnabled(boolean enabled);

    public void setCameraLocked(boolean locked);

    public void setViewport(int width, int height);

    public void requestUpdates(boolean enabled, SetListener setListener);

    public float getSpeedLimit();

    public float getHeading();

    public long getEtaMillis();

    public void setFollowCar(boolean follow);

    public void setSafeArea(SafeArea area);

    public void refreshMap();

    public void resetMap();

    public void hideMap();

    public void setMapMode(MapMode mode);

    public void setTilt(float tilt);

    public void setZoomLevel(int zoom);

    public int getZoomLevel();

    public void startDemo();

    public void stopDemo();

    public void setRouteVisible(boolean visible);

    public void setSimulationEnabled(boolean enabled);

    public void pauseSimulation();

    public void pauseNavigation();

    public void stopNavigation();

    public void showOverview();

    public void showCurrentLocation();

    public void setContextProvider(NavigationContextProvider contextProvider);

    public void showPoint(MapPoint location, int zoom, boolean animate);

    /**
     * The state is a plain int, and this interface declares no constants for its values.
     */
    public int getState();
}
