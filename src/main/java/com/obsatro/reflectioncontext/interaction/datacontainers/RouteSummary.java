package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.Arrays;

/**
 * Statistics about a route.
 */
public class RouteSummary
{
    private int     mDelaySeconds;

    private boolean mHasBorderCrossing;

    private boolean mHasFerry;

    private boolean mHasHighOccupancyVehiclesLane;

    private boolean mHasHighway;

    private boolean mHasNonCommercialVehiclesRoad;

    private boolean mHasTollRoad;

    private boolean mHasTunnel;

    private boolean mHasUnpavedRoad;

    private int     mHistoricDelaySeconds;

    private int     mLengthMeters;

    private int     mTravelTimeSeconds;

    /**
     * Held by reference: the setter stores the caller's array and the getter hands it out, so
     * changing the array afterwards also changes equals(), hashCode() and toString() results.
     */
    private int[]   mViaPointRouteOffsets;

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Because this check uses instanceof, a subclass instance can compare equal to a plain
        // RouteSummary holding the same values.
        if (!(obj instanceof RouteSummary))
        {
            return false;
        }
        RouteSummary other = (RouteSummary) obj;
        // Every field is compared here; a field added to the class must also be added here and in
        // hashCode() to keep the two consistent.
        if (!EqualsUtils.isEqual(mDelaySeconds, other.mDelaySeconds)
                || !EqualsUtils.isEqual(mHasBorderCrossing, other.mHasBorderCrossing)
                || !EqualsUtils.isEqual(mHasFerry, other.mHasFerry)
                || !EqualsUtils.isEqual(mHasHighOccupancyVehiclesLane, other.mHasHighOccupancyVehiclesLane)
                || !EqualsUtils.isEqual(mHasHighway, other.mHasHighway)
                || !EqualsUtils.isEqual(mHasNonCommercialVehiclesRoad, other.mHasNonCommercialVehiclesRoad)
                || !EqualsUtils.isEqual(mHasTollRoad, other.mHasTollRoad)
                || !EqualsUtils.isEqual(mHasTunnel, other.mHasTunnel)
                || !EqualsUtils.isEqual(mHasUnpavedRoad, other.mHasUnpavedRoad)
                || !EqualsUtils.isEqual(mHistoricDelaySeconds, other.mHistoricDelaySeconds)
                || !EqualsUtils.isEqual(mLengthMeters, other.mLengthMeters)
                || !EqualsUtils.isEqual(mTravelTimeSeconds, other.mTravelTimeSeconds)
                || !EqualsUtils.isEqual(mViaPointRouteOffsets, other.mViaPointRouteOffsets))
        {
            return false;
        }
        return true;
    }

    /**
     * @return the delay time caused by traffic congestion, as stored in seconds
     * @see {@link #setDelayMilliseconds(int)}
     * @deprecated use {@link #getDelaySeconds()} instead
     */
    @Deprecated
    public int getDelayMilliseconds()
    {
        // Despite the name, no conversion is done: the stored value is seconds and is returned
        // unchanged.
        return getDelaySeconds();
    }

    /**
     * @return the delay travel time in seconds caused by traffic congestion.
     */
    public int getDelaySeconds()
    {
        return mDelaySeconds;
    }

    /**
     * @return the historic delay time caused by recurring traffic congestion,
     *         as stored in seconds.
     * @see {@link #setHistoricDelayMilliseconds(int)}
     * @deprecated use {@link #getHistoricDelaySeconds()} instead
     */
    @Deprecated
    public int getHistoricDelayMilliseconds()
    {
        // Despite the name, no conversion is done: the stored value is seconds and is returned
        // unchanged.
        return getHistoricDelaySeconds();
    }

    /**
     * @return the historic delay travel time in seconds caused by recurring traffic
     *         congestion based on historic traffic patterns.
     */
    public int getHistoricDelaySeconds()
    {
        return mHistoricDelaySeconds;
    }

    /**
     * @return the length of the route, in meters.
     * @see {@link #setLengthMeters(int)}
     */
    public int getLengthMeters()
    {
        return mLengthMeters;
    }

    /**
     * @return the travel time in seconds
     * @see {@link #setTravelTimeSeconds(int)}
     */
    public int getTravelTimeSeconds()
    {
        return mTravelTimeSeconds;
    }

    /**
     * This method tells where the route leg ends (entry point to the next leg).
     *
     * @return a route offset per via point
     */
    public int[] getViaPointRouteOffsets()
    {
        // May return null if the setter was never called or was given null.
        return mViaPointRouteOffsets;
    }

    /**
     * @return whether the route has a border crossing.
     * @see {@link #setHasBorderCrossing(boolean)}
     */
    public boolean hasBorderCrossing()
    {
        return mHasBorderCrossing;
    }

    /**
     * @return true if the route has one or more ferry road section(s) false when not.
     */
    public boolean hasFerry()
    {
        return mHasFerry;
    }

    /**
     * @return whether the route has a high occupancy vehicle lane.
     */
    public boolean hasHighOccupancyVehiclesLane()
    {
        return mHasHighOccupancyVehiclesLane;
    }

    /**
     * @return true if the route has one or more highway segments false when not.
     * @see {@link #setHasHighway(boolean)}
     */
    public boolean hasHighway()
    {
        return mHasHighway;
    }

    /**
     * @return whether the route has a non commercial vehicles road
     */
    public boolean hasNonCommercialVehiclesRoad()
    {
        return mHasNonCommercialVehiclesRoad;
    }

    /**
     * @return true if the route has one or more toll road segments false when not.
     * @see {@link #setHasTollRoad(boolean)}
     */
    public boolean hasTollRoad()
    {
        return mHasTollRoad;
    }

    /**
     * @return whether the route has a tunnel.
     * @see {@link #setHasTunnel(boolean)}
     */
    public boolean hasTunnel()
    {
        return mHasTunnel;
    }

    /**
     * @return true if the route has one or more unpaved road segment(s) false when not.
     * @see {@link #setHasUnpavedRoad(boolean)}
     */
    public boolean hasUnpavedRoad()
    {
        return mHasUnpavedRoad;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Each field folds into the result as result * 31 + field; int overflow simply wraps
        // around, which is allowed for a hash code.
        final int prime = 31;
        int result = 1;
        result = prime * result + mDelaySeconds;
        // 1231 and 1237 are the values Boolean.hashCode() gives for true and false.
        result = prime * result + (mHasBorderCrossing ? 1231 : 1237);
        result = prime * result + (mHasFerry ? 1231 : 1237);
        result = prime * result + (mHasHighOccupancyVehiclesLane ? 1231 : 1237);
        result = prime * result + (mHasHighway ? 1231 : 1237);
        result = prime * result + (mHasNonCommercialVehiclesRoad ? 1231 : 1237);
        result = prime * result + (mHasTollRoad ? 1231 : 1237);
        result = prime * result + (mHasTunnel ? 1231 : 1237);
        result = prime * result + (mHasUnpavedRoad ? 1231 : 1237);
        result = prime * result + mHistoricDelaySeconds;
        result = prime * result + mLengthMeters;
        result = prime * result + mTravelTimeSeconds;
        // Arrays.hashCode returns 0 for a null array, so a null offsets array and an empty one
        // hash differently (0 and 1) but neither throws.
        result = prime * result + Arrays.hashCode(mViaPointRouteOffsets);
        return result;
    }

    /**
     * Set the delay travel time caused by traffic congestion; the value is stored as seconds.
     *
     * @param delayMilliseconds the delay time
     * @deprecated use {@link #setDelaySeconds(int)} instead
     */
    @Deprecated
    public void setDelayMilliseconds(final int delayMilliseconds)
    {
        // The argument is stored as seconds without conversion, so a caller passing real
        // milliseconds stores a value 1000 times too large; for example 5000 is stored and read
        // back as 5000 seconds.
        this.setDelaySeconds(delayMilliseconds);
    }

    /**
     * Set the delay travel time in seconds caused by traffic congestion
     *
     * @param delaySeconds the delay time in seconds
     */
    public void setDelaySeconds(final int delaySeconds)
    {
        this.mDelaySeconds = delaySeconds;
    }

    /**
     * Set whether the route has a border crossing
     *
     * @param hasBorderCrossing true for border crossing false for non border crossing
     */
    public void setHasBorderCrossing(final boolean hasBorderCrossing)
    {
        this.mHasBorderCrossing = hasBorderCrossing;
    }

    /**
     * Set whether the route is having a road which is ferry
     *
     * @param hasFerry true if a road on the route is ferry false when non of them is ferry.
     */
    public void setHasFerry(final boolean hasFerry)
    {
        this.mHasFerry = hasFerry;
    }

    /**
     * Set whether the route has a high occupancy vehicle lane.
     *
     * @param hasHighOccupancyVehiclesLane true if the route contains a high occupancy
     *            vehicle lane. Otherwise, false.
     */
    public void setHasHighOccupancyVehiclesLane(final boolean hasHighOccupancyVehiclesLane)
    {
        this.mHasHighOccupancyVehiclesLane = hasHighOccupancyVehiclesLane;
    }

    /**
     * Set whether the route has a highway
     *
     * @param has true if the route has one or more highway segments false when not.
     */
    public void setHasHighway(final boolean has)
    {
        this.mHasHighway = has;
    }

    /**
     * Set whether the route has a non commercial vehicles road
     *
     * @param hasNonCommercialVehiclesRoad true if route has a non commercial vehicles road false if not.
     */
    public void setHasNonCommercialVehiclesRoad(final boolean hasNonCommercialVehiclesRoad)
    {
        this.mHasNonCommercialVehiclesRoad = hasNonCommercialVehiclesRoad;
    }

    /**
     * Set whether the route has a toll road
     *
     * @param has true if the route has one or more toll road segments false when not.
     */
    public void setHasTollRoad(final boolean has)
    {
        this.mHasTollRoad = has;
    }

    /**
     * Set whether the route has a tunnel
     *
     * @param hasTunnel true if route has tunnel otherwise false
     */
    public void setHasTunnel(final boolean hasTunnel)
    {
        this.mHasTunnel = hasTunnel;
    }

    /**
     * Set whether the route has a road which is unpaved
     *
     * @param hasUnpavedRoad true if a road on the route is unpaved otherwise false
     */
    public void setHasUnpavedRoad(final boolean hasUnpavedRoad)
    {
        this.mHasUnpavedRoad = hasUnpavedRoad;
    }

    /**
     * Set the historic delay travel time caused by recurring traffic congestion based
     * on historic traffic patterns; the value is stored as seconds.
     *
     * @param historicDelayMilliseconds the historic delay time caused by
     *            recurring traffic congestion based on historic traffic patterns.
     * @deprecated use {@link #setHistoricDelaySeconds(int)} instead
     */
    @Deprecated
    public void setHistoricDelayMilliseconds(final int historicDelayMilliseconds)
    {
        // The argument is stored as seconds without conversion, so a real milliseconds value ends
        // up 1000 times too large.
        this.setHistoricDelaySeconds(historicDelayMilliseconds);
    }

    /**
     * Set the historic delay travel time in seconds caused by recurring traffic congestion
     * based on historic traffic patterns.
     *
     * @param historicDelaySeconds the historic delay time in seconds caused by
     *            recurring traffic congestion based on historic traffic patterns.
     */
    public void setHistoricDelaySeconds(final int historicDelaySeconds)
    {
        this.mHistoricDelaySeconds = historicDelaySeconds;
    }

    /**
     * Set the length in meters of the route
     *
     * @param lengthMeters the length of the route in meters.
     */
    public void setLengthMeters(final int lengthMeters)
    {
        this.mLengthMeters = lengthMeters;
    }

    /**
     * Set the travel time in seconds
     *
     * @param travelTimeSeconds the travel time in seconds.
     */
    public void setTravelTimeSeconds(final int travelTimeSeconds)
    {
        this.mTravelTimeSeconds = travelTimeSeconds;
    }

    /**
     * This method tells where the route leg ends (entry point to the next leg).
     *
     * @param viaPointRouteOffsets a route offset per via point
     */
    public void setViaPointRouteOffsets(final int[] viaPointRouteOffsets)
    {
        // The array is not copied, so the caller and this object share it after the call.
        this.mViaPointRouteOffsets = viaPointRouteOffsets;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Fields are listed in a different order from equals() and hashCode(); the order here only
        // affects the log text, not comparison.
        return "RouteSummary ["
                + "mLengthMeters=" + mLengthMeters + ", mTravelTimeSeconds=" + mTravelTimeSeconds
                + ", mDelaySeconds=" + mDelaySeconds + ", mHistoricDelaySeconds=" + mHistoricDelaySeconds
                + ", mHasHighway=" + mHasHighway + ", mHasTollRoad=" + mHasTollRoad + ", mHasUnpavedRoad=" + mHasUnpavedRoad
                + ", mHasFerry=" + mHasFerry + ", mHasHighOccupancyVehiclesLane=" + mHasHighOccupancyVehiclesLane
                + ", mHasNonCommercialVehiclesRoad=" + mHasNonCommercialVehiclesRoad + ", mHasTunnel=" + mHasTunnel
                + ", mHasBorderCrossing=" + mHasBorderCrossing + ", mViaPointRouteOffsets=" + Arrays.toString(mViaPointRouteOffsets)
                + "]";
    }
}
