/*
 * Three-valued enum with a forgiving name lookup that falls back to DAY_MODE where valueOf would
 * throw.
 */
package vwg.vw.prerelease.app4entry.model.settings;

/**
 * Colour mode of the map: day, night, or following the car's light sensor. Stored in settings
 * under its name.
 */
public enum DayNightMode {
    DAY_MODE,
    NIGHT_MODE,
    AUTO_MODE;

    /**
     * The mode stored under the given name; DAY_MODE for none or an unknown name.
     */
    public static DayNightMode fromString(String name) {
        // Exact, case-sensitive match: "NIGHT_MODE" gives NIGHT_MODE, but "night_mode" or null
        // gives DAY_MODE.
        for (DayNightMode mode : values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return DAY_MODE;
    }

    /**
     * Same lookup as fromString.
     */
    public static DayNightMode fromValue(String value) {
        return fromString(value);
    }
}
