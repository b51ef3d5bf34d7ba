package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoadName;

import java.util.List;

/**
 * An object to be requested whenever the road names of the route are requested.
 */
public interface RoadNamesOnRouteListener extends BaseListener {
    /**
     * The list of road names on the route is requested.
     */
    void onRoadNames(List<RoadName> list);

    /**
     * No route is being guided.
     */
    void onNoRoute();
}
