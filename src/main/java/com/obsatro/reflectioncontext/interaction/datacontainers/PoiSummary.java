package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Point Of Interest summary object, describing the most important POI information<br>
 * <p/>
 */
public class PoiSummary
{
    /**
     * Flag indicating whether or not the POI has a car park
     */
    private boolean mHasCarParkAvailable;

    /**
     * Flag indicating whether or not the POI detail information is available
     */
    private boolean mHasShowInfoAvailable;

    /**
     * Flag indicating whether or not the POI has a phone number available
     */
    private boolean mHasCallAvailable;

    /**
     * Title of the POI
     */
    private String mTitle;

    /**
     * City of the POI
     */
    private String mCity;

    /**
     * Address of the POI
     */
    private String mAddress;

    /**
     * Postal code of the POI
     */
    private String mPostalCode;

    /**
     * Street name of the POI
     */
    private String mStreetName;

    /**
     * The house number of the POI
     */
    private String mHouseNumber;

    /**
     * Phone number of the POI
     */
    private String mPhoneNumber;

    /**
     * Business Id of the POI
     */
    private String mBusinessId;

    /**
     * Category of the POI
     */
    private Long mPoiCategoryValue;

    /**
     * Latitude of the POI in MicroDegrees
     */
    private long mLatitudeMicroDegrees;

    /**
     * Longitude of the POI in MicroDegrees
     */
    private long mLongitudeMicroDegrees;

    /**
     * Straight line distance to this POI
     */
    private Long mStraightLineDistance;

    /**
     * List of keys of the POI detail information details
     */
    private List<String> mListKeyData;

    /**
     * List of values corresponding to the keys of the POI detail information
     */
    private List<String> mListValueData;

    /**
     * Builds a POI summary object with the default builder values
     * {@link #PoiSummary(boolean, boolean, boolean, String, String, String, String, String, Long, long, long, Long, List, List)}
     */
    public PoiSummary()
    {
        // Every field takes the builder's default: car park, show info and call false, every
        // string field "", category and straight line distance 0, latitude and longitude 0, and
        // both detail lists empty. A default instance therefore reports no car park, since
        // nothing about it was supplied.
        this(new PoiSummaryBuilder());
    }

    /**
     * Initialises a POI Object from a {@link PoiSummaryBuilder}
     *
     * @param builder the POI summary object builder
     */
    private PoiSummary(final PoiSummaryBuilder builder)
    {
        // This copies the builder's values field by field. Strings and numbers are immutable, so
        // they cannot change later.
        mHasCarParkAvailable = builder.mHasCarParkAvailable;
        mHasShowInfoAvailable = builder.mHasShowInfoAvailable;
        mHasCallAvailable = builder.mHasCallAvailable;
        mTitle = builder.mTitle;
        mCity = builder.mCity;

        mAddress = builder.mAddress;
        mPostalCode = builder.mPostalCode;
        mStreetName = builder.mStreetName;
        mHouseNumber = builder.mHouseNumber;
        mPhoneNumber = builder.mPhoneNumber;
        mBusinessId = builder.mBusinessId;
        mPoiCategoryValue = builder.mPoiCategoryValue;

        mLatitudeMicroDegrees = builder.mLatitudeMicroDegrees;
        mLongitudeMicroDegrees = builder.mLongitudeMicroDegrees;

        mStraightLineDistance = builder.mStraightLineDistance;
        // The two lists are the builder's own instances, not copies. Any later listKeyData or
        // listValueData call on the same builder appends to lists that objects already built still
        // hold. The getters also return these same instances, so callers can change the contents
        // in place.
        mListKeyData = builder.mListKeyData;
        mListValueData = builder.mListValueData;
    }

    /**
     * Initialises a POI Object from all the essential POI data parameters
     *
     * @param hasCarParkAvailable   the car park availability in the POI
     * @param hasShowInfoAvailable  the show info availability for the POI
     * @param hasCallAvailable      the phone number availability for the POI
     * @param title                 the title of the POI
     * @param city                  the city of the POI
     * @param address               the address of the POI
     * @param phoneNumber           the phone number of the POI
     * @param businessId            the business id of the POI
     * @param poiCategoryValue      the category value of the POI
     * @param latitudeMicroDegrees  the latitude in MicroDegrees of the POI
     * @param longitudeMicroDegrees the longitude in MicroDegrees of the POI
     * @param straightLineDistance  the straight line distance of the POI
     * @param listKeyData           the list of POI detail information keys
     * @param listValueData         the list of POI detail information values
     * @see PoiSummaryBuilder
     */
    public PoiSummary(final boolean hasCarParkAvailable,
                      final boolean hasShowInfoAvailable,
                      final boolean hasCallAvailable,
                      final String title,
                      final String city,
                      final String address,
                      final String phoneNumber,
                      final String businessId,
                      final Long poiCategoryValue,
                      final long latitudeMicroDegrees,
                      final long longitudeMicroDegrees,
                      final Long straightLineDistance,
                      final List<String> listKeyData,
                      final List<String> listValueData)
    {
        // This constructor routes through the builder, so every null String or Long argument is
        // ignored and that field keeps its builder default ("" or 0L), never null. Postal code,
        // street name and house number cannot be passed here, so they are always "". Null list
        // arguments leave empty lists, and null entries inside the lists are dropped.
        this(new PoiSummaryBuilder().hasCarParkAvailable(hasCarParkAvailable).hasShowInfoAvailable(hasShowInfoAvailable)
                .hasCallAvailable(hasCallAvailable).title(title).city(city).address(address).phoneNumber(phoneNumber).businessId(businessId)
                .poiCategoryValue(poiCategoryValue).latitudeMicroDegrees(latitudeMicroDegrees).longitudeMicroDegrees(longitudeMicroDegrees)
                .straightLineDistance(straightLineDistance).listKeyData(listKeyData).listValueData(listValueData));
    }

    /**
     * Two summaries are equal only when all seventeen fields match, including both detail lists
     * element by element. Keep this field set identical to the one in hashCode, or equal objects
     * could hash differently.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // An instanceof test, rather than a class comparison, lets subclass instances compare
        // equal to a PoiSummary when their fields match.
        if (!(obj instanceof PoiSummary))
        {
            return false;
        }
        final PoiSummary other = (PoiSummary) obj;
        // Each field is compared through EqualsUtils.isEqual. The order affects only how early a
        // mismatch stops the chain, not the result.
        return EqualsUtils.isEqual(mAddress, other.mAddress) && EqualsUtils.isEqual(mBusinessId, other.mBusinessId)
                && EqualsUtils.isEqual(mCity, other.mCity)
                && EqualsUtils.isEqual(mHasCallAvailable, other.mHasCallAvailable)
                && EqualsUtils.isEqual(mHasCarParkAvailable, other.mHasCarParkAvailable)
                && EqualsUtils.isEqual(mHasShowInfoAvailable, other.mHasShowInfoAvailable)
                && EqualsUtils.isEqual(mHouseNumber, other.mHouseNumber)
                && EqualsUtils.isEqual(mLatitudeMicroDegrees, other.mLatitudeMicroDegrees)
                && EqualsUtils.isEqual(mListKeyData, other.mListKeyData)
                && EqualsUtils.isEqual(mListValueData, other.mListValueData)
                && EqualsUtils.isEqual(mLongitudeMicroDegrees, other.mLongitudeMicroDegrees)
                && EqualsUtils.isEqual(mPhoneNumber, other.mPhoneNumber)
                && EqualsUtils.isEqual(mPoiCategoryValue, other.mPoiCategoryValue)
                && EqualsUtils.isEqual(mPostalCode, other.mPostalCode)
                && EqualsUtils.isEqual(mStraightLineDistance, other.mStraightLineDistance)
                && EqualsUtils.isEqual(mStreetName, other.mStreetName)
                && EqualsUtils.isEqual(mTitle, other.mTitle);
    }

    public String getAddress()
    {
        return mAddress;
    }

    public String getBusinessId()
    {
        return mBusinessId;
    }

    public String getCity()
    {
        return mCity;
    }

    public String getHouseNumber()
    {
        return mHouseNumber;
    }

    public long getLatitudeMicroDegrees()
    {
        return mLatitudeMicroDegrees;
    }

    /**
     * This returns the live list held by this object, which may also be shared with the builder
     * that created it.
     */
    public List<String> getListKeyData()
    {
        return mListKeyData;
    }

    public List<String> getListValueData()
    {
        return mListValueData;
    }

    public long getLongitudeMicroDegrees()
    {
        return mLongitudeMicroDegrees;
    }

    public String getPhoneNumber()
    {
        return mPhoneNumber;
    }

    public Long getPoiCategoryValue()
    {
        return mPoiCategoryValue;
    }

    public String getPostalCode()
    {
        return mPostalCode;
    }

    public Long getStraightLineDistance()
    {
        return mStraightLineDistance;
    }

    public String getStreetName()
    {
        return mStreetName;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public boolean hasCallAvailable()
    {
        return mHasCallAvailable;
    }

    public boolean hasCarParkAvailable()
    {
        return mHasCarParkAvailable;
    }

    public boolean hasShowInfoAvailable()
    {
        return mHasShowInfoAvailable;
    }

    /**
     * This hashCode must use exactly the fields that equals compares. All the setters change
     * fields that feed the hash, so mutating an instance while it sits in a HashSet or is used as
     * a HashMap key makes it unreachable under its new hash.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0. Fields set only through the builder are never null, but the
        // public setters can store null.
        result = prime * result + ((mAddress == null) ? 0 : mAddress.hashCode());
        result = prime * result + ((mBusinessId == null) ? 0 : mBusinessId.hashCode());
        result = prime * result + ((mCity == null) ? 0 : mCity.hashCode());
        // The values 1231 and 1237 are the ones Boolean.hashCode uses for true and false, so each
        // flag hashes the same way a boxed Boolean would.
        result = prime * result + (mHasCallAvailable ? 1231 : 1237);
        result = prime * result + (mHasCarParkAvailable ? 1231 : 1237);
        result = prime * result + (mHasShowInfoAvailable ? 1231 : 1237);
        result = prime * result + ((mHouseNumber == null) ? 0 : mHouseNumber.hashCode());
        // XOR-ing the high 32 bits into the low 32 bits before the int cast is how Long.hashCode
        // folds a long. For example, 0x1_00000001 folds to 0. Without the fold, the cast alone
        // would discard the upper half.
        result = prime * result + (int) (mLatitudeMicroDegrees ^ (mLatitudeMicroDegrees >>> 32));
        result = prime * result + ((mListKeyData == null) ? 0 : mListKeyData.hashCode());
        result = prime * result + ((mListValueData == null) ? 0 : mListValueData.hashCode());
        result = prime * result + (int) (mLongitudeMicroDegrees ^ (mLongitudeMicroDegrees >>> 32));
        result = prime * result + ((mPhoneNumber == null) ? 0 : mPhoneNumber.hashCode());
        result = prime * result + ((mPoiCategoryValue == null) ? 0 : mPoiCategoryValue.hashCode());
        result = prime * result + ((mPostalCode == null) ? 0 : mPostalCode.hashCode());
        result = prime * result + ((mStraightLineDistance == null) ? 0 : mStraightLineDistance.hashCode());
        result = prime * result + ((mStreetName == null) ? 0 : mStreetName.hashCode());
        result = prime * result + ((mTitle == null) ? 0 : mTitle.hashCode());
        return result;
    }

    /**
     * Unlike the builder, the setters store null as given, so a summary changed through them can
     * hold null strings.
     */
    public void setAddress(final String address)
    {
        mAddress = address;
    }

    public void setBusinessId(final String businessId)
    {
        mBusinessId = businessId;
    }

    public void setCity(final String city)
    {
        mCity = city;
    }

    public void setHasCallAvailable(final boolean hasCallAvailable)
    {
        mHasCallAvailable = hasCallAvailable;
    }

    public void setHasCarParkAvailable(final boolean hasCarParkAvailable)
    {
        mHasCarParkAvailable = hasCarParkAvailable;
    }

    public void setHasShowInfoAvailable(final boolean hasShowInfoAvailable)
    {
        mHasShowInfoAvailable = hasShowInfoAvailable;
    }

    public void setHouseNumber(final String houseNumber)
    {
        mHouseNumber = houseNumber;
    }

    public void setLatitudeMicroDegrees(final long latitudeMicroDegrees)
    {
        mLatitudeMicroDegrees = latitudeMicroDegrees;
    }

    /**
     * This replaces the list reference outright; it does not append. The key and value lists are
     * set independently, so nothing here keeps their sizes equal.
     */
    public void setListKeyData(final List<String> listKeyData)
    {
        mListKeyData = listKeyData;
    }

    public void setListValueData(final List<String> listValueData)
    {
        mListValueData = listValueData;
    }

    public void setLongitudeMicroDegrees(final long longitudeMicroDegrees)
    {
        mLongitudeMicroDegrees = longitudeMicroDegrees;
    }

    public void setPhoneNumber(final String phoneNumber)
    {
        mPhoneNumber = phoneNumber;
    }

    public void setPoiCategoryValue(final Long poiCategoryValue)
    {
        mPoiCategoryValue = poiCategoryValue;
    }

    public void setPostalCode(final String postalCode)
    {
        mPostalCode = postalCode;
    }

    public void setStraightLineDistance(final Long straightLineDistance)
    {
        mStraightLineDistance = straightLineDistance;
    }

    public void setStreetName(final String streetName)
    {
        mStreetName = streetName;
    }

    public void setTitle(final String title)
    {
        mTitle = title;
    }

    /**
     * Every field is written, including the full detail lists and the phone number, so this string
     * can be long and carries all the stored contact data.
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("PoiSummary [mHasCarParkAvailable=").append(mHasCarParkAvailable).append(", mHasShowInfoAvailable=")
                .append(mHasShowInfoAvailable).append(", mHasCallAvailable=").append(mHasCallAvailable).append(", mTitle=")
                .append(mTitle).append(", mCity=").append(mCity).append(", mAddress=").append(mAddress).append(", mPostalCode=")
                .append(mPostalCode).append(", mStreetName=").append(mStreetName).append(", mHouseNumber=").append(mHouseNumber)
                .append(", mPhoneNumber=").append(mPhoneNumber).append(", mBusinessId=").append(mBusinessId)
                .append(", mPoiCategoryValue=").append(mPoiCategoryValue).append(", mLatitudeMicroDegrees=")
                .append(mLatitudeMicroDegrees).append(", mLongitudeMicroDegrees=").append(mLongitudeMicroDegrees)
                .append(", mStraightLineDistance=").append(mStraightLineDistance).append(", mListKeyData=").append(mListKeyData)
                .append(", mListValueData=").append(mListValueData).append("]");
        return builder.toString();
    }

    /**
     * Object builder class for a POI object
     *
     */
    public static class PoiSummaryBuilder
    {
        /**
         * Flag indicating whether or not the POI has a car park
         */
        private boolean mHasCarParkAvailable = false;

        /**
         * Flag indicating whether or not the POI detail information is available
         */
        private boolean mHasShowInfoAvailable = false;

        /**
         * Flag indicating whether or not the POI has a phone number available
         */
        private boolean mHasCallAvailable = false;

        /**
         * Title of the POI
         */
        private String mTitle = "";

        /**
         * City of the POI
         */
        private String mCity = "";

        /**
         * Address of the POI
         */
        private String mAddress = "";

        /**
         * Postal code of the POI
         */
        private String mPostalCode = "";

        /**
         * Street name of the POI
         */
        private String mStreetName = "";

        /**
         * The house number of the POI
         */
        private String mHouseNumber = "";

        /**
         * Phone number of the POI
         */
        private String mPhoneNumber = "";

        /**
         * Business Id of the POI
         */
        private String mBusinessId = "";

        /**
         * Category of the POI
         */
        private Long mPoiCategoryValue = 0L;

        /**
         * Latitude of the POI in MicroDegrees
         */
        private long mLatitudeMicroDegrees;

        /**
         * Longitude of the POI in MicroDegrees
         */
        private long mLongitudeMicroDegrees;

        /**
         * Straight line distance to this POI
         */
        private Long mStraightLineDistance = 0L;

        /**
         * List of keys of the POI detail information details
         */
        private List<String> mListKeyData = new ArrayList<String>();

        /**
         * List of values corresponding to the keys of the POI detail information
         */
        private List<String> mListValueData = new ArrayList<String>();

        /**
         * Sets the address of the POI
         *
         * @param address the address
         * @return the POI builder object
         */
        public PoiSummaryBuilder address(final String address)
        {
            // A null argument is ignored and the previous value, "" by default, stays. This is why
            // strings coming from the builder are never null.
            if (address != null)
            {
                mAddress = address;
            }
            return this;
        }

        /**
         * Returns a {@link PoiSummary} object from the current {@link PoiSummaryBuilder} instance
         *
         * @return the {@link PoiSummary}
         */
        public PoiSummary build()
        {
            // Each call creates a new summary from the builder's current state. All results share
            // the builder's two list instances.
            return new PoiSummary(this);
        }

        /**
         * Sets the business id of the POI
         *
         * @param businessId the business id
         * @return the POI builder object
         */
        public PoiSummaryBuilder businessId(final String businessId)
        {
            if (businessId != null)
            {
                mBusinessId = businessId;
            }
            return this;
        }

        /**
         * Sets the city of the POI
         *
         * @param city the city
         * @return the POI builder object
         */
        public PoiSummaryBuilder city(final String city)
        {
            if (city != null)
            {
                mCity = city;
            }
            return this;
        }

        /**
         * Builder equality compares the same seventeen fields as PoiSummary.equals. Builders are
         * mutable, so this holds only for their state at the moment of comparison.
         */
        @Override
        public boolean equals(final Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof PoiSummaryBuilder))
            {
                return false;
            }
            final PoiSummaryBuilder other = (PoiSummaryBuilder) obj;
            return EqualsUtils.isEqual(mAddress, other.mAddress) && EqualsUtils.isEqual(mBusinessId, other.mBusinessId)
                    && EqualsUtils.isEqual(mCity, other.mCity)
                    && EqualsUtils.isEqual(mHasCallAvailable, other.mHasCallAvailable)
                    && EqualsUtils.isEqual(mHasCarParkAvailable, other.mHasCarParkAvailable)
                    && EqualsUtils.isEqual(mHasShowInfoAvailable, other.mHasShowInfoAvailable)
                    && EqualsUtils.isEqual(mHouseNumber, other.mHouseNumber)
                    && EqualsUtils.isEqual(mLatitudeMicroDegrees, other.mLatitudeMicroDegrees)
                    && EqualsUtils.isEqual(mListKeyData, other.mListKeyData)
                    && EqualsUtils.isEqual(mListValueData, other.mListValueData)
                    && EqualsUtils.isEqual(mLongitudeMicroDegrees, other.mLongitudeMicroDegrees)
                    && EqualsUtils.isEqual(mPhoneNumber, other.mPhoneNumber)
                    && EqualsUtils.isEqual(mPoiCategoryValue, other.mPoiCategoryValue)
                    && EqualsUtils.isEqual(mPostalCode, other.mPostalCode)
                    && EqualsUtils.isEqual(mStraightLineDistance, other.mStraightLineDistance)
                    && EqualsUtils.isEqual(mStreetName, other.mStreetName)
                    && EqualsUtils.isEqual(mTitle, other.mTitle);
        }

        /**
         * Sets the flag indicating whether or not the POI has a phone number available
         *
         * @param hasCallAvailable the availability flag
         * @return the POI builder object
         */
        public PoiSummaryBuilder hasCallAvailable(final boolean hasCallAvailable)
        {
            mHasCallAvailable = hasCallAvailable;
            return this;
        }

        /**
         * Sets the flag indicating whether or not the POI has a car park
         *
         * @param hasCarParkAvailable the availability flag
         * @return the POI builder object
         */
        public PoiSummaryBuilder hasCarParkAvailable(final boolean hasCarParkAvailable)
        {
            mHasCarParkAvailable = hasCarParkAvailable;
            return this;
        }

        /**
         * Sets the flag indicating whether or not the POI detail information is available
         *
         * @param hasShowInfoAvailable the availability flag
         * @return the POI builder object
         */
        public PoiSummaryBuilder hasShowInfoAvailable(final boolean hasShowInfoAvailable)
        {
            mHasShowInfoAvailable = hasShowInfoAvailable;
            return this;
        }

        /**
         * The hash is built the same way as PoiSummary.hashCode over the same fields. Because it
         * changes whenever a setter runs, a builder kept in a hash collection must not be
         * modified.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((mAddress == null) ? 0 : mAddress.hashCode());
            result = prime * result + ((mBusinessId == null) ? 0 : mBusinessId.hashCode());
            result = prime * result + ((mCity == null) ? 0 : mCity.hashCode());
            result = prime * result + (mHasCallAvailable ? 1231 : 1237);
            result = prime * result + (mHasCarParkAvailable ? 1231 : 1237);
            result = prime * result + (mHasShowInfoAvailable ? 1231 : 1237);
            result = prime * result + ((mHouseNumber == null) ? 0 : mHouseNumber.hashCode());
            result = prime * result + (int) (mLatitudeMicroDegrees ^ (mLatitudeMicroDegrees >>> 32));
            result = prime * result + ((mListKeyData == null) ? 0 : mListKeyData.hashCode());
            result = prime * result + ((mListValueData == null) ? 0 : mListValueData.hashCode());
            result = prime * result + (int) (mLongitudeMicroDegrees ^ (mLongitudeMicroDegrees >>> 32));
            result = prime * result + ((mPhoneNumber == null) ? 0 : mPhoneNumber.hashCode());
            result = prime * result + ((mPoiCategoryValue == null) ? 0 : mPoiCategoryValue.hashCode());
            result = prime * result + ((mPostalCode == null) ? 0 : mPostalCode.hashCode());
            result = prime * result + ((mStraightLineDistance == null) ? 0 : mStraightLineDistance.hashCode());
            result = prime * result + ((mStreetName == null) ? 0 : mStreetName.hashCode());
            result = prime * result + ((mTitle == null) ? 0 : mTitle.hashCode());
            return result;
        }

        /**
         * Sets the house number of the POI
         *
         * @param houseNumber the house number
         * @return the POI builder object
         */
        public PoiSummaryBuilder houseNumber(final String houseNumber)
        {
            if (houseNumber != null)
            {
                mHouseNumber = houseNumber;
            }
            return this;
        }

        /**
         * Sets the latitude in MicroDegrees of the POI
         *
         * @param latitudeMicroDegrees the latitude in MicroDegrees
         * @return the POI builder object
         */
        public PoiSummaryBuilder latitudeMicroDegrees(final long latitudeMicroDegrees)
        {
            mLatitudeMicroDegrees = latitudeMicroDegrees;
            return this;
        }

        /**
         * Adds the non-null keys of the POI detail information details
         *
         * @param listKeyData the keys to add
         * @return the POI builder object
         */
        public PoiSummaryBuilder listKeyData(final List<String> listKeyData)
        {
            // A null list is a no-op and leaves the existing keys untouched.
            if (listKeyData == null)
            {
                return this;
            }

            // This appends rather than replaces, so repeated calls accumulate keys. For example,
            // calling it with [a] and then [b] yields [a, b].
            for (final String keyData : listKeyData)
            {
                // Null entries are skipped, which shifts later entries down one index. Input keys
                // [a, null, c] become [a, c], so a key's position may no longer match the value at
                // the same position in the value list.
                if (keyData != null)
                {
                    mListKeyData.add(keyData);
                }
            }

            return this;
        }

        /**
         * Adds the non-null values corresponding to the keys of the POI detail information
         *
         * @param listValueData the values to add
         * @return the POI builder object
         */
        public PoiSummaryBuilder listValueData(final List<String> listValueData)
        {
            // A null list is a no-op and leaves the existing values untouched.
            if (listValueData == null)
            {
                return this;
            }

            // This appends like listKeyData. Calling both methods once per entry keeps the two
            // lists' positions in step only when neither input contains nulls.
            for (final String valueData : listValueData)
            {
                // Dropping a null entry shifts later values down one index. For example, [x, null,
                // z] becomes [x, z].
                if (valueData != null)
                {
                    mListValueData.add(valueData);
                }
            }

            return this;
        }

        /**
         * Sets the longitude in MicroDegrees of the POI
         *
         * @param longitudeMicroDegrees the longitude in MicroDegrees
         * @return the POI builder object
         */
        public PoiSummaryBuilder longitudeMicroDegrees(final long longitudeMicroDegrees)
        {
            mLongitudeMicroDegrees = longitudeMicroDegrees;
            return this;
        }

        /**
         * Sets the phone number of the POI
         *
         * @param phoneNumber the phone number
         * @return the POI builder object
         */
        public PoiSummaryBuilder phoneNumber(final String phoneNumber)
        {
            if (phoneNumber != null)
            {
                mPhoneNumber = phoneNumber;
            }
            return this;
        }

        /**
         * Sets the category of the POI
         *
         * @param poiCategoryValue the category
         * @return the POI builder object
         */
        public PoiSummaryBuilder poiCategoryValue(final Long poiCategoryValue)
        {
            // A null category is ignored, so the stored category stays 0L or whatever was set
            // before, never null.
            if (poiCategoryValue != null)
            {
                mPoiCategoryValue = poiCategoryValue;
            }
            return this;
        }

        /**
         * Sets the postal code of the POI
         *
         * @param postalCode the postal code
         * @return the POI builder object
         */
        public PoiSummaryBuilder postalCode(final String postalCode)
        {
            if (postalCode != null)
            {
                mPostalCode = postalCode;
            }
            return this;
        }

        /**
         * Sets the straight line distance to this POI
         *
         * @param straightLineDistance the straight line distance
         * @return the POI builder object
         */
        public PoiSummaryBuilder straightLineDistance(final Long straightLineDistance)
        {
            // A null distance is ignored, so the stored distance stays 0L or whatever was set
            // before. A summary cannot tell "distance unknown" apart from a distance of 0.
            if (straightLineDistance != null)
            {
                mStraightLineDistance = straightLineDistance;
            }
            return this;
        }

        /**
         * Sets the street name of the POI
         *
         * @param streetName the street name
         * @return the POI builder object
         */
        public PoiSummaryBuilder streetName(final String streetName)
        {
            if (streetName != null)
            {
                mStreetName = streetName;
            }
            return this;
        }

        /**
         * Sets the title of the POI
         *
         * @param title the title
         * @return the POI builder object
         */
        public PoiSummaryBuilder title(final String title)
        {
            if (title != null)
            {
                mTitle = title;
            }
            return this;
        }

        /**
         * Like PoiSummary.toString, this prints every field, including both lists in full.
         */
        @Override
        public String toString()
        {
            final StringBuilder builder = new StringBuilder();
            builder.append("PoiSummaryBuilder [mHasCarParkAvailable=").append(mHasCarParkAvailable)
                    .append(", mHasShowInfoAvailable=").append(mHasShowInfoAvailable).append(", mHasCallAvailable=")
                    .append(mHasCallAvailable).append(", mTitle=").append(mTitle).append(", mCity=").append(mCity).append(", mAddress=")
                    .append(mAddress).append(", mPostalCode=").append(mPostalCode).append(", mStreetName=").append(mStreetName)
                    .append(", mHouseNumber=").append(mHouseNumber).append(", mPhoneNumber=").append(mPhoneNumber).append(", mBusinessId=")
                    .append(mBusinessId).append(", mPoiCategoryValue=").append(mPoiCategoryValue).append(", mLatitudeMicroDegrees=")
                    .append(mLatitudeMicroDegrees).append(", mLongitudeMicroDegrees=").append(mLongitudeMicroDegrees)
                    .append(", mStraightLineDistance=").append(mStraightLineDistance).append(", mListKeyData=").append(mListKeyData)
                    .append(", mListValueData=").append(mListValueData).append("]");
            return builder.toString();
        }
    }
}
