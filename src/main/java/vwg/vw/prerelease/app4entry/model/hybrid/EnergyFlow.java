/*
 * Bundles one snapshot of hybrid drive state with recovered-energy figures and a battery. Only
 * powerSupplyState and battery have defaults; the other enum fields start null.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

public class EnergyFlow {

    public MotionState motionState;
    public TorqueState torqueState;
    public BatteryState batteryState;
    public PowerSupplyState powerSupplyState = PowerSupplyState.NOT_SUPPORTED;
    public InternalCombustionEngineState iceState;
    public ElectricEngineState primaryEngine;
    public ElectricEngineState secondaryEngine;
    public int recoveredEnergy;
    public int recoveredEnergyTimeSpan;
    public Battery battery = new Battery();
}
