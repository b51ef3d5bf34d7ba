/*
 * Maps sound label strings to BEATS or OTHER, with the same lenient parsing used for audio source
 * types.
 */
package vwg.vw.prerelease.app4entry.model.mixer;

public enum SoundLabelType {

    /**
     * play sounds in Beats
     */
    BEATS("beats"),

    /**
     * play sound to default
     */
    OTHER("other");

    private final String type;

    SoundLabelType(String type) {
        this.type = type;
    }

    /**
     * The match ignores case, so "BEATS" gives BEATS, while null or unknown input such as "beats2"
     * yields OTHER.
     */
    public static SoundLabelType fromString(String type) {
        if (type != null) {
            for (SoundLabelType t : SoundLabelType.values()) {
                if (type.equalsIgnoreCase(t.type)) {
                    return t;
                }
            }
        }
        return OTHER;
    }

}
