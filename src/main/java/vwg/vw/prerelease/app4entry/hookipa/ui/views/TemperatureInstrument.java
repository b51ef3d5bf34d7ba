/*
 * Engine temperature gauge built on Instrument, whose scale range and warning band depend on the
 * unit. setTickerValuesForUnit picks four numbers and applyRange hands them to the base setters.
 * The defaults use the Fahrenheit range, and only even ticks carry a label.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import vwg.vw.prerelease.app4entry.model.Unit;

/**
 * Custom Gauge for engine temperature
 *
 */
public class TemperatureInstrument extends Instrument {

    public TemperatureInstrument(final Context context) {
        super(context);
    }

    public TemperatureInstrument(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureInstrument(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyRange(final int min,
                            final int max,
                            final int warnStart,
                            final int warnEnd) {
        setMin(min);
        setMax(max);
        setWarningSectionStartValue(warnStart);
        setWarningSectionEndValue(warnEnd);
    }

    @Override
    public String formatScaleLabel(final int scaleValue) {
        // Odd ticks get an empty string, and even ticks use the base class label.
        boolean isEventMark = scaleValue % 2 == 0;
        return isEventMark
                ? super.formatScaleLabel(scaleValue)
                : "";
    }

    @Override
    protected void configureDefaults() {
        super.configureDefaults();
        setTickerValuesForUnit(Unit.FAHRENHEIT);
        setCurrent(75);
    }

    public void setTickerValuesForUnit(final Unit unit) {
        int min;
        int max;
        int warnStart;
        int warnEnd;
        // FAHRENHEIT gets a 125–265 scale with a 231–262 warning band, and every other unit gets
        // 50–130 with a 121–128 warning band. A null unit throws NullPointerException at the
        // switch.
        switch (unit) {
            case FAHRENHEIT:
                min = 125;
                max = 265;
                warnStart = 231;
                warnEnd = 262;

                break;
            default:
                min = 50;
                max = 130;
                warnStart = 121;
                warnEnd = 128;
                break;
        }
        applyRange(min, max, warnStart, warnEnd);
    }
}
