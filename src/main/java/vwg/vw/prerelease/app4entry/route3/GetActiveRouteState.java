/*
 * Looks up the handle of the route that is already active and exits to a state built around it. A
 * GetActiveRouteJob runs with the provider set from the context. Its result selects
 * AddDestinationState when the request's type is exactly the AddDestinationState class, and
 * ActiveGuidanceState for any other type. From the request, only its type and label are used.
 * Failures and a null handle are reported through onTransitionFailed.
 */
package vwg.vw.prerelease.app4entry.route3;

import vwg.vw.prerelease.app4entry.errors.CauseThrowable;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.GetActiveRouteJob;
import vwg.vw.prerelease.app4entry.routing.PlaceRequest;
import vwg.vw.prerelease.app4entry.state.ActiveGuidanceState;
import vwg.vw.prerelease.app4entry.state.AddDestinationState;
import vwg.vw.prerelease.app4entry.state.AppState;
import vwg.vw.prerelease.app4entry.state.IdleState;

public class GetActiveRouteState extends BaseRouteState<IdleState, AppState, PlaceRequest> {
    private final static String TAG = "e";

    @Override
    public boolean canEnter(PlaceRequest state) {
        // Any request is accepted, since the lookup does not depend on its contents.
        return true;
    }

    @Override
    public void enter(PlaceRequest state) {
        fetchActiveRoute(state);
    }

    private void fetchActiveRoute(final PlaceRequest state) {
        AbstractRouteJob.ResultCallback<Long> callback = new AbstractRouteJob.ResultCallback<Long>() {
            @Override
            public void onFailure(Throwable error) {
                String message = "getActiveRoute failed: " + error;
                // Unlike onSuccess, this does not check listener for null.
                listener.onTransitionFailed(GetActiveRouteState.this, new CauseThrowable(error));
            }

            @Override
            public void onSuccess(Long value) {
                String tag = TAG;
                String message = "getActiveRoute suceeded: " + value;
                // With no listener, a successful result, including a null handle, is dropped
                // without any report.
                if (listener != null) {
                    if (value != null) {
                        RouteState route = new RouteState();
                        route.setRouteHandle(value);
                        AppState res;
                        // Uses an exact Class equality, so a subclass of AddDestinationState, or a
                        // null type, takes the ActiveGuidanceState branch.
                        if (AddDestinationState.class.equals(state.getType())) {
                            AddDestinationState temp = new AddDestinationState();
                            res = temp;
                            // The request's label is stored under the key "add_destination" so the
                            // next state can read which destination is being added.
                            res.putValue("add_destination", state.getLabel());
                            temp.setRoute(route);
                        } else {
                            ActiveGuidanceState temp = new ActiveGuidanceState();
                            res = temp;
                            temp.setRoute(route);
                        }
                        listener.onExit(GetActiveRouteState.this, res);
                    } else {
                        tag = TAG;
                        listener.onTransitionFailed(GetActiveRouteState.this, new Throwable("Returned route handle Integer is null"));
                    }
                }
            }
        };
        GetActiveRouteJob job = new GetActiveRouteJob(callback);
        job.setProviders(context.getReflectionInteraction().getProviderSet());
        job.fetchActiveRoute(null);
    }
}
