/*
 * Forwards route-invalidation notices from the route-planning callback interface to an
 * InvalidatedRoutesListener. The constructor adds an inner callback object to the listener
 * registry and unregister removes it. No query is opened, so activation and deactivation need no
 * handling. Of the callbacks, only the one carrying an array of route handles reaches the
 * listener, with one call per handle; the other planning callbacks are empty.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.InvalidatedRoutesListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Provider_SubscribeInvalidatedRoutes extends BaseProvider<InvalidatedRoutesListener> {

    private final RouteConstructorMale routeConstructorMale;

    public Provider_SubscribeInvalidatedRoutes(ReflectionListenerRegistry reflectionRegistry,
                                               InvalidatedRoutesListener subscription) {
        super(reflectionRegistry, subscription);
        routeConstructorMale = new RouteConstructorMale();
        Timber.i("Provider_SubscribeInvalidatedRoutes");
        reflectionRegistry.addListener(routeConstructorMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(routeConstructorMale);
    }

    private class RouteConstructorMale implements ReflectionListener, iRouteConstructorMale {

        @Override
        public void PlanningStarted(long l, int i, short s) {

        }

        @Override
        public void PlanningProgress(long l, int i, short s) {

        }

        @Override
        public void PlanningFinished(long l, int i) {

        }

        @Override
        public void Route(long l, int i, Long aLong, short s) {

        }

        @Override
        public void InvalidateRouteHandle(long[] routeHandles) {
            // A null array is ignored without reporting a failure; an empty one simply runs no
            // iterations.
            if(routeHandles == null) {
                return;
            }
            for(long routeHandle : routeHandles) {
                Timber.i("%s.onRouteInvalidated (routeHandle = %d)", listener.getClass().getName(), routeHandle);
                // Each handle's Subscription answer is handled before the next handle is
                // delivered.
                Subscription result = listener.onRouteInvalidated(routeHandle);
                handleSubscriptionResult(result);
                // Stops delivering the rest of the array once the provider is no longer
                // subscribed; for handles {7, 9}, if handling the answer for 7 ends the
                // subscription, 9 is never passed on.
                if(!isListenerSubscribed) {
                    break;
                }
            }
        }

        @Override
        public void RouteConstruction(int i, long l) {

        }

        /**
         * Single-handle invalidations are not forwarded to the listener.
         */
        @Override
        public void Invalidate(long routeHandle) {

        }

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            //nop
        }

        @Override
        public void onInterfaceDeactivated() {
            //nop
        }
    }
}
