/*
 * Holds a road's street name, familiar name, road numbers and an optional maximum legal speed.
 * Once constructed it offers only getters, value equality and a readable toString. maxLegalSpeed
 * stays -1 unless the four-argument constructor supplies it.
 */
package vwg.vw.prerelease.app4entry.model2;

import java.util.Objects;

public class RoadInfo {
    private String streetName;
    private String familiarName;
    /**
     * Left at -1 by the no-argument and three-argument constructors.
     */
    private long maxLegalSpeed = -1;
    private String roadNumbers;

    public RoadInfo() {
    }

    public RoadInfo(String streetName, String familiarName, String roadNumbers) {
        this.streetName = streetName;
        this.familiarName = familiarName;
        this.roadNumbers = roadNumbers;
    }

    public RoadInfo(String streetName, String familiarName, String roadNumbers, long maxLegalSpeed) {
        // Delegates the strings to the three-argument constructor, then replaces the -1 default.
        this(streetName, familiarName, roadNumbers);
        this.maxLegalSpeed = maxLegalSpeed;
    }

    public String getFamiliarName() {
        return familiarName;
    }


    public long getMaxLegalSpeed() {
        return maxLegalSpeed;
    }


    public String getRoadNumbers() {
        return roadNumbers;
    }

    public String getStreetName() {
        return streetName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        RoadInfo roadInfo = (RoadInfo) o;

        // All four fields must match, and the strings are compared null-safely.
        return maxLegalSpeed == roadInfo.maxLegalSpeed &&
                Objects.equals(streetName, roadInfo.streetName) &&
                Objects.equals(familiarName, roadInfo.familiarName) &&
                Objects.equals(roadNumbers, roadInfo.roadNumbers);
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier pattern over the fields equals compares. The long speed is folded
        // into an int by XOR of its upper and lower 32 bits; for example, -1 folds to 0 and 100
        // stays 100.
        int result = streetName != null ? streetName.hashCode() : 0;
        result = 31 * result + (familiarName != null ? familiarName.hashCode() : 0);
        result = 31 * result + (int) (maxLegalSpeed ^ (maxLegalSpeed >>> 32));
        result = 31 * result + (roadNumbers != null ? roadNumbers.hashCode() : 0);
        result = 31 * result + (roadNumbers != null ? roadNumbers.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RoadInfo{" +
                "streetName='" + streetName + '\'' +
                ", familiarName='" + familiarName + '\'' +
                ", maxLegalSpeed=" + maxLegalSpeed +
                ", roadNumbers='" + roadNumbers + '\'' +
                '}';
    }
}
