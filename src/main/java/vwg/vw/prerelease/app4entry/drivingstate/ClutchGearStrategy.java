/*
 * Classifies one sample of manual-transmission driving into a DrivingState from the gear, clutch,
 * brake, speed and consumption inputs. determineState copies its arguments into fields and then
 * runs ten check methods in a fixed order. Each check that matches overwrites drivingState and
 * stamps lastChangeTime, so the last matching check wins. If no check matches, the previous state
 * passed in is returned unchanged. lastChangeTime is the only field whose value carries over
 * between calls, and it feeds the five-minute CORRECT_GEAR_TIMEOUT check.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;

public class ClutchGearStrategy extends DrivingStateStrategy {
    private Gear currentGear;
    private Gear recommendedGear;
    private boolean clutchEngaged;
    private float vehicleSpeed;
    private boolean shouldChangeGear;
    private boolean brakesEngaged;
    private float consumption;
    /**
     * Reset to UNDEFINED at the start of each determineState call, so UNDEFINED at the end means
     * no check matched in that call.
     */
    private DrivingState drivingState = DrivingState.UNDEFINED;
    /**
     * The caller's previous state, which only checkCorrectGear reads.
     */
    private DrivingState previousState = drivingState;
    /**
     * Epoch milliseconds of the last stamped change. It starts at 0, so if the first call passes
     * CORRECT_GEAR as the previous state and the correct-gear conditions hold, the timeout check
     * fires at once.
     */
    private long lastChangeTime;

    public ClutchGearStrategy(float speedThreshold) {
        super(speedThreshold);
    }

    /**
     * Matches when the car is moving, clutchEngaged is true, consumption is counted, and the
     * recommended gear is UNDEFINED or equal to the current gear. It sets CORRECT_GEAR only when
     * the previous state differs, so lastChangeTime keeps the start of a continuous correct-gear
     * run. On a repeat this check leaves the state UNDEFINED, and determineState falls back to the
     * previous CORRECT_GEAR unless a later check matches.
     */
    private void checkCorrectGear() {
        boolean unrecommendedFlagUndefined = recommendedGear == Gear.UNDEFINED;
        boolean unrecommendedFlagMatch = currentGear == recommendedGear;
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchPressed = clutchEngaged;

        // a consumption of 409.4 is treated like no consumption
        boolean consumptionUsed = consumption > 0 && consumption != 409.4F;

        if ((unrecommendedFlagUndefined || unrecommendedFlagMatch)
                && isMoving
                && clutchPressed
                && consumptionUsed) {

            if (previousState != DrivingState.CORRECT_GEAR) {
                this.drivingState = DrivingState.CORRECT_GEAR;
                this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
            }
        }

    }

    /**
     * Uses the same conditions as checkCorrectGear, plus more than five minutes since
     * lastChangeTime. Because it runs after checkCorrectGear, it overrides CORRECT_GEAR and
     * restarts the clock. On the next call the previous state is CORRECT_GEAR_TIMEOUT, so
     * checkCorrectGear stamps again. Example: a run that began at t=0 and still matches at t=5 min
     * 1 s yields CORRECT_GEAR_TIMEOUT.
     */
    private void checkCorrectGearTimeout() {
        boolean unrecommendedFlagUndefined = recommendedGear == Gear.UNDEFINED;
        boolean unrecommendedFlagMatch = currentGear == recommendedGear;
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchPressed = clutchEngaged;
        boolean isCurrentPeriodTimeout = (Calendar.getInstance().getTimeInMillis() - lastChangeTime) > TimeUnit.MINUTES.toMillis(5);

        boolean consumptionUsed = consumption > 0 && consumption != 409.4F;

        if ((unrecommendedFlagUndefined || unrecommendedFlagMatch)
                && isMoving
                && clutchPressed
                && isCurrentPeriodTimeout
                && consumptionUsed) {

            this.drivingState = DrivingState.CORRECT_GEAR_TIMEOUT;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Both gears must be UNDEFINED or GEAR_0, with clutchEngaged true and the brake pressed.
     * Because it runs after the gear checks, it can replace their result. For example, it replaces
     * CORRECT_GEAR when the current and recommended gears are both GEAR_0.
     */
    private void checkFreeWheelWithBrake() {
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchEngaged = this.clutchEngaged;
        boolean unrecommendedEqualToCurrent = currentGear == Gear.UNDEFINED || currentGear == Gear.GEAR_0;
        boolean unrecommendedEqualToRecommended = recommendedGear == Gear.UNDEFINED || recommendedGear == Gear.GEAR_0;

        boolean neutralGear = unrecommendedEqualToCurrent && unrecommendedEqualToRecommended;
        boolean brakePressed = brakesEngaged;

        if (isMoving && clutchEngaged && neutralGear && brakePressed) {
            this.drivingState = DrivingState.FREE_WHEEL_WITH_BRAKE;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Needs only movement, clutchEngaged false and the brake pressed; gear and consumption are
     * ignored.
     */
    private void checkFreeWheelWithBrakeWithClutch() {
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchReleased = !clutchEngaged;
        boolean brakePressed = brakesEngaged;

        if (isMoving && clutchReleased && brakePressed) {
            this.drivingState = DrivingState.FREE_WHEEL_WITH_BRAKE_WITH_CLUTCH;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Mirror of checkFreeWheelWithBrake for a released brake, so at most one of the two matches in
     * a call.
     */
    private void checkFreeWheelWithoutBrake() {
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchEngaged = this.clutchEngaged;
        boolean unrecommendedEqualToCurrent = currentGear == Gear.UNDEFINED || currentGear == Gear.GEAR_0;
        boolean unrecommendedEqualToRecommended = recommendedGear == Gear.UNDEFINED || recommendedGear == Gear.GEAR_0;

        boolean neutralGear = unrecommendedEqualToCurrent && unrecommendedEqualToRecommended;
        boolean brakeReleased = !brakesEngaged;

        if (isMoving && clutchEngaged && neutralGear && brakeReleased) {
            this.drivingState = DrivingState.FREE_WHEEL_WITHOUT_BRAKE;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Mirror of checkFreeWheelWithBrakeWithClutch for a released brake. Checks that need
     * clutchEngaged false and checks that need it true never both match in one call.
     */
    private void checkFreeWheelWithoutBrakeWithClutch() {
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchReleased = !clutchEngaged;
        boolean brakeReleased = !brakesEngaged;

        if (isMoving && clutchReleased && brakeReleased) {
            this.drivingState = DrivingState.FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Matches when the car is moving, clutchEngaged is true, the current gear is neither GEAR_0
     * nor UNDEFINED, the brake is pressed, and consumption is not counted. That last test is the
     * exact complement of the consumptionUsed test in the gear checks, so this check never
     * overlaps CORRECT_GEAR or WRONG_GEAR.
     */
    private void checkOverrunFuelCutoffWithBrake() {
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchEngaged = this.clutchEngaged;
        boolean currentOrRecommendedSet = currentGear != Gear.GEAR_0 && currentGear != Gear.UNDEFINED;
        boolean brakeEngaged = brakesEngaged;

        boolean consumptionUsed = consumption <= 0 || consumption == 409.4F;

        if (isMoving && clutchEngaged && currentOrRecommendedSet && brakeEngaged && consumptionUsed) {
            this.drivingState = DrivingState.OVERRUN_FUEL_CUTOFF_WITH_BRAKE;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Same as checkOverrunFuelCutoffWithBrake except that the brake must be released; the local
     * brakeEngaged holds the negated brake flag.
     */
    private void checkOverrunFuelCutoffWithoutBrake() {
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchEngaged = this.clutchEngaged;
        boolean currentOrRecommendedSet = currentGear != Gear.GEAR_0 && currentGear != Gear.UNDEFINED;
        boolean brakeEngaged = !brakesEngaged;

        boolean consumptionUnused = consumption <= 0 || consumption == 409.4F;

        if (isMoving && clutchEngaged && currentOrRecommendedSet && brakeEngaged && consumptionUnused) {
            this.drivingState = DrivingState.OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Runs last in determineState, and every other check needs speed above the threshold. So
     * STANDSTILL alone decides any sample at or below the threshold. Example: a threshold of 5 and
     * a speed of 5 give STANDSTILL.
     */
    private void checkStandstill() {
        boolean standstill = vehicleSpeed <= speedThreshold;

        if (standstill) {
            this.drivingState = DrivingState.STANDSTILL;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Matches when a recommended gear other than UNDEFINED is given and differs from the current
     * gear, while moving with clutchEngaged true and consumption counted. Its gear condition is
     * the exact negation of checkCorrectGear's, so the two never both match. Example: current
     * GEAR_3, recommended GEAR_4, speed 50 against a threshold of 5, and consumption 6.0 give
     * WRONG_GEAR.
     */
    private void checkWrongGear() {
        boolean unrecommendedFlagUndefined = recommendedGear != Gear.UNDEFINED;
        boolean unrecommendedFlagNoMatch = currentGear != recommendedGear;
        boolean isMoving = vehicleSpeed > speedThreshold;
        boolean clutchPressed = clutchEngaged;

        boolean consumptionUsed = consumption > 0 && consumption != 409.4F;

        if (unrecommendedFlagUndefined
                && unrecommendedFlagNoMatch
                && isMoving
                && clutchPressed
                && consumptionUsed) {
            this.drivingState = DrivingState.WRONG_GEAR;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Every input is assigned to a field before any check runs, because the checks read only
     * fields.
     */
    @Override
    public DrivingState determineState(DrivingState previousState, Gear currentGear, Gear recommendedGear,
                                       boolean clutchState, float vehicleSpeed, boolean shouldChangeGear, boolean brakesState,
                                       int powerMeter, BlueTrainerEFlowState eFlowState, GearTransmissionMode gearTransmissionMode,
                                       boolean acceleratorKickDown, float consumption) {
        // Clearing this first keeps a result from the previous call from being mistaken for a
        // match in this one.
        this.drivingState = DrivingState.UNDEFINED;
        this.previousState = previousState;
        this.currentGear = currentGear;
        this.recommendedGear = recommendedGear;
        this.clutchEngaged = clutchState;
        this.vehicleSpeed = vehicleSpeed;
        this.shouldChangeGear = shouldChangeGear;
        this.brakesEngaged = brakesState;
        this.consumption = consumption;

        checkCorrectGear();
        checkCorrectGearTimeout();
        checkWrongGear();
        checkFreeWheelWithoutBrake();
        checkFreeWheelWithBrake();
        checkFreeWheelWithoutBrakeWithClutch();
        checkFreeWheelWithBrakeWithClutch();
        checkOverrunFuelCutoffWithoutBrake();
        checkOverrunFuelCutoffWithBrake();
        checkStandstill();

        // If previousState is null and nothing matched, null is returned.
        return drivingState == DrivingState.UNDEFINED ? previousState : drivingState;
    }
}
