/*
 * Tuner band holder whose public fields start at the unknown sentinels, so a new Band reports
 * isAvailable false and type UNKNOWN until id and name are filled in.
 */
package vwg.vw.prerelease.app4entry.model;

/**
 * A radio band of the car's tuner (radio/bands): its name, frequency range and step, and whether
 * RDS is on. The numbered DAB bands count as DAB.
 */
public class Band {

    /**
     * Shared placeholder used instead of null; compared by reference.
     */
    public static final Band NULL = new Band();

    public String id = DefaultValues.UNKNOWN_ID;
    public BandName name = BandName.UNKNOWN;
    public String uri = DefaultValues.UNKNOWN_URI;
    /**
     * Range and step default to 0 and are never checked, so a min above max or a zero step passes
     * through unchanged.
     */
    public int rangeMin;
    public int rangeMax;
    public int rangeStep;
    public boolean isRdsActive;

    public String getId() {
        return id;
    }

    public BandName getName() {
        return name;
    }

    public BandName getBandName() {
        return name;
    }

    public BandName getIdentifier() {
        return name;
    }

    /**
     * AM, FM or DAB for the numbered DAB bands too; any other name as it is.
     */
    public BandName getType() {
        // Tests the constant's name prefix, so any BandName whose name begins with the letters of
        // DAB, DAB itself included, maps to DAB, while FM stays FM.
        return name.name().startsWith(BandName.DAB.name()) ? BandName.DAB : name;
    }

    public boolean isDab() {
        return getType() == BandName.DAB;
    }

    /**
     * A band the car reported, as opposed to the placeholder.
     */
    public boolean isAvailable() {
        return !DefaultValues.UNKNOWN_ID.equals(id);
    }
}
