/*
 * Classifies a snapshot into a DrivingState using the transmission position instead of gear
 * numbers. D with a valid rpm is the correct gear, S with a valid rpm is the wrong gear, N is
 * free-wheel, and D or S with an invalid rpm is overrun. determineState runs the checks in a fixed
 * order with the last match winning and falls back to the passed state. stateSince persists across
 * calls to time the five-minute correct-gear timeout.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;

public class TransmissionDrivingDetector extends DrivingStateStrategy {
	private DrivingState state = DrivingState.UNDEFINED;
	/**
	 * Entry time of the current state in wall-clock milliseconds; kept between calls while
	 * CORRECT_GEAR continues.
	 */
	private long stateSince = 0;
	private DrivingState previousState = DrivingState.UNDEFINED;
	private float speed;
	private float rpm;
	private boolean brakePressed;
	/**
	 * Set on every determineState call; each check calls equals on it, so it must not be null.
	 */
	private GearTransmissionMode transmissionMode;

	/**
	 * @param speedThreshold - speed threshold
	 */
    public TransmissionDrivingDetector(float speedThreshold) {
        super(speedThreshold);
    }


    private void checkCorrectGear() {
    		boolean correctGear = transmissionMode.equals(GearTransmissionMode.POSITION_D);
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        // 409.4 is treated as an invalid rpm value
        boolean rpmIsNotNull = this.rpm > 0 && this.rpm != 409.4f;

        if (correctGear && speedIsOverThreshold && rpmIsNotNull) {
        		state = DrivingState.CORRECT_GEAR;
        		// The reset happens only on entry, so an unbroken run of D with valid rpm keeps
        		// its start time for the timeout check.
        		if (previousState != DrivingState.CORRECT_GEAR) {
        			stateSince = Calendar.getInstance().getTimeInMillis();
        		}
        }
    }

    private void checkCorrectGearTimeout() {
    		boolean correctGear = transmissionMode.equals(GearTransmissionMode.POSITION_D);
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        // stateSince is kept while the correct-gear state continues, so this measures how
        // long that state has lasted.
        long timePassed = Calendar.getInstance().getTimeInMillis() - this.stateSince; 
        // Five minutes is 300000 ms. The call that reports CORRECT_GEAR_TIMEOUT restarts
        // stateSince, and the next call, whose previous state is the timeout, resets it again
        // through checkCorrectGear.
        boolean timeoutReached = timePassed > TimeUnit.MINUTES.toMillis(5);
        boolean rpmIsNotNull = this.rpm > 0 && this.rpm != 409.4f;

        if (correctGear && speedIsOverThreshold && timeoutReached && rpmIsNotNull) {
            state = DrivingState.CORRECT_GEAR_TIMEOUT;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkFreeWheelWithBrake() {
        // N is free-wheel whatever the rpm, and the brake decides which of the two free-wheel
        // states applies.
        boolean gearIsNeutral = transmissionMode.equals(GearTransmissionMode.POSITION_N);
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeIsPressed = this.brakePressed == true;

        if (gearIsNeutral && speedIsOverThreshold && brakeIsPressed) {
            state = DrivingState.FREE_WHEEL_WITH_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkFreeWheelWithoutBrake() {
    		boolean gearIsNeutral = transmissionMode.equals(GearTransmissionMode.POSITION_N);
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeNotPressed = this.brakePressed != true;

        if (gearIsNeutral && speedIsOverThreshold && brakeNotPressed) {
            state = DrivingState.FREE_WHEEL_WITHOUT_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkOverrunWithBrake() {
        // gearIsNeutral is true in D or S here. For example, D above the threshold with rpm 0
        // gives OVERRUN_FUEL_CUTOFF_WITH_BRAKE when braking, not CORRECT_GEAR, because
        // CORRECT_GEAR needs a valid rpm.
        boolean gearIsNeutral = transmissionMode.equals(GearTransmissionMode.POSITION_D) || transmissionMode.equals(GearTransmissionMode.POSITION_S);
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeIsPressed = this.brakePressed == true;
        boolean rpmIsNull = this.rpm <= 0 || this.rpm == 409.4f;

        if (gearIsNeutral && speedIsOverThreshold && brakeIsPressed && rpmIsNull) {
            state = DrivingState.OVERRUN_FUEL_CUTOFF_WITH_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkOverrunWithoutBrake() {
    		boolean gearIsNeutral = transmissionMode.equals(GearTransmissionMode.POSITION_D) || transmissionMode.equals(GearTransmissionMode.POSITION_S);
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean brakeNotPressed = this.brakePressed != true;
        boolean rpmIsNull = this.rpm <= 0 || this.rpm == 409.4f;

        if (gearIsNeutral && speedIsOverThreshold && brakeNotPressed && rpmIsNull) {
            state = DrivingState.OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkStandstill() {
        // This is the only check that matches at or below the threshold, and any transmission mode
        // passes it.
        boolean speedBelowThreshold = this.speed <= this.speedThreshold;

        if (speedBelowThreshold) {
        		state = DrivingState.STANDSTILL;
        		stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void checkWrongGear() {
    		// S with a valid rpm counts as wrong gear; with an invalid rpm, S falls to the overrun
    		// checks instead.
    		boolean wrongGear = transmissionMode.equals(GearTransmissionMode.POSITION_S);
        boolean speedIsOverThreshold = this.speed > this.speedThreshold;
        boolean rpmIsNotNull = this.rpm > 0 && this.rpm != 409.4f;

        if (wrongGear && speedIsOverThreshold && rpmIsNotNull) {
            state = DrivingState.WRONG_GEAR;
            stateSince = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Determines the driving state from the transmission mode and the other given inputs;
     * if no check matches, the passed state is returned.
     * @param brakePressed - brake state
     * @param transmissionMode - current transmission position
     */
    @Override
    public DrivingState determineState(DrivingState drivingState, Gear gear, Gear gearRecommendation, boolean isLifetoffRecognized, float speed, boolean isClutchPressed, boolean brakePressed, int daysToService, BlueTrainerEFlowState drivingMode, GearTransmissionMode transmissionMode, boolean isECONomy, float rpm) {
        // Cleared so that a state from the previous call is not returned when no check matches.
        this.state = DrivingState.UNDEFINED;
        this.previousState = drivingState;
        this.speed = speed;
        this.brakePressed = brakePressed;
        this.transmissionMode = transmissionMode;
        this.rpm = rpm;

        // The mode and rpm conditions make the groups exclusive, so only the timeout can override
        // another match. checkCorrectGear must still run before it so that stateSince is renewed
        // on entry.
        checkCorrectGear();
        checkCorrectGearTimeout();
        checkWrongGear();
        checkFreeWheelWithoutBrake();
        checkFreeWheelWithBrake();
        checkOverrunWithoutBrake();
        checkOverrunWithBrake();
        checkStandstill();

        // Any mode other than D, S or N above the threshold matches nothing and returns the
        // caller's state.
        return this.state != DrivingState.UNDEFINED ? this.state : drivingState;
    }

}
