package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Answers decide whether route updates keep coming, whether or not an active route exists.
 */
public interface ActiveRouteHandleListener extends BaseListener {
    // In case there is/are active route(s), receives a route handle for one of them
    // and returns whether active / deactive routes shall be subscribed
    Subscription onActiveRoute(long activeRouteHandle);

    // In case there are no active routes
    // and whether active / deactive routes shall be subscribed
    Subscription onNoActiveRoute();
}
