/*
 * Holds text details for a traffic incident: road name plus from, to and reason descriptions.
 * Unlike TrafficIncident it is mutable. All four fields start as null and are filled by two
 * setters, setInfo for the road name and setDetails for the three descriptions, which may be
 * called in either order or not at all. equals and hashCode use all four fields, so both results
 * change whenever a setter runs.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Class containing detailed traffic incident information.
 */
public class TrafficIncidentDetail {
    /**
     * Null until setDetails runs; the same holds for the reason and to descriptions.
     */
    private String mDescriptionFrom;

    private String mDescriptionReason;

    private String mDescriptionTo;

    /**
     * Null until setInfo runs.
     */
    private String mRoadName;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Rejects null and any object that is not a TrafficIncidentDetail, so the casts and reads
        // below are safe from null.
        if (!(obj instanceof TrafficIncidentDetail)) {
            return false;
        }
        final TrafficIncidentDetail other = (TrafficIncidentDetail) obj;
        if (!EqualsUtils.isEqual(mDescriptionFrom, other.mDescriptionFrom)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mDescriptionReason, other.mDescriptionReason)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mDescriptionTo, other.mDescriptionTo)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mRoadName, other.mRoadName)) {
            return false;
        }
        return true;
    }

    /**
     * Get 'from' description
     * 
     * @return the descriptionFrom
     */
    public String getDescriptionFrom() {
        return mDescriptionFrom;
    }

    /**
     * Get description reason
     * 
     * @return the descriptionReason
     */
    public String getDescriptionReason() {
        return mDescriptionReason;
    }

    /**
     * Get 'to' description
     * 
     * @return the descriptionTo
     */
    public String getDescriptionTo() {
        return mDescriptionTo;
    }

    /**
     * Get street name
     * 
     * @return the roadName
     */
    public String getRoadName() {
        return mRoadName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each null field contributes 0, so a fresh instance with no setter called hashes to 31^4
        // = 923521.
        result = prime * result + ((mDescriptionFrom == null) ? 0 : mDescriptionFrom.hashCode());
        result = prime * result + ((mDescriptionReason == null) ? 0 : mDescriptionReason.hashCode());
        result = prime * result + ((mDescriptionTo == null) ? 0 : mDescriptionTo.hashCode());
        result = prime * result + ((mRoadName == null) ? 0 : mRoadName.hashCode());
        return result;
    }

    /**
     * @param descriptionFrom
     * @param descriptionTo
     * @param descriptionReason
     */
    public void setDetails(final String descriptionFrom, final String descriptionTo, final String descriptionReason) {
        // The arguments are stored as given, null included. Parameter order is from, to, reason;
        // all are Strings, so swapped arguments compile silently.
        mDescriptionFrom = descriptionFrom;
        mDescriptionTo = descriptionTo;
        mDescriptionReason = descriptionReason;
    }

    /**
     * @param roadName
     */
    public void setInfo(final String roadName) {
        mRoadName = roadName;
    }

    @Override
    public String toString() {
        // Prints the road name first, then the three descriptions in setDetails parameter order.
        return "TrafficIncidentDetail [mRoadName=" + mRoadName + ", mDescriptionFrom=" + mDescriptionFrom
                + ", mDescriptionTo=" + mDescriptionTo + ", mDescriptionReason=" + mDescriptionReason + "]";
    }

}
