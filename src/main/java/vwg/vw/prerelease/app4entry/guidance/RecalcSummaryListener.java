/*
 * Middle step of GuidanceController.recalculateRoute: it holds the controller, route and chosen
 * options, and on a summary requests that route's locations with a RecalcLocationsListener built
 * from the summary's via-point offsets and these fields. No summary or no route ends the chain
 * silently, and a failure is only logged.
 */
package vwg.vw.prerelease.app4entry.guidance;

import android.util.Log;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;

import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;

class RecalcSummaryListener implements RouteSummaryListener {
    /**
     * Package-visible so RecalcLocationsListener can read the controller and options.
     */
    final GuidanceController controller;
    final RouteState currentRoute;
    final RoutePreference preference;
    final AvoidanceOption[] avoidances;

    RecalcSummaryListener(GuidanceController controller, RouteState currentRoute, RoutePreference preference, AvoidanceOption[] avoidances) {
        this.controller = controller;
        this.currentRoute = currentRoute;
        this.preference = preference;
        this.avoidances = avoidances;
    }

    @Override public void onSummary(RouteSummary routeSummary) {
        controller.reflectionContext.getReflectionInteraction().getTaskSet().getRouteLocations(currentRoute.getRouteHandle(),
                new RecalcLocationsListener(this, routeSummary));
    }

    @Override public void onNoSummary() {
    }

    @Override public void onFail(String message) {
        Log.d(GuidanceController.TAG, "Failed to get route summary: " + message);
    }

    @Override public void onNoRoute() {
    }
}
