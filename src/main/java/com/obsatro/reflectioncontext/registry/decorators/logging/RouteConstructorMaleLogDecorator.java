/*
 * Logs every notification an iRouteConstructorMale handler receives about route construction and
 * then forwards it unchanged to the wrapped peer. The notifications cover the construction handle
 * reported for a request id, planning start, progress and finish for a planning id, the resulting
 * route with its update type, and invalidation of a construction or of a list of route handles.
 * The peer is passed to the base class as a ReflectionHandler with Direction.FROM_NAVKIT and the
 * interface name "iRouteConstructor". Planning and update types become text through
 * RouteConstructorConversion, while handles, ids and percentages are logged as numbers.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConstructorConversion;

import java.util.Arrays;

public class RouteConstructorMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteConstructorMale {

    private final iRouteConstructorMale peer;

    public RouteConstructorMaleLogDecorator(final ReflectionFramework framework, final String name,
            final iRouteConstructorMale peer) {
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iRouteConstructor", name);
        this.peer = peer;
    }

    @Override
    public void Invalidate(final long aConstructionHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Invalidate(aConstructionHandle=", aConstructionHandle,
                ")");

        this.peer.Invalidate(aConstructionHandle);
    }

    @Override
    public void InvalidateRouteHandle(final long[] aRouteHandleList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The route handle array is logged with Arrays.toString, which prints "null" for a null
        // array instead of throwing, so the peer still receives the call.
        log("InvalidateRouteHandle(aRouteHandleList=", Arrays.toString(aRouteHandleList),
                ")");

        this.peer.InvalidateRouteHandle(aRouteHandleList);
    }

    @Override
    public void PlanningFinished(final long aConstructionHandle, final int aPlanningId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("PlanningFinished(aConstructionHandle=", aConstructionHandle,
                ", aPlanningId=", aPlanningId,
                ")");

        this.peer.PlanningFinished(aConstructionHandle, aPlanningId);
    }

    @Override
    public void PlanningProgress(final long aConstructionHandle, final int aPlanningId, final short aProgressPercentage) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // aProgressPercentage is logged as its raw short value, and no range check is made here.
        log("PlanningProgress(aConstructionHandle=", aConstructionHandle,
                ", aPlanningId=", aPlanningId,
                ", aProgressPercentage=", aProgressPercentage,
                ")");

        this.peer.PlanningProgress(aConstructionHandle, aPlanningId, aProgressPercentage);
    }

    @Override
    public void PlanningStarted(final long aConstructionHandle, final int aPlanningId, final short aPlanningType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Only the log text uses the converted planning type; the peer gets the original short.
        log("PlanningStarted(aConstructionHandle=", aConstructionHandle,
                ", aPlanningId=", aPlanningId,
                ", aPlanningType=", RouteConstructorConversion.planningTypeToString(aPlanningType),
                ")");

        this.peer.PlanningStarted(aConstructionHandle, aPlanningId, aPlanningType);
    }

    @Override
    public void Route(final long aConstructionHandle, final int aPlanningId, final Long aRouteHandle, final short aUpdateType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // aRouteHandle is a boxed Long and may be null; it is logged and forwarded without any
        // substitute value.
        log("Route(aConstructionHandle=", aConstructionHandle,
                ", aPlanningId=", aPlanningId,
                ", aRouteHandle=", aRouteHandle,
                ", aUpdateType=", RouteConstructorConversion.updateTypeToString(aUpdateType),
                ")");

        this.peer.Route(aConstructionHandle, aPlanningId, aRouteHandle, aUpdateType);
    }

    @Override
    public void RouteConstruction(final int aRequestId, final long aConstructionHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // This notification pairs a request id with a construction handle, and the planning
        // notifications above identify a construction only by that handle.
        log("RouteConstruction(aRequestId=", aRequestId,
                ", aConstructionHandle=", aConstructionHandle,
                ")");

        this.peer.RouteConstruction(aRequestId, aConstructionHandle);
    }
}
