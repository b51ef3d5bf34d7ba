/*
 * Enumerates battery states and parses them from strings. fromValue ignores case, so "Charging"
 * and "CHARGING" both give CHARGING, while null or unknown text returns NOT_SUPPORTED.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

public enum BatteryState {
    NOT_SUPPORTED("notSupported"),
    INIT("init"),
    INACTIVE("inactive"),
    CHARGING("charging"),
    DISCHARGING("discharging"),
    NO_CURRENT("noCurrent");

    private String value;

    BatteryState(String value) {
        this.value = value;
    }

    public static BatteryState fromValue(String value) {
        if (value != null) {
            for (BatteryState state : BatteryState.values()) {
                if (value.equalsIgnoreCase(state.value)) {
                    return state;
                }
            }
        }
        return NOT_SUPPORTED;
    }
}
