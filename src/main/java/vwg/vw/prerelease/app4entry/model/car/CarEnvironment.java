/*
 * Mutable outside temperature with unit and light intensity; NULL is a shared instance with zero
 * and null fields.
 */
package vwg.vw.prerelease.app4entry.model.car;

import vwg.vw.prerelease.app4entry.model.Unit;

public class CarEnvironment {

    public static final CarEnvironment NULL = new CarEnvironment();

    public float outsideTemperature;
    public Unit outsideTemperatureUnit;
    public double lightIntensity;
}
