/*
 * Interpolates linearly from a start value to an end value using SystemClock uptime. start()
 * stamps the start time, and each getCurrentValue() call reads the clock again, so callers poll it
 * once per frame. The default duration is 300 ms.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.graphics.drawable.Animatable;
import android.os.SystemClock;

public class DurationAnimation implements Animatable {

	private long currentTime;
	private long duration;
	private float from;
	private float to;
	private long startTime;
	private boolean started = false;

	public DurationAnimation(float from, float to) {
		this.from = from;
		this.to = to;
		this.duration = 300L;
	}

	public DurationAnimation(float from, float to, long duration) {
		this.from = from;
		this.to = to;
		this.duration = duration;
	}


	public boolean isAnimating() {
		return started && !isFinished();
	}

	public boolean isFinished() {
		// Finishing is judged against a fixed 300 ms window after start, while getCurrentValue
		// divides by duration.
		return currentTime > startTime + 300L;
	}

	/**
	 * Returns the current animated value
	 */
	public float getCurrentValue() {

		currentTime = SystemClock.uptimeMillis();

		// Before start() the start time is 0, so the uptime clock is far past it and the end value
		// is returned.
		if (isFinished()) {
			return to;
		}


		float diffTime = (currentTime - startTime);

		// Example: from 0 to 100 with duration 300, at 150 ms this gives 0 + 150 * 100 / 300 = 50.
		return from + ((diffTime * (to - from)) / duration);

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
		startTime = -1;
	}
}
