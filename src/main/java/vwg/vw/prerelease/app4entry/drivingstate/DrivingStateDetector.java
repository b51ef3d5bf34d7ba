/*
 * Classifies one snapshot of gear, gear recommendation, speed, brake and rpm into a DrivingState.
 * determineState copies the inputs into fields and runs eight checks in a fixed order, and each
 * matching check overwrites state. The last match wins, and when nothing matches the caller's
 * incoming state is returned. stateSince carries across calls so that a correct gear held for more
 * than five minutes can be reported as CORRECT_GEAR_TIMEOUT.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;

public class DrivingStateDetector extends DrivingStateStrategy {
	private DrivingState state = DrivingState.UNDEFINED;
	/**
	 * Wall-clock milliseconds at which the current state was entered; the only field whose value
	 * matters from one call to the next.
	 */
	private long stateSince = 0;
	private DrivingState previousState = DrivingState.UNDEFINED;
	private float speed;
	private float rpm;
	private boolean brakePressed;
	private Gear gear;
	/**
	 * Holds the gearRecommendation argument; UNDEFINED means there is no recommendation, and then
	 * any gear counts as correct.
	 */
	private Gear selectedGear;

	/**
	 * @param speedThreshold - speed threshold
	 */
    public DrivingStateDetector(float speedThreshold) {
    	super(speedThreshold);
    }


    private void checkCorrectGear() {
    		boolean correctGear = this.selectedGear == Gear.UNDEFINED || this.gear == this.selectedGear;
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        // 409.4 is treated as an invalid rpm value
        boolean rpmIsNotNull = this.rpm > 0 && this.rpm != 409.4f;

        if (correctGear && speedIsOverThreshold && rpmIsNotNull) {
        		state = DrivingState.CORRECT_GEAR;
        		// previousState is the state the caller passed in, so feeding each result back
        		// keeps the original entry time.
        		if (this.previousState != DrivingState.CORRECT_GEAR) {
        			stateSince = Calendar.getInstance().getTimeInMillis();
        		}
        }
    }

    private void checkCorrectGearTimeout() {
        boolean correctGear = this.selectedGear == Gear.UNDEFINED || this.gear == this.selectedGear;
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        // checkCorrectGear keeps stateSince while the previous state was already CORRECT_GEAR, so
        // timePassed measures how long the correct gear state has lasted.
        long timePassed = Calendar.getInstance().getTimeInMillis() - this.stateSince; 
        // Example: enter CORRECT_GEAR at t=0 and feed each result back. Calls return CORRECT_GEAR
        // until one after t=300000 ms returns CORRECT_GEAR_TIMEOUT. That call resets stateSince,
        // and because the next previous state is no longer CORRECT_GEAR, counting starts again.
        boolean timeoutReached = timePassed > TimeUnit.MINUTES.toMillis(5);
        boolean rpmIsNotNull = this.rpm > 0 && this.rpm != 409.4f;

        if (correctGear && speedIsOverThreshold && timeoutReached && rpmIsNotNull) {
            state = DrivingState.CORRECT_GEAR_TIMEOUT;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkFreeWheelWithBrake() {
        // Free-wheel ignores rpm and the recommendation; only the actual gear being GEAR_0
        // matters.
        boolean gearIsNeutral = this.gear == Gear.GEAR_0;
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeIsPressed = this.brakePressed == true;

        if (gearIsNeutral && speedIsOverThreshold && brakeIsPressed) {
            state = DrivingState.FREE_WHEEL_WITH_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkFreeWheelWithoutBrake() {
        boolean gearIsNeutral = this.gear == Gear.GEAR_0;
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeNotPressed = this.brakePressed != true;

        if (gearIsNeutral && speedIsOverThreshold && brakeNotPressed) {
            state = DrivingState.FREE_WHEEL_WITHOUT_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkOverrunWithBrake() {
        // Here gearIsNeutral is true when the gear is anything but GEAR_0. Overrun therefore needs
        // an engaged gear together with an rpm that is zero, negative or the invalid 409.4.
        boolean gearIsNeutral = this.gear != Gear.GEAR_0;
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeIsPressed = this.brakePressed == true;
        boolean rpmIsNull = this.rpm <= 0 || this.rpm == 409.4f;

        if (gearIsNeutral && speedIsOverThreshold && brakeIsPressed && rpmIsNull) {
            state = DrivingState.OVERRUN_FUEL_CUTOFF_WITH_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkOverrunWithoutBrake() {
        boolean gearIsNeutral = this.gear != Gear.GEAR_0;
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeNotPressed = this.brakePressed != true;
        boolean rpmIsNull = this.rpm <= 0 || this.rpm == 409.4f;

        if (gearIsNeutral && speedIsOverThreshold && brakeNotPressed && rpmIsNull) {
            state = DrivingState.OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkStandstill() {
        // Every other check needs speed above the threshold, so at or below it this is the only
        // match. A NaN speed fails both comparisons, and the passed state comes back unchanged.
        boolean speedBelowThreshold = this.speed <= this.speedThreshold;

        if (speedBelowThreshold) {
        		state = DrivingState.STANDSTILL;
        		stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkWrongGear() {
        boolean wrongGear = this.selectedGear != Gear.UNDEFINED && this.gear != this.selectedGear;
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean rpmIsNotNull = this.rpm > 0 && this.rpm != 409.4f;

        if (wrongGear && speedIsOverThreshold && rpmIsNotNull) {
            state = DrivingState.WRONG_GEAR;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Determines the driving state from the given inputs; if no check matches,
     * the passed state is returned.
     * 
     * @param gear - currently selected gear
     * @param gearRecommendation - recommended gear
     * @param brakePressed - brake state
     */
    @Override
    public DrivingState determineState(DrivingState drivingState, Gear gear, Gear gearRecommendation, boolean isLifetoffRecognized, float speed, boolean isClutchPressed, boolean brakePressed, int daysToService, BlueTrainerEFlowState drivingMode, GearTransmissionMode transmissionMode, boolean isECONomy, float rpm) {
        // Reset so that a match from the previous call cannot be returned when nothing matches
        // now.
        this.state = DrivingState.UNDEFINED;
        this.previousState = drivingState;
        this.speed = speed;
        this.brakePressed = brakePressed;
        this.rpm = rpm;
        this.gear = gear;
        this.selectedGear = gearRecommendation;

        // Order matters. checkCorrectGear must precede the timeout check so that stateSince is
        // fresh on entry. Later checks override earlier ones: GEAR_0 with no recommendation and
        // rpm 800 satisfies checkCorrectGear, but checkFreeWheelWithoutBrake runs later and wins.
        checkCorrectGear();
        checkCorrectGearTimeout();
        checkWrongGear();
        checkFreeWheelWithoutBrake();
        checkFreeWheelWithBrake();
        checkOverrunWithoutBrake();
        checkOverrunWithBrake();
        checkStandstill();

        return this.state != DrivingState.UNDEFINED ? this.state : drivingState;
    }

}
