/*
 * Base for a float animated toward a target: updateValue passes the milliseconds since its
 * previous call, read from the uptime clock, to the subclass step and stores the result, until the
 * value is within 0.01 of the target.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.os.SystemClock;

public abstract class DampedValue {
    private long lastTime;
    private float maxSpeed;
    private float target;
    private float value;

    public float getTarget() {
        return this.target;
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public boolean isSettled() {
        return Math.abs(this.target - this.value) < 0.01f;
    }

    protected abstract float step(float value, long deltaMs);

    public void setValue(float value) {
        this.value = value;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float updateValue() {
        long nowMs = SystemClock.uptimeMillis();
        // A lastTime of 0 marks that no animation is running, so the first call after construction
        // or after settling only records the time and returns the value unchanged.
        if (this.lastTime > 0) {
            this.value = step(this.value, nowMs - this.lastTime);
        }
        this.lastTime = nowMs;
        if (isSettled()) {
            this.lastTime = 0;
        }
        return this.value;
    }
}
