/*
 * Subscribes to RoadInfo updates through a reflection context and passes each update to the
 * registered listeners, keeping the latest value for listeners added later. setReflectionContext
 * starts a RoadInfoSubscriber and marks the source ready. The provider callback keeps a single
 * Provider and unsubscribes the previous one when a new one arrives. addListener replays the
 * cached value as soon as one exists.
 */
package vwg.vw.prerelease.app4entry.platformglue.map;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.providers.Provider;

import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractProviderJob;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.RoadInfoSubscriber;

public class RoadInfoProvider implements ReflectionContextSource {

    /**
     * The Provider most recently handed over by the subscriber, replaced on every new provider.
     */
    private Provider subscription;

    private RoadInfo roadInfo;

    /**
     * A HashSet stores a repeated listener only once. A null entry can be added and is skipped on
     * delivery.
     */
    private Set<ReflectionContextSource.RoadInfoListener> listeners = new HashSet<>();

    private boolean started = false;

    private void subscribe(ReferenceReflectionContext reference) {
        final RoadInfoSubscriber jobs = new RoadInfoSubscriber(
                new AbstractRouteJob.ResultCallback<RoadInfo>() {
                    @Override
                    public void onFailure(Throwable cause) {
                        String message = "fail to subscribe for raodInfo: " + cause.getLocalizedMessage();
                    }

                    @Override
                    public void onSuccess(RoadInfo result) {
                        String message = "update from service: " + result.getMaxLegalSpeed();
                        for (RoadInfoListener listener : listeners) {
                            if (listener != null)
                                listener.onReflectionChanged(result);
                        }
                        roadInfo = result;
                    }
                },
                new AbstractProviderJob.ProviderCallback() {
                    @Override
                    public void onProvider(Provider provider) {
                        // Unsubscribing the old Provider keeps repeated setReflectionContext calls
                        // from leaving several subscriptions running.
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                        subscription = provider;
                    }
                }
        );
        jobs.subscribe(reference.getReflectionListenerRegistry());
    }

    @Override
    public void setReflectionContext(ReferenceReflectionContext reference) {
        subscribe(reference);
        // started is never reset, and onFailure does not clear it, so isReady stays true after any
        // setReflectionContext call.
        started = true;
    }

    @Override
    public void addListener(ReflectionContextSource.RoadInfoListener permissionListener) {
        listeners.add(permissionListener);
        // The cached value goes to every listener, not just the new one, so existing listeners
        // receive it again.
        if (roadInfo != null) {
            for (ReflectionContextSource.RoadInfoListener listener : listeners) {
                if (listener != null)
                    listener.onReflectionChanged(roadInfo);
            }
        }
    }

    @Override
    public void removeListener(ReflectionContextSource.RoadInfoListener permissionListener) {
        listeners.remove(permissionListener);
    }

    @Override
    public boolean isReady() {
        return started;
    }
}
