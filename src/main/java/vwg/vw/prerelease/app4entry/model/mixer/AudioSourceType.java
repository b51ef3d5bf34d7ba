/*
 * Enumerates the kinds of audio source, each paired with a lowercase string that fromString
 * matches to turn text back into a constant.
 */
package vwg.vw.prerelease.app4entry.model.mixer;

public enum AudioSourceType {
    /**
     * Main source for device.
     */
    MAIN("main"),
    TUNER("tuner"),
    MEDIA_PLAYER("mediaplayer"),
    PHONE("phone"),
    NAVIGATION("navigation"),
    BLUETOOTH("bluetooth"),
    SPEECH("speech"),
    OTHER("other");

    private final String type;

    AudioSourceType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The match ignores case, so "Tuner" gives TUNER, while null or an unmatched string such as
     * "radio" falls back to OTHER instead of throwing.
     */
    public static AudioSourceType fromString(String type) {
        if (type != null) {
            for (AudioSourceType t : AudioSourceType.values()) {
                if (type.equalsIgnoreCase(t.type)) {
                    return t;
                }
            }
        }
        return OTHER;
    }
}
