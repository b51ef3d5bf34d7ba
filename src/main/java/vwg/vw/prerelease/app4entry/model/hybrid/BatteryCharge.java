/*
 * Models a battery charge entity: a ViwiObject plus a charge State that takes part in equality,
 * hashing and toString. The nested State converts between constants and their string names.
 * fromName looks for the constant whose name equals the input exactly, and toString returns that
 * name, so the two round-trip.
 */
package vwg.vw.prerelease.app4entry.model.hybrid;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

/**
 * Battery charge entity.
 */
public class BatteryCharge extends ViwiObject {

    public State state;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain BatteryCharge, even
        // when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        BatteryCharge that = (BatteryCharge) o;
        return Objects.equals(state, that.state);
    }

    @Override
    public int hashCode() {
        // Hashes the inherited id, name and uri together with state; equal objects must hash
        // alike, so this list has to stay in step with the fields that equality compares.
        return Objects.hash(id, name, uri, state);
    }

    @Override
    public String toString() {
        // Because State.toString returns the wire name, a running charge prints as state=running.
        return "BatteryCharge{" +
                super.toString() +
                ", state=" + state +
                '}';
    }

    /**
     * Battery charge states.
     */
    public enum State {
        INIT("init"),
        IDLE("idle"),
        RUNNING("running"),
        CONSERVATING("conservating"),
        ABORTED_BATTERY_TEMP_LOW("abortedBatteryTempLow"),
        ABORTED_GENERAL_CONTROL_DEVICE_ERROR("abortedGeneralControlDeviceError"),
        ABORTED_POWER_SUPPLY_NOT_AVAILABLE("abortedPowerSupplyNotAvailable"),
        ABORTED_NOT_IN_PARKING_POSITION("abortedNotInParkingPosition"),
        COMPLETED("completed"),
        UNDEFINED("");

        private final String name;

        State(String name) {
            this.name = name;
        }

        /**
         * Retrieve state according to string name.
         *
         * @param name - state name
         * @return related state or UNDEFINED
         */
        public static State fromName(String name) {
            // The match is exact and case-sensitive, unlike the hybrid enums' fromValue; a null or
            // unknown name matches nothing and returns UNDEFINED.
            for (State state : State.values()) {
                if (state.name.equals(name)) {
                    return state;
                }
            }
            return UNDEFINED;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
