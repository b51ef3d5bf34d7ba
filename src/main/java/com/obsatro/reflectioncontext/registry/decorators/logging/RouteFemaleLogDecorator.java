/*
 * Wraps an iRouteFemale handler so that each route lookup, keyed by request id and route handle,
 * and each release of location handles is logged and then forwarded with the same arguments to the
 * peer. The base class receives the peer as a ReflectionHandler with Direction.TO_NAVKIT and the
 * interface name "iRoute". Summary types are converted by RouteConversion.summaryTypeToString and
 * handle lists by Arrays.toString, and all other values are logged as numbers.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConversion;

import java.util.Arrays;

public class RouteFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteFemale {

    private final iRouteFemale peer;

    public RouteFemaleLogDecorator(final ReflectionFramework framework, final String name,
            final iRouteFemale peer) {
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iRoute", name);
        this.peer = peer;
    }

    @Override
    public void GetLocationDistance(final int aRequestId, final long aRouteHandle, final long aLocation) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetLocationDistance(aRequestId=", aRequestId,
                ", aRouteHandle=", aRouteHandle,
                ", aLocation=", aLocation,
                ")");

        this.peer.GetLocationDistance(aRequestId, aRouteHandle, aLocation);
    }

    @Override
    public void GetLocationHandle(final int aRequestId, final long aRouteHandle, final long aRouteOffset) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetLocationHandle(aRequestId=", aRequestId,
                ", aRouteHandle=", aRouteHandle,
                ", aRouteOffset=", aRouteOffset,
                ")");

        this.peer.GetLocationHandle(aRequestId, aRouteHandle, aRouteOffset);
    }

    @Override
    public void GetRouteSummary(final int aRequestId, final long aRouteHandle, final short aSummaryType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Only the log text uses the converted summary type; the peer gets the original short.
        log("GetRouteSummary(aRequestId=", aRequestId,
                ", aRouteHandle=", aRouteHandle,
                ", aSummaryType=", RouteConversion.summaryTypeToString(aSummaryType),
                ")");

        this.peer.GetRouteSummary(aRequestId, aRouteHandle, aSummaryType);
    }

    @Override
    public void Release(final long[] aLocationHandleList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Release carries no request id. A null list logs as "null" through Arrays.toString and is
        // still forwarded.
        log("Release(aLocationHandleList=", Arrays.toString(aLocationHandleList),
                ")");

        this.peer.Release(aLocationHandleList);
    }

    @Override
    public void RequestActiveRoute(final int aRequestId, final long aRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RequestActiveRoute(aRequestId=", aRequestId,
                ", aRouteHandle=", aRouteHandle,
                ")");

        this.peer.RequestActiveRoute(aRequestId, aRouteHandle);
    }
}
