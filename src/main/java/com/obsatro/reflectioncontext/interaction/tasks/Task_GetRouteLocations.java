/*
 * Reads the departure, destination and via-point location handles of a route through the route
 * interface directly, without a route-info query. The constructor registers an inner RouteMale
 * with the listener registry. Nothing is requested until the registry calls onInterfaceActivated,
 * which sends GetRouteSummary with a correlation ID taken from the registry. The RouteSummary
 * callback passes the locations, or a no-locations notice, to the listener and then cleans up.
 * Send errors and interface deactivation become failures, and unregister removes RouteMale from
 * the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.Arrays;

import timber.log.Timber;

public class Task_GetRouteLocations extends BaseTask<RouteLocationsListener> {


    /**
     * Kept because the request is only sent later, in onInterfaceActivated.
     */
    private final long routeHandle;
    /**
     * One instance serves as both the route callback receiver and the registry listener. It is
     * added in the constructor and removed in unregister.
     */
    private final RouteMale routeMale = new RouteMale();

    public Task_GetRouteLocations(ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, final RouteLocationsListener listener) {
        super(reflectionListenerRegistry, listener);
        this.routeHandle = routeHandle;
        Timber.v("Task_GetRouteLocations (routeHandle = %d)", routeHandle);
        // Registration is the only step the constructor starts; the actual request waits for
        // onInterfaceActivated.
        this.reflectionListenerRegistry.addListener(routeMale);
    }

    private class RouteMale implements iRouteMale, ReflectionListener {

        @Override
        public void ProgressOnRoute(long routeHandle, long routeOffset, long routeLength, boolean valid) {

        }

        @Override
        public void ActiveRoute(int correlationID, Long routeHandle) {

        }

        @Override
        public void RouteSummary(final int correlationID, iRoute.TiRouteSummary summary, iRoute.TiRouteSummaryComparison comparison, iRoute.TiRouteSummaryLocations locations) {

            if (locations == null) {
                Timber.v("onNoLocations()");
                listener.onNoLocations();

            } else {
                Timber.v("onLocationsReceived (departureLocationHandle = %d, destinationLocationHandle = %d, viaPointsLocationHandles = %s)", locations.departure, locations.destination, Arrays.toString(locations.viaPoints));
                listener.onLocationsReceived(locations.departure, locations.destination, locations.viaPoints);
            }

            // Runs after either branch, so one summary callback ends the task.
            cleanup();
        }

        @Override
        public void LocationDistance(int correlationID, Long locationHandle, Long distance) {

        }

        @Override
        public void LocationHandle(int correlationID, Long locationHandle) {

        }

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {

            // The cast assumes the activated handler implements iRouteFemale; any other handler
            // type throws ClassCastException here.
            iRouteFemale iRouteFemale = (iRouteFemale) reflectionHandler;

            // The registry's id for this listener is narrowed from long to int to serve as the
            // correlation ID.
            int correlationID = (int)reflectionListenerRegistry.getUniqueId(routeMale);
            try {
                // Both checked exceptions from the send are turned into onFail with the
                // exception's class name as the message.
                iRouteFemale.GetRouteSummary(correlationID, routeHandle, (short) 2);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface before an answer arrives is treated as a failure of the task.
            onFail("Interface deactivated");
        }
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(routeMale);
    }

}
