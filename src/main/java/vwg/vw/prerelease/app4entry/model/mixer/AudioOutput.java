package vwg.vw.prerelease.app4entry.model.mixer;

import vwg.vw.prerelease.app4entry.model.DefaultValues;

/**
 * Sound target identified by a uri plus a sound label. Unset fields fall back to OTHER and
 * DefaultValues.UNKNOWN_URI.
 */
public class AudioOutput {
    /**
     * null default output
     */
    public static final AudioOutput NULL = new AudioOutput(SoundLabelType.OTHER, DefaultValues.UNKNOWN_URI);

    /**
     * soundlabel of the output (e.g. SoundLabelType.OTHER).
     */
    public SoundLabelType soundLabel = SoundLabelType.OTHER;

    /**
     * Identifier of the output.
     */
    public String uri = DefaultValues.UNKNOWN_URI;

    public AudioOutput() {
    }

    /**
     * Values are stored as passed, so a null label or uri is not replaced by the defaults.
     */
    public AudioOutput(SoundLabelType soundLabel, String uri) {
        this.soundLabel= soundLabel;
        this.uri =uri;
    }


}
