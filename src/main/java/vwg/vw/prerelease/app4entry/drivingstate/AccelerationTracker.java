/*
 * Converts a stream of speed readings in km/h into acceleration samples in m/s², each from the
 * speed change since the previous reading over the time the Clock reports between calls, and
 * averages the last five. The Clock can be replaced so that time is driven from outside.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.ArrayList;
import java.util.Calendar;

public class AccelerationTracker {
	private ArrayList<Float> samples = new ArrayList<Float>();
	private long lastTimeMillis = Long.MIN_VALUE;
	private float lastSpeed = 0;
	private Clock clock;

	public AccelerationTracker() {
		this(new SystemClock());
	}

	public AccelerationTracker(Clock clock) {
		this.clock = clock;
	}

	public float averageAcceleration() {
		// Let's put it this way, if we accelerate from 0 to 200 in 10 seconds 
		// then we have an acceleration of about 5.56 m/s^2
		
		if(samples.size() == 0) {
			return 0;
		}
		else {
			float sum = 0.0f;
			for(Float acc : samples) {
				sum += acc;
			}
			return sum / samples.size();
		}
	}

	public void addSpeed(float speed) {
		float speedMs = speed * 1000.0f / 3600.0f; // km/h => m/s
		float lastSpeedMs = lastSpeed * 1000.0f / 3600.0f;
		long now = clock.now().getTimeInMillis();

		if(lastTimeMillis == Long.MIN_VALUE) {
			// The first reading has no earlier time, so it is treated as coming 200 ms after the
			// last one. With lastSpeed starting at 0, a first reading of 36 km/h (10 m/s) gives 10
			// / 0.2 = 50 m/s².
			lastTimeMillis = now - 200L;
		}
		float deltaTimeSeconds = (float)(now - lastTimeMillis) / 1000.0f;

		float acceleration = (speedMs - lastSpeedMs) / deltaTimeSeconds;
		samples.add(acceleration);

		lastTimeMillis = now;
		lastSpeed = speed;

		// keep only the last 5 samples
		while(samples.size() > 5) {
			samples.remove(0);
		}
	}

	public static abstract class Clock {
		public abstract Calendar now();
	}

	public static class SystemClock extends Clock {
		@Override
		public Calendar now() {
			return Calendar.getInstance();
		}
	}

}
