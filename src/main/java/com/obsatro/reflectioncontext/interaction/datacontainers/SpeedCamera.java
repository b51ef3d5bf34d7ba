package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Data container for speedCamera extracted from NavKit
 */
public class SpeedCamera {

    //distance from route start
    private int mRouteOffset;
    //type of the safety camera
    private SafetyCameraType mSafetyInfoType;
    //The max allowed speed on the road at the branch.
    private int mMaxLegalSpeedMetersPerHour;
    //The geographic location of the camera where a camera is located
    private int mWgs84CoordinateLat;
    /**
     * Latitude and longitude are kept as two separate ints. Both take part in equality and the
     * hash.
     */
    private int mWgs84CoordinateLon;

    /**
     * Constructor
     */
    public SpeedCamera(int routeOffset, SafetyCameraType safetyInfoType, int maxLegalSpeedMetersPerHour, int wgs84CoordinateLat,
            int wgs84CoordinateLon) {
        mRouteOffset = routeOffset;
        mSafetyInfoType = safetyInfoType;
        // The speed unit is meters per hour, not km/h, e.g. a 50 km/h limit is stored as 50000.
        mMaxLegalSpeedMetersPerHour = maxLegalSpeedMetersPerHour;
        mWgs84CoordinateLat = wgs84CoordinateLat;
        mWgs84CoordinateLon = wgs84CoordinateLon;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeedCamera)) {
            return false;
        }
        SpeedCamera other = (SpeedCamera) obj;
        // Equal only when all five fields match, including the exact coordinates. A null camera
        // type equals only another null type.
        return !(!EqualsUtils.isEqual(mMaxLegalSpeedMetersPerHour, other.mMaxLegalSpeedMetersPerHour) || !EqualsUtils.isEqual(mRouteOffset, other.mRouteOffset)
                || !EqualsUtils.isEqual(mSafetyInfoType, other.mSafetyInfoType) || !EqualsUtils.isEqual(mWgs84CoordinateLat, other.mWgs84CoordinateLat) || !EqualsUtils.isEqual(mWgs84CoordinateLon,
                other.mWgs84CoordinateLon));
    }

    /**
     * Returns maximum legal speed in meters per hour
     * @return MaxLegalSpeed
     */
    public int getMaxLegalSpeedMetersPerHour() {
        return mMaxLegalSpeedMetersPerHour;
    }

    /**
     * Returns the route offset
     * @return RouteOffset
     */
    public int getRouteOffset() {
        return mRouteOffset;
    }

    /**
     * Returns the safety info type
     * @return SafetyInfoType
     */
    public SafetyCameraType getSafetyInfoType() {
        return mSafetyInfoType;
    }

    /**
     * Returns Wgs84CoordinateLat
     * @return Wgs84CoordinateLat
     */
    public int getWgs84CoordinateLat() {
        return mWgs84CoordinateLat;
    }

    /**
     * Returns Wgs84CoordinateLon
     * @return Wgs84CoordinateLon
     */
    public int getWgs84CoordinateLon() {
        return mWgs84CoordinateLon;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same five fields as equals, so equal cameras always hash alike. Mutating
        // through a setter changes the hash, so do not mutate an instance while it is held in a
        // hash-based collection.
        result = prime * result + mMaxLegalSpeedMetersPerHour;
        result = prime * result + mRouteOffset;
        result = prime * result + ((mSafetyInfoType == null) ? 0 : mSafetyInfoType.hashCode());
        result = prime * result + mWgs84CoordinateLat;
        result = prime * result + mWgs84CoordinateLon;
        return result;
    }
    /**
     * Set MaxLegalSpeedMetersPerHour
     * @param maxLegalSpeedMetersPerHour MaxLegalSpeedMetersPerHour
     */
    public void setMaxLegalSpeedMetersPerHour(int maxLegalSpeedMetersPerHour) {
        // No range check is made. Any int, including zero or a negative value, is accepted as
        // given.
        mMaxLegalSpeedMetersPerHour = maxLegalSpeedMetersPerHour;
    }

    /**
     * Set the routeOffset
     * @param routeOffset RouteOffset
     */
    public void setRouteOffset(int routeOffset) {
        mRouteOffset = routeOffset;
    }

    /**
     * Set safety camera type
     * @param safetyInfoType Safety camera type
     */
    public void setSafetyInfoType(SafetyCameraType safetyInfoType) {
        mSafetyInfoType = safetyInfoType;
    }

    /**
     * Set Wgs84CoordinateLat
     * @param wgs84CoordinateLat Wgs84CoordinateLat
     */
    public void setWgs84CoordinateLat(int wgs84CoordinateLat) {
        mWgs84CoordinateLat = wgs84CoordinateLat;
    }

    /**
     * Set Wgs84CoordinateLon
     * @param wgs84CoordinateLon Wgs84CoordinateLon
     */
    public void setWgs84CoordinateLon(int wgs84CoordinateLon) {
        mWgs84CoordinateLon = wgs84CoordinateLon;
    }

    @Override
    public String toString() {
        return "SpeedCamera [mRouteOffset=" + mRouteOffset + ", mSafetyInfoType=" + mSafetyInfoType + ", mMaxLegalSpeedMetersPerHour="
                + mMaxLegalSpeedMetersPerHour + ", mWgs84CoordinateLat=" + mWgs84CoordinateLat + ", mWgs84CoordinateLon=" + mWgs84CoordinateLon + "]";
    }

}
