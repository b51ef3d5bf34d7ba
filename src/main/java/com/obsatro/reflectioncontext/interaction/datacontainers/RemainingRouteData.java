/*
 * Holds one stretch of the remaining route as a value object: its offset along the route, road
 * form, road number, street name, list entry type, length and city name. The constructor sets
 * every field, and no member of the class changes any field afterwards, so instances can serve as
 * hash keys. equals and hashCode read the same seven fields, which keeps them consistent, and
 * toString lists all of them for logging.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesInRoadList;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesRoad;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RemainingRouteData {
    /**
     * Not declared final, yet only the constructor assigns it; it takes part in equals and
     * hashCode like the final fields.
     */
    private long mRouteOffset;
    private final RouteInfoTypesRoad mRoadForm;
    private final String mRoadNumber;
    private final String mStreetName;
    private final RouteInfoTypesInRoadList mType;
    private final long mRoadLength;
    private final String mCityName;

    /**
     * Stores each argument as given; null strings and enum values are accepted, and hashCode maps
     * them to 0.
     */
    public RemainingRouteData(
        final long routeOffset, final RouteInfoTypesRoad roadForm, final String roadNumber,
        final String streetName, final RouteInfoTypesInRoadList type, final long roadLength, final String cityName) {
        mRouteOffset = routeOffset;
        mRoadForm = roadForm;
        mRoadNumber = roadNumber;
        mStreetName = streetName;
        mType = type;
        mRoadLength = roadLength;
        mCityName = cityName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(obj instanceof RemainingRouteData)) {
            return false;
        }
        final RemainingRouteData remainingRouteData = (RemainingRouteData)obj;
        // All seven fields must match; the order of the comparisons does not change the result.
        return (EqualsUtils.isEqual(mCityName, remainingRouteData.mCityName)
                && EqualsUtils.isEqual(mRoadForm, remainingRouteData.mRoadForm)
                && EqualsUtils.isEqual(mRoadLength, remainingRouteData.mRoadLength)
                && EqualsUtils.isEqual(mRoadNumber, remainingRouteData.mRoadNumber)
                && EqualsUtils.isEqual(mRouteOffset, remainingRouteData.mRouteOffset)
                && EqualsUtils.isEqual(mStreetName, remainingRouteData.mStreetName)
                && EqualsUtils.isEqual(mType, remainingRouteData.mType));
    }

    public String getCityName() {
        return mCityName;
    }

    public RouteInfoTypesRoad getRoadForm() {
        return mRoadForm;
    }

    public long getRoadLength() {
        return mRoadLength;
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

    public RouteInfoTypesInRoadList getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCityName == null) ? 0 : mCityName.hashCode());
        result = prime * result + ((mRoadForm == null) ? 0 : mRoadForm.hashCode());
        // Folds the 64-bit length into 32 bits by XOR of its upper and lower halves; a length of
        // 2^32 + 5 gives 5 ^ 1 = 4.
        result = prime * result + (int)(mRoadLength ^ (mRoadLength >>> 32));
        result = prime * result + ((mRoadNumber == null) ? 0 : mRoadNumber.hashCode());
        result = prime * result + (int)(mRouteOffset ^ (mRouteOffset >>> 32));
        result = prime * result + ((mStreetName == null) ? 0 : mStreetName.hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RemainingRouteData [mRouteOffset=" + mRouteOffset + ", mRoadForm=" + mRoadForm
                + ", mRoadNumber=" + mRoadNumber + ", mStreetName=" + mStreetName + ", mType=" + mType
                + ", mRoadLength=" + mRoadLength + ", mCityName=" + mCityName + "]";
    }
}
