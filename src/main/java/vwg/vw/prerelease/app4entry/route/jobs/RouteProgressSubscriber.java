/*
 * Forwards route progress from a listener registry to result callbacks: subscribe creates a
 * RouteProgressProvider and passes it to the provider callback. Each progress event reports only
 * its offset through onSuccess; remaining and nameChanged are not forwarded. A missing active
 * route and a failure both arrive at onFailure as a Throwable with a descriptive message, and both
 * event handlers answer SUBSCRIBE.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import vwg.vw.prerelease.app4entry.providers.RouteProgressProvider;

public class RouteProgressSubscriber extends AbstractProviderJob<ReflectionListenerRegistry> {

    public RouteProgressSubscriber(ResultCallback<Long> resultCallback, ProviderCallback providerCallback) {
        super(resultCallback, providerCallback);
    }

    public void subscribe(ReflectionListenerRegistry registry) {
        RouteProgressProvider routeProgressProvider = new RouteProgressProvider(registry, new RouteProgressProvider.RouteProgressListener() {

            @Override
            public Subscription onRouteProgress(long offset, long remaining, boolean nameChanged) {
                String.format(" onRouteProgress offset: %d, nameChanged: %b", offset, nameChanged);
                resultCallback.onSuccess(offset);
                return Subscription.SUBSCRIBE;
            }

            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new Throwable("RouteProgressListener onFail " + s));
            }

            @Override
            public Subscription onNoActiveRoute() {
                // Reported through onFailure, yet the handler still answers SUBSCRIBE, just as for
                // progress events.
                resultCallback.onFailure(new Throwable("RouteProgressListener onNoActiveRoute "));
                return Subscription.SUBSCRIBE;
            }
        });

        providerCallback.onProvider(routeProgressProvider);
    }
}
