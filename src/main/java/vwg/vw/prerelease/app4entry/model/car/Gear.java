/*
 * Maps gears 0 to 9 between constants, integer values and strings such as "Gear3". UNDEFINED, with
 * the string "NoRecommendation" and the value Integer.MIN_VALUE, is what every failed lookup
 * returns.
 */
package vwg.vw.prerelease.app4entry.model.car;

public enum Gear {

    GEAR_0("Gear0", 0),
    GEAR_1("Gear1", 1),
    GEAR_2("Gear2", 2),
    GEAR_3("Gear3", 3),
    GEAR_4("Gear4", 4),
    GEAR_5("Gear5", 5),
    GEAR_6("Gear6", 6),
    GEAR_7("Gear7", 7),
    GEAR_8("Gear8", 8),
    GEAR_9("Gear9", 9),
    UNDEFINED("NoRecommendation", Integer.MIN_VALUE);

    private String gearString;
    private int value;

    Gear(final String gearString, final int value) {
        this.gearString = gearString;
        this.value = value;
    }

    /**
     * Linear scan over all constants; e.g. 4 gives GEAR_4, while 10 or -1 give UNDEFINED, and
     * Integer.MIN_VALUE gives UNDEFINED because that is its own value.
     */
    public static Gear fromValue(final int value) {

        for (final Gear gear : Gear.values()) {
            if (value == gear.value) {
                return gear;
            }
        }

        return UNDEFINED;
    }

    /**
     * Matching ignores case, so "gear3" gives GEAR_3 and "norecommendation" gives UNDEFINED; null
     * skips the scan.
     */
    public static Gear fromGearString(final String string) {

        if (string != null) {
            for (final Gear gear : Gear.values()) {
                if (string.equalsIgnoreCase(gear.gearString)) {
                    return gear;
                }
            }
        }

        return UNDEFINED;
    }

    public int getValue() {
        return value;
    }

    public String getGearString() {
        return gearString;
    }
}
