/*
 * Wraps an iRouteInfoFemale handler, logging each route-information request and then forwarding it
 * unchanged to the peer. The requests open a query on a route's table with select, where and
 * order-by strings, run it again by query handle, close it, or start and stop real-time triggers.
 * The base class gets the peer as a ReflectionHandler with Direction.TO_NAVKIT and the interface
 * name "iRouteInfo". Table ids are rendered by RouteInfoConversion.tableIdToString for the log,
 * while the peer receives the original short.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

public class RouteInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteInfoFemale {

    private final iRouteInfoFemale peer;

    public RouteInfoFemaleLogDecorator(final ReflectionFramework framework, final String name,
            final iRouteInfoFemale peer) {
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iRouteInfo", name);
        this.peer = peer;
    }

    @Override
    public void CloseQuery(final long aRequestId, final long aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("CloseQuery(aRequestId=", aRequestId,
                ", aQueryHandle=", aQueryHandle,
                ")");

        this.peer.CloseQuery(aRequestId, aQueryHandle);
    }

    @Override
    public void Query(final long aRequestId, final long aRouteHandle, final short aTable, final String aSelect, final String aWhere, final String aOrderBy, final long aMaxResults, final long aOffset, final boolean aSubscribe) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The literal pieces put double quotes around the three clause strings, so empty or
        // space-padded clauses stay visible; for example, an empty aWhere shows as aWhere="". The
        // strings themselves are not escaped.
        log("Query(aRequestId=", aRequestId,
                ", aRouteHandle=", aRouteHandle,
                ", aTable=", RouteInfoConversion.tableIdToString(aTable),
                ", aSelect=\"", aSelect,
                "\", aWhere=\"", aWhere,
                "\", aOrderBy=\"", aOrderBy,
                "\", aMaxResults=", aMaxResults,
                ", aOffset=", aOffset,
                ", aSubscribe=", aSubscribe,
                ")");

        this.peer.Query(aRequestId, aRouteHandle, aTable, aSelect, aWhere, aOrderBy, aMaxResults, aOffset, aSubscribe);
    }

    @Override
    public void Requery(final long aRequestId, final long aQueryHandle, final long aMaxResults, final long aOffset) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Requery names the query by handle instead of repeating the table and clauses, so only
        // the handle, result limit and offset are logged and forwarded.
        log("Requery(aRequestId=", aRequestId,
                ", aQueryHandle=", aQueryHandle,
                ", aMaxResults=", aMaxResults,
                ", aOffset=", aOffset,
                ")");

        this.peer.Requery(aRequestId, aQueryHandle, aMaxResults, aOffset);
    }

    @Override
    public void StartRealTimeTriggers(final int aTriggerHandle, final short aTable, final String aColumnList) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Unlike the Query clauses, aColumnList is logged without surrounding quotes, while the
        // table id is converted as in Query.
        log("StartRealTimeTriggers(aTriggerHandle=", aTriggerHandle,
                ", aTable=", RouteInfoConversion.tableIdToString(aTable),
                ", aColumnList=", aColumnList,
                ")");

        this.peer.StartRealTimeTriggers(aTriggerHandle, aTable, aColumnList);
    }

    @Override
    public void StopRealTimeTriggers(final int aTriggerHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("StopRealTimeTriggers(aTriggerHandle=", aTriggerHandle,
                ")");

        this.peer.StopRealTimeTriggers(aTriggerHandle);
    }
}
