/*
 * Mutable driving snapshot of speed with its unit, braking, kick-down and longitudinal
 * acceleration, identified through the inherited id field.
 */
package vwg.vw.prerelease.app4entry.model.car;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class CarDrivingState extends ViwiObject {

    /**
     * UNDEFINED marks an unknown state with the unknown id, Integer.MAX_VALUE speed, UNDEFINED
     * unit and Float.MAX_VALUE acceleration; it is one shared instance with public mutable fields.
     */
    public static final CarDrivingState UNDEFINED = new CarDrivingState(DefaultValues.UNKNOWN_ID, Integer.MAX_VALUE, Unit.UNDEFINED, false, false, Float.MAX_VALUE);

    public float vehicleSpeed;
    public Unit vehicleSpeedUnit;
    public boolean driverIsBraking;
    public boolean acceleratorKickDown;
    public float longitudinalAcceleration;

    public CarDrivingState() {
    }

    /**
     * vehicleSpeed arrives as an int and is widened into the float field, so very large values are
     * rounded, e.g. Integer.MAX_VALUE is stored as 2147483648f.
     */
    public CarDrivingState(final String id, final int vehicleSpeed, final Unit vehicleSpeedUnit, final boolean driverIsBraking, final boolean acceleratorKickDown, final float longitudinalAcceleration) {
        this.id = id;
        this.vehicleSpeed = vehicleSpeed;
        this.vehicleSpeedUnit = vehicleSpeedUnit;
        this.driverIsBraking = driverIsBraking;
        this.acceleratorKickDown = acceleratorKickDown;
        this.longitudinalAcceleration = longitudinalAcceleration;
    }
}
