package vwg.vw.prerelease.app4entry.model.mixer;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

/**
 * Binding of one AudioSource to one AudioOutput. Fields start at NULL sentinels and
 * Integer.MAX_VALUE, so a binding never filled in can be told apart from real values.
 */
public class AudioBinding extends ViwiObject {
    /**
     * true if audio source was muted, false otherwise.
     */
    public boolean muted = false;

    /**
     * AudioOutput to route the sound to.
     */
    public AudioOutput audioOutput = AudioOutput.NULL;

    /**
     * AudioSource of the sound.
     */
    public AudioSource audioSource = AudioSource.NULL;

    /**
     * volume of the audio binding. Defaults to Integer.MAX_VALUE.
     */
    public int volume = Integer.MAX_VALUE;

    /**
     * step size when adjusting the volume of the audio binding. Defaults to Integer.MAX_VALUE.
     */
    public int volumestepsize = Integer.MAX_VALUE;
}
