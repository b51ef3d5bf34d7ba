/*
 * Enumerates energy monitor flow states, with UNDEFINED for no known state.
 */
package vwg.vw.prerelease.app4entry.model.bluetrainer;

public enum  BlueTrainerEFlowState {
    ENERGYMONITOR_ELECTRICMOTOR,
    ENERGYMONITOR_COAST,
    ENERGYMONITOR_CHARGE,
    ENERGYMONITOR_STATIC_EE,
    UNDEFINED
}
