/*
 * Classifies a driving sample from the energy-flow state, brake, kick-down and speed, instead of
 * from gear and clutch. determineState stores its inputs, clears drivingState, then runs seven
 * checks in which each match overwrites the result. The last matching check wins, so BOOST, which
 * runs last, overrides all others. lastChangeTime survives between calls and drives the
 * five-minute timeout. If nothing matches, the previous state is returned.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;

public class EnergyMonitorStrategy extends DrivingStateStrategy {
    private float speed;
    /**
     * Starts at 0, so CORRECT_GEAR_TIMEOUT can match on the first call. It is reset by every
     * matching check, except that CORRECT_GEAR leaves it alone while the previous state was
     * already CORRECT_GEAR, so the five-minute timeout only fires if none of the other checks has
     * matched for five minutes.
     */
    private long lastChangeTime;
    private int powerMeter;
    private BlueTrainerEFlowState eFlowState;
    private boolean brakesEngaged;
    private GearTransmissionMode gearTransmissionMode;
    private boolean acceleratorKickDown;
    private DrivingState drivingState = DrivingState.UNDEFINED;
    private DrivingState previousState = drivingState;

    /**
     * threshold becomes speedThreshold, and tolerance is stored in the base class.
     */
    public EnergyMonitorStrategy(float threshold, float tolerance) {
        super(threshold, tolerance);
    }

    /**
     * Requires kick-down while above the speed threshold; because it runs last, it wins even over
     * a recuperation state.
     */
    private void checkBoost() {
        boolean acceleratorKickDown = this.acceleratorKickDown;
        boolean gearD = speed > speedThreshold;

        if (acceleratorKickDown && gearD) {
            this.drivingState = DrivingState.BOOST;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Sets CORRECT_GEAR on every electric-motor sample, even at or below the speed threshold,
     * where it overrides STANDSTILL.
     */
    private void checkCorrectGear() {
        boolean energyMonitorMotor = eFlowState == BlueTrainerEFlowState.ENERGYMONITOR_ELECTRICMOTOR;

        if (energyMonitorMotor) {
            this.drivingState = DrivingState.CORRECT_GEAR;
            if (this.previousState != DrivingState.CORRECT_GEAR) {
                this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
            }
        }
    }

    /**
     * At or below the speed threshold, checkStandstill has already stamped lastChangeTime in this
     * call, so the timeout cannot fire there. Example: six minutes of electric-motor samples while
     * moving, with a previous state of CORRECT_GEAR, give CORRECT_GEAR_TIMEOUT and restart the
     * clock.
     */
    private void checkCorrectGearTimeout() {
        boolean energyMonitorMotor = eFlowState == BlueTrainerEFlowState.ENERGYMONITOR_ELECTRICMOTOR;
        boolean timeout = (Calendar.getInstance().getTimeInMillis() - this.lastChangeTime) > TimeUnit.MINUTES.toMillis(5);

        if (energyMonitorMotor && timeout) {
            this.drivingState = DrivingState.CORRECT_GEAR_TIMEOUT;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * A coast flow maps to FREE_WHEEL_WITH_BRAKE whatever the brake or speed, so it also overrides
     * STANDSTILL.
     */
    private void checkFreeWheelWithBrake() {
        boolean energyMonitorCoast = eFlowState == BlueTrainerEFlowState.ENERGYMONITOR_COAST;

        if (energyMonitorCoast) {
            this.drivingState = DrivingState.FREE_WHEEL_WITH_BRAKE;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Any charge flow gives RECUPERATION, which checkRecuperationWithBrake may refine right after.
     */
    private void checkRecuperation() {
        boolean energyMonitorCharge = eFlowState == BlueTrainerEFlowState.ENERGYMONITOR_CHARGE;

        if (energyMonitorCharge) {
            this.drivingState = DrivingState.RECUPERATION;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Refines RECUPERATION when moving with the brake pressed. Example: threshold 3, speed 40,
     * charge flow and brake on give RECUPERATION_WITH_BRAKE. With the brake off, the result stays
     * RECUPERATION.
     */
    private void checkRecuperationWithBrake() {
        boolean energyMonitorCharge = eFlowState == BlueTrainerEFlowState.ENERGYMONITOR_CHARGE;
        boolean gearD = speed > speedThreshold;
        boolean brake = brakesEngaged;

        if (energyMonitorCharge && gearD && brake) {
            this.drivingState = DrivingState.RECUPERATION_WITH_BRAKE;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Runs first, so its result survives only when eFlowState is none of electric motor, coast or
     * charge. Kick-down cannot override it, because checkBoost needs speed above the threshold.
     */
    private void checkStandstill() {
        boolean standstill = speed <= speedThreshold;

        if (standstill) {
            this.drivingState = DrivingState.STANDSTILL;
            this.lastChangeTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    @Override
    public DrivingState determineState(DrivingState previousState, Gear currentGear, Gear recommendedGear,
                                       boolean clutchState, float vehicleSpeed, boolean shouldChangeGear, boolean brakesState,
                                       int powerMeter, BlueTrainerEFlowState eFlowState, GearTransmissionMode gearTransmissionMode,
                                       boolean acceleratorKickDown, float consumption) {
        speed = vehicleSpeed;
        this.previousState = previousState;
        // Cleared each call so that a state from the last call cannot be returned as if it had
        // matched now.
        drivingState = DrivingState.UNDEFINED;

        this.powerMeter = powerMeter;
        this.eFlowState = eFlowState;
        this.brakesEngaged = brakesState;
        this.gearTransmissionMode = gearTransmissionMode;
        this.acceleratorKickDown = acceleratorKickDown;

        checkStandstill();
        checkCorrectGear();
        checkCorrectGearTimeout();
        checkFreeWheelWithBrake();
        checkRecuperation();
        checkRecuperationWithBrake();
        checkBoost();

        return drivingState == DrivingState.UNDEFINED ? previousState : drivingState;
    }
}
