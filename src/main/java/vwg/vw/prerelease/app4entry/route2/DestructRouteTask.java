/*
 * Releases a route handle on the route-constructor service without waiting for a reply. The
 * constructor registers an inner listener, and once the interface activates it calls
 * RemoveRouteHandle and cleans up whether or not that call threw. Because the task passes a
 * NullListener whose onFail does nothing, failures are never surfaced to the caller.
 */
package vwg.vw.prerelease.app4entry.route2;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class DestructRouteTask extends BaseTask<NullListener> {
    private final long routeHandle;
    private iRouteConstructorFemale routeConstructor;
    private static final String logTag = "d";

    /**
     * The same listener object is added in the constructor and removed in unregister.
     */
    private final DestructRouteListener destructListener = new DestructRouteListener();
     

    public DestructRouteTask(ReflectionListenerRegistry registry, long routeHandle) {
        // Callers supply no listener, and this anonymous NullListener swallows every failure
        // message.
        super(registry, new NullListener() {
            @Override
            public void onFail(String message) {
                // failures are ignored
            }
        });
        this.routeHandle = routeHandle;
        // Any routeHandle value is accepted here with no range check before the listener is
        // registered.
        registry.addListener(destructListener);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(destructListener);
    }
    
    private class DestructRouteListener implements ReflectionListener, iRouteConstructorMale {

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            routeConstructor = (iRouteConstructorFemale) reflectionHandler;
            try {
                // Only marshal and channel failures are caught, and only the marshal failure has
                // the exception message appended to its text.
                routeConstructor.RemoveRouteHandle(routeHandle);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException" + e.getMessage());
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
            // Runs after both the success path and the catch paths, so the task unregisters as
            // soon as the removal has been attempted.
            cleanup();
        }

        @Override
        public void onInterfaceDeactivated() {
            // Deactivation reports a failure, which the NullListener above discards.
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void PlanningFinished(long requestId, int planIndex) {
        }

        @Override
        public void PlanningProgress(long requestId, int planIndex, short progress) {
        }

        @Override
        public void PlanningStarted(long requestId, int planIndex, short startMetric) {
        }

        @Override
        public void Route(long requestId, int planIndex, Long routeHandles, short routeLegType) {
        }

        @Override
        public void Invalidate(long routeHandle) {
        }

        @Override
        public void RouteConstruction(int numberOfRoutes, long requestId) {
        }

        @Override
        public void InvalidateRouteHandle(long[] routeHandles) {
        }
    } 
}
