/*
 * Turns road info updates from a listener registry into result callbacks: subscribe builds a
 * RoadInfoProvider on the given registry and hands it to the provider callback. Each update is
 * passed to onSuccess and answered with SUBSCRIBE, while a failure is wrapped in a Throwable for
 * onFailure.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import vwg.vw.prerelease.app4entry.gesture.DataSubscriptionListener;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.providers.RoadInfoProvider;

public class RoadInfoSubscriber extends AbstractProviderJob<ReflectionListenerRegistry> {

    public RoadInfoSubscriber(ResultCallback<RoadInfo> resultCallback, ProviderCallback providerCallback) {
        super(resultCallback, providerCallback);
    }

    public void subscribe(ReflectionListenerRegistry registry) {
        RoadInfoProvider roadInfoProvider = new RoadInfoProvider(registry, new DataSubscriptionListener() {

            @Override
            public Subscription subscribeToEvent(RoadInfo roadInfo) {
                resultCallback.onSuccess(roadInfo);
                return Subscription.SUBSCRIBE;
            }

            @Override
            public void onFail(String s) {
                // The failure text is prefixed, e.g. "lost" becomes "RoadInfoListener onFail
                // lost".
                resultCallback.onFailure(new Throwable("RoadInfoListener onFail " + s));
            }
        });

        providerCallback.onProvider(roadInfoProvider);
    }
}
