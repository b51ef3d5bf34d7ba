/*
 * Enumerates electric engine states by torque direction and parses them from strings; EnergyFlow
 * uses it for both its primary and its secondary engine.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

public enum ElectricEngineState {
    NOT_SUPPORTED("notSupported"),
    INIT("init"),
    INACTIVE("inactive"),
    POSITIVE_DRIVE_TORQUE("positiveDriveTorque"),
    NO_DRIVE_TORQUE("noDriveTorque"),
    NEGATIVE_DRIVE_TORQUE("negativeDriveTorque");

    private String value;

    ElectricEngineState(String value) {
        this.value = value;
    }

    /**
     * Scans every constant, ignoring case: "noDriveTorque" and "NODRIVETORQUE" both give
     * NO_DRIVE_TORQUE. Null or unmatched text gives NOT_SUPPORTED.
     */
    public static ElectricEngineState fromValue(String value) {
        if (value != null) {
            for (ElectricEngineState state : ElectricEngineState.values()) {
                if (value.equalsIgnoreCase(state.value)) {
                    return state;
                }
            }
        }
        return NOT_SUPPORTED;
    }
}
