/*
 * Event holding one BatteryClimate.State, with equality and hashing based on that state.
 */
package vwg.vw.prerelease.app4entry.popup;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.model.BatteryClimate;

public class ClimateState extends BaseEvent {
    private final BatteryClimate.State state;

    public ClimateState(BatteryClimate.State state) {
        this.state = state;
    }

    public BatteryClimate.State getState() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and accepts subclasses of ClimateState.
        if (!(o instanceof ClimateState)) return false;
        ClimateState that = (ClimateState) o;
        return state == that.state;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the single state matches equals, and a null state still hashes without
        // error.
        return Objects.hash(state);
    }
}
