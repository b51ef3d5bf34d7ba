/*
 * Carries the details of one point of interest found along a route (name, address parts, phone
 * number, coordinates and three distances) and passes them between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always change
 * together. Only the location handle and the familiar name have setters. toString renders every
 * field for logging and formats the coordinates through LocationInfoConversion.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

public class PoiAlongRouteDetails implements Parcelable {

    /**
     * Not final, unlike most fields, so setLocationHandle can replace it after construction; it is
     * still the first long written to and read from the parcel.
     */
    private long mLocationHandle;
    private final long mCategoryValue;
    private final String mName;
    private final String mCountryName;
    private final String mCityName;
    private final String mStreetName;
    private final String mHouseNumber;
    private final String mPostalCode;
    private final String mPhoneNumber;
    /**
     * Held as a pair of integer micro-degree values; those two ints are the last entries in the
     * parcel, after the familiar name, and not in declaration order.
     */
    private final TiLocationInfoWGS84CoordinatePair mCoordinates;
    private final long mStraightLineDistance;
    private final long mDrivingDistance;
    private final long mDrivingOffsetOnRoute;
    private String mFamiliarName;

    public PoiAlongRouteDetails(long locationHandle, long categoryValue, String name, String countryName,
        String cityName, String streetName, String houseNumber, String postalCode, String phoneNumber,
        TiLocationInfoWGS84CoordinatePair coordinates, long straightLineDistance, long drivingDistance,
        long drivingOffsetOnRoute, String familiarName) {
        super();
        this.mLocationHandle = locationHandle;
        this.mCategoryValue = categoryValue;
        this.mName = name;
        this.mCountryName = countryName;
        this.mCityName = cityName;
        this.mStreetName = streetName;
        this.mHouseNumber = houseNumber;
        this.mPostalCode = postalCode;
        this.mPhoneNumber = phoneNumber;
        this.mCoordinates = coordinates;
        this.mStraightLineDistance = straightLineDistance;
        this.mDrivingDistance = drivingDistance;
        this.mDrivingOffsetOnRoute = drivingOffsetOnRoute;
        this.mFamiliarName = familiarName;
    }

    /**
     * Reads values in exactly the sequence writeToParcel wrote them: two longs, seven strings,
     * three longs, one string, then the latitude and longitude ints. A Parcel carries no field
     * names, so a read out of order would quietly shift every later value into the wrong field.
     */
    protected PoiAlongRouteDetails(Parcel in) {
        mLocationHandle = in.readLong();
        mCategoryValue = in.readLong();
        mName = in.readString();
        mCountryName = in.readString();
        mCityName = in.readString();
        mStreetName = in.readString();
        mHouseNumber = in.readString();
        mPostalCode = in.readString();
        mPhoneNumber = in.readString();
        mStraightLineDistance = in.readLong();
        mDrivingDistance = in.readLong();
        mDrivingOffsetOnRoute = in.readLong();
        mFamiliarName = in.readString();

        // The coordinate pair is rebuilt as a new object from its two ints, so the receiver holds
        // a separate instance from the sender's.
        int latitude = in.readInt();
        int longitude = in.readInt();
        mCoordinates = new TiLocationInfoWGS84CoordinatePair(latitude, longitude);
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to unparcel
     * instances and to allocate typed arrays of them.
     */
    public static final Creator<PoiAlongRouteDetails> CREATOR = new Creator<PoiAlongRouteDetails>() {
        @Override
        public PoiAlongRouteDetails createFromParcel(Parcel in) {
            return new PoiAlongRouteDetails(in);
        }

        @Override
        public PoiAlongRouteDetails[] newArray(int size) {
            return new PoiAlongRouteDetails[size];
        }
    };

    public long getCategoryValue() {
        return mCategoryValue;
    }

    public String getCityName() {
        return mCityName;
    }

    public TiLocationInfoWGS84CoordinatePair getCoordinates() {
        return mCoordinates;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public long getDrivingDistance() {
        return mDrivingDistance;
    }

    public long getDrivingOffsetOnRoute() {
        return mDrivingOffsetOnRoute;
    }

    public String getFamiliarName() {
        return mFamiliarName;
    }

    public String getHouseNumber() {
        return mHouseNumber;
    }

    public long getLocationHandle() {
        return mLocationHandle;
    }

    public String getName() {
        return mName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public long getStraightLineDistance() {
        return mStraightLineDistance;
    }

    public String getStreetName() {
        return mStreetName;
    }

    /**
     * The new value is included in any later writeToParcel, since the field is written on each
     * call.
     */
    public void setFamiliarName(String familiarName) {
        this.mFamiliarName = familiarName;
    }

    public void setLocationHandle(long locationHandle) {
        this.mLocationHandle = locationHandle;
    }

    @Override
    public String toString() {
        // Uses the getters rather than the fields, and a null string shows as the text null
        // through string concatenation.
        return "location handle: " + getLocationHandle() + ", category value: " + getCategoryValue() + ", name: "
            + getName() + ", country name: " + getCountryName() + ", city name: " + getCityName() + ", street name: "
            + getStreetName() + ", house number: " + getHouseNumber() + ", postal code: " + getPostalCode()
            + ", phone number: " + getPhoneNumber() + ", coordinates: "
            + LocationInfoConversion.coordinatePairToString(getCoordinates()) + ", straight line distance: "
            + getStraightLineDistance() + ", driving distance: " + getDrivingDistance() + ", driving offset on route: "
            + getDrivingOffsetOnRoute() + ", familiar name: " + getFamiliarName();
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Requires mCoordinates to be non-null, because its two fields are read directly; a null
     * coordinate pair given to the public constructor surfaces here as a NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLocationHandle);
        dest.writeLong(mCategoryValue);
        dest.writeString(mName);
        dest.writeString(mCountryName);
        dest.writeString(mCityName);
        dest.writeString(mStreetName);
        dest.writeString(mHouseNumber);
        dest.writeString(mPostalCode);
        dest.writeString(mPhoneNumber);
        dest.writeLong(mStraightLineDistance);
        dest.writeLong(mDrivingDistance);
        dest.writeLong(mDrivingOffsetOnRoute);
        dest.writeString(mFamiliarName);
        // Coordinates go last to match the final two readInt calls in the Parcel constructor.
        dest.writeInt(mCoordinates.latitudeMicroDegrees);
        dest.writeInt(mCoordinates.longitudeMicroDegrees);
    }
}
