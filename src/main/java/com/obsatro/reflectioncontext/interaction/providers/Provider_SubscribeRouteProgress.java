/*
 * Subscribes a RouteProgressListener to route progress through an iRouteMale callback. The
 * constructor registers the callback with the registry, and unregister removes it. Only
 * ActiveRoute and ProgressOnRoute act; each one passes the listener's Subscription reply to
 * handleSubscriptionResult.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.RouteProgressListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Provider_SubscribeRouteProgress extends BaseProvider<RouteProgressListener> {
    private final RouteMale routeMale;

    public Provider_SubscribeRouteProgress(final ReflectionListenerRegistry reflectionListenerRegistry,
                                           final RouteProgressListener listener) {
        super(reflectionListenerRegistry, listener);
        routeMale = new RouteMale();

        timber.log.Timber.v("Provider_SubscribeRouteProgress");
        reflectionListenerRegistry.addListener(routeMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(routeMale);
    }

    private class RouteMale implements ReflectionListener, iRouteMale {
        @Override
        public void RouteSummary(
                int requestId,
                iRoute.TiRouteSummary summary,
                iRoute.TiRouteSummaryComparison comparison,
                iRoute.TiRouteSummaryLocations locations) {
        }

        @Override
        public void LocationHandle(int requestId, Long locationHandle) {
        }

        @Override
        public void LocationDistance(int requestId, Long locationHandle, Long distance) {
        }

        @Override
        public void ActiveRoute(int requestId, Long activeRouteHandle) {
            // A non-null active route handle is ignored; the listener is told only when there is
            // no active route.
            if (activeRouteHandle == null) {
                final Subscription subscriptionResult = listener.onNoActiveRoute();
                handleSubscriptionResult(subscriptionResult);
            }
        }

        @Override
        public void ProgressOnRoute(long requestId, long handle, long distanceLeftM, boolean flag) {
            // requestId and flag are not used. The route handle and the remaining distance in
            // metres go to the listener on every callback, with no filtering by request.
            final Subscription subscriptionResult = listener.onRouteProgress(handle, distanceLeftM);
            handleSubscriptionResult(subscriptionResult);
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
        }

        @Override
        public void onInterfaceDeactivated() {
        }
    }
}
