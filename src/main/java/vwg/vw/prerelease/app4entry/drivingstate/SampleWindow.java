package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Keeps running averages per time interval, newest first, capped at maxSize entries.
 */
public class SampleWindow {
	private int count;
	private float sum;
	private Deque<Float> window = new LinkedBlockingDeque<Float>();
	/**
	 * -1 makes the first sample start a new interval, provided its timestamp exceeds
	 * intervalMillis - 1.
	 */
	private long lastTimestamp = -1L;
	private final int maxSize; // maximum number of stored averages
	private final long intervalMillis; // accumulate the values during this period

	public SampleWindow(int maxSize, long intervalMillis) {
		this.maxSize = maxSize;
		this.intervalMillis = intervalMillis;
	}

	private void restart(long timestamp, float firstValue) {
		// start a new interval with the first value at the front
		window.addFirst(firstValue);
		count = 1;
		sum = firstValue;
		lastTimestamp = timestamp;
		// Trim from the oldest end so the newest averages are kept.
		while(window.size() > maxSize) {
			window.pollLast();
		}
	}
	
	private void accumulate(float value) {
		count += 1;
		sum += value;
		// Replaces the front entry in place; for example, values 4 and 6 leave 5 at the front.
		window.pollFirst(); // remove the current interval's average
		window.addFirst(sum / count); // add the updated average
	}
	
	public void addSample(long timestamp, float value) {
		// Zeros neither count toward an average nor start a new interval.
		if(value == 0.0f) {
			// Ignore zeros
			return;
		}
		
		if(timestamp - lastTimestamp > intervalMillis) {
			// If we accumulated long enough, report the result
			Listener listener = this.listener;
			if(listener != null) {
				// The listener gets a copy of the finished window, which does not yet include the
				// new interval's value.
				listener.onWindowReady(new ArrayList<Float>(window));
			}
			restart(timestamp, value);
		}
		else {
			accumulate(value);
		}
	}

	Listener listener;
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public interface Listener {
		/** The passed {@code window} holds the averages of the recent intervals, newest first */
		public void onWindowReady(List<Float> window);
	}

}
