/*
 * Callback receiving a list of ConstructedRouteData containers; it returns a Subscription value
 * instead of void, alongside the inherited failure callback.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

import java.util.List;

public interface ConstructedRoutesListener extends BaseListener {
    // Return whether constructed route List shall be subscribed
    Subscription onConstructedRouteListChanged(List<ConstructedRouteData> constructedRouteData);
}
