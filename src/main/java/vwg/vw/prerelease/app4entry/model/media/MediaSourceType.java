/*
 * Media source kinds keyed by the lowercase text used for them; toString gives that text back, and
 * fromValue maps text to a constant, with OTHER for anything unknown. LOCAL maps to "bluetooth".
 */
package vwg.vw.prerelease.app4entry.model.media;

public enum MediaSourceType {
    SD("sd"),
    USB("usb"),
    LOCAL("bluetooth"),
    AUX("aux"),
    VIWI("viwi"),
    IPOD("ipod"),
    OTHER("other");

    private final String value;

    MediaSourceType(String value) {
        this.value = value;
    }

    static public MediaSourceType fromValue(String value) {
        for (MediaSourceType keyValue : values()) {
            // Matching is case-sensitive, and value must not be null.
            if (value.equals(keyValue.value)) {
                return keyValue;
            }
        }

        return OTHER;
    }

    @Override
    public String toString() {
        return value;
    }
}
