/*
 * Formats meter distances as miles. The number is rounded more coarsely as the distance grows, and
 * the label is always the miles string.
 */
package vwg.vw.prerelease.app4entry.platformglue.distance;

import android.content.Context;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.scheduler.NavigationStrings;

public class ImperialDistanceFormatter extends DistanceFormatter {
    /**
     * Miles per meter, applied by metersToMiles in every format band.
     */
    private static final float METERS_TO_MILES_FACTOR = 0.000621371f;

    public ImperialDistanceFormatter(Context context) {
        super(context);
    }

    @Override
    protected void initDecimalFormat(Context context) {
        super.initDecimalFormat(context);
        // Widens the base decimal format to two fraction digits, for example 100 m gives about
        // 0.062 miles and prints as "0.06".
        decimalFormat.setMaximumFractionDigits(2);
    }

    @Override
    public NavigationStrings.Distance toDistance(long meters) {
        // Uses 1609 as meters per mile. Exact multiples get false as the third argument, and
        // everything else gets true: 3218 gives 2 miles with false, 0 gives 0 with false, and 3000
        // gives 1 with true.
        if (meters % 1609 == 0) return new NavigationStrings.Distance(meters / 1609, NavigationStrings.Distance.DistanceUnit.MILES, false);

        return new NavigationStrings.Distance(toWholeMiles(meters), NavigationStrings.Distance.DistanceUnit.MILES, true);
    }

    private long toWholeMiles(long meters) {
        // Distances up to 1609 m count as 0 whole miles, for example 1000 gives 0 miles with true.
        if (meters <= 1609) return 0;
        return meters / 1609;
    }

    @Override
    public String unitLabel(long meters) {
        return context.getString(R.string.UNIT_MILES);
    }

    @Override
    public String format(long meters) {

        // The bands are 0.01, 0.1 and 10 miles in meters. For example, 5000 m is 3.107 miles,
        // which rounds to tenths and prints "3.1", and 20000 m is 12.43 miles, which prints "12".
        if (meters < 16.0934f) {
            return formatInteger(0);
        } else if (meters < 160.934f) {
            return formatDecimal(toMiles(meters));
        } else if (meters < 16093.445f) {
            return formatDecimal(roundToTenthMiles(meters));
        } else {
            return formatInteger(roundToMiles(meters));
        }
    }

    private float toMiles(float meters) {
        return metersToMiles(meters);
    }

    private float roundToTenthMiles(float meters) {
        // Scales by ten, rounds, then divides back, so 3.107 becomes 31 and then 3.1.
        return (((float)Math.round(metersToMiles(meters) * 10))) / 10f;
    }

    private int roundToMiles(float meters) {
        return Math.round(metersToMiles(meters));
    }

    private float metersToMiles(float meters) {
        return meters * METERS_TO_MILES_FACTOR;
    }

}
