package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.Arrays;

/**
 * Class to hold information about the Navigation map.
 */
public class MapInformation {

    private String mBuildString;

    private String[] mCopyright;

    private String[] mCountryCodes;

    private String mName;

    private long mReleaseDate;

    private String mReleaseString;

    /**
     * Constructor to set all members.
     *
     * @param buildString The build string of the map
     * @param copyright The copyright of the map
     * @param countryCodes The codes of the countries that this map supports
     * @param name The name of the map
     * @param releaseDate The date the map was released
     * @param releaseString The string that was released with this map as version information
     */
    public MapInformation(final String buildString, final String[] copyright,
            final String[] countryCodes,
                          final String name, final long releaseDate, final String releaseString) {
        this.mBuildString = buildString;
        // The arrays are stored as passed, so later changes to them by the caller alter this
        // object's equality and hash.
        this.mCopyright = copyright;
        this.mCountryCodes = countryCodes;
        this.mName = name;
        this.mReleaseDate = releaseDate;
        this.mReleaseString = releaseString;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean isEqual = true;

        if (this == obj) {
            return true;
        }

        // instanceof also rejects null, and it lets subclasses compare equal to a MapInformation.
        if (!(obj instanceof MapInformation)) {
            return false;
        }

        MapInformation otherInfo;
        otherInfo = (MapInformation) obj;

        // The array fields must be compared by content to stay consistent with the Arrays.hashCode
        // calls in hashCode; if equals and hashCode disagree, equal objects land in different hash
        // buckets.
        if (!EqualsUtils.isEqual(mBuildString, otherInfo.mBuildString)
                || !EqualsUtils.isEqual(mCopyright, otherInfo.mCopyright)
                || !EqualsUtils.isEqual(mCountryCodes, otherInfo.mCountryCodes)
                || !EqualsUtils.isEqual(mName, otherInfo.mName)
                || !EqualsUtils.isEqual(mReleaseDate, otherInfo.mReleaseDate)
                || !EqualsUtils.isEqual(mReleaseString, otherInfo.mReleaseString)) {
            isEqual = false;
        }

        return isEqual;
    }

    /**
     * @return the mBuildString
     */
    public String getBuildString() {
        return mBuildString;
    }

    /**
     * @return the mCopyright
     */
    public String[] getCopyright() {
        // Returns the stored array itself, so writing into it changes this object, including its
        // hash while it sits in a hash-based collection.
        return mCopyright;
    }

    /**
     * @return the mCountryCodes
     */
    public String[] getCountryCodes() {
        return mCountryCodes;
    }

    /**
     * @return the mName
     */
    public String getName() {
        return mName;
    }

    /**
     * @return the mReleaseDate
     */
    public long getReleaseDate() {
        return mReleaseDate;
    }

    /**
     * @return the mReleaseString
     */
    public String getReleaseString() {
        return mReleaseString;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null strings contribute 0, matching the null handling expected of EqualsUtils.isEqual in
        // equals.
        result = prime * result + ((mBuildString == null) ? 0 : mBuildString.hashCode());
        // Arrays.hashCode hashes the elements, not the array identity, so two distinct arrays with
        // equal contents hash alike; a null array contributes 0.
        result = prime * result + Arrays.hashCode(mCopyright);
        result = prime * result + Arrays.hashCode(mCountryCodes);
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        // Folds the 64-bit date into an int by XOR-ing its high and low halves, the same mix
        // Long.hashCode uses; e.g. 0x0000000100000002 gives 1 ^ 2 = 3.
        result = prime * result + (int) (mReleaseDate ^ (mReleaseDate >>> 32));
        result =
                prime
                        * result
                        + ((mReleaseString == null) ? 0 : mReleaseString.hashCode());
        return result;
    }

    /**
     * @param buildString the mBuildString to set
     */
    public void setBuildString(final String buildString) {
        this.mBuildString = buildString;
    }

    /**
     * @param copyright the mCopyright to set
     */
    public void setCopyright(final String[] copyright) {
        this.mCopyright = copyright;
    }

    /**
     * @param countryCodes the mCountryCodes to set
     */
    public void setCountryCodes(final String[] countryCodes) {
        this.mCountryCodes = countryCodes;
    }

    /**
     * @param name the mName to set
     */
    public void setName(final String name) {
        this.mName = name;
    }

    /**
     * @param releaseDate the mReleaseDate to set
     */
    public void setReleaseDate(final long releaseDate) {
        this.mReleaseDate = releaseDate;
    }

    /**
     * @param releaseString the mReleaseString to set
     */
    public void setReleaseString(final String releaseString) {
        this.mReleaseString = releaseString;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, or "null" for a null array, instead of the array's
        // identity.
        return "MapInformation [mBuildString="
                + mBuildString
                + ", mCopyright="
                + Arrays.toString(mCopyright)
                + ", mCountryCodes="
                + Arrays.toString(mCountryCodes)
                + ", mName="
                + mName
                + ", mReleaseDate="
                + mReleaseDate
                + ", mReleaseString="
                + mReleaseString
                + "]";
    }

}
