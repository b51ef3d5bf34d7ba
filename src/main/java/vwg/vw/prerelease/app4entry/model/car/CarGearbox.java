/*
 * Mutable gearbox snapshot; gear and transmission mode default to UNDEFINED, recuperation to NONE,
 * clutch and coasting to false.
 */
package vwg.vw.prerelease.app4entry.model.car;

public class CarGearbox {

    public Gear currentGear = Gear.UNDEFINED;
    public boolean clutch;
    public GearTransmissionMode gearTransmissionMode = GearTransmissionMode.UNDEFINED;
    public boolean coastingIsActive = false;
    public RecuperationLevel recuperationLevel = RecuperationLevel.NONE;
}
