/*
 * Enumerates driving states: gear correctness, free-wheel and overrun variants split by brake and
 * clutch use, standstill, recuperation and boost.
 */
package vwg.vw.prerelease.app4entry.model.bluetrainer;

public enum DrivingState {
        CORRECT_GEAR,
        CORRECT_GEAR_TIMEOUT,
        WRONG_GEAR,
        FREE_WHEEL_WITHOUT_BRAKE,
        FREE_WHEEL_WITH_BRAKE,
        FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH,
        FREE_WHEEL_WITH_BRAKE_WITH_CLUTCH,
        OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE,
        OVERRUN_FUEL_CUTOFF_WITH_BRAKE,
        STANDSTILL,
        /**
         * UNDEFINED is not the last constant, so any code relying on ordinals sees the entries
         * after it with higher ordinals; inserting or reordering constants shifts them.
         */
        UNDEFINED,
        FREE_WHEEL_WITHOUT_BRAKE_IN_N,
        FREE_WHEEL_WITHOUT_BRAKE_IN_D,
        RECUPERATION,
        RECUPERATION_WITH_BRAKE,
        BOOST
}
