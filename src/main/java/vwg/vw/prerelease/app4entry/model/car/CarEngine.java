/*
 * Mutable engine readings whose defaults mark unknown values: maximum float and int, UNDEFINED
 * unit and gear, UNKNOWN type; powerMeter starts at zero.
 */
package vwg.vw.prerelease.app4entry.model.car;

import vwg.vw.prerelease.app4entry.model.Unit;

public class CarEngine {

    /**
     * NULL is one shared instance whose public fields stay mutable.
     */
    public static final CarEngine NULL = new CarEngine();

    public float coolantTemperature = Float.MAX_VALUE;
    public Unit coolantTemperatureUnit = Unit.UNDEFINED;
    public int engineSpeed = Integer.MAX_VALUE;
    public CarEngineType carEngineType = CarEngineType.UNKNOWN;
    public int powerMeter;
    public Gear recommendedGear = Gear.UNDEFINED;
}
