/*
 * Maps recuperation levels 1 to 5 from integer values or digit strings; NONE, with the value 0 and
 * the string "no_presentation", is the fallback for failed lookups.
 */
package vwg.vw.prerelease.app4entry.model.car;

import android.text.TextUtils;

public enum RecuperationLevel {

    NONE("no_presentation", 0),
    ONE("1", 1),
    TWO("2", 2),
    THREE("3", 3),
    FOUR("4", 4),
    FIVE("5", 5);

    private String string;
    private int value;

    RecuperationLevel(final String gearString, final int value) {
        string = gearString;
        this.value = value;
    }

    /**
     * E.g. 3 gives THREE, while 0, 6 or any negative value gives NONE.
     */
    public static RecuperationLevel fromValue(final int value) {

        for (final RecuperationLevel recuperationLevel : RecuperationLevel.values()) {
            if (value == recuperationLevel.value) {
                return recuperationLevel;
            }
        }

        return NONE;
    }

    public static RecuperationLevel fromString(final String string) {

        // TextUtils.isEmpty skips the scan for both null and "". "2" gives TWO, but " 2" gives
        // NONE because the input is not trimmed.
        if (!TextUtils.isEmpty(string)) {
            for (final RecuperationLevel recuperationLevel : RecuperationLevel.values()) {
                if (string.equalsIgnoreCase(recuperationLevel.string)) {
                    return recuperationLevel;
                }
            }
        }

        return NONE;
    }
}
