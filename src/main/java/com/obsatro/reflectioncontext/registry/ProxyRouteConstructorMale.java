/*
 * Relays route construction callbacks from the peer to listeners. For each construction handle it
 * keeps the route handles and results seen so far, so a newly added listener can be brought up to
 * date. RouteConstruction opens a cache entry and Route fills it. InvalidateRouteHandle removes
 * individual routes from every entry, and Invalidate drops a whole entry. The planning callbacks
 * are only forwarded. onListenerAdded replays the cache to each new listener, and onClearCache
 * empties it.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemaleProxy;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ProxyRouteConstructorMale extends AbstractProxyReflectionHandler<iRouteConstructorFemale> implements
        iRouteConstructorMale {

    private static final String TAG = ProxyRouteConstructorMale.class.getSimpleName();
    /**
     * Keyed by construction handle. Values are never null, because entries are only ever put as a
     * new RouteData.
     */
    private final Map<Long, RouteData> cachedConstructionData = new HashMap<Long, RouteData>();

    protected ProxyRouteConstructorMale(final ReflectionFramework reflectionFramework, final DecoratorFactory factory) {
        super(reflectionFramework, factory, TAG);
    }

    @Override
    public void Invalidate(final long iRouteConstructionHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Removing an unknown handle changes nothing, but the invalidation is still forwarded to
        // all listeners.
        cachedConstructionData.remove(iRouteConstructionHandle);
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iRouteConstructorMale) l).Invalidate(iRouteConstructionHandle);
        }
    }

    @Override
    public void InvalidateRouteHandle(final long[] iRouteHandles) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // remove the route handles from the routeHandleList of every cached construction handle
        for (final long restOfRouteConstructionHandles : cachedConstructionData.keySet()) {
            // Example: with entries 5 → {10, 11} and 6 → {11}, invalidating [11] leaves 5 → {10}
            // and 6 → {}. Entry 6 is then replayed as a bare RouteConstruction.
            for (final long routeHandle : iRouteHandles) {
                // get cannot return null here, because the key comes from the key set and values
                // are never null. Each long is boxed for removeRouteHandle, so its null check
                // never fires on this path.
                cachedConstructionData.get(restOfRouteConstructionHandles).removeRouteHandle(routeHandle);
            }
        }
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iRouteConstructorMale) l).InvalidateRouteHandle(iRouteHandles);
        }
    }

    /**
     * Planning callbacks are not cached, so a listener added later never sees them.
     */
    @Override
    public void PlanningFinished(final long iRouteConstructionHandle, final int iPlanningHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iRouteConstructorMale) l).PlanningFinished(iRouteConstructionHandle, iPlanningHandle);
        }
    }

    @Override
    public void PlanningProgress(final long iRouteConstructionHandle, final int iPlanningHandle, final short iProgress)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iRouteConstructorMale) l).PlanningProgress(iRouteConstructionHandle, iPlanningHandle, iProgress);
        }
    }

    @Override
    public void
            PlanningStarted(final long iRouteConstructionHandle, final int iPlanningHandle, final short iStartResult)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iRouteConstructorMale) l).PlanningStarted(iRouteConstructionHandle, iPlanningHandle, iStartResult);
        }
    }

    @Override
    public void Route(final long iRouteConstructionHandle, final int iPlanningHandle, final Long iRouteHandle,
            final short iRouteResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final RouteData rData = cachedConstructionData.get(iRouteConstructionHandle);
        // Save the returned routeHandles so they can be replayed to listeners added later (see onListenerAdded)
        if (rData != null && iRouteHandle != null) {
            // A route is cached only if RouteConstruction already opened an entry for this
            // construction handle and the route handle is not null; otherwise it is forwarded but
            // not kept.
            rData.addOrUpdateRouteHandle(iRouteHandle, iRouteResult);
        }
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iRouteConstructorMale) l).Route(iRouteConstructionHandle, iPlanningHandle, iRouteHandle, iRouteResult);
        }
    }

    @Override
    public void RouteConstruction(final int id, final long iRouteConstructionHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The planning id is fixed at 0 because RouteConstruction carries none, so replayed Route
        // calls always use planning handle 0.
        final RouteData rData = new RouteData(iRouteConstructionHandle, 0);
        // Putting a handle that is already cached replaces its entry and discards the routes
        // stored for it.
        cachedConstructionData.put(iRouteConstructionHandle, rData);
        final ReflectionListener listener = getListenerById(id);
        for (final ReflectionListener l : getAllListeners()) {
            // An identity compare picks out the requesting listener, which gets the real id; all
            // other listeners get 0.
            if (l == listener) {
                ((iRouteConstructorMale) l).RouteConstruction(id, iRouteConstructionHandle);
            } else {
                ((iRouteConstructorMale) l).RouteConstruction(0, iRouteConstructionHandle);
            }
        }
    }

    @Override
    protected void onClearCache() {
        // After clearing, a later listener gets no replay until RouteConstruction is seen again.
        cachedConstructionData.clear();
    }

    @Override
    protected boolean onIsTargetReflectionHandler(final ReflectionListener reflectionListener) {
        return reflectionListener instanceof iRouteConstructorMale;
    }

    @Override
    protected void onListenerAdded(final ReflectionListener reflectionListener) {
        // One try block covers the whole replay, so a single failed call ends it for all remaining
        // entries and routes. HashMap iteration gives no fixed order.
        try {
            for (final long constructionHandle : cachedConstructionData.keySet()) {
                final RouteData rData = cachedConstructionData.get(constructionHandle);
                // An entry with no routes is replayed as a bare RouteConstruction with id 0. An
                // entry with routes is replayed only as Route calls, one per cached route with its
                // stored result, and without a RouteConstruction before them.
                if (rData.routeHandleList.size() == 0) {
                    ((iRouteConstructorMale) reflectionListener).RouteConstruction(0, rData.constructionHandle);
                } else {
                    for (final long routeHandle : rData.routeHandleList.keySet()) {
                        ((iRouteConstructorMale) reflectionListener).Route(rData.constructionHandle, rData.planningId,
                                routeHandle, rData.routeHandleList.get(routeHandle));
                    }
                }
            }
        } catch (final ReflectionMarshalFailureException e) {
            Timber.e(e, "ReflectionMarshalFailureException: ");
        } catch (final ReflectionChannelFailureException e) {
            Timber.e(e, "ReflectionChannelFailureException: ");
        }
    }

    @Override
    protected void onRegisterInterface(final ReflectionFramework reflectionFramework,
            final ReflectionHandler reflectionHandler) {
        reflectionFramework.registerInterface(iRouteConstructorFemale.__INTERFACE_ID,
                ReflectionFramework.INTERFACE_SIDE_MALE, iRouteConstructorFemaleProxy.class,
                reflectionHandler);
    }

    /**
     * The class holds data to reconstruct the routes that we have passed to reflectionListeners.
     */
    private class RouteData {
        public long constructionHandle;
        public int planningId;
        /**
         * Maps each route handle to the route result last reported for it by Route.
         */
        public Map<Long, Short> routeHandleList = new HashMap<Long, Short>();

        /**
         * Create RouteData object with the given parameters.
         *
         * @param constructionHandle handle of the route construction
         * @param planningId planning id of the route construction
         */
        public RouteData(final long constructionHandle, final int planningId) {
            this.constructionHandle = constructionHandle;
            this.planningId = planningId;
        }

        /**
         * Add or update a route handle with a value.
         *
         * @param routeHandle Handle of the route.
         * @param routeValue the value of the route
         */
        public void addOrUpdateRouteHandle(final Long routeHandle, final short routeValue) {
            if (routeHandle == null) {
                Timber.w("routeHandle is null, cannot be added to RouteData");
                return;
            }
            // After the remove and put, the map holds the handle once, with the newest result.
            routeHandleList.remove(routeHandle);
            routeHandleList.put(routeHandle, routeValue);
        }

        /**
         * Remove a route handle from the route data.
         *
         * @param routeHandle Handle of the route.
         */
        public void removeRouteHandle(final Long routeHandle) {
            // Null is rejected with a warning instead of being passed to the map.
            if (routeHandle == null) {
                Timber.w("routeHandle is null, cannot be addremoved from RouteData");
                return;
            }
            routeHandleList.remove(routeHandle);
        }
    }

}
