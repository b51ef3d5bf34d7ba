/*
 * Moves a value toward the base-class target at a speed in units per second that changes by 200
 * per second of elapsed time, floored at 20 and then capped by the base-class max speed.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

public class AcceleratedDampedValue extends DampedValue {
    private float previousTarget;
    private float currentSpeed = 20.0f;
    private float startValue;

    @Override
    protected float step(float currentValue, long deltaMs) {
        float target = getTarget();
        // A new target restarts the ramp, so the halfway point is measured from the value at this
        // moment and the speed drops back to 20.
        if (this.previousTarget != target) {
            this.startValue = currentValue;
            this.currentSpeed = 20.0f;
        }
        this.previousTarget = target;
        // Speed up during the first half of the way to the target, slow down afterwards
        float distance = Math.abs(currentValue - this.startValue);
        float halfSpan = Math.abs(target - this.startValue) * 0.5f;
        // For a 16 ms frame the speed changes by 200 × 16 × 0.001 = 3.2, and at speed 20 the value
        // then moves 20 × 0.016 = 0.32, capped at the remaining distance.
        this.currentSpeed = Math.max(20.0f, this.currentSpeed + (distance < halfSpan ? 1 : -1) * 200.0f * ((float) deltaMs) * 0.001f);
        this.currentSpeed = Math.min(getMaxSpeed(), this.currentSpeed);
        float remaining = getTarget() - currentValue;
        float remainingAbs = Math.abs(remaining);
        float next = currentValue + (remaining >= 0.0f ? 1 : -1) * Math.min(this.currentSpeed * 0.001f * ((float) deltaMs), remainingAbs);
        return next;
    }
}
