/*
 * Formats meter distances as meters or kilometers. Short distances are rounded to 10 or 50 m steps
 * before a unit is picked. unitLabel and format both use roundForDisplay, so the label and the
 * number agree.
 */
package vwg.vw.prerelease.app4entry.platformglue.distance;

import android.content.Context;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.scheduler.NavigationStrings;

public class MetricDistanceFormatter extends DistanceFormatter {
    public MetricDistanceFormatter(Context context) {
        super(context);
    }

    private long toKilometers(long meters) {
        return meters / 1000;
    }

    /**
     * Leaves values of 1000 and up unchanged, while roundMeters rounds everything from 100 up to
     * fifties.
     */
    private long roundForDisplay(long meters) {
        if (meters < 10) return 0;
        if (meters < 100) return roundToTens(meters);
        if (meters < 1000) return roundToFifties(meters);
        return meters;
    }

    private long roundMeters(long meters) {
        if (meters < 10) {
            return 0;
        } else if (meters < 100) {
            return roundToTens(meters);
        } else {
            return roundToFifties(meters);
        }
    }

    private int roundToTens(long meters) {
        // Rounds to the nearest ten, so 45 becomes 50 and 94 becomes 90, and 95 becomes 100.
        return Math.round(meters* 1f / 10f) * 10;
    }

    private long roundToFifties(long meters) {
        long fifties = (meters / 50);
        // A remainder above 25 rounds up, but exactly 25 rounds down: 125 gives 100, 126 gives
        // 150, and 990 gives 1000.
        if (meters - (fifties * 50) > 25) fifties++;
        return 50 * fifties;
    }

    private float roundToTenthKilometers(long meters) {
        // Rounds to whole hundreds of meters and then expresses them as kilometers, so 1250 gives
        // 13 and then 1.3.
        return (((float)Math.round(meters * 1f / 100f))) / 10f;
    }

    private long roundToKilometers(long meters) {
        return Math.round(meters * 1f / 1000f);
    }

    @Override
    public NavigationStrings.Distance toDistance(long meters) {
        // Below 1000 m the value is rounded meters with false. Exact kilometers get false.
        // Anything else is truncated to kilometers with true, so 1999 gives 1 km with true.
        if (meters < 1000) return new NavigationStrings.Distance(roundMeters(meters), NavigationStrings.Distance.DistanceUnit.METERS, false);
        if (meters % 1000 == 0) return new NavigationStrings.Distance(meters / 1000, NavigationStrings.Distance.DistanceUnit.KILOMETERS, false);
        return new NavigationStrings.Distance(toKilometers(meters), NavigationStrings.Distance.DistanceUnit.KILOMETERS, true);
    }

    @Override
    public String unitLabel(long meters) {
        // Because the label is chosen from the rounded value, 990 m gets the kilometer label,
        // which matches format printing "1".
        int stringId = roundForDisplay(meters) < 1000 ? R.string.UNIT_METERS : R.string.UNIT_KM;
        return context.getString(stringId);
    }

    @Override
    public String format(long meters) {
        // Rounding happens first, so 990 m reaches the kilometer branch as 1000 and prints "1".
        meters = roundForDisplay(meters);
        if (meters < 10) {
            return formatInteger(meters);
        } else if (meters < 100) {
            return formatInteger(meters);
        } else if (meters < 1000) {
            return formatInteger(meters);
        } else if (meters < 10000) {
            // From 1 to under 10 km, one decimal place is shown.
            return formatDecimal(roundToTenthKilometers(meters));
        } else {
            // From 10 km up, whole kilometers are shown, so 12499 gives "12".
            return formatInteger(roundToKilometers(meters));
        }
    }


}
