/*
 * Activates the route carried by DefaultRouteOptions with an ActivateRouteJob and exits to an
 * ActiveGuidanceState. The RouteState it sends copies the construction handle and offset of the
 * given route and holds the handle returned by activation. Listener and trigger are kept in this
 * class's own fields, so the inherited listener field is not written by setListener here.
 */
package vwg.vw.prerelease.app4entry.route3;

import vwg.vw.prerelease.app4entry.gesture.TransitionListener;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.ActivateRouteJob;
import vwg.vw.prerelease.app4entry.routing.DefaultRouteOptions;
import vwg.vw.prerelease.app4entry.state.ActiveGuidanceState;
import vwg.vw.prerelease.app4entry.state.ShowRouteState;

public class SetActiveRouteState extends BaseRouteState<ShowRouteState, ActiveGuidanceState, DefaultRouteOptions> {
    private final static String TAG = "h";
    TransitionListener<ShowRouteState, ActiveGuidanceState, DefaultRouteOptions> listener10;
    DefaultRouteOptions trigger3;

    @Override
    public void setListener(TransitionListener<ShowRouteState, ActiveGuidanceState, DefaultRouteOptions> listener) {
        this.listener10 = listener;
    }

    /**
     * Activates the given route.
     *
     * @param route Route
     */
    protected void activateRoute(final RouteState route) {
        AbstractRouteJob.ResultCallback<Long> callback = new AbstractRouteJob.ResultCallback<Long>() {
            @Override
            public void onFailure(Throwable error) {
                String message = "cannot set route active: " + error.getMessage();
                if (listener10 != null) {
                    listener10.onTransitionFailed(SetActiveRouteState.this, error);
                }
            }

            @Override
            public void onSuccess(Long value) {
                String tag = TAG;
                String message = "route activated with: " + route.getRouteHandle() + " and returned handle: " + value;
                // The result copies only the construction handle and offset from the given route;
                // its handle is set from the activation result below.
                RouteState expected = new RouteState();
                expected.setRouteConstructionHandle(route.getRouteConstructionHandle());
                expected.setRouteOffset(route.getRouteOffset());
                if (value != null) {
                    // When activation returns a different handle, the requested route is
                    // destructed. For example, requesting 5 and getting 7 destructs route 5 and
                    // exits with 7, while getting 5 back destructs nothing.
                    if (!value.equals(route.getRouteHandle())) {
                        tag = TAG;
                        Long result = route.getRouteHandle();
                        context.getReflectionInteraction().getTaskSet().destructRoute(result);
                        expected.setRouteHandle(result);
                    }
                    if (listener10 != null) {
                        ActiveGuidanceState res = new ActiveGuidanceState();
                        // This replaces any handle set above, so the exit always carries the
                        // handle returned by activation.
                        expected.setRouteHandle(value);
                        res.setRoute(expected);
                        listener10.onExit(SetActiveRouteState.this, res);
                    }
                } else {
                    // A null returned handle is reported as a failed transition.
                    tag = TAG;
                    if (listener10 != null) {
                        listener10.onTransitionFailed(SetActiveRouteState.this, new IllegalStateException("route activation returned no handle"));
                    }
                }
            }
        };
        ActivateRouteJob task = new ActivateRouteJob(callback);
        task.setTasks(context.getReflectionInteraction().getTaskSet());
        task.activateRoute(route.getRouteHandle());
    }

    @Override
    public boolean canEnter(DefaultRouteOptions state) {
        // Only a non-null route that reports itself valid can be activated.
        return (state.getRoute() != null) && (state.getRoute().isValid());
    }

    @Override
    public DefaultRouteOptions getTrigger() {
        return trigger3;
    }

    @Override
    public void enter(DefaultRouteOptions state) {
        activateRoute(state.getRoute());
    }

    @Override
    public void setTrigger(DefaultRouteOptions value) {
        trigger3 = value;
    }
}
