/*
 * Moves the y values of a list of chart points toward those of a target list, editing the current
 * points in place on each frame. start() stamps the start time on the uptime clock, and update
 * takes each frame time. Once more than 300 ms have passed, update returns the target list itself.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.graphics.drawable.Animatable;
import android.os.SystemClock;

import java.util.List;

public class ListAnimator implements Animatable {

	private long currentTime;
	private long delay;
	private long startTime;

	private List<ChartPoint> targetList;

	public void configure(long mDelay, List<ChartPoint> targetList) {
		delay = mDelay;
		this.targetList = targetList;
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

	public List<ChartPoint> update(List<ChartPoint> currentList, List<ChartPoint> targetList, long time) {
		currentTime = time;
		if (isFinished()) {
			return targetList;
		}

		long diffTime = currentTime - startTime;

		// Nothing changes until delay ms have passed. currentList must have at least as many
		// entries as targetList, and every y value must be a Double for the casts.
		if (diffTime >= delay) {
			for (int i = 0; i < targetList.size(); i++) {
				if ((double) currentList.get(i).getDoubleValue() != (double) targetList.get(i).getDoubleValue()) {
					// The step grows with elapsed time and the remaining gap, and it applies again
					// on every frame. Example: current 10, target 20, at 30 ms adds 30 * 10 / 300
					// = 1, giving 11.
					double mDelta = (diffTime * ((double) targetList.get(i).getDoubleValue() - (double) currentList.get(i).getDoubleValue()) / 300.0);
					// The delta is added to the current value.
					currentList.get(i).setDoubleValue((double) currentList.get(i).getDoubleValue() + mDelta);
				}
			}
		}

		return currentList;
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
