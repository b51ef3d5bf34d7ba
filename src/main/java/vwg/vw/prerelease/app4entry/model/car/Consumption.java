/*
 * Pairs a consumption value and unit with the Distance it refers to; UNDEFINED marks unknown data
 * with Distance.UNDEFINED, Float.MAX_VALUE and an UNDEFINED unit.
 */
package vwg.vw.prerelease.app4entry.model.car;

import vwg.vw.prerelease.app4entry.model.Unit;

public class Consumption {

    public static final Consumption UNDEFINED = new Consumption(Distance.UNDEFINED, Float.MAX_VALUE, Unit.UNDEFINED);

    public Distance distance;
    public float value;
    public Unit unit;

    /**
     * Leaves every field null or zero for the caller to fill.
     */
    public Consumption() {
    }

    public Consumption(final Distance distance, final float value, final Unit unit) {
        this.distance = distance;
        this.value = value;
        this.unit = unit;
    }
}
