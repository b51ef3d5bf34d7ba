/*
 * Holds one recovered-energy reading as an integer value paired with a long timestamp.
 */
package vwg.vw.prerelease.app4entry.model.eflow;

public class AggregatedRecoveredEnergy {

    public int value;
    public long timestamp;

    public AggregatedRecoveredEnergy(int value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
