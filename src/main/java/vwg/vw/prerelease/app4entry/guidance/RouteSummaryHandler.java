/*
 * First step of GuidanceController.changeDestination while guidance is active: it carries the
 * request's options, and when the route summary arrives it queries the same route's locations with
 * a RouteLocationsHandler that builds the new stop list. No summary or no route stops the chain
 * silently; a failure is only logged.
 */
package vwg.vw.prerelease.app4entry.guidance;

import android.util.Log;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;

class RouteSummaryHandler implements RouteSummaryListener {
    /**
     * Package-visible so RouteLocationsHandler can read the controller, destination, flags and
     * options when locations arrive.
     */
    final GuidanceController controller;
    final RouteState route;
    final boolean keepShown;
    final Poi destination;
    final long keepOffset;
    final RoutePreference selectedPreference;
    final AvoidanceOption[] selectedAvoidances;

    RouteSummaryHandler(GuidanceController controller, RouteState route, boolean keepShown, Poi destination, long keepOffset, RoutePreference selectedPreference, AvoidanceOption[] selectedAvoidances) {
        this.controller = controller;
        this.route = route;
        this.keepShown = keepShown;
        this.destination = destination;
        this.keepOffset = keepOffset;
        this.selectedPreference = selectedPreference;
        this.selectedAvoidances = selectedAvoidances;
    }

    @Override public void onSummary(RouteSummary routeSummary) {
        controller.reflectionContext.getReflectionInteraction().getTaskSet().getRouteLocations(this.route.getRouteHandle(), new RouteLocationsHandler(this, routeSummary));
    }

    @Override public void onNoSummary() {
    }

    @Override public void onFail(String message) {
        Log.d(GuidanceController.TAG, "Failed to get route summary: " + message);
    }

    @Override public void onNoRoute() {
    }

}
