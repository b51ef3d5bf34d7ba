/*
 * Turns a free-text-search address result from iFreeTextSearch into value objects that can be
 * compared, hashed and printed. The constructor reads the short address type first. For codes 1 to
 * 5 it copies that variant's payload into one of five detail fields and leaves the other four
 * null. Every nested class is a value holder: equals checks the fields one by one with
 * EqualsUtils.isEqual, and hashCode combines them with the prime 31, so equal inputs produce equal
 * objects. Rectangles are built from two coordinate objects, and place details also carry a place
 * type decoded from a short.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Holds the raw address type plus at most one detail object, chosen by that type in the
 * constructor; callers read the getter that matches getAddressType and should expect null from the
 * others.
 */
public class FtsAddressDetails {

    /**
     * An axis-aligned box given by two corners; neither constructor checks that the bottom-left
     * corner actually lies below and left of the top-right one.
     */
    public static class FtsRectangle {
        private final FtsWGS84Coordinate mBottomLeft;
        private final FtsWGS84Coordinate mTopRight;

        /**
         * Either corner may be null here; hashCode treats a null corner as 0.
         */
        public FtsRectangle(final FtsWGS84Coordinate iBottomLeft, final FtsWGS84Coordinate iTopRight) {
            mBottomLeft = iBottomLeft;
            mTopRight = iTopRight;
        }

        /**
         * The library rectangle and both of its corners must be non-null, because each
         * FtsWGS84Coordinate constructor reads fields straight from its argument.
         */
        public FtsRectangle(final iFreeTextSearch.TFTSRectangle iValue) {
            mBottomLeft = new FtsWGS84Coordinate(iValue.bottomLeft);
            mTopRight = new FtsWGS84Coordinate(iValue.topRight);
        }

        @Override
        public boolean equals(Object iObject) {
            // Same instance.
            if (this == iObject) {
                return true;
            }

            if (!(iObject instanceof FtsRectangle)) {
                return false;
            }

            final FtsRectangle lOther = (FtsRectangle) iObject;

            // Bottom-left is compared first and top-right second, so a mismatch in bottom-left
            // returns false without looking at top-right.
            if (!EqualsUtils.isEqual(mBottomLeft, lOther.mBottomLeft)) {
                return false;
            }

            if (!EqualsUtils.isEqual(mTopRight, lOther.mTopRight)) {
                return false;
            }

            return true;
        }

        public FtsWGS84Coordinate getBottomLeft() {
            return mBottomLeft;
        }

        public FtsWGS84Coordinate getTopRight() {
            return mTopRight;
        }

        @Override
        public int hashCode() {
            final int lBasePrime = 31;

            // Starting from 0 makes the result 31 times the bottom-left hash plus the top-right
            // hash; with both corners null the hash is 0.
            int lHashCode = 0;
            lHashCode = lBasePrime * lHashCode + (mBottomLeft != null ? mBottomLeft.hashCode() : 0);
            lHashCode = lBasePrime * lHashCode + (mTopRight != null ? mTopRight.hashCode() : 0);
            return lHashCode;
        }

        @Override
        public String toString() {
            return "FtsRectangle [mBottomLeft=" + mBottomLeft + ", mTopRight" + mTopRight + "]";
        }
    }

    /**
     * Stores latitude and longitude as ints exactly as received, with no scaling, rounding or
     * range check.
     */
    public static class FtsWGS84Coordinate {
        private final int mLatitude;
        private final int mLongitude;

        public FtsWGS84Coordinate(final int iLatitude, final int iLongitude) {
            mLatitude = iLatitude;
            mLongitude = iLongitude;
        }

        /**
         * Copies the two int fields of the library coordinate; a null argument throws
         * NullPointerException.
         */
        public FtsWGS84Coordinate(final iFreeTextSearch.TFTSWGS84Coordinate iCoordinate) {
            mLatitude = iCoordinate.latitude;
            mLongitude = iCoordinate.longitude;
        }

        @Override
        public boolean equals(Object iObject) {
            // Same instance.
            if (this == iObject) {
                return true;
            }

            if (!(iObject instanceof FtsWGS84Coordinate)) {
                return false;
            }

            final FtsWGS84Coordinate lOther = (FtsWGS84Coordinate) iObject;

            // Both fields are primitive ints, so two coordinates are equal only when latitude and
            // longitude match exactly.
            if (!EqualsUtils.isEqual(mLatitude, lOther.mLatitude)) {
                return false;
            }

            if (!EqualsUtils.isEqual(mLongitude, lOther.mLongitude)) {
                return false;
            }

            return true;
        }

        public int getLatitude() {
            return mLatitude;
        }

        public int getLongitude() {
            return mLongitude;
        }

        @Override
        public int hashCode() {
            final int lBasePrime = 31;

            // Example: latitude 1 and longitude 2 give 31*(31*0+1)+2 = 33; large values wrap
            // around silently in int arithmetic.
            int lHashCode = 0;
            lHashCode = lBasePrime * lHashCode + mLatitude;
            lHashCode = lBasePrime * lHashCode + mLongitude;
            return lHashCode;
        }

        @Override
        public String toString() {
            return "FtsWGS84Coordinate [mLatitude=" + mLatitude + ", mLongitude" + mLongitude + "]";
        }
    }

    /**
     * Maps place-type short codes to constants; each constant's code is unique, so a code names at
     * most one constant.
     */
    public static enum FtsPlaceType {
        OTHER((short) 0),
        SETTLEMENT((short) 1);

        private final short mValue;

        private FtsPlaceType(final short iValue) {
            mValue = iValue;
        }

        /**
         * Searches values() in a linear loop, which is cheap with only two constants.
         */
        public static FtsPlaceType fromShort(final short iValue) {
            for (FtsPlaceType lCurrentType : values()) {
                if (lCurrentType.mValue == iValue) {
                    return lCurrentType;
                }
            }

            // Unknown values map to OTHER.
            return OTHER;
        }

        public short getValue() {
            return mValue;
        }

        @Override
        public String toString() {
            // Because codes are unique, fromShort(mValue) returns this same constant, so
            // SETTLEMENT prints as "SETTLEMENT (1)".
            return fromShort(mValue).name() + " (" + mValue + ")";
        }
    }

    /**
     * A place's type, name and bounding box; all three take part in equals and hashCode, and any
     * of them may be null.
     */
    public static class FtsPlaceDetails {
        private final FtsPlaceType mPlaceType;
        private final String mPlaceName;
        private final FtsRectangle mPlaceBoundingBox;

        public FtsPlaceDetails(final FtsPlaceType iPlaceType, final String iPlaceName, final FtsRectangle iPlaceBoundingBox) {
            mPlaceType = iPlaceType;
            mPlaceName = iPlaceName;
            mPlaceBoundingBox = iPlaceBoundingBox;
        }

        @Override
        public boolean equals(Object iObject) {
            // Same instance.
            if (this == iObject) {
                return true;
            }

            if (!(iObject instanceof FtsPlaceDetails)) {
                return false;
            }

            final FtsPlaceDetails lOther = (FtsPlaceDetails) iObject;

            if (!EqualsUtils.isEqual(mPlaceType, lOther.mPlaceType)) {
                return false;
            }

            if (!EqualsUtils.isEqual(mPlaceName, lOther.mPlaceName)) {
                return false;
            }

            if (!EqualsUtils.isEqual(mPlaceBoundingBox, lOther.mPlaceBoundingBox)) {
                return false;
            }

            return true;
        }

        public FtsRectangle getPlaceBoundingBox() {
            return mPlaceBoundingBox;
        }

        public String getPlaceName() {
            return mPlaceName;
        }

        public FtsPlaceType getPlaceType() {
            return mPlaceType;
        }

        @Override
        public int hashCode() {
            final int lBasePrime = 31;

            int lHashCode = 0;
            // An enum constant's hashCode is identity-based, so this hash can change between JVM
            // runs and should not be stored outside the process.
            lHashCode = lBasePrime * lHashCode + (mPlaceType != null ? mPlaceType.hashCode() : 0);
            lHashCode = lBasePrime * lHashCode + (mPlaceName != null ? mPlaceName.hashCode() : 0);
            lHashCode = lBasePrime * lHashCode + (mPlaceBoundingBox != null ? mPlaceBoundingBox.hashCode() : 0);
            return lHashCode;
        }

        @Override
        public String toString() {
            return "FtsPlaceDetails [mPlaceType=" + mPlaceType + ", mPlaceName=" + mPlaceName + ", mPlaceBoundingBox" + mPlaceBoundingBox + "]";
        }
    }

    /**
     * A political division carries only a bounding box, which may be null.
     */
    public static class FtsPoliticalDivisionDetails {
        private final FtsRectangle mBoundingBox;

        public FtsPoliticalDivisionDetails(final FtsRectangle iPoliticalDivisionBoundingBox) {
            mBoundingBox = iPoliticalDivisionBoundingBox;
        }

        @Override
        public boolean equals(Object iObject) {
            // Same instance.
            if (this == iObject) {
                return true;
            }

            if (!(iObject instanceof FtsPoliticalDivisionDetails)) {
                return false;
            }

            final FtsPoliticalDivisionDetails lOther = (FtsPoliticalDivisionDetails) iObject;

            if (!EqualsUtils.isEqual(mBoundingBox, lOther.mBoundingBox)) {
                return false;
            }

            return true;
        }

        public FtsRectangle getBoundingBox() {
            return mBoundingBox;
        }

        @Override
        public int hashCode() {
            final int lBasePrime = 31;

            int lHashCode = 0;
            // With a single field the result is just the rectangle's hash, or 0 for null.
            lHashCode = lBasePrime * lHashCode + (mBoundingBox != null ? mBoundingBox.hashCode() : 0);
            return lHashCode;
        }

        @Override
        public String toString() {
            return "FtsPoliticalDivisionDetails [mBoundingBox=" + mBoundingBox + "]";
        }
    }

    /**
     * Has the same shape as FtsCoordinatesDetails, but the instanceof check keeps the two types
     * unequal even when the street names match.
     */
    public static class FtsMapCodeDetails {
        private final String mClosestStreetName;

        public FtsMapCodeDetails(final String iClosestStreetName) {
            mClosestStreetName = iClosestStreetName;
        }

        @Override
        public boolean equals(Object iObject) {
            // Same instance.
            if (this == iObject) {
                return true;
            }

            if (!(iObject instanceof FtsMapCodeDetails)) {
                return false;
            }

            final FtsMapCodeDetails lOther = (FtsMapCodeDetails) iObject;

            if (!EqualsUtils.isEqual(mClosestStreetName, lOther.mClosestStreetName)) {
                return false;
            }

            return true;
        }

        public String getClosestStreetName() {
            return mClosestStreetName;
        }

        @Override
        public int hashCode() {
            // Uses the string's hash directly, or 0 when the name is null, so a null name and an
            // empty name both hash to 0 and are told apart only by equals.
            return mClosestStreetName != null ? mClosestStreetName.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "FtsMapCodeDetails [mClosestStreetName=" + mClosestStreetName + "]";
        }
    }

    /**
     * Closest street name for a coordinates-type address; it is a separate class from the map-code
     * variant and never equal to it.
     */
    public static class FtsCoordinatesDetails {
        private final String mClosestStreetName;

        public FtsCoordinatesDetails(final String iClosestStreetName) {
            mClosestStreetName = iClosestStreetName;
        }

        @Override
        public boolean equals(Object iObject) {
            // Same instance.
            if (this == iObject) {
                return true;
            }

            if (!(iObject instanceof FtsCoordinatesDetails)) {
                return false;
            }

            final FtsCoordinatesDetails lOther = (FtsCoordinatesDetails) iObject;

            if (!EqualsUtils.isEqual(mClosestStreetName, lOther.mClosestStreetName)) {
                return false;
            }

            return true;
        }

        public String getClosestStreetName() {
            return mClosestStreetName;
        }

        @Override
        public int hashCode() {

            return mClosestStreetName != null ? mClosestStreetName.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "FtsCoordinatesDetails [mClosestStreetName=" + mClosestStreetName + "]";
        }
    }

    /**
     * Keeps the house number from the search result apart from the house number the user typed, so
     * a difference in either one makes two otherwise identical streets unequal.
     */
    public static class FtsStreetDetails {
        private final String mStreetName;
        private final String mHouseNumber;
        private final String mHouseNumberFromInput;

        public FtsStreetDetails(final String iStreetName, final String iHouseNumber, final String iHouseNumberFromInput) {
            mStreetName = iStreetName;
            mHouseNumber = iHouseNumber;
            mHouseNumberFromInput = iHouseNumberFromInput;
        }

        @Override
        public boolean equals(Object iObject) {
            // Same instance.
            if (this == iObject) {
                return true;
            }

            if (!(iObject instanceof FtsStreetDetails)) {
                return false;
            }

            final FtsStreetDetails lOther = (FtsStreetDetails) iObject;

            if (!EqualsUtils.isEqual(mStreetName, lOther.mStreetName)) {
                return false;
            }

            if (!EqualsUtils.isEqual(mHouseNumber, lOther.mHouseNumber)) {
                return false;
            }

            if (!EqualsUtils.isEqual(mHouseNumberFromInput, lOther.mHouseNumberFromInput)) {
                return false;
            }

            return true;
        }

        public String getHouseNumber() {
            return mHouseNumber;
        }

        public String getHouseNumberFromInput() {
            return mHouseNumberFromInput;
        }

        public String getStreetName() {
            return mStreetName;
        }

        @Override
        public int hashCode() {
            final int lBasePrime = 31;

            int lHashCode = 0;
            // Field order matters: street A with house 1 and street 1 with house A give different
            // hashes because each earlier term is multiplied by 31 again.
            lHashCode = lBasePrime * lHashCode + (mStreetName != null ? mStreetName.hashCode() : 0);
            lHashCode = lBasePrime * lHashCode + (mHouseNumber != null ? mHouseNumber.hashCode() : 0);
            lHashCode = lBasePrime * lHashCode + (mHouseNumberFromInput != null ? mHouseNumberFromInput.hashCode() : 0);
            return lHashCode;
        }

        @Override
        public String toString() {
            return "FtsStreetDetails [mStreetName=" + mStreetName + ", mHouseNumber=" + mHouseNumber + ", mHouseNumberFromInput" + mHouseNumberFromInput + "]";
        }
    }

    /**
     * Final and copied unchanged from the input, including codes outside 1 to 5.
     */
    private final short mAddressType;

    /**
     * These five fields have no setters and are written only in the constructor, at most one per
     * instance.
     */
    private FtsCoordinatesDetails mCoordinateDetails;
    private FtsMapCodeDetails mMapCodeDetails;
    private FtsPlaceDetails mPlaceDetails;
    private FtsPoliticalDivisionDetails mPoliticalDivisionDetails;
    private FtsStreetDetails mStreetDetails;

    /**
     * Requires a non-null iValue. It calls only the accessor that matches the type code, so a
     * variant that does not match is never read. For a code such as 0 or 6 the default branch
     * leaves all five detail fields null, and callers must handle that.
     */
    public FtsAddressDetails(final iFreeTextSearch.TFTSAddressDetails iValue) throws ReflectionBadParameterException {
        mAddressType = iValue.addressType;

        // Depending on the AddressType, get the specific information.
        switch (mAddressType) {
        case 2: // place
            // The place-type short goes through fromShort, so an unrecognised code is stored as
            // OTHER and the original number is lost.
            final FtsPlaceType lFtsPlaceType = FtsPlaceType.fromShort(iValue.getEFTSAddressTypePlace().placeType);
            final String lPlaceName = iValue.getEFTSAddressTypePlace().placeName;
            // The place's bounding box must be non-null, because FtsRectangle reads its corners.
            final FtsRectangle lFtsPlaceBoundingBox = new FtsRectangle(iValue.getEFTSAddressTypePlace().placeBoundingBox);
            mPlaceDetails = new FtsPlaceDetails(lFtsPlaceType, lPlaceName, lFtsPlaceBoundingBox);

            break;
        case 4: // political division
            // The political division's bounding box must be non-null, for the same reason as the
            // place's box.
            final FtsRectangle lFtsPoliticalDivisionBoundingBox = new FtsRectangle(iValue.getEFTSAddressTypePoliticalDivision().boundingBox);
            mPoliticalDivisionDetails = new FtsPoliticalDivisionDetails(lFtsPoliticalDivisionBoundingBox);

            break;
        case 1: // street
            // The three street strings are copied as they are; any of them may be null.
            final String lStreetName = iValue.getEFTSAddressTypeStreet().streetName;
            final String lHouseNumber = iValue.getEFTSAddressTypeStreet().houseNumber;
            final String lHouseNumberFromInput = iValue.getEFTSAddressTypeStreet().houseNumberFromInput;
            mStreetDetails = new FtsStreetDetails(lStreetName, lHouseNumber, lHouseNumberFromInput);

            break;
        case 5: // coordinates
            final String lClosestStreetName = iValue.getEFTSAddressTypeCoordinates().closestStreetName;
            mCoordinateDetails = new FtsCoordinatesDetails(lClosestStreetName);

            break;
        case 3: // map code
            // Map-code and coordinates addresses both supply a closest street name, but it goes
            // into different classes so the two kinds never compare equal.
            final String lMapCodeClosestStreetName = iValue.getEFTSAddressTypeMapCode().closestStreetName;
            mMapCodeDetails = new FtsMapCodeDetails(lMapCodeClosestStreetName);

            break;
        default:
            break;
        }
    }

    @Override
    public boolean equals(Object iObject) {
        // Same instance.
        if (this == iObject) {
            return true;
        }

        if (!(iObject instanceof FtsAddressDetails)) {
            return false;
        }

        // The type is compared first, then all five detail fields. Since one type fills at most
        // one field, two objects of the same type in effect compare on that one detail, and the
        // four null fields must match too.
        final FtsAddressDetails lOther = (FtsAddressDetails) iObject;

        if (!EqualsUtils.isEqual(mAddressType, lOther.mAddressType)) {
            return false;
        }

        if (!EqualsUtils.isEqual(mStreetDetails, lOther.mStreetDetails)) {
            return false;
        }

        if (!EqualsUtils.isEqual(mPlaceDetails, lOther.mPlaceDetails)) {
            return false;
        }

        if (!EqualsUtils.isEqual(mMapCodeDetails, lOther.mMapCodeDetails)) {
            return false;
        }

        if (!EqualsUtils.isEqual(mPoliticalDivisionDetails, lOther.mPoliticalDivisionDetails)) {
            return false;
        }

        if (!EqualsUtils.isEqual(mCoordinateDetails, lOther.mCoordinateDetails)) {
            return false;
        }

        return true;
    }

    public short getAddressType() {
        return mAddressType;
    }

    public FtsCoordinatesDetails getFtsCoordinatesDetails() {
        return mCoordinateDetails;
    }

    public FtsMapCodeDetails getFtsMapCodeDetails() {
        return mMapCodeDetails;
    }

    public FtsPlaceDetails getFtsPlaceDetails() {
        return mPlaceDetails;
    }

    public FtsPoliticalDivisionDetails getFtsPoliticalDivisionDetails() {
        return mPoliticalDivisionDetails;
    }

    public FtsStreetDetails getFtsStreetDetails() {
        return mStreetDetails;
    }

    @Override
    public int hashCode() {
        final int lBasePrime = 31;

        // Starts at 1, unlike the nested classes. Example: type 5 with a coordinates hash h gives
        // 31*1+5 = 36, then 36*31+h = 1116+h, and the four null fields that follow each multiply
        // by 31, giving (1116+h)*923521 before any overflow wrap.
        int lHashCode = 1;
        lHashCode = lBasePrime * lHashCode + mAddressType;
        lHashCode = lBasePrime * lHashCode + (mCoordinateDetails == null ? 0 : mCoordinateDetails.hashCode());
        lHashCode = lBasePrime * lHashCode + (mMapCodeDetails == null ? 0 : mMapCodeDetails.hashCode());
        lHashCode = lBasePrime * lHashCode + (mPlaceDetails == null ? 0 : mPlaceDetails.hashCode());
        lHashCode = lBasePrime * lHashCode + (mPoliticalDivisionDetails == null ? 0 : mPoliticalDivisionDetails.hashCode());
        lHashCode = lBasePrime * lHashCode + (mStreetDetails == null ? 0 : mStreetDetails.hashCode());
        return lHashCode;
    }

    @Override
    public String toString() {
        // The label text is fixed and does not depend on the class name.
        final StringBuilder lBuilder = new StringBuilder();
        lBuilder.append("TFTSAddressType [mAddressType=");
        lBuilder.append(mAddressType);

        // Depending on the AddressType, get the specific information.
        switch (mAddressType) {
        case 2: // place
            lBuilder.append(mPlaceDetails);
            break;
        case 4: // political division
            lBuilder.append(mPoliticalDivisionDetails);
            break;
        case 1: // street
            lBuilder.append(mStreetDetails);
            break;
        case 5: // coordinates
            lBuilder.append(mCoordinateDetails);
            break;
        case 3: // map code
            lBuilder.append(mMapCodeDetails);
            break;
        // For unknown types nothing more is appended, so type 0 prints as "TFTSAddressType
        // [mAddressType=0]".
        default:
            break;
        }

        // Closes the bracket opened by the label in every branch, including the default branch.
        lBuilder.append("]");

        return lBuilder.toString();
    }
}
