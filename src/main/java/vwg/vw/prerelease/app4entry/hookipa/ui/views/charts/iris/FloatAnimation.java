/*
 * Interpolates linearly from one float to another over a fixed 200 ms after start(), reading the
 * uptime clock each time getCurrentValue is polled.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris;

import android.graphics.drawable.Animatable;
import android.os.SystemClock;

public class FloatAnimation implements Animatable {

    private boolean started;

    private float from;
    private float to;

    private long startTime;
    private long currentTime;
    private long duration;

    public FloatAnimation(float from, float to) {
        started = false;
        this.from = from;
        this.to = to;
        duration = 200L;
    }

    public boolean isInProgress() {
        return started && !isElapsed();
    }

    public boolean isElapsed() {
        return currentTime > startTime + duration;
    }

    public float getCurrentValue() {
        currentTime = SystemClock.uptimeMillis();

        if (isElapsed()) {
            return to;
        }

        // Example: from 0 to 10, polled 50 ms after start, gives 0 + 50 × 10 / 200 = 2.5; after
        // 200 ms the method returns exactly the end value.
        return from + (float) (currentTime - startTime) * (to - from)/(float)duration;
    }

    @Override
    public boolean isRunning() {
        return startTime > -1;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        started = true;
    }

    @Override
    public void stop() {
        startTime = -1L;
    }
}
