package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;

/**
 * An object to be listened to for route summary information,
 * no route summary information or no-route.
 */
public interface RouteSummaryListener extends BaseListener {
    /**
     * A summary of the route is available.
     * @param routeSummary summary of the complete route.
     */
    void onSummary(RouteSummary routeSummary);

    /**
     * Summary information not available.
     */
    void onNoSummary();

    /**
     * No route available.
     */
    void onNoRoute();
}
