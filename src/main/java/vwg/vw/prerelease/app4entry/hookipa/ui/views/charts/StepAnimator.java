/*
 * Drives offset animations within a fixed 300 ms window after start(). update eases a value from
 * -step back to 0, and updateStep moves it from 0 to -step times (xScaleNumber - 1). Both take the
 * frame time from the caller, on the uptime clock, and return the last computed value clamped to
 * its target.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.graphics.drawable.Animatable;
import android.os.SystemClock;

public class StepAnimator implements Animatable {

	private int step;
	private long duration;
	private long startTime;
	private long currentTime;
	private float value;

	/**
	 * Configures the step and the duration of the animation
	 */
	public void configure(int step, long duration) {
		this.step = step;
		this.duration = duration;
	}

	/**
	 * Return true if the animation has to be started or is in progress
	 */
	public boolean isInProgress() {
		return !isFinished();
	}

	public boolean isFinished() {
		return currentTime > startTime + 300L;
	}

	/**
	 * Animates a value
	 */
	public float update(float currentValue, long time) {
		currentTime = time;
		if (isFinished()) {
			value = currentValue;
			value = 0;
			return 0;
		}

		// A value already at 0 is returned unchanged.
		if (currentValue == 0) {
			value = currentValue;
			return currentValue;
		}

		// Integer arithmetic: with step 90, at 150 ms this gives 150 * 90 / 300 = 45, so -90 + 45
		// = -45. Past 300 ms it would rise above 0, so it is clamped.
		long diffTime = currentTime - startTime;

		if (diffTime >= duration) {
			value = currentValue;
			value = (-step + (diffTime * step / 300L));
			if (value > 0) {
				value = 0;
			}
		}
		return value;
	}

	/**
	 * Animates the step
	 */
	public float updateStep(float currentValue, int xScaleNumber, long time) {

		// The target uses one step fewer than xScaleNumber, so step 40 with 4 gives a target of
		// -120.
		xScaleNumber--;

		currentTime = time;
		if (isFinished()) {
			value = currentValue;
			value = -(step * xScaleNumber);
			return value;
		}

		if (currentValue == -(step * xScaleNumber)) {
			value = currentValue;
			return currentValue;
		}

		long diffTime = currentTime - startTime;

		if (diffTime >= duration) {
			value = currentValue;
			// With step 40 and xScaleNumber 4, at 150 ms this gives -150 * 40 * 3 / 300 = -60. The
			// result never goes below the target.
			value = (-diffTime * step * xScaleNumber / 300L);
			if (value < -(step * xScaleNumber)) {
				value = -(step * xScaleNumber);
			}
		}
		return value;
	}

	@Override
	public boolean isRunning() {
		return startTime > -1;
	}

	@Override
	public void start() {
		startTime = SystemClock.uptimeMillis();
	}

	@Override
	public void stop() {
		startTime = -1;
	}
}
