/*
 * Final step of GuidanceController.recalculateRoute: once the route's locations arrive it drops
 * the passed via points with buildRouteList, releases the old session and restarts guidance with
 * the stored preference and avoidances. No locations leaves guidance unchanged; a failure is only
 * logged.
 */
package vwg.vw.prerelease.app4entry.guidance;

import android.util.Log;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;

import java.util.Arrays;

import vwg.vw.prerelease.app4entry.model2.Poi;

class RecalcLocationsListener implements RouteLocationsListener {
    private final RouteSummary summary;
    private final RecalcSummaryListener handler;

    RecalcLocationsListener(RecalcSummaryListener handler, RouteSummary summary) {
        this.handler = handler;
        this.summary = summary;
    }

    @Override public void onNoLocations() {
    }

    @Override public void onLocationsReceived(long departureLocationHandle, long destinationLocationHandle, long[] viaPointsLocationHandles) {
        int[] viaPointRouteOffsets = summary.getViaPointRouteOffsets();
        Poi[] allDestinations = handler.controller.buildRouteList(destinationLocationHandle, viaPointsLocationHandles, null, viaPointRouteOffsets);
        // buildRouteList was given null as its first element, so copying from index 1 removes it;
        // via [A,B,C] with only B and C ahead gives [B, C, dest].
        Poi[] destinationSelection = Arrays.copyOfRange(allDestinations, 1, allDestinations.length);
        handler.controller.releaseRoutes();
        handler.controller.startNewGuidance(handler.preference, handler.avoidances, destinationSelection);
    }

    @Override public void onFail(String message) {
        Log.d(GuidanceController.TAG, "Failed to get route locations: " + message);
    }
}
