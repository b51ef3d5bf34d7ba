/*
 * Holds a distance value with its unit and an average speed with its unit, and builds styled range
 * text for display. createRangeUnitText picks a normal typeface, a text size resource and a format
 * string, then hands them to buildFormattedText. That method caps the number, resolves the unit
 * text, formats both into the string and gives everything after the number its own font and size.
 * UNDEFINED and the two-argument constructor mark unknown fields with Integer.MAX_VALUE and
 * Unit.UNDEFINED.
 */
package vwg.vw.prerelease.app4entry.model.car;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import de.volkswagen.mapsandmore.R;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;

import vwg.vw.prerelease.app4entry.display.FontLoader;
import vwg.vw.prerelease.app4entry.model.Unit;

public class Distance {

    /**
     * Upper bound shown in range text; larger values, including the Integer.MAX_VALUE marker of
     * UNDEFINED, are displayed as 9999.
     */
    public static final int RANGE_MAX_VALUE = 9999;

    public static final Distance UNDEFINED = new Distance(Integer.MAX_VALUE, Unit.UNDEFINED, Integer.MAX_VALUE, Unit.UNDEFINED);

    public int value;
    public Unit valueUnit;
    public int averageVehicleSpeed;
    public Unit averageVehicleSpeedUnit;

    public Distance() {
    }

    public Distance(final int value, final Unit valueUnit) {
        this.value = value;
        this.valueUnit = valueUnit;
        averageVehicleSpeed = Integer.MAX_VALUE;
        averageVehicleSpeedUnit = Unit.UNDEFINED;
    }

    public Distance(final int value, final Unit valueUnit, final int averageVehicleSpeed, final Unit averageVehicleSpeedUnit) {
        this.value = value;
        this.valueUnit = valueUnit;
        this.averageVehicleSpeed = averageVehicleSpeed;
        this.averageVehicleSpeedUnit = averageVehicleSpeedUnit;
    }

    /**
     * Display range-unit left text for context.
     * The value is capped at the maximal value (9999); the unit part gets its own font and size.
     *
     * @param context The application context.
     */
    public SpannableStringBuilder createRangeUnitText(final Context context) {
        return buildFormattedText(
            context,
            FontLoader.getTextTypeface(context, Typeface.NORMAL),
            R.dimen.driving_data_unit_text_size_context,
            R.string.PLACEHOLDER_DRIVING_DATA_RANGE_UNIT_LEFT_CONTEXT
        );
    }

    /**
     * Works for any typeface, size and format resource, so other styled variants can reuse it; the
     * value is read through getValue and getValueUnit.
     */
    private SpannableStringBuilder buildFormattedText(final Context context, final Typeface typeface, final int resTextSize, final int resText) {

        // Show the maximal value instead of the current distance value if it is exceeded
        final String distanceValueText = getValue() <= RANGE_MAX_VALUE ? String.valueOf(getValue()) : String.valueOf(RANGE_MAX_VALUE);
        // An UNDEFINED unit yields empty unit text, so only the number remains visible.
        final String distanceUnitText = getValueUnit() == Unit.UNDEFINED ? "" : context.getString(getValueUnit().getStringId());

        // The format string takes the number text and the unit text as its two arguments. The
        // spans start at the number text's length, which assumes the number opens the formatted
        // string. E.g. a value of 12000 gives the number text "9999", and both spans then run from
        // index 4 to the end.
        final SpannableStringBuilder string = new SpannableStringBuilder(context.getString(resText, distanceValueText, distanceUnitText));

        // Set font
        string.setSpan(new CalligraphyTypefaceSpan(typeface), distanceValueText.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set text size
        string.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(resTextSize), false), distanceValueText.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return string;
    }

    public Unit getValueUnit() {
        return valueUnit;
    }

    public int getValue() {
        return value;
    }
}
