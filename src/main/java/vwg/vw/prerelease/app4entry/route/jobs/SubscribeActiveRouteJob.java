/*
 * Keeps a subscription to the active route handle open and reports every handle it delivers. The
 * subscription's Provider is handed to the caller through ProviderCallback so the caller can end
 * it.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider;

/**
 * Subscribe to the active route handle and call {@link AbstractRouteJob.ResultCallback#onSuccess(Object)} with
 * the route handle each time it is provided
 */
public class SubscribeActiveRouteJob extends AbstractProviderJob<Void> {

    public SubscribeActiveRouteJob(ResultCallback callback, ProviderCallback providerCallback) {
        super(callback, providerCallback);
    }

    /**
     * setProviders must have been called first, and the argument is ignored. providerCallback is
     * called only after subscribeActiveRoute returns.
     */
    public void subscribe(Void nil) {

        final Provider provider =
                getProviders().subscribeActiveRoute(new ActiveRouteHandleListener() {
                    @Override
                    public Subscription onActiveRoute(long routeHandle) {
                        // We got the active route handle provided
                        resultCallback.onSuccess(routeHandle);
                        // Returning SUBSCRIBE keeps updates coming, so onSuccess can run many
                        // times, once for each active-route change.
                        return Subscription.SUBSCRIBE;
                    }

                    @Override
                    public void onFail(String s) {
                        resultCallback.onFailure(new Throwable("SubscribeActiveRouteJob.onFail: " + s));
                    }

                    @Override
                    public Subscription onNoActiveRoute() {
                        resultCallback.onFailure(new Throwable("SubscribeActiveRouteJob.noActiveRoute"));
                        // When there is no active route, the subscription ends, and any later
                        // route needs a new subscribe call.
                        return Subscription.UNSUBSCRIBE;
                    }
                });

        // This job keeps no reference to the Provider, so the caller must use it to unsubscribe.
        providerCallback.onProvider(provider);
    }
}
