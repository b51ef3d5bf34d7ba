package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * An object that listens to route progress updates.
 */
public interface RouteProgressListener extends BaseListener {
    /**
     * Route progress update.
     *
     * @param remainingDistanceM  Estimated remaining distance along the route in meters.
     * @param remainingTimeS      Estimated remaining time in seconds of journey.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onRouteProgress(long remainingDistanceM, 
                                 long remainingTimeS);

    /**
     * No route is not currently being guided.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNoActiveRoute();
}
