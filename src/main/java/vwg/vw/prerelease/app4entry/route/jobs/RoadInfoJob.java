/*
 * Fetches road information for a position on a route and reports the first RoadInfo delivered.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import vwg.vw.prerelease.app4entry.gesture.DataSubscriptionListener;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.route2.StreetInfoTask;

public class RoadInfoJob extends AbstractRouteJob<RouteState> {

    /**
     * Supplied through the constructor and used instead of the base class's listener registry,
     * which this job never reads.
     */
    private final ReflectionListenerRegistry registry;

    public RoadInfoJob(ResultCallback<RoadInfo> callback, ReflectionListenerRegistry registry) {
        super(callback);
        this.registry = registry;
    }

    /**
     * The route handle and offset are both read from routeState, which must be non-null. The
     * StreetInfoTask object is not kept, and its listener delivers the result.
     */
    public void fetchRoadInfo(RouteState routeState) {
        new StreetInfoTask(registry, routeState.getRouteHandle(), routeState.getRouteOffset(), new DataSubscriptionListener() {
            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new Throwable("RoadInfoListener onFail " + s));
            }

            @Override
            public Subscription subscribeToEvent(RoadInfo roadInfo) {
                resultCallback.onSuccess(roadInfo);
                // UNSUBSCRIBE after the first RoadInfo means onSuccess runs at most once for each
                // fetch.
                return Subscription.UNSUBSCRIBE;
            }
        });
    }
}
