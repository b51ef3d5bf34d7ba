package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * An object that listens to events relating to the build route.
 */
public interface RouteConstructionListener extends BaseListener {
    /**
     * A valid route was found with the given handle.
     *
     * @param routeHandle Handle of this route.
     * @param alternativeIndex Index for multiple routes.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onRoute(long routeHandle, long alternativeIndex);

    /**
     * No route was found.
     *
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNoRoute();

    /**
     * Provided before RoutePlanning to get the route construction handle, which can be used to cancel it.
     * @param routeConstructionHandle  Unique identification of the route.
     */
    void onRouteConstructionHandle(long routeConstructionHandle);
    
    /**
     * Planning in progress. Estimated completeness from 0 to 100 percent.
     *
     * @param completeness Estimated completeness from 0 to 100 percent.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onPlanningProgress(int completeness);

    /**
     * Invalidate the route.
     * Planning is restarted after this message. onRoute, onNoRoute or onPlanningProgress
     * should follow.
     *
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onInvalidate();
}
