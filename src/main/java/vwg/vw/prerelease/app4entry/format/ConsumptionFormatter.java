/*
 * Turns a consumption reading into display text for its unit. roundForUnit clamps the value to a
 * per-unit range and rounds it to one decimal, then formatValue or formatNumber renders it with
 * the default locale's number format. Float.MAX_VALUE serves throughout as the "no valid value"
 * marker: roundNegative passes it through untouched, some units turn negative readings into it,
 * and both formatters replace it with a resource string instead of a number. formatConsumption
 * takes a Consumption model, while the other public methods take a raw value and unit.
 */
package vwg.vw.prerelease.app4entry.format;

import android.content.Context;

import de.volkswagen.mapsandmore.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.Consumption;

public class ConsumptionFormatter {
    /**
     * Float.MAX_VALUE is returned unchanged so the marker survives. Other values are clamped into
     * [minimum, maximum] and rounded half-up to one decimal: 12.34 becomes 123.4, then 123, then
     * 12.3, and 60 with maximum 49.9 becomes 49.9. When maximumResultIfNegative is set, a negative
     * reading becomes the marker instead of being clamped to minimum.
     */
    private static float roundNegative(float value, float minimum, float maximum, boolean maximumResultIfNegative) {
        if (value >= Float.MAX_VALUE) {
            return  value;
        }

        if (maximumResultIfNegative && value < 0) {
            return Float.MAX_VALUE;
        }

        if (value < minimum) {
            value = minimum;
        } else if (value > maximum) {
            value = maximum;
        }

        return Math.round(value * 10) / 10f;
    }

    /**
     * The marker gets the unit-specific resource text. Other values get at least one decimal, and
     * none from 100 up, because lowering the maximum fraction digits below the minimum also lowers
     * the minimum: 5 gives "5.0", 12.3 gives "12.3" and 123.4 gives "123". The decimal separator
     * follows the default locale.
     */
    private static String formatValue(Context context, float value, int invalidValueResourceId) {
        if (value >= Float.MAX_VALUE) {
            return context.getResources().getString(invalidValueResourceId);
        }

        NumberFormat decimalFormat = DecimalFormat.getInstance();
        decimalFormat.setMinimumFractionDigits(1);
        decimalFormat.setMaximumFractionDigits(value >= 100.0f ? 0 : 1);
        return decimalFormat.format(value);
    }

    /**
     * Renders numbers the same way as formatValue, but the marker becomes the double-hyphen
     * placeholder whatever the unit.
     */
    private static String formatNumber(Context context, float value) {
        if (value >= Float.MAX_VALUE) {
            return context.getString(R.string.PLACEHOLDER_HYPHEN_HYPHEN);
        }

        NumberFormat decimalFormat = DecimalFormat.getInstance();
        decimalFormat.setMinimumFractionDigits(1);
        decimalFormat.setMaximumFractionDigits(value >= 100.0f ? 0 : 1);
        return decimalFormat.format(value);
    }

    /**
     * Rounds first, so the marker produced by roundForUnit is seen by formatValue. The empty-value
     * text is chosen per unit, and units not listed fall back to the fuel-engine text.
     */
    public static String formatConsumptionWithUnit(Context context, float consumptionValue, Unit unitOfMeasure) {
        consumptionValue = ConsumptionFormatter.roundForUnit(consumptionValue, unitOfMeasure);
        int invalidValueResourceId;
        switch (unitOfMeasure) {
            case KWH_PER_100KM:
                invalidValueResourceId = R.string.CONSUMPTION_EMPTY_KWH_PER_100KM;
                break;
            case MPG_US:
                invalidValueResourceId = R.string.CONSUMPTION_EMPTY_FUEL_ENGINE;
                break;
            case MPG_UK:
                invalidValueResourceId = R.string.CONSUMPTION_EMPTY_FUEL_ENGINE;
                break;
            case MILES_PER_KWH:
                invalidValueResourceId = R.string.CONSUMPTION_EMPTY_MILES_PER_KWH;
                break;
            case KM_PER_100KM:
                invalidValueResourceId = R.string.CONSUMPTION_EMPTY_KM_PER_KWH;
                break;
            case UNDEFINED:
                invalidValueResourceId = R.string.PLACEHOLDER_NO_VALUE;
                break;
            default:
                invalidValueResourceId = R.string.CONSUMPTION_EMPTY_FUEL_ENGINE;
        }

        return formatValue(context, consumptionValue, invalidValueResourceId);
    }

    public static String formatConsumptionNumber(Context context, float consumptionValue, Unit unitOfMeasure) {
        consumptionValue = ConsumptionFormatter.roundForUnit(consumptionValue, unitOfMeasure);
        return formatNumber(context, consumptionValue);
    }

    /**
     * The clamp range depends on the unit. KWH_PER_100KM keeps negatives down to -99.9. KM_PER_KWH
     * and MILES_PER_KWH map negatives to the marker and otherwise start at 1.0. Unlisted units use
     * 0.0 to 49.9.
     */
    public static float roundForUnit(float consumptionValue, Unit unitOfMeasure) {
        switch (unitOfMeasure) {
            case KWH_PER_100KM:
                return ConsumptionFormatter.roundNegative(consumptionValue, -99.9f, 99.9f, false);
            case KM_PER_100KM:
                return ConsumptionFormatter.roundNegative(consumptionValue, 0.0f, 49.9f, false);
            case KM_PER_KWH:
                return ConsumptionFormatter.roundNegative(consumptionValue, 1.0f, 99.9f, true);
            case MILES_PER_KWH:
                return ConsumptionFormatter.roundNegative(consumptionValue, 1.0f, 200.0f, true);
            case MPG_UK:
            case MPG_US:
                consumptionValue = ConsumptionFormatter.roundNegative(consumptionValue, 0.0f, 200.0f, false);
                if (consumptionValue >= Float.MAX_VALUE) {
                    return consumptionValue;
                }

                if (consumptionValue > 100.0f) {
                    consumptionValue = Math.round(consumptionValue * 10) / 10f;
                }

                return  consumptionValue;
            default:
                return ConsumptionFormatter.roundNegative(consumptionValue, 0.0f, 49.9f, false);
        }
    }

    public static String formatConsumption(Context context, Consumption consumption) {
        return formatConsumptionWithUnit(context, consumption.value, consumption.unit);
    }
}
