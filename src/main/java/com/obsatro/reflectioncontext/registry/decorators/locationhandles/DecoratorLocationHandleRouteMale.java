/*
 * Wraps an iRouteMale peer on the callback path, recording location handles reported for route
 * queries before forwarding each callback unchanged. LocationHandle and RouteSummary are the two
 * methods that call add; ActiveRoute, LocationDistance and ProgressOnRoute pass their values
 * straight on. DecoratorLocationHandleRouteFemale removes the stored handles again when they are
 * released.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteMale;

import java.util.List;

/**
 * Checks route callbacks for LocationHandles, storing them before forwarding to the peer.
 * {@link DecoratorLocationHandleRouteFemale}
 */
public class DecoratorLocationHandleRouteMale extends BaseDecoratorLocationHandle<iRouteMale> implements iRouteMale {


    public DecoratorLocationHandleRouteMale(ReflectionFramework aFramework, iRouteMale aPeer, List<Long> aList) {
        super(aFramework, aPeer, aList);
    }

    @Override
    public void ActiveRoute(int aQueryId, Long aRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.ActiveRoute(aQueryId, aRouteHandle);
    }

    @Override
    public void LocationDistance(int aQueryId, Long aDistance, Long aLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.LocationDistance(aQueryId, aDistance, aLocationHandle);
    }

    @Override
    public void LocationHandle(int aQueryId, Long aLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The handle is added before the peer is called, so it is already in the store when the
        // peer can act on it.
        add(aLocationHandle);
        peer.LocationHandle(aQueryId, aLocationHandle);
    }

    @Override
    public void ProgressOnRoute(long aHandle, long aPosition, long aSpeed, boolean aTimeSinceLastUpdate) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.ProgressOnRoute(aHandle, aPosition, aSpeed, aTimeSinceLastUpdate);
    }

    @Override
    public void RouteSummary(int aQueryId, iRoute.TiRouteSummary aHandle, iRoute.TiRouteSummaryComparison aLocationHandle, iRoute.TiRouteSummaryLocations aLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Departure, destination and via points are each passed to add; when aLocations is null
        // nothing is stored and the null is forwarded.
        if (aLocations != null) {
            add(aLocations.departure);
            add(aLocations.destination);
            add(aLocations.viaPoints);
        }
        peer.RouteSummary(aQueryId, aHandle, aLocationHandle, aLocations);
    }
}
