package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningAvoidTypes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningPreference;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.RouteConstructionListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider;

import java.util.Arrays;

import vwg.vw.prerelease.app4entry.errors.DataThrowable;
import vwg.vw.prerelease.app4entry.errors.TextThrowable;
import vwg.vw.prerelease.app4entry.guidance2.LocationHandleResolver;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;

/**
 * Constructs a route (via location handles, destination location handle) with the providers
 * Calls {@link ResultCallback#onSuccess(Object)} (i.e. {@link RouteState} with the returned route construction handle as soon as {@see RouteConstructionListener#onRouteConstructionHandle(long)} was called},
 * but no route handle is known yet.
 *
 * When after calling {@see RouteConstructionListener#onRoute(long, long)}, the function will call again {@link ResultCallback#onSuccess(Object)}
 * but this time the route handle will be known. See {@link RouteState#getRouteHandle()}
 */
public class ConstructRouteJob extends AbstractProviderJob<Poi[]> {

    /**
     * The route can be delivered to resultCallback twice: first with only the construction handle,
     * then with the route handle.
     */
    private RoutePreference preference;
    protected AvoidanceOption[] forbiddenRoads;
    private Provider provider;

    /**
     * -1 means no destination has been stored yet.
     */
    private long destinationHandle = -1;
    private long[] viaPointHandles;
    private boolean useCache = false;

    public ConstructRouteJob(ResultCallback<RouteState> resultCallback, ProviderCallback providerCallback) {
        super(resultCallback, providerCallback);
    }

    /* ******************************************************************************************
     * Construct route (via location handles, destination location handle)
     * ******************************************************************************************/

    @SuppressWarnings("ConstantConditions")
    private void constructRoute() {

        unsubscribe();

        String message = "constructRoute() to location handle: " + destinationHandle + " with viapoints: " + viaPointHandles;

        final RouteConstructionCallback listener = new RouteConstructionCallback(resultCallback);
        final PlanningPreferences planningPreferences = buildPlanningPreferences();

        // No source handle
        final Long sourceHandle = null;

        // Start constructing route for the new destination
        provider = getProviders().constructRoute(sourceHandle,
                destinationHandle, viaPointHandles,
                planningPreferences, listener);
    }

    /**
     * Store handle(s) for the provided destination(s)
     @param destinations one (for direct route) or multiple (for route with stopovers) locations with handles for route construction
     */
    private void storeDestinations(Poi... destinations) {

        if (destinations.length > 1) {
            // we have stop overs!
            destinationHandle = destinations[destinations.length - 1].getLocationHandle();
            viaPointHandles = new long[destinations.length - 1];
            for (int i = 0; i < destinations.length - 1; i++) {
                viaPointHandles[i] = destinations[i].getLocationHandle();
            }
        } else {
            // final destination only!
            destinationHandle = destinations[0].getLocationHandle();
            viaPointHandles = null;
        }
    }

    /**
     * Creates avoid types that avoid nothing
     @return new RoutePlanningAvoidTypes
     */
    private static RoutePlanningAvoidTypes createDefaultAvoidTypes() {
        RoutePlanningAvoidTypes routePlanningAvoidTypes = new RoutePlanningAvoidTypes();

        routePlanningAvoidTypes.setFerry(false);
        routePlanningAvoidTypes.setHighway(false);

        routePlanningAvoidTypes.setTollRoads(false);
        routePlanningAvoidTypes.setUnpavedRoads(false);

        routePlanningAvoidTypes.setTunnels(false);
        routePlanningAvoidTypes.setBorderCrossings(false);
        routePlanningAvoidTypes.setHighOccupancyVehiclesLane(false);

        return routePlanningAvoidTypes;
    }

    /**
     * Nothing is built when resolving returns an empty array, and in that case no callback is made
     * at all. A lookup that fails or finds no handle is reported as the job's failure.
     */
    private void resolveDestinations(Poi... destinations) {
        LocationHandleResolver resolver = new LocationHandleResolver(getTasks());
        resolver.fetchLocationHandles(new LocationHandleResolver.Callback() {
            @Override
            public void onLocationsResolved(Poi... result) {
                if (result.length == 0) {
                    return;
                }
                storeDestinations(result);
                constructRoute();
            }

            @Override
            public void onFail(String error) {
                resultCallback.onFailure(new IllegalStateException("resolveDestinations: " + error));
            }
        }, useCache, destinations);
    }

    /**
     * Reads forbiddenRoads and preference at construction time, so setters must run before
     * calculateRoute.
     */
    private PlanningPreferences buildPlanningPreferences() {
        PlanningPreferences planningPreferences = new PlanningPreferences();
        planningPreferences.setPlanningAvoidTypes(buildAvoidTypes(forbiddenRoads));
        planningPreferences.setPlanningPreference(buildPlanningPreference());
        return planningPreferences;
    }

    /**
     * Safe to call repeatedly; provider is cleared so a second call does nothing.
     */
    public void unsubscribe() {
        if(provider != null) {
            provider.unsubscribe();
            provider = null;
        }
    }

    /**
     * constructRoute listener
     * See {@link ConstructRouteJob#constructRoute()}
     *
     * If successful, it will provide a route construction handle but not a route handle.
     *
     * Later, when the route is calculated, {@see RouteConstructionListener#onRoute(long, long)}
     * will be called and a route handle will be attached to the {@link RouteState#getRouteHandle()}
     */
    static class RouteConstructionCallback implements RouteConstructionListener {

        private final ResultCallback<RouteState> callback;

        RouteConstructionCallback(ResultCallback<RouteState> callback) {
            this.callback = callback;
        }

        @Override
        public void onFail(String s) {
            callback.onFailure(new IllegalStateException("constructRoute: " + s));
        }

        /**
         * An invalidated construction is reported as a failure and its updates stop.
         */
        @Override
        public Subscription onInvalidate() {
            callback.onFailure(new DataThrowable("route handle is wrong!"));
            return Subscription.UNSUBSCRIBE;
        }

        @Override
        public Subscription onNoRoute() {
            callback.onFailure(new TextThrowable("No Route"));
            return Subscription.UNSUBSCRIBE;
        }

        @Override
        public Subscription onPlanningProgress(int value) {
            return Subscription.SUBSCRIBE; // continue updates
        }

        @Override
        public Subscription onRoute(long routeConstructionHandle, long routeHandle) {
            final RouteState state = new RouteState();
            state.setRouteConstructionHandle(routeConstructionHandle);
            state.setRouteHandle(routeHandle);
            callback.onSuccess(state);
            return Subscription.UNSUBSCRIBE; // no more updates
        }

        @Override
        public void onRouteConstructionHandle(long handle) {
            // We got the route construction handle
            // Final route handle will be set on onRoute(long, long)
            final RouteState state = new RouteState();
            state.setRouteConstructionHandle(handle);
            callback.onSuccess(state);
        }
    }

    /* ******************************************************************************************
     * Configure route
     * ******************************************************************************************/

    public void calculateRoute(Poi[] destination) {
        resolveDestinations(destination);
    }

    public void setForbiddenRoads(AvoidanceOption[] forbiddenRoads) {
        this.forbiddenRoads = forbiddenRoads;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setPreference(RoutePreference preference) {
        this.preference = preference;
    }

    /**
     *
     @param forbiddenRoads to avoid
     @return RoutePlanningAvoidTypes
     */
    RoutePlanningAvoidTypes buildAvoidTypes(AvoidanceOption[] forbiddenRoads) {
        if(forbiddenRoads == null || forbiddenRoads.length < 1) {
            return RoutePlanningAvoidTypes.getDefaultImpl();
        }
        String message = "has forbidden roads: " + Arrays.toString(forbiddenRoads);

        RoutePlanningAvoidTypes routePlanningAvoidTypes = createDefaultAvoidTypes();

        for(AvoidanceOption route : forbiddenRoads) {
            // Null entries are skipped. Options without a case here leave their flag unchanged.
            if(route == null) {
                continue;
            }

            switch (route) {
                case HIGHWAY:
                    routePlanningAvoidTypes.setHighway(true);
                    break;

                // Car trains map to the same flag as ferries.
                case FERRY:
                case CAR_TRAINS:
                    routePlanningAvoidTypes.setFerry(true);
                    break;

                case TUNNEL:
                    routePlanningAvoidTypes.setTunnels(true);
                    break;

                case TOLL_ROAD:
                    routePlanningAvoidTypes.setTollRoads(true);
                    break;

                case DIRT_ROAD:
                    routePlanningAvoidTypes.setUnpavedRoads(true);
                    break;
            }
        }

        String resultMessage = "Construct route job with forbidden road types:" + routePlanningAvoidTypes;

        return routePlanningAvoidTypes;
    }

    /**
     * Prefer fastest route
     @return RoutePlanningPreference
     */
    RoutePlanningPreference buildPlanningPreference() {
        if (preference != null) {
            switch (preference) {
                case ECO:
                    return RoutePlanningPreference.MOST_ECONOMIC;
                case SHORT:
                    return RoutePlanningPreference.SHORTEST;
                default:
                    return RoutePlanningPreference.FASTEST;
            }
        }
        return RoutePlanningPreference.FASTEST;
    }
}
