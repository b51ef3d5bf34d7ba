/*
 * Seconds since boot, deep sleep included, from the elapsed-realtime milliseconds.
 */
package com.obsatro.positioning.clock;

import android.os.SystemClock;

public final class Clock{
    private final  static double MILLI = 0.001;

    public static double getTime() {
        return SystemClock.elapsedRealtime() * MILLI;
    }
}
