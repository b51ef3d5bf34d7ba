package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * POI detail class.
 *
 */
public class PoiDetail {

    private final long mCategoryValue;

    private final String mBusinessId;

    private final String mName;

    private final long mDistance;

    private final long mLocationHandle;

    private boolean mIsShown;


    /**
     * Initialization constructor.
     *
     * @param categoryValue
     *            category value.
     * @param businessId
     *            business id.
     * @param name
     *            name.
     * @param distance
     *            distance.
     * @param locationHandle
     *            location handle.
     * @param isShown
     *            whether the POI is shown.
     *
     */
    public PoiDetail(long categoryValue, String businessId, String name, long distance, long locationHandle, boolean isShown) {
        super();
        mCategoryValue = categoryValue;
        mBusinessId = businessId;
        mName = name;
        mDistance = distance;
        mLocationHandle = locationHandle;
        mIsShown = isShown;
    }

    /**
     * Equal only when every field, including the shown flag, matches; same reference returns true
     * at once.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = true;

        if (this == obj) {
            return true;
        }

        // instanceof also makes equals(null) return false.
        if (!(obj instanceof PoiDetail)) {
            return false;
        }

        PoiDetail other = (PoiDetail) obj;
        // Each field is compared even after a mismatch; the result is the conjunction of all six.
        equal &= EqualsUtils.isEqual(mBusinessId, other.mBusinessId);
        equal &= EqualsUtils.isEqual(mCategoryValue, other.mCategoryValue);
        equal &= EqualsUtils.isEqual(mDistance, other.mDistance);
        equal &= EqualsUtils.isEqual(mIsShown, other.mIsShown);
        equal &= EqualsUtils.isEqual(mLocationHandle, other.mLocationHandle);
        equal &= EqualsUtils.isEqual(mName, other.mName);

        return equal;
    }

    /**
     * Getter of business id.
     *
     * @return the business id.
     *
     */
    public String getBusinessId() {
        return mBusinessId;
    }

    /**
     * Getter of the category value.
     *
     * @return the category value.
     *
     */
    public long getCategoryValue() {
        return mCategoryValue;
    }

    /**
     * Getter of the distance.
     *
     * @return the distance.
     *
     */
    public long getDistance() {
        return mDistance;
    }

    /**
     * Getter of the location handle.
     *
     * @return the location handle.
     *
     */
    public long getLocationHandle() {
        return mLocationHandle;
    }

    /**
     * Getter of name.
     *
     * @return the name.
     *
     */
    public String getName() {
        return mName;
    }

    /**
     * Covers the same six fields as equals. Longs fold high and low 32 bits by XOR, e.g. 1L<<32
     * gives 1; booleans map to 1231 or 1237 as in Boolean.hashCode.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mBusinessId == null) ? 0 : mBusinessId.hashCode());
        result = prime * result + (int) (mCategoryValue ^ (mCategoryValue >>> 32));
        result = prime * result + (int) (mDistance ^ (mDistance >>> 32));
        result = prime * result + (mIsShown ? 1231 : 1237);
        result = prime * result + (int) (mLocationHandle ^ (mLocationHandle >>> 32));
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        return result;
    }

    /**
     * Check if the POI is shown or not.
     *
     * @return true if it is shown.
     *
     */
    public boolean isShown() {
        return mIsShown;
    }

    /**
     * Setter of isShown flag.
     *
     * @param isShown
     *            isShown flag.
     *
     */
    public void setShown(boolean isShown) {
        mIsShown = isShown;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PoiDetail [mCategoryValue=");
        builder.append(mCategoryValue);
        builder.append(", mBusinessId=");
        builder.append(mBusinessId);
        builder.append(", mName=");
        builder.append(mName);
        builder.append(", mDistance=");
        builder.append(mDistance);
        builder.append(", mLocationHandle=");
        builder.append(mLocationHandle);
        builder.append(", mIsShown=");
        builder.append(mIsShown);
        builder.append("]");
        return builder.toString();
    }
}
