package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.animation.TimeInterpolator;

/**
 * An interpolator where the rate of change starts and ends slowly but
 * accelerates through the middle.
 */
public final class CubicEaseInOutInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        // Scales the input to 0..2 so each half is a cubic curve; the output is 0.5 at input 0.5.
        input *= 2;
        if (input < 1) {
            return 0.5f * input * input * input;
        } else {
            // Shifts into -1..0 so the curve mirrors the ease-in and reaches 1 at input 1.
            input -= 2;
            return 0.5f * (input * input * input + 2);
        }
    }
}
