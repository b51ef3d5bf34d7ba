/*
 * Holds one route construction handle together with a list of RouteData entries, and looks up an
 * entry by planning id or by route handle. The list starts empty, is final and is returned
 * directly by its getter, so callers fill it in place after construction. Equality and hash code
 * both use the handle and the current list contents.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;
import java.util.List;

public class ConstructedRouteData {

    public ConstructedRouteData(long routeConstructionHandle) {
        this.mRouteConstructionHandle = routeConstructionHandle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstructedRouteData)) {
            return false;
        }
        ConstructedRouteData other = (ConstructedRouteData) obj;
        if (!EqualsUtils.isEqual(this.mRouteConstructionHandle, other.mRouteConstructionHandle)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mRouteDataList, other.mRouteDataList)) {
            return false;
        }
        return true;
    }

    public long getRouteConstructionHandle() {
        return this.mRouteConstructionHandle;
    }

    /**
     * Scans the list in order and returns the first entry whose planning id matches, so later
     * duplicates are never reached; returns null when nothing matches or the list is empty.
     */
    public RouteData getRouteDataForPlanningId(int planningId) {
        for (RouteData rd : mRouteDataList) {
            if (rd.getPlanningId() == planningId) {
                return rd;
            }
        }
        return null;
    }

    /**
     * Same linear scan as the planning-id lookup, but matching on route handle; first match wins
     * and no match gives null.
     */
    public RouteData getRouteDataForRouteHandle(long hRoute) {
        for (RouteData rd : mRouteDataList) {
            if (rd.getRouteHandle() == hRoute) {
                return rd;
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes what equals, hashCode and
     * the lookups see.
     */
    public List<RouteData> getRouteDataList() {
        return mRouteDataList;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit handle into an int by XORing its high and low halves; for example, a
        // handle of 1L << 32 contributes 1.
        result = prime * result + (int) (this.mRouteConstructionHandle ^ (this.mRouteConstructionHandle >>> 32));
        result = prime * result + ((this.mRouteDataList == null)
                ? 0
                : this.mRouteDataList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ConstructedRouteData [mRouteConstructionHandle=" + this.mRouteConstructionHandle + ", mRouteDataList="
                + this.mRouteDataList + "]";
    }

    private final List<RouteData> mRouteDataList = new ArrayList<RouteData>();

    private final long mRouteConstructionHandle;
}
