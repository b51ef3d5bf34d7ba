/*
 * Rebuilds a route for guidance from the locations of an existing route and then hands over to
 * ConstructRouteState's construct-and-activate path. The route handle comes from the stored
 * trigger's route if it has one, and otherwise from a one-time Provider_SubscribeActiveRoute
 * subscription. Task_GetRouteLocations returns the destination and waypoint location handles.
 * startRoute then replaces the trigger with a RouteSetup built from these handles, and super.enter
 * runs on that new trigger. setTrigger must be called before enter, because getTrigger is read
 * without a null check.
 */
package vwg.vw.prerelease.app4entry.route3;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider_SubscribeActiveRoute;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetRouteLocations;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.routing.RouteSetup;

public class SubscribeActiveRouteState extends ConstructRouteState {

    @Override
    public boolean canEnter(RouteSetup state) {
        // Any options are accepted, because enter ignores them and works from the stored trigger.
        return true;
    }

    /**
     * Rebuilds the active route from its locations; the passed options are not used.
     *
     * @param userData Routing options
     */
    @Override
    public void enter(final RouteSetup userData) {
        subscribeActiveRoute();
    }

    /**
     * Uses the route handle of the stored trigger if there is a route, otherwise subscribes once to the active route.
     */
    private void subscribeActiveRoute() {
        ReflectionListenerRegistry registry = this.context.getReflectionListenerRegistry();
        final RouteSetup trigger = this.getTrigger();
        if (trigger.getRoute() != null) {
            // The handle is read as a primitive long, so the -1 check below compares values, not
            // objects.
            final long toleranceRouteHandle = trigger.getRoute().getRouteHandle();
            // A handle of -1 is treated as "no route" and is reported as an error.
            if (toleranceRouteHandle != -1L) {
                this.fetchRouteLocations(toleranceRouteHandle, registry);
            } else {
                this.reportError(new Throwable("SubscribeActiveRouteJob.invalidRouteHandle"));
            }
            return;
        }
        ActiveRouteHandleListener callback = new ActiveRouteHandleListener() {
            @Override
            public Subscription onActiveRoute(long routeHandle) {
                SubscribeActiveRouteState.this.fetchRouteLocations(routeHandle, registry);
                // Unsubscribing after the first answer means only one active-route notification
                // triggers the rebuild.
                return Subscription.UNSUBSCRIBE;
            }

            @Override
            public Subscription onNoActiveRoute() {
                SubscribeActiveRouteState.this.reportError(new Throwable("SubscribeActiveRouteJob.noActiveRoute"));
                return Subscription.UNSUBSCRIBE;
            }

            @Override
            public void onFail(String s) {
                SubscribeActiveRouteState.this.reportError(new Throwable(s));
            }
        };
        // The provider object is not kept; results arrive only through the callback.
        new Provider_SubscribeActiveRoute(registry, callback);
    }

    /**
     * Fetches the locations of a route and constructs the route from them.
     *
     * @param routeHandle Route handle
     * @param registry    Listener registry
     */
    protected void fetchRouteLocations(final long routeHandle, final ReflectionListenerRegistry registry) {
        new Task_GetRouteLocations(registry, routeHandle, new RouteLocationsListener() {
            @Override
            public void onLocationsReceived(long originHandle, long destinationHandle, long[] waypojntHandles) {
                // startRoute must replace the trigger first, because super.enter and the jobs it
                // starts read their routes, preference and lanes from getTrigger.
                startRoute(routeHandle, destinationHandle, waypojntHandles);
                SubscribeActiveRouteState.super.enter(SubscribeActiveRouteState.this.getTrigger());
            }

            @Override
            public void onNoLocations() {
                SubscribeActiveRouteState.this.reportError(new Throwable("onNoLocations"));
            }

            @Override
            public void onFail(String s) {
                SubscribeActiveRouteState.this.reportError(new Throwable(s));
            }
        });
    }

    private void startRoute(long routeHandle, long destinationHandle, long[] waypojntHandles) {
        final RouteSetup trigger = this.getTrigger();
        // Waypoints keep their received order and the destination is appended last, because
        // ConstructRouteState treats the last entry as the destination. For example, waypoint
        // handles 11 and 12 with destination 20 give the order 11, 12, 20, and null or empty
        // waypoints give just 20.
        List<Poi> waypoints = new ArrayList<>();
        if ((waypojntHandles != null) && (waypojntHandles.length > 0)) {
            for (long l : waypojntHandles) {
                Poi poi = new Poi.Builder().setLocationHandle(l).build();
                waypoints.add(poi);
            }
        }
        Poi.Builder destinationBuilder = new Poi.Builder();
        destinationBuilder.setLocationHandle(destinationHandle);
        waypoints.add(destinationBuilder.build());
        Poi[] waypointArray = waypoints.toArray(new Poi[waypoints.size()]);
        final RouteState routeHandler = new RouteState();
        routeHandler.setRouteHandle(routeHandle);
        // The new options keep the old trigger's callback and lanes, and their route holds only
        // the handle; each Poi carries just a location handle.
        this.setTrigger(new RouteSetup(waypointArray, routeHandler, trigger.getCallback(), trigger.getLanes()));
    }
}
