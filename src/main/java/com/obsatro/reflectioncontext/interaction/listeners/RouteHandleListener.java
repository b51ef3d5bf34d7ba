package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object properly continuously updated with the route information.
 */
public interface RouteHandleListener extends BaseListener {
    /**
     * A valid route was set with the given handle.
     *
     * @param routeHandle Handle of this route.
     */
    void onRoute(long routeHandle);

    /**
     * No route was found.
     */
    void onNoRoute();
}
