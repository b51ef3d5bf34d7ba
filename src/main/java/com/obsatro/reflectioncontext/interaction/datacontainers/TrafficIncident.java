/*
 * Holds one immutable traffic incident on a route: its delay, travel time, identifier, start and
 * exit coordinates, start and exit route offsets, speed percentage and event category. Every field
 * is final and set once by the constructor, so an instance cannot change after creation. Getters
 * expose each value unchanged. equals and hashCode both use all eleven fields, and toString prints
 * them in constructor order.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesTrafficEventCategory;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Class containing traffic incident data.
 */
public class TrafficIncident {
    private final int mDelayOnRouteSeconds;

    private final int mExitRouteOffset;

    private final int mExitWgs84CoordinateLat;

    private final int mExitWgs84CoordinateLon;

    private final int mRouteOffset;

    private final int mSpeedPercentage;

    /**
     * The only reference-typed field; hashCode maps a null category to 0, so a null here does not
     * throw when hashing.
     */
    private final RouteInfoTypesTrafficEventCategory mTrafficEventType;

    private final int mTrafficIncidentIdentifier;

    private final int mTravelTimeSeconds;

    private final int mWgs84CoordinateLat;

    private final int mWgs84CoordinateLon;

    /**
     * Ten of the eleven arguments are plain ints, so swapping two of them still compiles and
     * silently stores wrong values. Callers must follow this parameter order, which differs from
     * the field declaration order: delay, identifier, travel time, start latitude and longitude,
     * exit latitude and longitude, route offset, exit route offset, speed percentage, then
     * category.
     */
    public TrafficIncident(final int delayOnRouteSeconds, final int trafficIncidentIdentifier,
            final int travelTimeSeconds, final int wgs84CoordinateLat, final int wgs84CoordinateLon,
            final int exitWgs84CoordinateLat, final int exitWgs84CoordinateLon, final int routeOffset,
            final int exitRouteOffset, final int speedPercentage, final RouteInfoTypesTrafficEventCategory type) {
        this.mDelayOnRouteSeconds = delayOnRouteSeconds;
        this.mTrafficIncidentIdentifier = trafficIncidentIdentifier;
        this.mTravelTimeSeconds = travelTimeSeconds;
        this.mWgs84CoordinateLat = wgs84CoordinateLat;
        this.mWgs84CoordinateLon = wgs84CoordinateLon;
        this.mExitWgs84CoordinateLat = exitWgs84CoordinateLat;
        this.mExitWgs84CoordinateLon = exitWgs84CoordinateLon;
        this.mRouteOffset = routeOffset;
        this.mExitRouteOffset = exitRouteOffset;
        this.mSpeedPercentage = speedPercentage;
        this.mTrafficEventType = type;
    }

    @Override
    public boolean equals(final Object obj) {
        // Same reference means every field matches, so the comparisons below are skipped.
        if (this == obj) {
            return true;
        }
        // A null argument fails instanceof and returns false here, so the field reads below never
        // see null. Subclass instances pass this check.
        if (!(obj instanceof TrafficIncident)) {
            return false;
        }
        final TrafficIncident other = (TrafficIncident) obj;
        // Fields are compared one by one and the first mismatch returns false. The order does not
        // change the result, only how early an unequal pair is rejected.
        if (!EqualsUtils.isEqual(mDelayOnRouteSeconds, other.mDelayOnRouteSeconds)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mExitRouteOffset, other.mExitRouteOffset)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mExitWgs84CoordinateLat, other.mExitWgs84CoordinateLat)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mExitWgs84CoordinateLon, other.mExitWgs84CoordinateLon)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mRouteOffset, other.mRouteOffset)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mSpeedPercentage, other.mSpeedPercentage)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mTrafficEventType, other.mTrafficEventType)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mTrafficIncidentIdentifier, other.mTrafficIncidentIdentifier)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mTravelTimeSeconds, other.mTravelTimeSeconds)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mWgs84CoordinateLat, other.mWgs84CoordinateLat)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mWgs84CoordinateLon, other.mWgs84CoordinateLon)) {
            return false;
        }
        return true;
    }

    /**
     * @return the delayOnRouteSeconds
     */
    public int getDelayOnRouteSeconds() {
        return mDelayOnRouteSeconds;
    }

    /**
     * @return the exitRouteOffset
     */
    public int getExitRouteOffset() {
        return mExitRouteOffset;
    }

    /**
     * @return the exitWgs84CoordinateLat
     */
    public int getExitWgs84CoordinateLat() {
        return mExitWgs84CoordinateLat;
    }

    /**
     * @return the exitWgs84CoordinateLon
     */
    public int getExitWgs84CoordinateLon() {
        return mExitWgs84CoordinateLon;
    }

    /**
     * @return the routeOffset
     */
    public int getRouteOffset() {
        return mRouteOffset;
    }

    /**
     * @return the speedPercentage
     */
    public int getSpeedPercentage() {
        return mSpeedPercentage;
    }

    /**
     * @return the type
     */
    public RouteInfoTypesTrafficEventCategory getTrafficEventType() {
        return mTrafficEventType;
    }

    /**
     * @return the trafficIncidentIdentifier
     */
    public int getTrafficIncidentIdentifier() {
        return mTrafficIncidentIdentifier;
    }

    /**
     * @return the travelTimeSeconds
     */
    public int getTravelTimeSeconds() {
        return mTravelTimeSeconds;
    }

    /**
     * @return the wgs84CoordinateLat
     */
    public int getWgs84CoordinateLat() {
        return mWgs84CoordinateLat;
    }

    /**
     * @return the wgs84CoordinateLon
     */
    public int getWgs84CoordinateLon() {
        return mWgs84CoordinateLon;
    }

    @Override
    public int hashCode() {
        // Folds the fields in with the usual 31-multiplier scheme, so the same field values in the
        // same order always give the same hash. Trace: delay 10 gives 31*1+10 = 41, then exit
        // route offset 5 gives 31*41+5 = 1276, and so on. With eleven fields the int wraps around
        // on overflow, which is harmless for a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + mDelayOnRouteSeconds;
        result = prime * result + mExitRouteOffset;
        result = prime * result + mExitWgs84CoordinateLat;
        result = prime * result + mExitWgs84CoordinateLon;
        result = prime * result + mRouteOffset;
        result = prime * result + mSpeedPercentage;
        // Null contributes 0, matching a category whose hashCode is 0 at this step only by chance.
        result = prime * result + ((mTrafficEventType == null) ? 0 : mTrafficEventType.hashCode());
        result = prime * result + mTrafficIncidentIdentifier;
        result = prime * result + mTravelTimeSeconds;
        result = prime * result + mWgs84CoordinateLat;
        result = prime * result + mWgs84CoordinateLon;
        return result;
    }

    @Override
    public String toString() {
        // Fields print in constructor parameter order, not declaration order, which helps when
        // matching a log line to a constructor call.
        return "TrafficIncident [mDelayOnRouteSeconds=" + mDelayOnRouteSeconds + ", mTrafficIncidentIdentifier="
                + mTrafficIncidentIdentifier + ", mTravelTimeSeconds=" + mTravelTimeSeconds + ", mWgs84CoordinateLat="
                + mWgs84CoordinateLat + ", mWgs84CoordinateLon=" + mWgs84CoordinateLon + ", mExitWgs84CoordinateLat="
                + mExitWgs84CoordinateLat + ", mExitWgs84CoordinateLon=" + mExitWgs84CoordinateLon + ", mRouteOffset="
                + mRouteOffset + ", mExitRouteOffset=" + mExitRouteOffset + ", mSpeedPercentage=" + mSpeedPercentage
                + ", mTrafficEventType=" + mTrafficEventType + "]";
    }
}
