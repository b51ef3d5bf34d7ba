/*
 * Turns a distance in meters into display text and into a NavigationStrings.Distance, and
 * subclasses supply the unit label, the number text and the distance value. The constructor builds
 * two shared DecimalFormat instances, one for whole numbers and one with up to one fraction digit.
 * Both have grouping turned off and take their decimal separator from a string resource.
 * Subclasses produce their text through formatInteger and formatDecimal.
 */
package vwg.vw.prerelease.app4entry.platformglue.distance;

import android.content.Context;
import android.text.TextUtils;

import de.volkswagen.mapsandmore.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import vwg.vw.prerelease.app4entry.scheduler.NavigationStrings;

public abstract class DistanceFormatter {
    protected Context context;
    protected DecimalFormat integerFormat;
    protected DecimalFormat decimalFormat;

    protected DistanceFormatter(Context context) {
        // The context must be assigned first, because initIntegerFormat reads this field rather
        // than taking a parameter.
        this.context = context;

        initIntegerFormat();
        initDecimalFormat(context);
    }

    private void configureFormat(Context context, DecimalFormat df) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Uses the first character of the DECIMAL_SEPARATOR resource, and falls back to the
        // default locale's separator when that string is empty.
        decimalFormatSymbols.setDecimalSeparator(!TextUtils.isEmpty(context.getString(R.string
                .DECIMAL_SEPARATOR)) ? context.getString(R.string.DECIMAL_SEPARATOR).charAt(0) :
                DecimalFormatSymbols.getInstance().getDecimalSeparator());

        // With grouping off, 12000 prints as "12000" and not with a thousands separator.
        df.setGroupingUsed(false);
        df.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    public abstract String unitLabel(long meters);

    /**
     * Formats a distance in meters as a number in this formatter's unit, without the unit label.
     */
    public abstract String format(long meters);

    public abstract NavigationStrings.Distance toDistance(long meters);

    protected void initDecimalFormat(Context context) {
        decimalFormat = new DecimalFormat();
        // Zero to one fraction digits, so 3.0 prints as "3" and 2.5 prints as "2.5"; subclasses
        // can widen this by overriding initDecimalFormat.
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setMinimumFractionDigits(0);
        configureFormat(context, decimalFormat);
    }

    protected void initIntegerFormat() {
        integerFormat = new DecimalFormat();
        integerFormat.setMaximumFractionDigits(0);
        configureFormat(context, integerFormat);
    }

    protected String formatDecimal(float value) {
        return decimalFormat.format(value);
    }

    protected String formatInteger(long value) {
        return integerFormat.format(value);
    }

}
