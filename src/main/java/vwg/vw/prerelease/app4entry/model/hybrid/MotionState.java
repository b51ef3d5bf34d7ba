/*
 * Enumerates vehicle motion states, parsed from strings ignoring case. Null or unrecognised input
 * gives NOT_SUPPORTED, which matches no branch in EFlowState.fromEnergyFlow and so reaches its
 * fallback.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

public enum MotionState {
    NOT_SUPPORTED("notSupported"),
    STANDSTILL("standstill"),
    FORWARD("forward"),
    REVERSE("reverse");

    private String value;

    MotionState(String value) {
        this.value = value;
    }

    public static MotionState fromValue(String value) {
        if (value != null) {
            for (MotionState state : MotionState.values()) {
                if (value.equalsIgnoreCase(state.value)) {
                    return state;
                }
            }
        }
        return NOT_SUPPORTED;
    }
}
