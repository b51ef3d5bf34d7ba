/*
 * Turns RouteSetup options into active guidance in two asynchronous steps. First a
 * ConstructRouteJob calculates a route through the options' Poi array. On a valid result an
 * ActivateRouteJob activates its handle, and the listener then gets an ActiveGuidanceState holding
 * a new RouteState with the returned handle. Failures from either job go through reportError to
 * onTransitionFailed. Preference and forbidden roads come from the stored trigger, not from the
 * options passed to enter, so setTrigger must be called before enter.
 */
package vwg.vw.prerelease.app4entry.route3;

import com.obsatro.reflectioncontext.interaction.providers.Provider;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractProviderJob;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.ActivateRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.ConstructRouteJob;
import vwg.vw.prerelease.app4entry.routing.RouteSetup;
import vwg.vw.prerelease.app4entry.state.ActiveGuidanceState;
import vwg.vw.prerelease.app4entry.state.AppState;

public class ConstructRouteState extends BaseRouteState<AppState, ActiveGuidanceState, RouteSetup>
        implements AbstractProviderJob.ProviderCallback {

    /**
     * Starts calculating a route (defined as the last coordinate of possible waypoints)
     *
     * @param coordinates Sequence of coordinates
     */
    private void constructRoute(final Poi[] coordinates) {
        // On construction failure the stored trigger's route is still passed to registerRoute
        // before the error is reported. On success it is passed only after activation has been
        // started, and an invalid route skips both.
        AbstractRouteJob.ResultCallback<RouteState> callbackRow = new AbstractRouteJob.ResultCallback<RouteState>() {
            @Override
            public void onFailure(Throwable error) {
                String message = "ConstructRouteJob onFailure" + error;
                registerRoute(trigger);
                reportError(error);
            }

            @Override
            public void onSuccess(RouteState value) {
                String message = "ConstructRouteJob onSuccess with route handle " + value;
                if (value.isValid()) {
                    activateRoute(value);
                    registerRoute(trigger);
                }
            }
        };
        ConstructRouteJob task = new ConstructRouteJob(callbackRow, this);
        task.setTasks(context.getReflectionInteraction().getTaskSet());
        task.setProviders(context.getReflectionInteraction().getProviderSet());
        task.setPreference(trigger.getCallback());
        task.setForbiddenRoads(trigger.getLanes());
        // The cache is enabled here, while ActivateRouteState builds its job without this setting.
        task.setUseCache(true);
        task.calculateRoute(coordinates);
        // The last entry is the destination, which relies on canEnter having rejected an empty
        // array; an empty array would throw ArrayIndexOutOfBoundsException. With a single entry,
        // waypoints stays null.
        Poi destination = coordinates[coordinates.length - 1];
        Poi[] waypoints = null;
        if (coordinates.length > 1) {
            // Every entry before the destination is a waypoint. For example, with 4 entries,
            // waypoints holds entries 0 to 2.
            waypoints = new Poi[coordinates.length - 1];
            System.arraycopy(coordinates, 0, waypoints, 0, waypoints.length);
        }
        String message = "ConstructRouteJob started to location " + destination + " with waypoints: " + waypoints;
    }

    /**
     * The reported provider is ignored here.
     */
    @Override
    public void onProvider(Provider provider) {

    }

    /**
     * Activates the constructed route.
     *
     * @param route Route
     */
    protected void activateRoute(RouteState route) {
        AbstractRouteJob.ResultCallback<Long> callback = new AbstractRouteJob.ResultCallback<Long>() {
            @Override
            public void onFailure(Throwable error) {
                String message = "cannot set route active: " + error.getMessage();
                reportError(error);
            }

            @Override
            public void onSuccess(Long value) {
                String message = "route handle value is " + value;
                // A null handle is turned into an error through reportError instead of an exit.
                if (value != null) {
                    // The new RouteState holds only the handle returned by activation, not the
                    // other fields of the constructed route.
                    RouteState route = new RouteState();
                    if (listener != null) {
                        ActiveGuidanceState res = new ActiveGuidanceState();
                        route.setRouteHandle(value);
                        res.setRoute(route);
                        listener.onExit(ConstructRouteState.this, res);
                    }
                } else {
                    reportError(new Throwable("route handle value is null"));
                }
            }
        };
        ActivateRouteJob task = new ActivateRouteJob(callback);
        task.setTasks(context.getReflectionInteraction().getTaskSet());
        task.activateRoute(route.getRouteHandle());
        String message = "ActivateGuidanceJob started in transition with handle " + route.getRouteHandle();
    }

    @Override
    public boolean canEnter(RouteSetup state) {
        Poi[] r = state.getRoutes();
        // Needs at least one entry, because constructRoute reads the last one as the destination.
        return (r != null) && (r.length > 0);
    }

    protected void reportError(Throwable t) {
        if (this.listener != null) {
            this.listener.onTransitionFailed(this, t);
        }
    }

    @Override
    public void enter(RouteSetup state) {
        // Only the waypoint array comes from these options; the job's preference and lanes are
        // read from getTrigger.
        Poi[] r = state.getRoutes();
        constructRoute(r);
    }
}
