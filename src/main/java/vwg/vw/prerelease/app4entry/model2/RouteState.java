/*
 * Tracks a route as a pair of handles, both -1 until set, plus an offset along the route and a
 * via-points counter that both start at 0. isValid reports whether both handles have moved away
 * from -1. Equality and hashing use the two handles and the offset. The via-points counter has no
 * setter and appears only in toString.
 */
package vwg.vw.prerelease.app4entry.model2;

import com.google.gson.annotations.SerializedName;

public class RouteState {

    @SerializedName("routeConstructionHandle")
    private long routeConstructionHandle = -1;

    @SerializedName("routeHandle")
    private long routeHandle = -1;

    @SerializedName("routeOffset")
    private long routeOffset = 0;

    @SerializedName("viaPointsPassedCounter")
    private int viaPointsPassedCounter = 0;

    public RouteState() {

    }

    public RouteState(long routeConstructionHandle, long routeHandle) {
        this.routeConstructionHandle = routeConstructionHandle;
        this.routeHandle = routeHandle;
    }

    public long getRouteConstructionHandle() {
        return routeConstructionHandle;
    }

    public long getRouteHandle() {
        return routeHandle;
    }

    public long getRouteOffset() {
        return routeOffset;
    }

    public boolean isValid() {
        // Either handle still at -1 makes the state invalid, for example new RouteState(5, -1).
        return routeHandle != -1 && routeConstructionHandle != -1;
    }
    public void setRouteConstructionHandle(long routeConstructionHandle) {
        this.routeConstructionHandle = routeConstructionHandle;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // instanceof also accepts subclasses. viaPointsPassedCounter is ignored, so states that
        // differ only in it are equal.
        if (o instanceof RouteState) {
            RouteState that = (RouteState) o;
            return this.routeOffset == that.getRouteOffset()
                    && this.routeHandle == that.getRouteHandle()
                    && this.routeConstructionHandle == that.getRouteConstructionHandle();
        }

        return false;
    }
    public void setRouteHandle(long routeHandle) {
        this.routeHandle = routeHandle;
    }

    public void setRouteOffset(long routeOffset) {
        this.routeOffset = routeOffset;
    }

    @Override
    public int hashCode() {
        // Computed in long arithmetic, then truncated to the low 32 bits. For example, offset 1,
        // handle 2 and construction handle 3 give 17 + 26 + 33 = 76, and the default state gives 0
        // - 13 - 11 = -24.
        return (int) (this.routeOffset * 17 +
                this.routeHandle * 13 +
                this.routeConstructionHandle * 11);
    }

    @Override
    public String toString() {
        return "{\"routeConstructionHandle\"=" + routeConstructionHandle
                + ",\"routeHandle\"=" + routeHandle
                + ",\"routeOffset\"=" + routeOffset
                + ",\"viaPointsPassedCounter\"=" + viaPointsPassedCounter + "}";
    }
}
