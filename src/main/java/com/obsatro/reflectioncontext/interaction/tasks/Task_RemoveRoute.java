/*
 * Removes a route handle through the route constructor interface and tells the listener once the
 * removal call has been sent. The constructor stores the handle and registers the inner listener.
 * On interface activation the handler is cast and RemoveRouteHandle is called, and onRouteRemoved
 * runs immediately if no exception was thrown. cleanup follows on both the success and the failure
 * path, and loss of the interface is reported through onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.listeners.RemoveRouteListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Task_RemoveRoute extends BaseTask<RemoveRouteListener> {

    /**
     * Registered in the constructor and removed in unregister; both calls use this one instance.
     */
    private final RouteConstructorMale routeConstructorMale = new RouteConstructorMale();
    private final long mRouteHandle;
    /**
     * Set from the handler on activation and used only inside onInterfaceActivated.
     */
    private iRouteConstructorFemale routeConstructorFemale;

    public Task_RemoveRoute(ReflectionListenerRegistry reflectionListenerRegistry, long routeHandle, RemoveRouteListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_RemoveRoute (routeHandle = %d)", routeHandle);
        mRouteHandle = routeHandle;
        reflectionListenerRegistry.addListener(routeConstructorMale);
    }

    /**
     * All route callbacks below are no-ops; removal is confirmed from the call returning, not from
     * any callback.
     */
    private class RouteConstructorMale implements ReflectionListener, iRouteConstructorMale {

        @Override
        public void Invalidate(long reqId) {
            //not implemented
        }

        @Override
        public void InvalidateRouteHandle(long[] handles) {
            //not implemented
        }

        @Override
        public void PlanningFinished(long requestId, int status) {
            //not implemented
        }

        @Override
        public void PlanningProgress(long requestId, int percent, short elapsedTime) {
            //not implemented
        }

        @Override
        public void PlanningStarted(long requestId, int handle, short eta) {
            //not implemented
        }

        @Override
        public void Route(long requestId, int result, Long routeHandle, short eta) {
            //not implemented
        }

        @Override
        public void RouteConstruction(int reqId, long newId) {
            //not implemented
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler rfHandler) {
            routeConstructorFemale = (iRouteConstructorFemale)rfHandler;
            try {
                // No request id is passed and no confirmation callback is handled, so success here
                // means only that the call did not throw.
                routeConstructorFemale.RemoveRouteHandle(mRouteHandle);

                // Skipped when RemoveRouteHandle throws, because control jumps to a catch block
                // that calls onFail instead.
                listener.onRouteRemoved();
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
            // Called after either outcome, following onRouteRemoved or onFail.
            cleanup();
        }

        @Override
        public void onInterfaceDeactivated() {
            // Reports a failure if the interface is lost before the removal was sent.
            onFail("onInterfaceDeactivated");
        }
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(routeConstructorMale);
    }
}
