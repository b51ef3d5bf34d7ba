/*
 * Holds a battery climate state as a ViwiObject, mapping wire strings such as "running" to State
 * constants and falling back to IDLE when a string matches none. The public state field starts at
 * that same default, so an object that was never updated reads as idle.
 */
package vwg.vw.prerelease.app4entry.model;

public class BatteryClimate extends ViwiObject {
    /**
     * Shared by the field initialiser and fromStateName, so a new object and an unrecognised name
     * both end up at IDLE.
     */
    private static final State DEFAULT = State.IDLE;
    public State state = DEFAULT;

    public enum State {
        ABORTED_CAR_BODY_SHELL_OPEN	     ("abortedCarBodyShellOpen"),
        ABORTED_IGNITION_ON			     ("abortedIgnitionOn"),
        ABORTED_PARK_HEATER_NO_FUEL      ("abortedParkHeaternoFuel"),
        ABORTED_PARK_HEATER_MAX_OP_TIME_REACHED      ("abortedParkHeaterMaxOPTimeReached"),
        ABORTED_NO_EXTERNAL_SUPPLY       ("abortedNoExternalSupply"),
        ABORTED_GENERAL_CONTROL_DEVICE_ERROR	     ("abortedGeneralControlDeviceError"),
        ABORTED_BATTERY_CONDITIONING_ACTIVE	         ("abortedBatteryConditioningActive"),
        ABORTED_BATTERY_CHARGING_ACTIVE      ("abortedBatteryChargingActive"),
        ABORTED_BATTERY_LOW    ("abortedBatteryLow"),
        ABORTED_NOT_IN_PARKING_POSITION     ("abortedNotInParkingPosition"),
        ABORTED_POWER_REDUCTION     ("abortedPowerReduction"),
        IDLE 						("idle"),
        RUNNING 					("running"),
        COMPLETED 			 		("completed");

        private final String stateName;

        State(String s) {
            stateName = s;
        }

        /**
         * Linear, case-sensitive scan over all constants; a null argument matches nothing because
         * equals is called on the stored name, so it also yields IDLE, e.g. "Running" returns
         * IDLE.
         */
        public static State fromStateName(String stateName) {
            State[] states = State.values();
            for (State s : states) {
                if (s.stateName.equals(stateName)) {
                    return s;
                }
            }
            return DEFAULT;
        }
    }
}
