/*
 * Times laps of a driving session and stores each lap's duration, average speed and top speed.
 * startCountdown shows 3, 2, 1, 0 at one-second steps on the UiHandler, then starts the session
 * 100 ms after 0. Starting clears and saves the stored laps, subscribes to driving-state updates
 * and starts a 10 ms tick loop that samples the latest speed. nextLap and stop save the current
 * lap to LapResultStore. reset cancels pending handler posts and unsubscribes. Speeds are
 * converted to km/h or mph according to the "Unit" preference.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.core.laptimer.LapResultStore;
import vwg.vw.prerelease.app4entry.time.UnitConverter;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.laptimer.LapResult;
import vwg.vw.prerelease.app4entry.platformglue.WallClock;

public class LapTimer {

	private final LapResultStore lapStore;
	private final UiHandler handler;
	private final WallClock clock;
	private final AppSettings featureStore;
	private final CarDataManager speedSource;

	private int lapNumber = 1;

	/**
	 * Start of the current lap, not the whole session, because nextLap moves it forward. It stays
	 * 0 until the first session starts.
	 */
	private long startTime;
	/**
	 * A plain HashSet, so listeners must not add or remove themselves from inside a callback while
	 * it is being iterated.
	 */
	private Set<LapListener> listeners = new HashSet<>(2);
	private float topSpeed;
	private float currentSpeed;
	/**
	 * One sample per tick, about every 10 ms. Because the spacing is roughly equal, their mean
	 * approximates a time-weighted average.
	 */
	private List<Float> lapSpeeds;
	private Unit unit;

	private List<LapResult> laps;
	private boolean countingDown;
	private boolean running;
	private int countdown;

	public LapTimer(WallClock clock, UiHandler handler, LapResultStore lapStore) {
		this.clock = clock;
		this.handler = handler;
		this.lapStore = lapStore;
		this.featureStore = ServiceLocator.get(AppSettings.class);
		this.speedSource = ServiceLocator.get(CarDataManager.class);

		laps = lapStore.loadLapResults();
		loadUnit();
	}

	private void startSession() {
		running = true;
		lapNumber = 1;
		startTime = clock.now();
		topSpeed = 0;
		lapSpeeds = new LinkedList<>();

		loadUnit();

		// Laps from an earlier session, loaded in the constructor, are discarded and the empty
		// list is saved.
		laps.clear();
		lapStore.saveLapResults(laps);

		for (LapListener listener : listeners) {
			listener.onStarted();
		}

		speedSource.addDrivingStateListener(speedListener);
		// The first tick runs immediately and schedules the following ones.
		tick();
	}

	private void tick() {
		long elapsed = clock.now() - startTime;

		if (topSpeed < currentSpeed) {
			topSpeed = currentSpeed;
		}
		lapSpeeds.add(currentSpeed);

		// The next tick is posted before listeners run. The running check in the posted runnable
		// ends the loop after reset.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (running) {
					tick();
				}
			}
		}, 10);

		for (LapListener listener : listeners) {
			listener.onTick(elapsed);
		}
	}

	/**
	 * Trace from startCountdown: listeners get 3, a post is queued for 1 s, and the counter drops
	 * to 2; the same happens for 2 and 1. At 0, the session starts 100 ms later, about 3.1 s after
	 * the start.
	 */
	private void countdown() {
		// Notify about the states
		for (LapListener listener : listeners) {
			listener.onCountdownTick(countdown);
		}

		// Stop or continue
		if (countdown == 0) {
			// End countdown
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					countingDown = false;
					for (LapListener listener : listeners) {
						listener.onCountdownFinished();
					}
					startSession();
				}
			}, 100);
		} else {
			// Continue countdown
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (countingDown) {
						countdown();
					}
				}
			}, 1000);

			// Decremented after the notification, so getCountdown already shows the next value
			// between steps.
			countdown--;
		}
	}

	private void loadUnit() {
		vwg.vw.prerelease.app4entry.model.settings.Unit metric = vwg.vw.prerelease.app4entry.model.settings.Unit.METRIC;
		String storedValue = featureStore.getStringPref("Unit", metric.name());
		// Any stored value other than METRIC maps to MPH; a string that is not a constant name
		// makes valueOf throw.
		unit = vwg.vw.prerelease.app4entry.model.settings.Unit.valueOf(storedValue) == metric ? Unit.KM_PER_H : Unit.MPH;
	}

	private void recordLap(long stopTime) {
		// Do not record laps with no start time
		if (startTime > 0) {
			float averageSpeed = averageSpeed(lapSpeeds);
			LapResult lap = new LapResult(stopTime - startTime, averageSpeed, topSpeed, unit);
			laps.add(lap);
			lapStore.saveLapResults(laps);
		}
	}

	public void startCountdown() {
		if (!countingDown) {
			countingDown = true;
			countdown = 3;
			countdown();
		}
	}

	public void addListener(LapListener listener) {
		listeners.add(listener);
	}

	protected float averageSpeed(List<Float> values) {
		// An empty list returns 0 instead of dividing 0 by 0, which would give NaN. Example:
		// samples 0, 50 and 100 give 50.
		if (values.isEmpty()) {
			return 0;
		}

		float sum = 0;
		for (Float value : values) {
			sum += value;
		}

		return sum / values.size();
	}

	public void stop() {
		long currentTime = clock.now();
		recordLap(currentTime);
		reset();
	}

	/**
	 * Sums all stored laps, including laps loaded from the store before any session in this
	 * instance.
	 */
	public long getTotalTimeMs() {
		long totalTime = 0;
		for (LapResult lap : laps) {
			totalTime += lap.timeMs;
		}

		return totalTime;
	}

	public int getCountdown() {
		return countdown;
	}

	public int getLapNumber() {
		return lapNumber;
	}

	public long getElapsedMs() {
		return running ? clock.now() - startTime : 0;
	}

	public long getBestLapMs() {
		// Long.MAX_VALUE marks the case with no laps, which is reported as 0.
		long bestLap = Long.MAX_VALUE;
		for (LapResult lap : laps) {
			bestLap = lap.timeMs < bestLap ? lap.timeMs : bestLap;
		}

		if (bestLap == Long.MAX_VALUE) {
			return 0;
		}

		return bestLap;
	}

	public List<LapResult> getLaps() {
		// Returns a copy, so callers cannot change the recorded laps.
		return new ArrayList<>(laps);
	}

	public void reset() {
		running = false;
		countingDown = false;
		lapNumber = 1;

		// The null token removes every pending post on this handler, which stops both the tick and
		// the countdown loops.
		handler.removeCallbacksAndMessages(null);

		for (LapListener listener : listeners) {
			listener.onStopped();
		}

		speedSource.removeDrivingStateListener(speedListener);
	}

	public boolean isCountingDown() {
		return countingDown;
	}

	public boolean isRunning() {
		return running;
	}

	public void nextLap() {
		long currentTime = clock.now();
		recordLap(currentTime);

		// Samples and top speed restart for the new lap; the session itself keeps running.
		lapSpeeds = new LinkedList<>();
		topSpeed = 0; // Start new lap from zero
		startTime = currentTime;
		lapNumber++;

		for (LapListener listener : listeners) {
			listener.onLapChanged(lapNumber);
		}
	}

	public void removeListener(LapListener listener) {
		listeners.remove(listener);
	}

	public interface LapListener {
		void onTick(long elapsedMs);

		void onLapChanged(int lapNumber);

		void onStarted();

		void onStopped();

		void onCountdownFinished();

		void onCountdownTick(int countdown);
	}

	private CarDataManager.DrivingStateListener speedListener = new CarDataManager.DrivingStateListener() {
		@Override
		public void onDrivingStateChanged(CarDrivingState status) {
			// Converts the reported speed, tagged with its own unit, into the display unit chosen
			// by loadUnit.
			currentSpeed = unit == Unit.KM_PER_H ?
					UnitConverter.milesToKilometers(status.vehicleSpeed, status.vehicleSpeedUnit) :
					UnitConverter.kilometersToMiles(status.vehicleSpeed, status.vehicleSpeedUnit);
		}
	};
}
