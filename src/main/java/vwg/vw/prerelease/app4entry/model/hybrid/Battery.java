/*
 * Holds battery capacity and state of charge with their units; each starts at MAX_VALUE or
 * Unit.UNDEFINED until assigned.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

import vwg.vw.prerelease.app4entry.model.Unit;

public class Battery {

    public int capacity = Integer.MAX_VALUE;
    public Unit capacityUnit = Unit.UNDEFINED;
    public float stateOfCharge = Float.MAX_VALUE;
    public Unit stateOfChargeUnit = Unit.UNDEFINED;

}
