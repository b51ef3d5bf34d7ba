/*
 * Converts distances or speeds between miles and kilometres using the factor 1.609344. A
 * conversion applies only when the given unit marks the value as being in the source unit; any
 * other unit returns the input unchanged. The int versions round to the nearest whole number, so
 * 10 miles gives 16.09, which becomes 16.
 */
package vwg.vw.prerelease.app4entry.time;

import vwg.vw.prerelease.app4entry.model.Unit;

public class UnitConverter {

    public static float milesToKilometers(float miles, Unit unit) {
        if (unit == Unit.MILES || unit == Unit.MILES_LONG || unit == Unit.MPH) {
            return miles * 1.609344f;
        }
        return miles;
    }

    public static int milesToKilometersInt(int miles, Unit unit) {
        if (unit == Unit.MILES || unit == Unit.MILES_LONG || unit == Unit.MPH) {
            return Math.round(miles * 1.609344f);
        }
        return miles;
    }

    public static float kilometersToMiles(float kilometers, Unit unit) {
        if (unit == Unit.KM || unit == Unit.KM_PER_H) {
            return (kilometers * 1.0f) / 1.609344f;
        }
        return kilometers;
    }

    public static int kilometersToMilesInt(int kilometers, Unit unit) {
        if (unit == Unit.KM || unit == Unit.KM_PER_H) {
            return Math.round((kilometers * 1.0f) / 1.609344f);
        }
        return kilometers;
    }
}
