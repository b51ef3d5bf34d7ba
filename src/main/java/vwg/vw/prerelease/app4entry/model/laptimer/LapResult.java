/*
 * Immutable record of one lap's time, average and maximum speed, and speed unit, with equality and
 * hashing built from the time, maximum speed and unit.
 */
package vwg.vw.prerelease.app4entry.model.laptimer;

import vwg.vw.prerelease.app4entry.model.Unit;

public class LapResult {

    public final float  avgSpeed;
    public final float  maxSpeed;
    public final Unit   speedUnit;
    public final long   timeMs;

    public LapResult(long timeMs, float avgSpeed, float maxSpeed, Unit speedUnit) {
        this.timeMs = timeMs;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
        this.speedUnit = speedUnit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        LapResult lapResult = (LapResult) o;

        // Equality checks the time, the maximum speed via Float.compare and the unit by identity.
        // Average speed takes no part, so two laps that differ only in average speed are equal.
        return timeMs == lapResult.timeMs && Float.compare(lapResult.maxSpeed, maxSpeed) == 0 && speedUnit == lapResult.speedUnit;
    }

    @Override
    public int hashCode() {
        int result = (int) (timeMs ^ (timeMs >>> 32));
        // Both +0.0f and -0.0f compare equal to +0.0f here, so either zero adds 0 to the hash.
        result = 31 * result + (maxSpeed != +0.0f ? Float.floatToIntBits(maxSpeed) : 0);
        result = 31 * result + speedUnit.hashCode();
        return result;
    }
}
