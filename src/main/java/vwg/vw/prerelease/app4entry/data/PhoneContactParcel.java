/*
 * Holds one phone contact and flattens it into a Parcel. CREATOR rebuilds it through the private
 * Parcel constructor, and after construction the getters are the only access to its fields.
 */
package vwg.vw.prerelease.app4entry.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable contact record; fields are written and read in the same order: id, name, given name,
 * family name, lookup key.
 */
public class PhoneContactParcel implements Parcelable {

    /**
     * No setters exist, so fields change only in the two constructors.
     */
    private long id;
    private String givenName;
    private String name;
    private String familyName;
    private String lookupKey;

    /**
     * Name comes before given name in the arguments, unlike the field declaration order.
     */
    public PhoneContactParcel(long id, String name, String givenName, String familyName, String lookupKey) {
        this.id = id;
        this.name = name;
        this.givenName = givenName;
        this.familyName = familyName;
        this.lookupKey = lookupKey;
    }

    /**
     * Reads must follow the same order as writeToParcel, or fields come back swapped.
     */
    private PhoneContactParcel(Parcel in) {
        // The id is read first with readLong; any of the Strings may come back null, because
        // writeString accepts null.
        id = in.readLong();
        name = in.readString();
        givenName = in.readString();
        familyName = in.readString();
        lookupKey = in.readString();
    }

    public String getFamilyName() {
        return familyName;
    }


    public String getGivenName() {
        return givenName;
    }

    public long getId() {
        return id;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id 7 and name Ann are written as a long and then a string, and the private
        // constructor reads them back in that order.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeString(lookupKey);
    }

    /**
     * Required by Parcelable so the framework can rebuild instances and arrays.
     */
    public static final Creator<PhoneContactParcel> CREATOR = new Creator<PhoneContactParcel>() {

        @Override
        public PhoneContactParcel createFromParcel(Parcel source) {
            // Delegates to the private constructor, the only code that reads a Parcel.
            return new PhoneContactParcel(source);
        }

        @Override
        public PhoneContactParcel[] newArray(int size) {
            return new PhoneContactParcel[size];
        }
    };
}
