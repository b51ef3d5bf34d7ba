/*
 * Collects which kinds of road a route plan should avoid, as seven independent boolean flags that
 * all start false. Callers set flags through the setters and read the combined setting from
 * getValue, which packs the flags into a single short bit mask. equals and hashCode compare the
 * individual flags, so two objects with the same mask are also equal.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RoutePlanningAvoidTypes {
    private boolean mBorderCrossings;
    private boolean mFerry;
    private boolean mHighOccupancyVehiclesLane;
    private boolean mHighway;
    private boolean mTollRoads;
    private boolean mTunnels;
    private boolean mUnpavedRoads;

    /**
     * Returns a fresh instance with every flag false, whose getValue is 0. Each call creates a new
     * object, so callers may change it without affecting others.
     */
    public static RoutePlanningAvoidTypes getDefaultImpl() {
        return new RoutePlanningAvoidTypes();
    }

    public RoutePlanningAvoidTypes() {
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoutePlanningAvoidTypes)) {
            return false;
        }
        final RoutePlanningAvoidTypes routePlanningAvoidTypes = (RoutePlanningAvoidTypes)obj;
        return (EqualsUtils.isEqual(mBorderCrossings, routePlanningAvoidTypes.mBorderCrossings)
                 && EqualsUtils.isEqual(mFerry, routePlanningAvoidTypes.mFerry)
                 && EqualsUtils.isEqual(mHighOccupancyVehiclesLane, routePlanningAvoidTypes.mHighOccupancyVehiclesLane)
                 && EqualsUtils.isEqual(mHighway, routePlanningAvoidTypes.mHighway)
                 && EqualsUtils.isEqual(mTollRoads, routePlanningAvoidTypes.mTollRoads)
                 && EqualsUtils.isEqual(mTunnels, routePlanningAvoidTypes.mTunnels)
                 && EqualsUtils.isEqual(mUnpavedRoads, routePlanningAvoidTypes.mUnpavedRoads));
    }

    /**
     * Each flag adds its own distinct power of two, so the sum equals a bitwise OR and every
     * combination maps to a unique value. For example, highway, ferry and tunnels give 1 + 8 + 64
     * = 73, and all seven flags give 223, which fits in a short.
     */
    public short getValue() {
        // The compound += on a short narrows implicitly, so no cast is needed, and the maximum
        // total of 223 cannot overflow.
        short extraLong = 0;
        if (mHighway) {
            extraLong += 1;
        }

        if (mTollRoads) {
            extraLong += 2;
        }

        if (mUnpavedRoads) {
            extraLong += 4;
        }

        if (mFerry) {
            extraLong += 8;
        }

        if (mHighOccupancyVehiclesLane) {
            extraLong += 16;
        }

        // No flag adds 32, so that bit is always clear in the result.
        if (mTunnels) {
            extraLong += 64;
        }

        if (mBorderCrossings) {
            extraLong += 128;
        }
        return extraLong;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Flags are hashed in alphabetical field order using the Boolean.hashCode values 1231 and
        // 1237. This order differs from the one in getValue, but both depend on all seven flags.
        result = prime * result + (mBorderCrossings ? 1231 : 1237);
        result = prime * result + (mFerry ? 1231 : 1237);
        result = prime * result + (mHighOccupancyVehiclesLane ? 1231 : 1237);
        result = prime * result + (mHighway ? 1231 : 1237);
        result = prime * result + (mTollRoads ? 1231 : 1237);
        result = prime * result + (mTunnels ? 1231 : 1237);
        result = prime * result + (mUnpavedRoads ? 1231 : 1237);
        return result;
    }

    public boolean isBorderCrossings() {
        return mBorderCrossings;
    }

    public boolean isFerry() {
        return mFerry;
    }

    public boolean isHighOccupancyVehiclesLane() {
        return mHighOccupancyVehiclesLane;
    }

    public boolean isHighway() {
        return mHighway;
    }

    public boolean isTollRoads() {
        return mTollRoads;
    }

    public boolean isTunnels() {
        return mTunnels;
    }

    public boolean isUnpavedRoads() {
        return mUnpavedRoads;
    }

    /**
     * Setters only store the flag; getValue recomputes the mask on each call, so changes show up
     * immediately.
     */
    public void setBorderCrossings(final boolean isBorderCrossings) {
        mBorderCrossings = isBorderCrossings;
    }

    public void setFerry(final boolean isFerry) {
        mFerry = isFerry;
    }

    public void setHighOccupancyVehiclesLane(final boolean isHighOccupancyVehiclesLane) {
        mHighOccupancyVehiclesLane = isHighOccupancyVehiclesLane;
    }

    public void setHighway(final boolean isHighway) {
        mHighway = isHighway;
    }

    public void setTollRoads(final boolean isTollRoads) {
        mTollRoads = isTollRoads;
    }

    public void setTunnels(final boolean isTunnels) {
        mTunnels = isTunnels;
    }

    public void setUnpavedRoads(final boolean isUnpavedRoads) {
        mUnpavedRoads = isUnpavedRoads;
    }

    @Override
    public String toString() {
        return "RoutePlanningAvoidTypes [mHighway=" + mHighway + ", mTollRoads=" + mTollRoads + ", mUnpavedRoads="
                + mUnpavedRoads + ", mFerry=" + mFerry + ", mHighOccupancyVehiclesLane=" + mHighOccupancyVehiclesLane
                + ", mTunnels=" + mTunnels + ", mBorderCrossings=" + mBorderCrossings + "]";
    }
}
