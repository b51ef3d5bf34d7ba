/*
 * Subscribes to the list of constructed routes, reports the first list received, then ends the
 * subscription. The subscription's Provider is also handed to the caller.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider;

import java.util.List;

/**
 * Subscribe to constructed routes and call {@link AbstractRouteJob.ResultCallback#onSuccess(Object)} with
 * the list of constructed routes once
 */
public class SubscribeConstructedRoutesJob extends AbstractProviderJob<Void> {

    public SubscribeConstructedRoutesJob(ResultCallback callback, ProviderCallback providerCallback) {
        super(callback, providerCallback);
    }

    /**
     * setProviders must have been called first, and the argument is ignored. The success value is
     * the List of ConstructedRouteData, passed unchanged.
     */
    public void subscribe(Void nil) {
        final Provider provider = getProviders().subscribeConstructedRoutes(new ConstructedRoutesListener() {

            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new Throwable(s));
            }

            @Override
            public Subscription onConstructedRouteListChanged(List<ConstructedRouteData> list) {
                // Pass on the constructed routes
                resultCallback.onSuccess(list);

                // UNSUBSCRIBE after the first list means only one list is reported for each
                // subscribe call.
                return Subscription.UNSUBSCRIBE;
            }
        });

        // The Provider reaches the caller after subscribeConstructedRoutes returns, so the caller
        // can cancel before a list arrives.
        providerCallback.onProvider(provider);
    }
}
