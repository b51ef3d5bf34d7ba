package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAlternative;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.AllTrafficInfoListener;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.interaction.listeners.CurrentSpeedListener;
import com.obsatro.reflectioncontext.interaction.listeners.DrivingContextListener;
import com.obsatro.reflectioncontext.interaction.listeners.InvalidatedRoutesListener;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceAuthenticationListener;
import com.obsatro.reflectioncontext.interaction.listeners.NearbySafetyCameraListener;
import com.obsatro.reflectioncontext.interaction.listeners.NearbySpeedCameraListener;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationChangeListener;
import com.obsatro.reflectioncontext.interaction.listeners.RealTimeTriggerSpeechInstructionsListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteConstructionListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteProgressListener;
import com.obsatro.reflectioncontext.interaction.listeners.SpeedCamerasListener;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentsListener;
import com.obsatro.reflectioncontext.interaction.listeners.VehicleProfileInfoListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Creates the {@link Provider}s for the supported operations and subscriptions.
 * Each created {@link Provider} uses the {@link ReflectionListenerRegistry} given to this set.
 */
public class ProviderSet
{
    /**
     * The {@link ReflectionListenerRegistry} used for registration of delegate for the OPs.
     */
    protected ReflectionListenerRegistry reflectionListenerRegistry;

    /**
     * Constructor.
     *
     * @param reflectionListenerRegistry The {@link ReflectionListenerRegistry} to use at the {@link ProviderSet}.
     */
    public ProviderSet(final ReflectionListenerRegistry reflectionListenerRegistry)
    {
        // Validate the parameters
        if (reflectionListenerRegistry == null)
        {
            // Checked here so that every provider built by this set gets a non-null registry.
            throw new IllegalArgumentException("reflectionListenerRegistry is null");
        }

        // Store the reference
        this.reflectionListenerRegistry = reflectionListenerRegistry;
    }

    /**
     * Construct a route with given routeOffset and routeLength for given routeHandle.
     *
     * @param routeHandle              handle for which to construct the route
     * @param planningPreferences      planning preferences
     * @param routePlanningAlternative the route planning alternative
     * @param avoidRouteOffset         with road alternatives this identifies the offset of the section to avoid,
     *                                 with roadblock alternatives this identifies the offset of the roadblock
     * @param avoidRouteLength         with road alternatives this identifies the length of the section to avoid,
     *                                 with roadblock alternatives this identifies the length of the roadblock
     * @param listener                 listener that will be informed about some progress events: the received route handle
     *                                 and/or planning failure and/or planning progress.
     *
     * @return The provider for this Op.
     */
    @Deprecated
    public Provider constructRoute(final long routeHandle,
                                                                           final PlanningPreferences planningPreferences,
                                                                           final RoutePlanningAlternative routePlanningAlternative,
                                                                           final long avoidRouteOffset,
                                                                           final long avoidRouteLength,
                                                                           final RouteConstructionListener listener)
    {
        // Argument order differs from this method's parameters: routeHandle moves to the end for
        // the provider constructor.
        return new Provider_ConstructRoute(this.reflectionListenerRegistry,
                                                                                           planningPreferences,
                                                                                           routePlanningAlternative,
                                                                                           avoidRouteOffset,
                                                                                           avoidRouteLength,
                                                                                           routeHandle,
                                                                                           listener);
    }

    /**
     * With this operation a new route can be constructed by the route planning component.
     *
     * @param departureHandle     handle of the departure location; use null if no departure location needed
     * @param destinationHandle   handle of the destination location
     * @param viaHandles          list of handles for via locations to construct a route via/over these points
     * @param planningPreferences planning preferences
     * @param listener            listener that will be informed about some progress events: the received route handle
     *                            and/or planning failure and/or planning progress.
     *
     * @return The provider for this Op.
     */
    public Provider constructRoute(final Long departureHandle,
                                                                           final long destinationHandle,
                                                                           final long[] viaHandles,
                                                                           final PlanningPreferences planningPreferences,
                                                                           final RouteConstructionListener listener)
    {
        // Construction starts the request at once by registering with the registry; the returned
        // provider must be unsubscribed to stop it.
        return new Provider_ConstructRoute(this.reflectionListenerRegistry,
                                                                                           departureHandle,
                                                                                           destinationHandle,
                                                                                           viaHandles,
                                                                                           planningPreferences,
                                                                                           listener);
    }

    /**
     * Subscribe to changes of the active route.
     *
     * @param listener listener that will be informed about active route changes
     *
     * @return The provider for this Op.
     */
    public Provider subscribeActiveRoute(final ActiveRouteHandleListener listener)
    {
        // Each call makes a new provider, so calling twice with the same listener creates two
        // independent subscriptions.
        return new Provider_SubscribeActiveRoute(this.reflectionListenerRegistry, listener);
    }

    /**
     * Subscribe to the changes to the active vehicle profile.
     *
     * @param listener listener that will be informed about active vehicle profile changes
     *
     * @return The provider for this Op.
     */
    public Provider subscribeActiveVehicleProfile(final ActiveVehicleProfileListener listener)
    {
        // Listener null checks happen in the provider constructor, which throws
        // IllegalArgumentException.
        return new Provider_SubscribeActiveVehicleProfile(this.reflectionListenerRegistry, listener);
    }

    /**
     * Gets access to all traffic information.
     *
     * @param listener listener that will be informed about traffic information
     *
     * @return The provider for this Op.
     */
    public Provider subscribeAllTrafficInfo(final AllTrafficInfoListener listener)
    {
        return new Provider_SubscribeAllTrafficInfo(this.reflectionListenerRegistry, listener);
    }

    /**
     * This operation subscribes to the constructed routes.
     *
     * @param listener listener that will be informed about changes of the constructed routes
     *
     * @return The provider for this Op.
     */
    public Provider subscribeConstructedRoutes(final ConstructedRoutesListener listener)
    {
        return new Provider_SubscribeConstructedRoutes(this.reflectionListenerRegistry, listener);
    }

    /**
     * Subscribe to the current speed.
     *
     * @param listener listener that will be informed about the current speed
     *
     * @return The provider for this Op.
     */
    public Provider subscribeCurrentSpeedInfo(final CurrentSpeedListener listener)
    {
        return new Provider_SubscribeCurrentSpeedInfo(this.reflectionListenerRegistry, listener);
    }

    /**
     * Subscribe on the driving context.
     *
     * @param listener listener that will be informed about the driving context
     *
     * @return The provider for this Op.
     */
    public Provider subscribeDrivingContext(final DrivingContextListener listener)
    {
        return new Provider_SubscribeDrivingContext(this.reflectionListenerRegistry, listener);
    }

    /**
     * Subscribe interest in the status of all constructed routes.
     *
     * @param listener listener that will be informed about invalidated routes
     *
     * @return The provider for this Op.
     */
    public Provider subscribeInvalidatedRoutes(final InvalidatedRoutesListener listener)
    {
        return new Provider_SubscribeInvalidatedRoutes(this.reflectionListenerRegistry, listener);
    }

    /**
     * Get updates on the status of the live service authentication.
     *
     * @param listener listener that will be informed about the live service authentication
     *
     * @return The provider for this Op.
     */
    public Provider subscribeLiveServiceAuthentication(final LiveServiceAuthenticationListener listener)
    {
        return new Provider_SubscribeLiveServiceAuthentication(this.reflectionListenerRegistry, listener);
    }

    /**
     * Creates a new nearby safety camera subscription.
     *
     * @param listener listener that will be informed about added, updated, removed cameras
     *
     * @return The provider for this Op.
     *
     * @deprecated Use {@link #subscribeNearbySpeedCamera(NearbySpeedCameraListener)}.
     */
    @Deprecated
    public Provider subscribeNearbySafetyCamera(final NearbySafetyCameraListener listener)
    {
        // Kept only for older callers; new code should use subscribeNearbySpeedCamera.
        return new Provider_SubscribeNearbySafetyCameras(this.reflectionListenerRegistry, listener);
    }

    /**
     * Creates a new nearby speed camera subscription.
     *
     * @param listener listener that will be informed about added, updated, removed cameras
     *
     * @return The provider for this Op.
     */
    public Provider subscribeNearbySpeedCamera(final NearbySpeedCameraListener listener)
    {
        return new Provider_SubscribeNearbySpeedCamera(this.reflectionListenerRegistry, listener);
    }

    /**
     * Subscribe to change events about the state of the position simulation.
     *
     * @param listener listener that will be informed about position simulation changes
     *
     * @return The provider for this Op.
     */
    public Provider subscribePositionSimulationStatus(final PositionSimulationChangeListener listener)
    {
        return new Provider_SubscribePositionSimulationStatus(this.reflectionListenerRegistry, listener);
    }

    /**
     * Subscribe to real time trigger speech instructions.
     *
     * @param listener listener that will be informed about received RealTimeTriggerSpeechInstructions events.
     *
     * @return The provider for this Op.
     */
    public Provider subscribeRealTimeTriggerSpeechInstructions(final RealTimeTriggerSpeechInstructionsListener listener)
    {
        return new Provider_SubscribeRealTimeTriggerSpeechInstructions(this.reflectionListenerRegistry, listener);
    }

    /**
     * Subscribe to changes of current route progress and other events regarding the current route progress.
     *
     * @param listener listener that will be informed about the route progress
     *
     * @return The provider for this Op.
     */
    public Provider subscribeRouteProgress(final RouteProgressListener listener)
    {
        return new Provider_SubscribeRouteProgress(this.reflectionListenerRegistry, listener);
    }

    /**
     * Get all cameras along the route.
     *
     * @param routeHandle handle for which to get the cameras
     * @param listener    listener that will be informed about the cameras
     *
     * @return The provider for this Op.
     */
    public Provider subscribeSpeedCameras(final long routeHandle, final SpeedCamerasListener listener)
    {
        // The route handle is passed through as given; this method does not check it.
        return new Provider_SubscribeSpeedCameras(this.reflectionListenerRegistry, routeHandle, listener);
    }

    /**
     * Subscribe to receive traffic incident information on a calculated route.
     *
     * @param routeHandle handle for which to get the Traffic Incidents
     * @param listener    listener that will be informed about received TrafficIncidents events
     *
     * @return The provider for this Op.
     */
    public Provider subscribeTrafficIncidentsForRoute(final long routeHandle,
                                                                                      final TrafficIncidentsListener listener)
    {
        // The route handle is passed through as given; this method does not check it.
        return new Provider_SubscribeTrafficIncidentsForRoute(this.reflectionListenerRegistry, routeHandle, listener);
    }

    /**
     * Get updates on the vehicle profile info.
     *
     * @param listener listener that will be informed about the vehicle profile info
     *
     * @return The provider for this Op.
     */
    public Provider subscribeVehicleProfileInfo(final VehicleProfileInfoListener listener)
    {
        return new Provider_SubscribeVehicleProfileInfo(this.reflectionListenerRegistry, listener);
    }
}
