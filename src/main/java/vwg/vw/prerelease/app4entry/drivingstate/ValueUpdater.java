package vwg.vw.prerelease.app4entry.drivingstate;

import vwg.vw.prerelease.app4entry.control.DrivingController;

/**
 * Copies the transition count from the averager into the controller's selected mode when it finishes.
 */
public class ValueUpdater extends RecommendationTask {

	private final FuelEfficiencyAverager model;
	private final DrivingController indicator;
	private int value = 0;

	public ValueUpdater(DrivingController indicator, FuelEfficiencyAverager model) {
		this.indicator = indicator;
		this.model = model;
	}

	@Override
	public void execute() {
		// With a null model the value stays at its last count, 0 initially.
		if(model != null) {
			value = model.countTransitions();
		}
	}

	@Override
	public void onFinished() {
		indicator.setSelectedMode(value);
	}

}
