/*
 * Mutable holder for the current speed, maximum legal speed, street name and city name. It is
 * created empty and then filled through setters. Numbers start at -1 and strings at the empty
 * string, so an unset field reads as -1 or empty rather than null. Equality and hashing cover all
 * four fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class DrivingContext {
    public DrivingContext() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrivingContext)) {
            return false;
        }
        DrivingContext other = (DrivingContext) obj;
        if (!EqualsUtils.isEqual(this.mCityName, other.mCityName)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mMaxLegalSpeed, other.mMaxLegalSpeed)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mSpeed, other.mSpeed)) {
            return false;
        }
        if (!EqualsUtils.isEqual(this.mStreetName, other.mStreetName)) {
            return false;
        }
        return true;
    }

    public String getCityName() {
        return this.mCityName;
    }

    public long getMaxLegalSpeed() {
        return this.mMaxLegalSpeed;
    }

    public int getSpeed() {
        return this.mSpeed;
    }

    public String getStreetName() {
        return this.mStreetName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.mCityName == null)
                ? 0
                : this.mCityName.hashCode());
        // Folds the long speed limit into an int with an XOR of its high and low halves; the
        // default of -1 has all bits set in both halves, so it folds to 0.
        result = prime * result + (int) (this.mMaxLegalSpeed ^ (this.mMaxLegalSpeed >>> 32));
        result = prime * result + this.mSpeed;
        result = prime * result + ((this.mStreetName == null)
                ? 0
                : this.mStreetName.hashCode());
        return result;
    }

    /**
     * Accepts null; hashCode maps a null name to 0, and equals delegates the comparison to
     * EqualsUtils.
     */
    public void setCityName(String theCityName) {
        this.mCityName = theCityName;
    }

    public void setMaxLegalSpeed(long theMaxLegalSpeed) {
        this.mMaxLegalSpeed = theMaxLegalSpeed;
    }

    public void setSpeed(int theSpeed) {
        this.mSpeed = theSpeed;
    }

    public void setStreetName(String theStreetName) {
        this.mStreetName = theStreetName;
    }

    @Override
    public String toString() {
        return "DrivingContext [mSpeed=" + this.mSpeed + ", mMaxLegalSpeed=" + this.mMaxLegalSpeed + ", mStreetName="
                + this.mStreetName + ", mCityName=" + this.mCityName + "]";
    }

    /**
     * Stays -1 until setSpeed is called, so a value of -1 means the speed was never set.
     */
    private int mSpeed = -1;

    private long mMaxLegalSpeed = -1;

    /**
     * Starts empty rather than null, so a context that was never filled in prints an empty value
     * in toString.
     */
    private String mStreetName = "";

    private String mCityName = "";
}
