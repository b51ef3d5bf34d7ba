package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.LocationType;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Detailed data structure that represents a recent destination
 * <p/>
 */
public class RecentDestination
{
    /**
     * The name of the destination
     */
    private String mName;

    /**
     * The location handle of the destination
     */
    private long mLocationHandle;

    /**
     * The location type of the destination. See enum {@link LocationType} for available destination types
     */
    private LocationType mLocationType;

    /**
     * Constructs a RecentDestination object using the name, location handle and location type.
     *
     * @param name           the name of the destination
     * @param locationHandle the location handle of the destination
     * @param locationType   the location type of the destination. See enum {@link LocationType} for available destination types
     * @see LocationType
     */
    public RecentDestination(final String name, final long locationHandle, final LocationType locationType)
    {
        // Values are stored as given, with no null check, so the name and location type may be
        // null.
        mName = name;
        mLocationHandle = locationHandle;
        mLocationType = locationType;
    }

    /**
     * Two destinations are equal when the location handle, location type and name all match. Keep
     * this the same set of fields that hashCode uses.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof RecentDestination))
        {
            return false;
        }
        final RecentDestination other = (RecentDestination) obj;
        // The handle comparison comes first, so a differing handle ends the check without looking
        // at the name.
        return EqualsUtils.isEqual(mLocationHandle, other.mLocationHandle)
            && EqualsUtils.isEqual(mLocationType, other.mLocationType)
            && EqualsUtils.isEqual(mName, other.mName);
    }

    public long getLocationHandle()
    {
        return mLocationHandle;
    }

    public LocationType getLocationType()
    {
        return mLocationType;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * A null location type or name contributes 0. The handle is folded as in Long.hashCode, so its
     * high 32 bits also affect the result.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mLocationHandle ^ (mLocationHandle >>> 32));
        result = prime * result + ((mLocationType == null) ? 0 : mLocationType.hashCode());
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        return result;
    }

    /**
     * The setters change fields used by equals and hashCode, so an instance must not be changed
     * while it is a key in a hash-based collection.
     */
    public void setLocationHandle(final long locationHandle)
    {
        mLocationHandle = locationHandle;
    }

    public void setLocationType(final LocationType locationType)
    {
        mLocationType = locationType;
    }

    public void setName(final String name)
    {
        mName = name;
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("RecentDestination [mName=").append(mName).append(", mLocationHandle=").append(mLocationHandle)
            .append(", mLocationType=").append(mLocationType).append("]");
        return builder.toString();
    }
}
