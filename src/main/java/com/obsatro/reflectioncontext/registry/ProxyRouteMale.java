/*
 * Fans incoming route callbacks from the reflection framework out to the registered iRouteMale
 * listeners. Replies tied to a client or request id go only to the listener found by that id,
 * while ActiveRoute and ProgressOnRoute go to all listeners. The latest ActiveRoute handle is kept
 * in two fields so that onListenerAdded can replay it to a listener added later, and onClearCache
 * forgets it. onIsTargetReflectionHandler admits only iRouteMale listeners, which keeps the casts
 * to iRouteMale valid.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteFemaleProxy;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import timber.log.Timber;

/**
 * This class is a proxy handler between the ReflectionFramework and the different implementation
 * specific Implementers of the Male Route interface. This class is highly based on the interface
 * definition. Therefore calls received by this class are directed to the equivalent registered
 * RouteMale classes. It will cache the last received 'ActiveRoute' message so it can be triggered
 * upon the registration of new listeners.
 */
public class ProxyRouteMale extends AbstractProxyReflectionHandler<iRouteFemale> implements
        iRouteMale {
    private static final String TAG = ProxyRouteMale.class.getSimpleName();

    /**
     * Last handle received by ActiveRoute. Null is a valid received value, so this field alone
     * cannot tell whether one has arrived.
     */
    private Long activeRouteRouteHandle = null;
    /**
     * True once ActiveRoute has been received since construction or the last onClearCache. It
     * decides whether onListenerAdded replays the handle, including a null one.
     */
    private boolean activeRouteRouteHandleSet = false;

    protected ProxyRouteMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
        super(framework, decoratorFactory, TAG);
    }

    @Override
    public void ActiveRoute(int clientID, Long pRouteHandle) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The cache is updated before dispatch, so it holds the new handle even if a listener
        // throws partway through the loop and the exception propagates.
        activeRouteRouteHandle = pRouteHandle;
        activeRouteRouteHandleSet = true;

        // Only the listener matching clientID receives its own id, and every other listener
        // receives 0. With ActiveRoute(5, 42L) and listeners A (id 5) and B, A gets (5, 42) and B
        // gets (0, 42); if no listener matches, all get 0.
        ReflectionListener originalListener = getListenerById(clientID);
        for(ReflectionListener listener: getAllListeners()) {
            if (listener == originalListener) {
                ((iRouteMale) listener).ActiveRoute(clientID, pRouteHandle);
            } else {
                ((iRouteMale) listener).ActiveRoute(0, pRouteHandle);
            }
        }
    }

    @Override
    public void LocationDistance(int clientID, Long requestID, Long distance) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Delivered only to the listener found by clientID, and dropped silently when none is
        // found.
        iRouteMale route = (iRouteMale) getListenerById(clientID);
        if (route != null) {
            route.LocationDistance(clientID, requestID, distance);
        }
    }

    @Override
    public void LocationHandle(int clientID, Long locationHandle) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        iRouteMale route = (iRouteMale) getListenerById(clientID);
        if (route != null) {
            route.LocationHandle(clientID, locationHandle);
        }
    }

    @Override
    public void ProgressOnRoute(long clientID, long requestID, long distance, boolean onRoute) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Unlike ActiveRoute, the caller's clientID is passed unchanged to every listener, and
        // nothing is cached.
        for(ReflectionListener listener: getAllListeners()) {
            ((iRouteMale)listener).ProgressOnRoute(clientID, requestID, distance, onRoute);
        }
    }

    @Override
    public void RouteSummary(int requestID, iRoute.TiRouteSummary pSummary, iRoute.TiRouteSummaryComparison pComparison,
                             iRoute.TiRouteSummaryLocations pLocations) throws
            ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // The lookup key here is requestID, not a client id; a reply with no matching listener is
        // dropped.
        iRouteMale route = (iRouteMale) getListenerById(requestID);
        if (route != null) {
            route.RouteSummary(requestID, pSummary, pComparison, pLocations);
        }
    }

    @Override
    protected void onClearCache() {
        activeRouteRouteHandle = null;
        activeRouteRouteHandleSet = false;
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {
        return listener instanceof iRouteMale;
    }

    @Override
    protected void onListenerAdded(ReflectionListener listener) {
        // Replays with client id 0, the value that non-originating listeners get in ActiveRoute.
        // Marshal and channel failures are logged and not rethrown.
        if (activeRouteRouteHandleSet) {
            try {
                ((iRouteMale) listener).ActiveRoute(0, activeRouteRouteHandle);
            } catch (ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework framework, ReflectionHandler handler) {
        framework.registerInterface(iRouteFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iRouteFemaleProxy.class, handler);
    }
}
