/*
 * Wraps an iRouteMale peer so that each route callback is first logged and then forwarded to the
 * peer with identical arguments. Each method logs before it forwards, so a call is recorded even
 * when the peer then throws. Request ids, handles, distances and progress values go to log as they
 * are. The three summary structures of RouteSummary are rendered through RouteConversion. The
 * class adds no state beyond the peer reference, so its methods can be called in any order.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConversion;

public class RouteMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteMale
{
    /**
     * Target of every forwarded call; assigned once in the constructor and not replaced.
     */
    private final iRouteMale peer;

    public RouteMaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iRouteMale aPeer)
    {
        // The cast to ReflectionHandler requires the peer to implement that type as well; a peer
        // that does not makes the constructor throw ClassCastException.
        super(aFramework, (ReflectionHandler) aPeer, Direction.FROM_NAVKIT, "iRoute", aContextName);
        peer = aPeer;
    }

    @Override
    public void ActiveRoute(final int aRequestId, final Long aRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The route handle is a boxed Long and may be null. This code passes it to log and to the
        // peer without unboxing, so a null causes no NullPointerException here.
        log("ActiveRoute(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle, ")");

        peer.ActiveRoute(aRequestId, aRouteHandle);
    }

    @Override
    public void LocationDistance(final int aRequestId, final Long aDistanceToRoute, final Long aOffsetOnRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Both values are boxed Longs and reach the peer as they are, null included.
        log("LocationDistance(aRequestId=", aRequestId, ", aDistanceToRoute=", aDistanceToRoute, ", aOffsetOnRoute=", aOffsetOnRoute, ")");

        peer.LocationDistance(aRequestId, aDistanceToRoute, aOffsetOnRoute);
    }

    @Override
    public void LocationHandle(final int aRequestId, final Long aLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("LocationHandle(aRequestId=", aRequestId, ", aLocationHandle=", aLocationHandle, ")");

        peer.LocationHandle(aRequestId, aLocationHandle);
    }

    @Override
    public void ProgressOnRoute(final long aRouteHandle, final long aOffsetOnRoute, final long aRemainingTravelTime, final boolean aCurrentStreetNameChanged) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("ProgressOnRoute(aRouteHandle=", aRouteHandle, ", aOffsetOnRoute=", aOffsetOnRoute, ", aRemainingTravelTime=", aRemainingTravelTime, ", aCurrentStreetNameChanged=", aCurrentStreetNameChanged, ")");

        peer.ProgressOnRoute(aRouteHandle, aOffsetOnRoute, aRemainingTravelTime, aCurrentStreetNameChanged);
    }

    @Override
    public void RouteSummary(final int aRequestId, final iRoute.TiRouteSummary aRouteSummary, final iRoute.TiRouteSummaryComparison aActiveRouteSummary, final iRoute.TiRouteSummaryLocations aRouteLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Each of the three summary structures is converted separately by RouteConversion, and
        // only for the log text. The peer still gets the original objects.
        log("RouteSummary(aRequestId=", aRequestId, ", aRouteSummary=", RouteConversion.summaryToString(aRouteSummary), ", aActiveRouteSummary=", RouteConversion.summaryComparisonToString(aActiveRouteSummary), ", aRouteLocations=", RouteConversion.summaryLocationsToString(aRouteLocations), ")");

        peer.RouteSummary(aRequestId, aRouteSummary, aActiveRouteSummary, aRouteLocations);
    }
}
