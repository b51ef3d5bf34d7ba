/*
 * Maps transmission position strings to constants, ignoring case and falling back to UNDEFINED.
 */
package vwg.vw.prerelease.app4entry.model.car;

public enum GearTransmissionMode {

    NO_POSITION("no_position"),
    POSITION_P("position_P"),
    POSITION_R("position_R"),
    POSITION_N("position_N"),
    POSITION_D("position_D"),
    POSITION_S("position_S"),
    POSITION_M_TAP("position_M_tap"),
    POSITION_M_BRIEF("position_M_brief"),
    POSITION_E("position_E"),
    POSITION_B("position_B"),
    POSITION_MS("position_MS"),
    POSITION_S_PLUS("position_S_plus"),
    POSITION_MS_PLUS("position_MS_plus"),
    UNDEFINED("undefined"),
    NOT_AVAILABLE("not_available");

    private String gearString;

    GearTransmissionMode(final String gearString) {
        this.gearString = gearString;
    }

    /**
     * The strings differ even ignoring case, so each input matches at most one constant, e.g.
     * "position_m_tap" gives POSITION_M_TAP. Null, unknown text and the literal "undefined" all
     * give UNDEFINED, while "not_available" gives NOT_AVAILABLE.
     */
    public static GearTransmissionMode fromString(final String string) {

        if (string != null) {
            for (final GearTransmissionMode gear : GearTransmissionMode.values()) {
                if (string.equalsIgnoreCase(gear.gearString)) {
                    return gear;
                }
            }
        }

        return UNDEFINED;
    }

    public String getGearString() {
        return gearString;
    }
}
