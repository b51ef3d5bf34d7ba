/*
 * Engine speed gauge built on Instrument, defaulting to a maximum of 8000, a current value of 4500
 * and a warning band from 6100 to 7800. Scale labels appear only on even ticks and show the tick's
 * value in thousands.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Custom Gauge for engine rpm
 *
 */
public class RpmInstrument extends Instrument {

    public RpmInstrument(final Context context) {
        super(context);
    }

    public RpmInstrument(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RpmInstrument(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String formatScaleLabel(final int scaleValue) {
        boolean isEventMark = (scaleValue % 2 == 0);
        // For example, a tick whose value is 6000 is labeled 6, and odd ticks get an empty label.
        return isEventMark
                ? String.valueOf(this.valueAtTick(scaleValue) / 1000)
                : "";
    }

    @Override
    protected void configureDefaults() {
        super.configureDefaults();
        setMax(8000);
        setCurrent(4500);
        setWarningSectionStartValue(6100);
        setWarningSectionEndValue(7800);
    }
}
