/*
 * Fills in FuelEfficiencyAverager's weight hooks. computeValue picks one of three six-weight sets
 * by speed band and passes it, with the speed delta, to bucketWeight. The three state methods map
 * each DrivingState to a fixed weight, and scaleFactor maps speed to a multiplier.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;

public class DefaultEfficiencyModel extends FuelEfficiencyAverager {

	@Override
	protected float computeValue(float speed, float speedDelta) {
		// The bands are below 83, 83 up to 123, and everything else. In each set the first three
		// weights are positive and the last three negative, and each position shrinks in size from
		// band to band.
		if(speed < 83) {
			return bucketWeight(speedDelta, 1.7f, 2.0f, 2.2f, -1.3f, -2.0f, -2.4f);
		}
		else if(speed >= 83 && speed < 123) {
			return bucketWeight(speedDelta, 0.5f, 0.7f, 0.9f, -1.2f, -1.6f, -1.8f);
		}
		else {
			return bucketWeight(speedDelta, 0.2f, 0.4f, 0.6f, -0.4f, -0.6f, -0.8f);
		}
	}

	@Override
	public float consumptionFor(DrivingState state) {
		switch (state) {
			case CORRECT_GEAR:
			case CORRECT_GEAR_TIMEOUT:
				return 0.1f;

			case WRONG_GEAR:
			case FREE_WHEEL_WITHOUT_BRAKE:
				return 0.9f;

			case FREE_WHEEL_WITH_BRAKE:
				return 0.3f;

			case OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE:
			case OVERRUN_FUEL_CUTOFF_WITH_BRAKE:
				return 0.1f;

			case RECUPERATION:
			case RECUPERATION_WITH_BRAKE:
				return 0.1f;
			
			case FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH:
				return 0.9f;
			case FREE_WHEEL_WITH_BRAKE_WITH_CLUTCH:
				return 0.3f;
			case BOOST:
				return 1.0f;
		}

		// States this switch does not list, such as STANDSTILL and UNDEFINED, get 0.
		return 0.0f;
	}

	@Override
	public float coastingFor(DrivingState state) {
		// Only WRONG_GEAR gets 0.1. Every listed free-wheel, overrun and recuperation state gets
		// the same 0.9 as a correct gear, while the clutch states and BOOST, which consumptionFor
		// weights, fall through to 0 here.
		switch (state) {
			case CORRECT_GEAR:
			case CORRECT_GEAR_TIMEOUT:
				return 0.9f;

			case WRONG_GEAR:
				return 0.1f;

			case FREE_WHEEL_WITHOUT_BRAKE:
			case FREE_WHEEL_WITH_BRAKE:
			case OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE:
			case OVERRUN_FUEL_CUTOFF_WITH_BRAKE:
			case RECUPERATION:
			case RECUPERATION_WITH_BRAKE:
			case FREE_WHEEL_WITHOUT_BRAKE_IN_D:
			case FREE_WHEEL_WITHOUT_BRAKE_IN_N:
				return 0.9f;
		}

		return 0.0f;
	}

	@Override
	public float baselineFor(DrivingState state) {
		// The free-wheel and overrun variants with brake get 0.3 or 0.2 and WRONG_GEAR gets 0.1.
		// BOOST and any unlisted state get 0.
		switch (state) {
			case CORRECT_GEAR:
			case CORRECT_GEAR_TIMEOUT:
				return 1.0f;

			case WRONG_GEAR:
				return 0.1f;

			case FREE_WHEEL_WITHOUT_BRAKE:
				return 1.0f;
			case FREE_WHEEL_WITH_BRAKE:
				return 0.3f;
			case FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH:
				return 1.0f;
			case FREE_WHEEL_WITH_BRAKE_WITH_CLUTCH:
				return 0.3f;


			case OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE:
				return 1.0f;

			case OVERRUN_FUEL_CUTOFF_WITH_BRAKE:
				return 0.2f;

			case RECUPERATION:
			case RECUPERATION_WITH_BRAKE:
			case FREE_WHEEL_WITHOUT_BRAKE_IN_D:
			case FREE_WHEEL_WITHOUT_BRAKE_IN_N:
				return 1.0f;
		}

		return 0.0f;
	}

	@Override
	public float scaleFactor(float speed) {

		// Starting at 0 means a negative or NaN speed matches no band and yields 0. For example,
		// 130 falls in 123 up to 143 and gives 1.5.
		float scale = 0.0f;

		if(speed >= 0 && speed < 83) {
			scale = 1.0f;
		}
		else if(speed >= 83 && speed < 123) {
			scale = 1.2f;
		}
		else if(speed >= 123 && speed < 143) {
			scale = 1.5f;
		}
		else if(speed >= 143) {
			scale = 6f;
		}

		return scale;
	}

}
