/*
 * Classifies a hybrid EnergyFlow snapshot into one of thirteen states, each carrying two integer
 * codes. fromEnergyFlow compares six snapshot fields against fixed combinations: motion, torque,
 * battery, power supply, combustion engine and primary electric engine. The secondary engine,
 * recovered energy and battery fields are never read. Every combination needs the combustion
 * engine INACTIVE, so GENERATING or DRIVE always end in the fallback. A null snapshot, or any
 * combination without a match, yields HV_ACTIVE_NO_MOTOR_POOL.
 */
package vwg.vw.prerelease.app4entry.model.eflow;

import vwg.vw.prerelease.app4entry.model.hybrid.BatteryState;
import vwg.vw.prerelease.app4entry.model.hybrid.ElectricEngineState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;
import vwg.vw.prerelease.app4entry.model.hybrid.InternalCombustionEngineState;
import vwg.vw.prerelease.app4entry.model.hybrid.MotionState;
import vwg.vw.prerelease.app4entry.model.hybrid.PowerSupplyState;
import vwg.vw.prerelease.app4entry.model.hybrid.TorqueState;

public enum EFlowState {

    /**
     * Also returned for null input and for every unmatched combination, with both codes 0.
     */
    HV_ACTIVE_NO_MOTOR_POOL(0, 0),
    E_STANDSTILL(18, 16),
    E_SAILING(38, 11),
    E_RECUPERATION_CHARGING(31, 6),
    E_RECUPERATION(34, 8),
    NEGATIVE_TORQUE_EE_DISCHARGING(37, 7),
    E_RUN_UP(19, 17),
    E_DRIVING(39, 2),
    BACKWARDS_E_SAILING(58, 35),
    BACKWARDS_E_RECUPERATION_CHARGING(51, 32),
    BACKWARDS_E_RECUPERATION(54, 33),
    BACKWARDS_NEGATIVE_TORQUE_EE_DISCHARGING(57, 34),
    BACKWARDS_E_DRIVING(59, 36);

    private static final String TAG = EFlowState.class
            .getSimpleName();

    /**
     * Each BACKWARDS_ constant's state is its forward counterpart's plus 20, for example 38 for
     * E_SAILING and 58 for BACKWARDS_E_SAILING; df40 follows no such fixed offset.
     */
    int state;
    /**
     * Package-private like state, so only classes in this package can read either code.
     */
    int df40;

    EFlowState(int state, int df40) {
        this.state = state;
        this.df40 = df40;
    }

    /**
     * The combinations are pairwise distinct, so at most one branch can match and their order does
     * not change the result. Fields are compared with ==, so a field left null fails every branch;
     * a fresh EnergyFlow has a null motionState and therefore falls to the end.
     */
    public static EFlowState fromEnergyFlow(EnergyFlow flow) {
        if (flow == null) {
            return EFlowState.HV_ACTIVE_NO_MOTOR_POOL;
        }
        // All six fields inactive or without drive readiness; this gives the same result as the
        // final fallback.
        if (flow.motionState == MotionState.STANDSTILL
                && flow.torqueState == TorqueState.NO_DRIVE_READINESS
                && flow.batteryState == BatteryState.INACTIVE
                && flow.powerSupplyState == PowerSupplyState.INACTIVE
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.INACTIVE) {
            return EFlowState.HV_ACTIVE_NO_MOTOR_POOL;
        }
        // No demand while the battery discharges into the high-voltage supply. The same
        // combination with FORWARD or REVERSE motion gives E_SAILING or BACKWARDS_E_SAILING below.
        if (flow.motionState == MotionState.STANDSTILL
                && flow.torqueState == TorqueState.NO_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NO_DRIVE_TORQUE) {
            return EFlowState.E_STANDSTILL;
        }
        if (flow.motionState == MotionState.FORWARD
                && flow.torqueState == TorqueState.NO_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NO_DRIVE_TORQUE) {
            return EFlowState.E_SAILING;
        }
        // Three forward recuperation cases follow, all with negative demand and negative primary
        // torque. They differ only in battery and supply: CHARGING with RECUPERATION, NO_CURRENT
        // with RECUPERATION, and DISCHARGING with RECUPERATION_HIGH_VOLTAGE_BATTERY.
        if (flow.motionState == MotionState.FORWARD
                && flow.torqueState == TorqueState.NEGATIVE_DEMAND
                && flow.batteryState == BatteryState.CHARGING
                && flow.powerSupplyState == PowerSupplyState.RECUPERATION
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NEGATIVE_DRIVE_TORQUE) {
            return EFlowState.E_RECUPERATION_CHARGING;
        }
        if (flow.motionState == MotionState.FORWARD
                && flow.torqueState == TorqueState.NEGATIVE_DEMAND
                && flow.batteryState == BatteryState.NO_CURRENT
                && flow.powerSupplyState == PowerSupplyState.RECUPERATION
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NEGATIVE_DRIVE_TORQUE) {
            return EFlowState.E_RECUPERATION;
        }
        if (flow.motionState == MotionState.FORWARD
                && flow.torqueState == TorqueState.NEGATIVE_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.RECUPERATION_HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NEGATIVE_DRIVE_TORQUE) {
            return EFlowState.NEGATIVE_TORQUE_EE_DISCHARGING;
        }
        // Positive demand at standstill gives E_RUN_UP; there is no reverse counterpart, because
        // standstill carries no direction.
        if (flow.motionState == MotionState.STANDSTILL
                && flow.torqueState == TorqueState.POSITIVE_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.POSITIVE_DRIVE_TORQUE) {
            return EFlowState.E_RUN_UP;
        }
        if (flow.motionState == MotionState.FORWARD
                && flow.torqueState == TorqueState.POSITIVE_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.POSITIVE_DRIVE_TORQUE) {
            return EFlowState.E_DRIVING;
        }
        // The reverse branches repeat the forward ones from sailing to driving with
        // MotionState.REVERSE and return the BACKWARDS_ constants.
        if (flow.motionState == MotionState.REVERSE
                && flow.torqueState == TorqueState.NO_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NO_DRIVE_TORQUE) {
            return EFlowState.BACKWARDS_E_SAILING;
        }
        if (flow.motionState == MotionState.REVERSE
                && flow.torqueState == TorqueState.NEGATIVE_DEMAND
                && flow.batteryState == BatteryState.CHARGING
                && flow.powerSupplyState == PowerSupplyState.RECUPERATION
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NEGATIVE_DRIVE_TORQUE) {
            return EFlowState.BACKWARDS_E_RECUPERATION_CHARGING;
        }
        if (flow.motionState == MotionState.REVERSE
                && flow.torqueState == TorqueState.NEGATIVE_DEMAND
                && flow.batteryState == BatteryState.NO_CURRENT
                && flow.powerSupplyState == PowerSupplyState.RECUPERATION
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NEGATIVE_DRIVE_TORQUE) {
            return EFlowState.BACKWARDS_E_RECUPERATION;
        }
        if (flow.motionState == MotionState.REVERSE
                && flow.torqueState == TorqueState.NEGATIVE_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.RECUPERATION_HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.NEGATIVE_DRIVE_TORQUE) {
            return EFlowState.BACKWARDS_NEGATIVE_TORQUE_EE_DISCHARGING;
        }
        if (flow.motionState == MotionState.REVERSE
                && flow.torqueState == TorqueState.POSITIVE_DEMAND
                && flow.batteryState == BatteryState.DISCHARGING
                && flow.powerSupplyState == PowerSupplyState.HIGH_VOLTAGE_BATTERY
                && flow.iceState == InternalCombustionEngineState.INACTIVE
                && flow.primaryEngine == ElectricEngineState.POSITIVE_DRIVE_TORQUE) {
            return EFlowState.BACKWARDS_E_DRIVING;
        }

        // Reached, for example, when iceState is DRIVE, when torque is BOOST, or when any compared
        // field is NOT_SUPPORTED or null.
        return EFlowState.HV_ACTIVE_NO_MOTOR_POOL;
    }
}
