package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetRouteLocations;

import java.util.ArrayList;

import vwg.vw.prerelease.app4entry.gesture.ItemsListener;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.location.LocationByHandleTask;
import vwg.vw.prerelease.app4entry.location.LocationInfoListener;
import vwg.vw.prerelease.app4entry.poialongroute.LocationInfoQueryTask;
import vwg.vw.prerelease.app4entry.route2.RemoveLocationTask;

/**
 * Performs all necessary actions in order to add selectedDestination as recent destination
 */
public class RecentDestinationJob extends AbstractRouteJob<RecentDestinationJob.RecentDestinationData> {

    /**
     * Input for the job: a route handle, or -1 when unknown, and the chosen destination.
     */
    public static class RecentDestinationData {
        final long routeHandle;
        final Poi selectedDestination;

        public RecentDestinationData(long routeHandle, Poi selectedDestination) {
            this.routeHandle = routeHandle;
            this.selectedDestination = selectedDestination;
        }

        @Override
        public String toString() {
            return "RecentDestinationData{" +
                    "routeHandle=" + routeHandle +
                    ", selectedDestination=" + selectedDestination +
                    '}';
        }
    }

    public RecentDestinationJob(ResultCallback callback) {
        super(callback);
    }

    /**
     * Adds poi as recent destination and calls {@link AbstractRouteJob.ResultCallback#onSuccess(Object)}
     * when it is added successfully
     @param selectedDestination Poi to be added as recent destination
     * @param locationHandle to be used for adding as recent destination
     */
    private void addRecentDestination(final Poi selectedDestination, final long locationHandle) {
        getTasks().addRecentDestinationLocation(locationHandle, selectedDestination.getDisplayTitle(), new LocationHandleListener() {
            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new Throwable(s));
            }

            @Override
            public void onLocationHandle(long locationHandle) {
                resultCallback.onSuccess(locationHandle);
            }

            @Override
            public void onNoLocationHandle() {
                resultCallback.onFailure(new Throwable("invalid locationHandle"));
            }
        });
    }

    /**
     * Removes all existing destinations in recentDestinationList that have the same display label
     * as the new selectedDestination
     @param recentDestinationList List of current recent destinations
     * @param newDestinationName display label of the new destination
     */
    private void removeExistingDestination(ArrayList<Poi> recentDestinationList, String newDestinationName) {
        for (Poi recentPoi : recentDestinationList) {
            if (recentPoi.getDisplayLabel().equals(newDestinationName)) {
                String message = "Name of recent destination already exists " + recentPoi.getName();
                new RemoveLocationTask(getListenerRegistry(), recentPoi.getLocationHandle(), new NullListener() {
                    @Override
                    public void onFail(String s) {
                    }
                });
            }
        }
    }

    /**
     * Used when the selected destination has no valid location handle.
     * Retrieves RouteLocation of the route and then callss fetchDestinationDetails to retrieve additional details
     * if it has successfully retrieved the route locations
     @param data RecentDestinationData containing the route handle of the route
     */
    private void retrieveRouteDestination(final RecentDestinationData data){
        new Task_GetRouteLocations(getListenerRegistry(), data.routeHandle, new RouteLocationsListener() {
            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new Throwable(s));
            }

            @Override
            public void onLocationsReceived(long routeHandle, long destination, long[] vias) {
                fetchDestinationDetails(destination, data);
            }

            @Override
            public void onNoLocations() {
                resultCallback.onFailure(new Throwable("No locations on route!"));
            }
        });
    }

    /**
     * Used when the destination location handle is currently known.
     * Retrieves the details of the destination and calls saveDestination which saves the give details
     * and calls the onSuccess or onFailure callbacks
     * @param destinationHandle Location handle of the destination location
     * @param data RecentDestinationData containing the name of the destination
     */
    private void fetchDestinationDetails(final long destinationHandle, final RecentDestinationData data){
        new LocationByHandleTask(getListenerRegistry(), destinationHandle, new LocationInfoListener() {
            @Override
            public void onLocationResult(Poi destination) {
                String message = "Received details from route destination handle: " + destination;
                saveDestination(destination, data);
            }

            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new Throwable(s));
            }
        });
    }

    /**
     * Adds the given destination as recent destination, after removing existing recent destinations
     * with the same display label
     @param destination Poi details of destination
     * @param data RecentDestinationData containing the name of the destination
     */
    private void saveDestination(final Poi destination, final RecentDestinationData data) {
        ItemsListener recentDestinationListener = new ItemsListener() {
            @Override
            public void onItemsChanged(ArrayList<Poi> pois) {
                // Duplicates are removed first, but the removal tasks are not awaited before the
                // add starts.
                removeExistingDestination(pois, data.selectedDestination.getDisplayLabel());
                addRecentDestination(data.selectedDestination, destination.getLocationHandle());
            }

            // Even if the recent list cannot be read, the destination is still added.
            @Override
            public void onFail(String reason) {
                addRecentDestination(data.selectedDestination, destination.getLocationHandle());
            }
        };
        // Get the currently set recent destinations
        new LocationInfoQueryTask(getListenerRegistry(), recentDestinationListener, "", 100, false);
    }

    /**
     * Handle -1 means unknown. A valid destination handle takes priority; otherwise the route's
     * destination is looked up, and with no route handle either the job fails.
     */
    public void execute(final RecentDestinationData data) {

        if(data.selectedDestination.getLocationHandle() != -1) {
            String message = "selected destination have valid location handle, save it! " + data.selectedDestination;
            saveDestination(data.selectedDestination, data);
            return;
        }

        if(data.routeHandle != -1) {
            String message = "perform job with data: " + data;
            retrieveRouteDestination(data);
        } else {
            resultCallback.onFailure(new Throwable("Invalid route handle!"));
        }
    }
}
