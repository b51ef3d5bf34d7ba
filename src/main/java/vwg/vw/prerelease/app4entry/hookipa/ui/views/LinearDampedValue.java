/*
 * Moves the value toward the target by max speed × elapsed seconds on each call, stopping exactly
 * on the target instead of overshooting it.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

public class LinearDampedValue extends DampedValue {
    @Override
    protected float step(float value, long deltaMs) {
        float delta = getTarget() - value;
        float deltaAbs = Math.abs(delta);
        return value + (delta >= 0.0f ? 1 : -1) * Math.min(((float) deltaMs) * (getMaxSpeed() * 0.001f), deltaAbs);
    }
}
