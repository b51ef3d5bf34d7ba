/*
 * Relays active-route notifications from the reflection layer to an ActiveRouteHandleListener. The
 * constructor registers one inner listener object with the registry, and unregister removes that
 * same object. Of the route callbacks, only ActiveRoute reaches the listener. A null handle calls
 * onNoActiveRoute; any other handle calls onActiveRoute with the unboxed value. The Subscription
 * the listener returns then goes to the base class's handleSubscriptionResult.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Provider_SubscribeActiveRoute extends BaseProvider<ActiveRouteHandleListener> {

    /**
     * One instance is kept for the provider's lifetime, so unregister removes exactly the object
     * the constructor added.
     */
    private final RouteMale routeMale = new RouteMale();

    public Provider_SubscribeActiveRoute(ReflectionListenerRegistry aReflectionListenerRegistry, ActiveRouteHandleListener aListener) {
        super(aReflectionListenerRegistry, aListener);
        Timber.v("Provider_SubscribeActiveRoute");
        aReflectionListenerRegistry.addListener(routeMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(routeMale);
    }

    /**
     * Route, location and progress callbacks are accepted with no effect; only ActiveRoute acts on
     * its input.
     */
    private class RouteMale implements ReflectionListener, iRouteMale {

        @Override
        public void LocationHandle(int aResult, Long aHandle) {
        }

        @Override
        public void LocationDistance(int aResult, Long aHandle, Long aDistance) {
        }

        @Override
        public void RouteSummary(int aResult, iRoute.TiRouteSummary aSummary, iRoute.TiRouteSummaryComparison aSummaryComparison, iRoute.TiRouteSummaryLocations aSummaryLocations) {
        }

        @Override
        public void ProgressOnRoute(long aRouteHandle, long aPosition, long aSegmentHandle, boolean anHasTraveledTooFarOffRoute) {
        }

        @Override
        public void ActiveRoute(int aResult, Long aHandle) {
            // The UNSUBSCRIBE default is overwritten on both branches, so the value handed on
            // always comes from the listener.
            Subscription _subscription = Subscription.UNSUBSCRIBE;
            // Only the handle picks the branch; aResult is not inspected, so a non-null handle is
            // reported whatever the result code.
            if (aHandle == null) {
                _subscription = listener.onNoActiveRoute();
            } else {
                _subscription = listener.onActiveRoute(aHandle.longValue());
            }

            handleSubscriptionResult(_subscription);
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler aReflectionHandler) {
        }

        @Override
        public void onInterfaceDeactivated() {
        }
    }
}
