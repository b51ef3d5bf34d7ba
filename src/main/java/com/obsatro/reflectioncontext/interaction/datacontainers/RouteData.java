/*
 * Carries the identifiers of a planned route: a planning id, a route handle, and the planning and
 * update types. Unlike the immutable route containers, it is a mutable bean. The no-argument
 * constructor leaves planningId and routeHandle at 0 and both enum fields null, and callers fill
 * it in through the setters. equals and hashCode cover all four fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningType;
import com.obsatro.reflectioncontext.interaction.enums.RouteUpdateType;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RouteData {
    private int mPlanningId;
    private long mRouteHandle;
    private RoutePlanningType mRoutePlanningType;
    private RouteUpdateType mRouteUpdateType;

    /**
     * Creates an empty record; until the setters run, toString shows zeros and null types.
     */
    public RouteData() {
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteData)) {
            return false;
        }
        final RouteData routeData = (RouteData)obj;
        return (EqualsUtils.isEqual(mPlanningId, routeData.mPlanningId)
                 && EqualsUtils.isEqual(mRouteHandle, routeData.mRouteHandle)
                 && EqualsUtils.isEqual(mRoutePlanningType, routeData.mRoutePlanningType)
                 && EqualsUtils.isEqual(mRouteUpdateType, routeData.mRouteUpdateType));
    }

    public int getPlanningId() {
        return mPlanningId;
    }

    public long getRouteHandle() {
        return mRouteHandle;
    }

    public RoutePlanningType getRoutePlanningType() {
        return mRoutePlanningType;
    }

    public RouteUpdateType getRouteUpdateType() {
        return mRouteUpdateType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The int id is added directly, and null enum fields below contribute 0. Every setter
        // changes a field that feeds this hash, so an instance must not be modified while it sits
        // in a HashSet or serves as a HashMap key.
        result = prime * result + mPlanningId;
        result = prime * result + (int)(mRouteHandle ^ (mRouteHandle >>> 32));
        result = prime * result + ((mRoutePlanningType == null) ? 0 : mRoutePlanningType.hashCode());
        result = prime * result + ((mRouteUpdateType == null) ? 0 : mRouteUpdateType.hashCode());
        return result;
    }

    public void setPlanningId(final int planningId) {
        mPlanningId = planningId;
    }

    public void setRouteHandle(final long routeHandle) {
        mRouteHandle = routeHandle;
    }

    public void setRoutePlanningType(final RoutePlanningType routePlanningType) {
        mRoutePlanningType = routePlanningType;
    }

    public void setRouteUpdateType(final RouteUpdateType routeUpdateType) {
        mRouteUpdateType = routeUpdateType;
    }

    @Override
    public String toString() {
        return "RouteData [mPlanningId=" + mPlanningId + ", mRoutePlanningType=" + mRoutePlanningType
                + ", mRouteHandle=" + mRouteHandle + ", mRouteUpdateType=" + mRouteUpdateType + "]";
    }
}
