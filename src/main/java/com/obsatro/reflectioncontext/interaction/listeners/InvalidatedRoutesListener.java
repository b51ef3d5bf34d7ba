package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Called once per invalidated route handle; the returned value controls whether later
 * invalidations arrive.
 */
public interface InvalidatedRoutesListener extends BaseListener {
    // perform action for invalidated route
    // and whether invalidated routes shall be subscribed
    Subscription onRouteInvalidated(long routeHandle);
}
