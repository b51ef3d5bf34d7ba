/*
 * Value object for one address result. It holds a location handle, country, state and map codes,
 * lists of place names and postal codes, a details object, coordinates, a distance, a score and a
 * fuzzy-match flag. The constructor is private, so instances come only from the nested
 * FtsAddressBuilder. A builder can start empty or from an existing address, have fields set
 * through chained calls, and then build. Both the builder and the constructor copy the lists and
 * turn null into an empty list. Equality and hash code cover all twelve fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;
import java.util.List;

public class FtsAddress {
    /**
     * Mutable, chainable builder in which each setter returns this. Fields left unset keep Java
     * defaults (0, null, false), except the two lists, which start empty.
     */
    public static class FtsAddressBuilder {
        public FtsAddressBuilder() {
        }

        /**
         * Copies every field of addr, which must not be null. A list is copied only when it is
         * non-empty; otherwise the builder keeps its own empty list. The details object is shared
         * by reference, not copied.
         */
        public FtsAddressBuilder(FtsAddress addr) {
            this.mFtsLocationHandle = addr.getFtsLocationHandle();
            this.mCountryCode = addr.getCountryCode();
            this.mStateCode = addr.getStateCode();
            final List<String> placeNameList = addr.getPlaceNames();
            if (!placeNameList.isEmpty()) {
                this.placeNames(placeNameList);
            }
            final List<String> postalCodeList = addr.getPostalCodes();
            if (!postalCodeList.isEmpty()) {
                this.postalCodes(postalCodeList);
            }
            this.mMapCode = addr.getMapCode();
            this.mAddressDetails = addr.getAddressDetails();
            this.mLatitude = addr.getLatitude();
            this.mLongitude = addr.getLongitude();
            this.mDistance = addr.getDistance();
            this.mScore = addr.getScore();
            this.mFuzzyMatch = addr.getFuzzyMatch();
        }

        public FtsAddressBuilder addressDetails(FtsAddressDetails theAddressDetails) {
            this.mAddressDetails = theAddressDetails;
            return this;
        }

        public FtsAddress build() {
            // Passes the builder's lists to the constructor, which copies them again. Later
            // changes to the builder therefore do not reach an address that was already built, and
            // the same builder can build further addresses.
            return new FtsAddress(this.mFtsLocationHandle, this.mCountryCode, this.mStateCode, this.mPlaceNames,
                    this.mPostalCodes, this.mMapCode, this.mAddressDetails, this.mLatitude, this.mLongitude,
                    this.mDistance, this.mScore, this.mFuzzyMatch);
        }

        public FtsAddressBuilder countryCode(String theCountryCode) {
            this.mCountryCode = theCountryCode;
            return this;
        }

        public FtsAddressBuilder distance(int theDistance) {
            this.mDistance = theDistance;
            return this;
        }

        public FtsAddressBuilder ftsLocationHandle(long theFtsLocationHandle) {
            this.mFtsLocationHandle = theFtsLocationHandle;
            return this;
        }

        public FtsAddressBuilder fuzzyMatch(boolean theFuzzyMatch) {
            this.mFuzzyMatch = theFuzzyMatch;
            return this;
        }

        public FtsAddressBuilder latitude(int theLatitude) {
            this.mLatitude = theLatitude;
            return this;
        }

        public FtsAddressBuilder longitude(int theLongitude) {
            this.mLongitude = theLongitude;
            return this;
        }

        public FtsAddressBuilder mapCode(String theMapCode) {
            this.mMapCode = theMapCode;
            return this;
        }

        /**
         * A null list becomes an empty one. Otherwise the list is copied, so later changes to the
         * caller's list do not affect the builder.
         */
        public FtsAddressBuilder placeNames(List<String> placeNames) {
            if (placeNames == null) {
                this.mPlaceNames = new ArrayList<String>();

            } else {
                this.mPlaceNames = new ArrayList<String>(placeNames);
            }
            return this;
        }

        /**
         * Same null-to-empty and copy rule as placeNames, applied to postal codes.
         */
        public FtsAddressBuilder postalCodes(List<String> postalCodes) {
            if (postalCodes == null) {
                this.mPostalCodes = new ArrayList<String>();
            } else {
                this.mPostalCodes = new ArrayList<String>(postalCodes);
            }
            return this;
        }

        /**
         * The score is a short; hashCode widens it to an int when adding it.
         */
        public FtsAddressBuilder score(short theScore) {
            this.mScore = theScore;
            return this;
        }

        public FtsAddressBuilder stateCode(String theStateCode) {
            this.mStateCode = theStateCode;
            return this;
        }

        private List<String> mPlaceNames = new ArrayList<String>();
        private List<String> mPostalCodes = new ArrayList<String>();
        private long mFtsLocationHandle;
        private String mCountryCode;
        private String mStateCode;
        private String mMapCode;
        private FtsAddressDetails mAddressDetails;
        private int mLatitude;
        private int mLongitude;
        private int mDistance;
        private short mScore;
        private boolean mFuzzyMatch;
    }

    /**
     * Copies both lists and replaces a null list with an empty one. Since this is the only place
     * these private list fields are assigned, they are never null afterwards.
     */
    private FtsAddress(long theFtsLocationHandle, String theCountryCode, String theStateCode,
            List<String> thePlacenameList, List<String> thePostalcodeList, String theMapCode,
            FtsAddressDetails theAddressDetails, int theLatitude, int theLongitude, int theDistance, short theScore,
            boolean theFuzzyMatch) {
        if (thePlacenameList == null) {
            this.mPlaceNames = new ArrayList<String>();

        } else {
            this.mPlaceNames = new ArrayList<String>(thePlacenameList);
        }
        if (thePostalcodeList == null) {
            this.mPostalCodes = new ArrayList<String>();
        } else {
            this.mPostalCodes = new ArrayList<String>(thePostalcodeList);
        }
        this.mFtsLocationHandle = theFtsLocationHandle;
        this.mCountryCode = theCountryCode;
        this.mStateCode = theStateCode;
        this.mMapCode = theMapCode;
        this.mAddressDetails = theAddressDetails;
        this.mLatitude = theLatitude;
        this.mLongitude = theLongitude;
        this.mDistance = theDistance;
        this.mScore = theScore;
        this.mFuzzyMatch = theFuzzyMatch;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Also rejects null, because null never passes an instanceof test.
        if (!(obj instanceof FtsAddress)) {
            return false;
        }
        FtsAddress other = (FtsAddress) obj;
        if (!EqualsUtils.isEqual(this.mAddressDetails, other.mAddressDetails)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mCountryCode, other.mCountryCode)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mDistance, other.mDistance)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mFtsLocationHandle, other.mFtsLocationHandle)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mLatitude, other.mLatitude)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mLongitude, other.mLongitude)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mMapCode, other.mMapCode)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mPlaceNames, other.mPlaceNames)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mPostalCodes, other.mPostalCodes)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mScore, other.mScore)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mStateCode, other.mStateCode)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mFuzzyMatch, other.mFuzzyMatch)) {
            return false;
        }
        return true;
    }

    public FtsAddressDetails getAddressDetails() {
        return this.mAddressDetails;
    }

    public String getCountryCode() {
        return this.mCountryCode;
    }

    public int getDistance() {
        return this.mDistance;
    }

    public long getFtsLocationHandle() {
        return this.mFtsLocationHandle;
    }

    public boolean getFuzzyMatch() {
        return this.mFuzzyMatch;
    }

    public int getLatitude() {
        return this.mLatitude;
    }

    public int getLongitude() {
        return this.mLongitude;
    }

    public String getMapCode() {
        return this.mMapCode;
    }

    /**
     * Returns the internal list, not a copy; changing it changes this address and its equals and
     * hashCode results.
     */
    public List<String> getPlaceNames() {
        return this.mPlaceNames;
    }

    public List<String> getPostalCodes() {
        return this.mPostalCodes;
    }

    public short getScore() {
        return this.mScore;
    }

    public String getStateCode() {
        return this.mStateCode;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.mAddressDetails == null)
                ? 0
                : this.mAddressDetails.hashCode());
        result = prime * result + ((this.mCountryCode == null)
                ? 0
                : this.mCountryCode.hashCode());
        result = prime * result + this.mDistance;
        // Folds the 64-bit location handle into an int by XORing its high and low halves.
        result = prime * result + (int) (this.mFtsLocationHandle ^ (this.mFtsLocationHandle >>> 32));
        // Uses the same constants as Boolean.hashCode: 1231 for true and 1237 for false.
        result = prime * result + (this.mFuzzyMatch
                ? 1231
                : 1237);
        result = prime * result + this.mLatitude;
        result = prime * result + this.mLongitude;
        result = prime * result + ((this.mMapCode == null)
                ? 0
                : this.mMapCode.hashCode());
        // The null branch cannot be taken for an address made by the constructor, which never
        // stores a null list.
        result = prime * result + ((this.mPlaceNames == null)
                ? 0
                : this.mPlaceNames.hashCode());
        result = prime * result + ((this.mPostalCodes == null)
                ? 0
                : this.mPostalCodes.hashCode());
        result = prime * result + this.mScore;
        result = prime * result + ((this.mStateCode == null)
                ? 0
                : this.mStateCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FtsAddress [mFtsLocationHandle=" + this.mFtsLocationHandle + ", mCountryCode="
                + this.mCountryCode + ", mStateCode=" + this.mStateCode + ", mPlaceNames=" + this.mPlaceNames
                + ", mPostalCodes=" + this.mPostalCodes + ", mMapCode=" + this.mMapCode + ", mAddressDetails="
                + this.mAddressDetails + ", mLatitude=" + this.mLatitude + ", mLongitude=" + this.mLongitude
                + ", mDistance=" + this.mDistance + ", mScore=" + this.mScore + ", mFuzzyMatch" + this.mFuzzyMatch + "]";
    }

    /**
     * Both lists are non-null from construction onward and are owned by this object, though their
     * getters expose them for change.
     */
    private List<String> mPlaceNames;
    private List<String> mPostalCodes;
    private long mFtsLocationHandle;
    private String mCountryCode;
    private String mStateCode;
    private String mMapCode;
    private FtsAddressDetails mAddressDetails;
    private int mLatitude;
    private int mLongitude;
    private int mDistance;
    private short mScore;
    private final boolean mFuzzyMatch;
}
