package vwg.vw.prerelease.app4entry.model.mixer;

import android.annotation.SuppressLint;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.ViwiObject;

/**
 * Source of sound in the mixer. gainOffset starts at Integer.MAX_VALUE to mark an offset that was
 * never set.
 */
public class AudioSource extends ViwiObject {
    /**
     * null default source
     */
    public static final AudioSource NULL = new AudioSource("", AudioSourceType.MAIN, "");

    /**
     * type of audio source as enum type.
     */
    public AudioSourceType type = AudioSourceType.MAIN;

    /**
     * gainOffset to adjust audio source sensitivity individually.
     */
    public int gainOffset = Integer.MAX_VALUE;

    /**
     * determines whether AudioSource is muted or not. true is muted, false not muted.
     */
    public boolean muted = false;

    public AudioSource() {
    }

    /**
     * The format uses only %s, %b and %d with no locale-dependent numbers, so the default-locale
     * lint warning is suppressed.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // The "name" label prints the source type, not a name.
        return String.format("AudioSource[name:%s muted:%b gainOffset:%d id:%s]",
                             type,
                             muted,
                             gainOffset,
                             id);
    }

    /**
     * The display name is always DefaultValues.UNKNOWN_NAME, and only the type is set here.
     */
    public AudioSource(String id, AudioSourceType type, String icon) {
        super(id, DefaultValues.UNKNOWN_NAME, icon);
        this.type = type;
    }
}
