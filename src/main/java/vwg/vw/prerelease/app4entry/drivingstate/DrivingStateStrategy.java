/*
 * Base for classifiers that map one snapshot of vehicle inputs to a DrivingState, holding the
 * speed threshold that subclasses compare speed against.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;

public abstract class DrivingStateStrategy {
    protected float speedThreshold;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    protected float tolerance;

    public DrivingStateStrategy(float speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    public DrivingStateStrategy(float speedThreshold, float tolerance) {
        this.tolerance = tolerance;
        this.speedThreshold = speedThreshold;
    }

    /**
     * ClutchGearStrategy and EnergyMonitorStrategy each read only the inputs they need, and each
     * returns previousState when none of its checks matches.
     */
    public abstract DrivingState determineState(DrivingState previousState, Gear currentGear, Gear recommendedGear,
                                                boolean clutchState, float vehicleSpeed, boolean shouldChangeGear, boolean brakesState,
                                                int powerMeter, BlueTrainerEFlowState eFlowState, GearTransmissionMode gearTransmissionMode,
                                                boolean acceleratorKickDown, float consumption);
}
