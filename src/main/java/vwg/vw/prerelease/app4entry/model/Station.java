/*
 * Models a radio station whose identity is its inherited id. The shared NULL instance and the
 * placeholder defaults stand in for absent data, so the fields start non-null. Equality and
 * hashing use only the id.
 */
package vwg.vw.prerelease.app4entry.model;

public class Station extends ViwiObject implements Searchable {

    public static final Station NULL = new Station();

    public Band band = Band.NULL;
    public boolean digitalRadioFlag;
    public int frequency;
    public int receptionQuality;
    public int programIdentificationMode;
    public int extendedCountryCode;
    public int songOffset;
    public int songDurationInSeconds;
    public String programType = DefaultValues.NOT_AVAILABLE;

    public String radioText = DefaultValues.NOT_AVAILABLE;
    public String imageUri = DefaultValues.UNKNOWN_URI;
    /**
     * While NULL itself is being built, Station.NULL is not yet assigned, so NULL.substation holds
     * null rather than NULL.
     */
    public Station substation = Station.NULL;

    public String songArtist = DefaultValues.NOT_AVAILABLE;
    public String songDate = DefaultValues.NOT_AVAILABLE;
    public String songImage = DefaultValues.UNKNOWN_URI;

    public boolean isCurrentStation = false;

    public Station() {
        name = DefaultValues.NOT_AVAILABLE;
    }

    /**
     * Two stations with the same id are equal even if their frequency, band or texts differ.
     * Tuner.equals and hashCode depend on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        else if (!(o instanceof Station))
            return false;
        return this.id.equals(((Station) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return String.format("%s[id:%s name:%s uri:%s band:%s digital:%b freq:%d pi:%d ecc:%d sub:%s]",
            getClass().getSimpleName(),
            id, name, uri,
            band, digitalRadioFlag, frequency,
            programIdentificationMode, extendedCountryCode,
            substation);
    }
}
