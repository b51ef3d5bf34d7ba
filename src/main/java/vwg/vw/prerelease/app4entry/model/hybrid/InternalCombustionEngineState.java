/*
 * Enumerates combustion engine states and parses them from strings, ignoring case. Null or unknown
 * text yields NOT_SUPPORTED. EFlowState matches only INACTIVE, so any other value sends it to its
 * fallback.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

public enum InternalCombustionEngineState {
    NOT_SUPPORTED("notSupported"),
    INIT("init"),
    INACTIVE("inactive"),
    GENERATING("generating"),
    DRIVE("drive");

    private String value;

    InternalCombustionEngineState(String value) {
        this.value = value;
    }

    public static InternalCombustionEngineState fromValue(String value) {
        if (value != null) {
            for (InternalCombustionEngineState state : InternalCombustionEngineState.values()) {
                if (value.equalsIgnoreCase(state.value)) {
                    return state;
                }
            }
        }
        return NOT_SUPPORTED;
    }
}
