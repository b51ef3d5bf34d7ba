/*
 * Acts as the query callback while a recent destination is added: it receives the destinations
 * already stored, and adds the POI as a favourite under the given name only while fewer than the
 * limit are stored. A POI without a location handle is first passed to a LocationHandleResolver,
 * whose callback restarts the whole add through the controller with the resolved POI. The fields
 * stay package-visible because that callback reads them.
 */
package vwg.vw.prerelease.app4entry.navigation;

import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import java.util.List;

import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;
import vwg.vw.prerelease.app4entry.guidance2.LocationHandleResolver;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.favourite.FavouriteAddTask;

class AddRecentDestinationListener implements FavouriteCallback {
    final DestinationController controller;
    final int limit;
    final Poi poi;
    final FavouriteCallback callback;
    final String locationName;

    AddRecentDestinationListener(DestinationController controller, int limit, Poi poi, FavouriteCallback callback, String locationName) {
        this.controller = controller;
        this.limit = limit;
        this.poi = poi;
        this.callback = callback;
        this.locationName = locationName;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onWaypoints(List<Poi> destinations) {
        // With limit 10 and 10 stored destinations nothing is added and the caller just gets
        // onComplete; a limit of zero or less never adds.
        if (destinations.size() < limit) {
            TaskSet tasks = controller.context.getReflectionInteraction().getTaskSet();
            final long handle = poi.getLocationHandle();
            // -1 marks a POI with no location handle yet, so no favourite can be added until one
            // is resolved.
            if (handle == -1) {
                LocationHandleResolver locationHandleResolver = new LocationHandleResolver(tasks);

                locationHandleResolver.fetchLocationHandles(
                        new AddRecentDestinationCallback(this),
                        false,
                        poi);

            } else {
                // The name is only checked on this branch; after a lookup it is checked once the
                // restarted add reaches here with a resolved handle.
                if (locationName == null || locationName.length() == 0) {
                    callback.onFail("Invalid locationName used");
                } else {
                    // The task is created only for its side effect, and the caller's callback is
                    // handed to it directly, so its result bypasses this listener.
                    new FavouriteAddTask(controller.listenerRegistry, callback, handle, locationName);
                }
            }
        } else {
            // A full list counts as success, not failure.
            callback.onComplete();
        }
    }

    @Override
    public void onRouteRemoved(long handle) {

    }

    @Override
    public void onFail(String error) {
        // Only load failures are forwarded; onComplete, onRouteRemoved and onWaypointsCleared from the load
        // are dropped, since success is reported by the add task.
        callback.onFail(error);
    }

    @Override
    public void onWaypointsCleared() {

    }
}
