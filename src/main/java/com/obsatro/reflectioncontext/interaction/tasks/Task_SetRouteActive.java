/*
 * Asks the route interface about the active route for a given route handle and reports whether the
 * reported active route matches it. The constructor stores the handle and registers an inner
 * listener. On activation, that listener takes an id from getUniqueId and sends RequestActiveRoute
 * with the id cast to int. The ActiveRoute reply with the same id calls onRoute when the handle
 * matches and onNoRoute otherwise, then cleanup in both cases. Other route messages are ignored,
 * and send errors or deactivation go to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.interaction.listeners.RouteHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * - RouteHandleListener.onFail() in case of Reflection error.<br>
 * - RouteHandleListener.onNoRoute() if the reported active route is null or differs from the given handle.<br>
 * - RouteHandleListener.onRoute() if the active route follows the given handle.<br>
 */
public class Task_SetRouteActive extends BaseTask<RouteHandleListener> {
    /**
     * Registered in the constructor and removed in unregister.
     */
    private final RouteMale routeMale = new RouteMale();

    private final long routeHandle;

    public Task_SetRouteActive(final ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle) {
        // Delegates with a listener that ignores every result.
        this(
                reflectionListenerRegistry,
                routeHandle,
                new RouteHandleListener() {
                    @Override
                    public void onNoRoute() {
                    }

                    @Override
                    public void onRoute(long routeHandle) {
                    }

                    @Override
                    public void onFail(String errorText) {
                    }
                }
        );
    }

    public Task_SetRouteActive(final ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, final RouteHandleListener listener) {
        super(reflectionListenerRegistry, listener);

        Timber.v("Task_SetRouteActive (routeHandle = %d)", routeHandle);

        this.routeHandle = routeHandle;

        // Hands the inner object to the registry.
        reflectionListenerRegistry.addListener(routeMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(routeMale);
    }

    private class RouteMale implements ReflectionListener, iRouteMale {
        /**
         * Stored as returned by getUniqueId; the int id in the reply is widened to long for the
         * comparison.
         */
        long requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            final iRouteFemale routeFemale = (iRouteFemale) reflectionHandler;

            // Called outside the try block; only the send below is covered by the catch clauses.
            requestId = reflectionListenerRegistry.getUniqueId(this);

            try {
                routeFemale.RequestActiveRoute((int) requestId, routeHandle);
            }
            catch (ReflectionMarshalFailureException exception) {
                // Logs the exception with its stack trace before failing.
                Timber.e(exception, "ReflectionMarshalFailureException: ");

                onFail("ReflectionMarshalFailureException");
            }
            catch (ReflectionChannelFailureException exception) {
                Timber.e(exception, "ReflectionChannelFailureException: ");

                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void RouteSummary(int requestId, iRoute.TiRouteSummary routeSummary, iRoute.TiRouteSummaryComparison routeComparison, iRoute.TiRouteSummaryLocations locations) {
            // Ignore
        }

        @Override
        public void ActiveRoute(final int requestId, final Long activeRouteHandle) {
            // Replies for other ids are ignored and the task keeps waiting.
            if (this.requestId != requestId) return;

            // The null check runs first because the comparison unboxes the Long. Example: with
            // routeHandle 5, a reply of 5 gives onRoute(5), while null or 6 gives onNoRoute.
            if (activeRouteHandle == null || activeRouteHandle != routeHandle) {
                listener.onNoRoute();
            }
            else {
                listener.onRoute(routeHandle);
            }

            // Both outcomes count as completion, so cleanup runs either way.
            cleanup();
        }

        @Override
        public void LocationHandle(int requestId, Long routeLocationHandle) {

        }

        @Override
        public void LocationDistance(int requestId, Long fromStartOfRoute, Long remainingDistance) {

        }

        /**
         * Progress updates carry no request id and do not affect this task.
         */
        @Override
        public void ProgressOnRoute(long routeExpectedTime, long routeProgress, long routeUpdate, boolean forceUpdate) {

        }
    }
}
