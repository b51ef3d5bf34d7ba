/*
 * Shuffle on or off, keyed by "on" and "off". toString returns that text, and fromValue maps it
 * back with case-sensitive comparison, throwing IllegalArgumentException on anything else.
 */
package vwg.vw.prerelease.app4entry.model.media;

public enum ShuffleMode {
    OFF("off"),
    ON("on");

    private final String text;

    ShuffleMode(String text) {
        this.text = text;
    }

    static public ShuffleMode fromValue(String value) {
        for (ShuffleMode shuffleMode : values()) {
            if (value.equals(shuffleMode.text)) {
                return shuffleMode;
            }
        }

        throw new IllegalArgumentException("Cannot parse value: " + value);
    }

    @Override
    public String toString() {
        return text;
    }
}
