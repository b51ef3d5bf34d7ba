/*
 * Enumerates power supply sources, including combined sources such as recuperation together with
 * the high-voltage battery, and parses them from strings. EnergyFlow starts this field at
 * NOT_SUPPORTED rather than null.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

public enum PowerSupplyState {
    NOT_SUPPORTED("notSupported"),
    INIT("init"),
    INACTIVE("inactive"),
    INTERNAL_COMBUSTION_ENGINE("internalCombustionEngine"),
    CHARGER("charger"),
    RECUPERATION("recuperation"),
    HIGH_VOLTAGE_BATTERY("highVoltageBattery"),
    RECUPERATION_HIGH_VOLTAGE_BATTERY("recuperationHighVoltageBattery"),
    INTERNAL_COMBUSTION_ENGINE_HIGH_VOLTAGE_BATTERY("internalCombustionEngineHighVoltageBattery");

    private String value;

    PowerSupplyState(String value) {
        this.value = value;
    }

    /**
     * Whole strings are compared, ignoring case, so "recuperation" gives RECUPERATION and never
     * RECUPERATION_HIGH_VOLTAGE_BATTERY. Null or unknown text gives NOT_SUPPORTED.
     */
    public static PowerSupplyState fromValue(String value) {
        if (value != null) {
            for (PowerSupplyState state : PowerSupplyState.values()) {
                if (value.equalsIgnoreCase(state.value)) {
                    return state;
                }
            }
        }
        return NOT_SUPPORTED;
    }
}
