/*
 * Mutable holder of battery state of charge as a level, a unit string and a value; the level
 * starts at STATE_0 and the unit at null.
 */
package vwg.vw.prerelease.app4entry.model.car;

import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;

public class CarBattery {

    public BatteryLevelState soc = BatteryLevelState.STATE_0;
    public String socUnit;
    public int socValue;
}
