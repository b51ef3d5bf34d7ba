/*
 * Final step of GuidanceController.changeDestination: with the route's locations and the earlier
 * summary's via-point offsets it builds the new stop list, releases the old session and starts new
 * guidance with the handler's preference and avoidances. No locations leaves guidance unchanged,
 * and a failure is only logged.
 */
package vwg.vw.prerelease.app4entry.guidance;

import android.util.Log;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;

import java.util.Arrays;

import vwg.vw.prerelease.app4entry.model2.Poi;

class RouteLocationsHandler implements RouteLocationsListener {
    private final RouteSummary routeSummary;
    private final RouteSummaryHandler handler;

    RouteLocationsHandler(RouteSummaryHandler handler, RouteSummary routeSummary) {
        this.handler = handler;
        this.routeSummary = routeSummary;
    }

    @Override public void onNoLocations() {
    }

    @Override public void onLocationsReceived(long departureLocationHandle, long destinationLocationHandle, long[] viaPointsLocationHandles) {
        Log.d(GuidanceController.TAG, "onLocationsReceived() called with: departureLocationHandle = [" + departureLocationHandle + "]," +
                " destinationLocationHandle = [" + destinationLocationHandle + "], viaPointsLocationHandles = " + Arrays.toString(viaPointsLocationHandles));

        int[] viaPointRouteOffsets = routeSummary.getViaPointRouteOffsets();

        Poi[] destinationSelection;
        boolean keepShown = this.handler.keepShown;
        GuidanceController controller = this.handler.controller;
        Poi destination = this.handler.destination;

        // keepShown, the last flag from changeDestination, puts the new destination first;
        // otherwise it is inserted among the remaining via points by comparing their offsets with
        // keepOffset, the progress value passed to changeDestination.
        if (keepShown) {
            destinationSelection = controller.buildRouteList(destinationLocationHandle, viaPointsLocationHandles, destination, viaPointRouteOffsets);
        } else {
            destinationSelection = controller.buildRestoreRouteList(destinationLocationHandle, viaPointsLocationHandles, destination, viaPointRouteOffsets, this.handler.keepOffset);
        }

        Log.d(GuidanceController.TAG, "Guidance active, destroy old one with route: " + this.handler.controller.currentRoute);
        // Release comes before startNewGuidance, so the old session and route listeners are gone
        // when the new setup is dispatched.
        this.handler.controller.releaseRoutes();
        this.handler.controller.startNewGuidance(this.handler.selectedPreference, this.handler.selectedAvoidances, destinationSelection);
    }

    @Override public void onFail(String message) {
        Log.d(GuidanceController.TAG, "Failed to get route locations: " + message);
    }

}
