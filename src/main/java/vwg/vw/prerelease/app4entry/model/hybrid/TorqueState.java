/*
 * Enumerates torque demand states and parses them from strings.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

public enum TorqueState {
    NOT_SUPPORTED("notSupported"),
    INIT("init"),
    NO_DRIVE_READINESS("noDriveReadiness"),
    BOOST("boost"),
    POSITIVE_DEMAND("positiveDemand"),
    NEGATIVE_DEMAND("negativeDemand"),
    NO_DEMAND("noDemand");

    private final String value;

    TorqueState(String value) {
        this.value = value;
    }

    /**
     * Compares each constant's value, ignoring case, and returns NOT_SUPPORTED for null or unknown
     * text. EFlowState only matches NO_DRIVE_READINESS and the three demand states, so INIT and
     * BOOST reach its fallback.
     */
    public static TorqueState fromValue(String value) {
        if (value != null) {
            for (TorqueState state : TorqueState.values()) {
                if (value.equalsIgnoreCase(state.value)) {
                    return state;
                }
            }
        }
        return NOT_SUPPORTED;
    }
}
