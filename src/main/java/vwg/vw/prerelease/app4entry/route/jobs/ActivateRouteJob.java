/*
 * Asks the task set to make a given route handle the active route and reports the handle or a
 * failure.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.listeners.RouteHandleListener;

import vwg.vw.prerelease.app4entry.errors.FailureException;
import vwg.vw.prerelease.app4entry.errors.MessageThrowable;

public class ActivateRouteJob extends AbstractRouteJob<Long> {

    public ActivateRouteJob(ResultCallback callback) {
        super(callback);
    }

    /**
     * setTasks must have been called first. onRoute passes the handle returned by the navigation
     * side to onSuccess as a boxed Long.
     */
    public void activateRoute(Long routeHandle) {
        getTasks().setRouteActive(routeHandle, new RouteHandleListener() {
            @Override
            public void onFail(String s) {
                // The failure text becomes a MessageThrowable, while a missing route becomes a
                // FailureException, so callers can tell the two cases apart.
                resultCallback.onFailure(new MessageThrowable(s));
            }

            @Override
            public void onNoRoute() {
                resultCallback.onFailure(new FailureException("activateRoute: no Route"));
            }

            @Override
            public void onRoute(long routeHandle) {
                resultCallback.onSuccess(routeHandle);
            }
        });
    }
}
