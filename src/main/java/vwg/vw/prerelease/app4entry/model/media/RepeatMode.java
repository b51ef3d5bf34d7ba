/*
 * Repeat options keyed by lowercase text such as "repeatall"; toString returns the text, and
 * fromValue matches it with case-sensitive comparison.
 */
package vwg.vw.prerelease.app4entry.model.media;

public enum RepeatMode {
    OFF("off"),
    REPEAT_ALL("repeatall"),
    REPEAT_ONE("repeatone");

    private final String text;

    RepeatMode(String text) {
        this.text = text;
    }

    static public RepeatMode fromValue(String value) {
        for (RepeatMode repeatMode : values()) {
            // Unknown text ends in IllegalArgumentException, and a null value throws
            // NullPointerException here.
            if (value.equals(repeatMode.text)) {
                return repeatMode;
            }
        }

        throw new IllegalArgumentException("Cannot parse value: " + value);
    }

    @Override
    public String toString() {
        return text;
    }
}
