package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.RemainingRouteData;

import java.util.List;

/**
 * An object to be listened to for the remaining route or
 * route not found
 */
public interface RemainingRouteListListener extends BaseListener {
    /**
     * List of route locations or route not found
     * @param list List of remaining route locations
     */
    void onRemainingRouteList(List<RemainingRouteData> list);

    /**
     * No route is currently being guided.
     */
    void onNoRoute();
}
