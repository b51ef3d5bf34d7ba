/*
 * Wraps an iRouteConstructorFemale handler, logging each route-construction request and then
 * forwarding it with identical arguments to the peer. A request either builds a route from an
 * optional departure, via points, a destination and planning criteria, destroys a construction, or
 * drops a route handle. The base class receives the peer as a ReflectionHandler with
 * Direction.TO_NAVKIT and the interface name "iRouteConstructor". Via points are logged with
 * Arrays.toString and criteria with RouteConstructorConversion.criterionListToString.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConstructorConversion;

import java.util.Arrays;

public class RouteConstructorFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteConstructorFemale {

    private final iRouteConstructorFemale peer;

    public RouteConstructorFemaleLogDecorator(final ReflectionFramework framework, final String name,
            final iRouteConstructorFemale peer) {
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iRouteConstructor", name);
        this.peer = peer;
    }

    @Override
    public void ConstructRoute(final int aRequestId, final Long aDeparture, final long[] aViaPointsList, final long aDestination, final iRouteCommonTypes.TiRoutePlanningCriterion[] aCriterionList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // aDeparture is a boxed Long and may be null, and it is logged and forwarded as it is.
        // aDestination is a primitive and so always has a value.
        log("ConstructRoute(aRequestId=", aRequestId,
                ", aDeparture=", aDeparture,
                ", aViaPointsList=", Arrays.toString(aViaPointsList),
                ", aDestination=", aDestination,
                ", aCriterionList=", RouteConstructorConversion.criterionListToString(aCriterionList),
                ")");

        this.peer.ConstructRoute(aRequestId, aDeparture, aViaPointsList, aDestination, aCriterionList);
    }

    /**
     * Same as the overload above plus aRoutePlanningType, which is logged as a raw number rather
     * than converted. The two overloads reach different peer methods, so a caller's choice of
     * overload is kept.
     */
    @Override
    public void ConstructRoute(final int aRequestId, final Long aDeparture, final long[] aViaPointsList, final long aDestination, final iRouteCommonTypes.TiRoutePlanningCriterion[] aCriterionList, final short aRoutePlanningType) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("ConstructRoute(aRequestId=", aRequestId,
                ", aDeparture=", aDeparture,
                ", aViaPointsList=", Arrays.toString(aViaPointsList),
                ", aDestination=", aDestination,
                ", aCriterionList=", RouteConstructorConversion.criterionListToString(aCriterionList),
                ", aRoutePlanningType=", aRoutePlanningType,
                ")");

        this.peer.ConstructRoute(aRequestId, aDeparture, aViaPointsList, aDestination, aCriterionList, aRoutePlanningType);
    }

    /**
     * DestructRoute identifies its target by construction handle, while RemoveRouteHandle below
     * uses a route handle. Neither handle is checked here; both go straight to the peer after
     * logging.
     */
    @Override
    public void DestructRoute(final long aConstructionHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("DestructRoute(aConstructionHandle=", aConstructionHandle,
                ")");

        this.peer.DestructRoute(aConstructionHandle);
    }

    @Override
    public void RemoveRouteHandle(final long aRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RemoveRouteHandle(aRouteHandle=", aRouteHandle,
                ")");

        this.peer.RemoveRouteHandle(aRouteHandle);
    }
}
