/*
 * Identifies a road at a given offset along the route by its road number and street name, as an
 * immutable value object. equals, hashCode and toString all use the same three fields, so two
 * instances with equal offset, number and street match in hash-based collections.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RoadName {
    private final long mRouteOffset;
    private final String mRoadNumber;
    private final String mStreetName;

    public RoadName(final long routeOffset, final String roadNumber, final String streetName) {
        mRouteOffset = routeOffset;
        mRoadNumber = roadNumber;
        mStreetName = streetName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoadName)) {
            return false;
        }
        final RoadName roadName = (RoadName)obj;
        // All three fields must match; because the check uses instanceof rather than the exact
        // class, a subclass instance can compare equal.
        return (EqualsUtils.isEqual(mRoadNumber, roadName.mRoadNumber)
                 && EqualsUtils.isEqual(mRouteOffset, roadName.mRouteOffset)
                 && EqualsUtils.isEqual(mStreetName, roadName.mStreetName));
    }

    public String getRoadNumber() {
        return mRoadNumber;
    }

    public long getRouteOffset() {
        return mRouteOffset;
    }

    public String getStreetName() {
        return mStreetName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mRoadNumber == null) ? 0 : mRoadNumber.hashCode());
        // Folds the long offset into the int hash the same way Long.hashCode does.
        result = prime * result + (int)(mRouteOffset ^ (mRouteOffset >>> 32));
        result = prime * result + ((mStreetName == null) ? 0 : mStreetName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RoadName [mRouteOffset=" + mRouteOffset + ", mRoadNumber=" + mRoadNumber + ", mStreetName="
                + mStreetName + "]";
    }
}
