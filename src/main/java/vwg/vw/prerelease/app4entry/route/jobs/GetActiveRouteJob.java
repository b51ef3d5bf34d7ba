/*
 * Fetches the current active route handle once through the provider set and reports it or a
 * failure.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;

/**
 * Subscribe to the active route handle and call {@link AbstractRouteJob.ResultCallback#onSuccess(Object)} with
 * the route handle once
 */
public class GetActiveRouteJob extends AbstractRouteJob<Void> {

    public GetActiveRouteJob(ResultCallback callback) {
        super(callback);
    }

    /**
     * setProviders must have been called first, and the argument is ignored. The Provider returned
     * by subscribeActiveRoute is not kept, so the subscription ends only when the listener returns
     * UNSUBSCRIBE.
     */
    public void fetchActiveRoute(Void nil) {
        getProviders().subscribeActiveRoute(new ActiveRouteHandleListener() {
            @Override
            public Subscription onActiveRoute(long routeHandle) {
                resultCallback.onSuccess(routeHandle);
                // UNSUBSCRIBE after the first handle limits onSuccess to one call, unlike
                // SubscribeActiveRouteJob.
                return Subscription.UNSUBSCRIBE;
            }

            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new Throwable("GetActiveRouteJob.onFail: " + s));
            }

            @Override
            public Subscription onNoActiveRoute() {
                // When there is no active route, the job reports a failure and also ends the
                // subscription.
                resultCallback.onFailure(new Throwable("GetActiveRouteJob.noActiveRoute"));
                return Subscription.UNSUBSCRIBE;
            }
        });
    }
}
