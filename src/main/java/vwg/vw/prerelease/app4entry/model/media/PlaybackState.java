/*
 * Playback states keyed by short text such as "ff" for FAST_FORWARD and "fr" for FAST_BACKWARD.
 * toString returns that text, and fromValue maps it back exactly, throwing
 * IllegalArgumentException for unknown text.
 */
package vwg.vw.prerelease.app4entry.model.media;

public enum PlaybackState {
    IDLE("idle"),
    PLAY("play"),
    PAUSE("pause"),
    STOP("stop"),
    FAST_FORWARD("ff"),
    FAST_BACKWARD("fr");

    private final String value;

    PlaybackState(String value) {
        this.value = value;
    }

    static public PlaybackState fromValue(String value) {
        for (PlaybackState keyValue : values()) {
            if (value.equals(keyValue.value)) {
                return keyValue;
            }
        }

        throw new IllegalArgumentException("Cannot parse value: " + value);
    }

    @Override
    public String toString() {
        return value;
    }
}
