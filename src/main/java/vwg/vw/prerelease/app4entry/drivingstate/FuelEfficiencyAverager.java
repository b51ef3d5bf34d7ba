/*
 * Smooths fuel consumption samples over a sliding time window and counts direction changes in the
 * sample deltas. addSample passes each reading through the subclass's computeValue and drops
 * entries more than 1200 ms older than the new timestamp. It then stores the value under its
 * timestamp and returns the mean of what remains. Non-zero deltas go into a separate capped
 * history that countTransitions scans. Subclasses supply the per-state figures and the value
 * mapping, with bucketWeight as a shared helper.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;

public abstract class FuelEfficiencyAverager {

    /**
     * Static, so one lock is shared by every averager instance.
     */
    private static final Object lock = new Object();
    /**
     * Keyed by timestamp, so a second sample with the same timestamp replaces the first rather
     * than adding to the average.
     */
    private Map<Long, Float> timedValues = new HashMap<>();
    /**
     * Holds only non-zero deltas, at most 150: trimHistory cuts it to 149 before addSample appends
     * one.
     */
    private ArrayList<Float> recentValues = new ArrayList<>(150);

    public abstract float consumptionFor(DrivingState drivingState);

    /**
     * Helper method to express the delta in a discrete form
     *
     * @param currentDelta current delta
     * @return -1 for falling, 0 for steady, 1 for rising
     */
    private int classifyDelta(float currentDelta) {
        // Example: -2.0 gives -1, 1.0 gives 0, and exactly 1.5 or -1.5 gives 0, because both
        // bounds are strict.
        if (currentDelta < -1.5) {
            return -1;
        } else if (currentDelta > 1.5) {
            return 1;
        }
        return 0;
    }

    /**
     * Calculate the average of all stored values.
     *
     * @return average of the stored values
     */
    private float averageValue() {
        float total = 0.0F;
        for (float f : timedValues.values()) {
            total += f;
        }
        // An empty map would give 0/0 = NaN, but addSample always stores a value before calling
        // this.
        return total / timedValues.size();
    }

    /**
     * Shorten the list of recent values
     */
    private void trimHistory() {
        synchronized (lock) {
            // Removes oldest-first. From 150 entries it stops at 149, leaving room for the next
            // append.
            while (recentValues.size() >= 150) {
                recentValues.remove(0);
            }
        }
    }

    private void removeOldEntries(long timestampMillisec) {
        // drop every entry older than 1200 before the given timestamp
        long oldestValueMillisec = timestampMillisec - 1200L;

        Iterator<Map.Entry<Long, Float>> iterator = timedValues.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Float> entry = iterator.next();
            if (entry.getKey() < oldestValueMillisec) {
                iterator.remove();
            }
        }
    }

    public abstract float baselineFor(DrivingState drivingState);

    public abstract float coastingFor(DrivingState drivingState);

    protected float bucketWeight(
            float delta,
            float coast,
            float reasonable,
            float consuming,
            float recup,
            float moreRecup,
            float lotsRecup
    ) {
        // Expects lotsRecup < moreRecup < recup < 0 <= coast < reasonable < consuming, and weights
        // fall from 1.0 near zero to 0.1 at the extremes. Example with coast 1, reasonable 3,
        // consuming 6: delta 0.5 gives 1.0, delta 2 gives 0.5, delta 4 gives 0.3, and delta 7
        // gives 0.1. The final 0 is returned only when no range matches, such as for NaN or
        // thresholds out of that order.
        if (delta > consuming || delta < lotsRecup) {
            return 0.1f;
        }
        if (delta > reasonable && delta <= consuming || delta < moreRecup && delta >= lotsRecup) {
            return 0.3f;
        }
        if (delta > coast && delta <= reasonable || delta < recup && delta >= moreRecup) {
            return 0.5f;
        }
        if (delta >= 0 && delta <= coast || delta < 0 && delta >= recup) {
            return 1.0f;
        }
        return 0.0f;
    }

    public abstract float scaleFactor(float forDelta);

    /**
     * Compute the value stored for one sample.
     *
     * @param currentConsumption current consumption
     * @param hint current delta
     * @return the value to store
     */
    protected abstract float computeValue(float currentConsumption, float hint);

    /**
     * Store new values into the averaging mechanism.<br>
     * Remove old values from the list and add a new value.<br>
     * Non-zero deltas are kept for counting transitions.
     *
     * @param timestampMillisec time of the sample
     * @param currentFuelEfficiency current consumption
     * @param currentDelta change in the current value
     * @return the average, given the new values.
     */
    public float addSample(
            long timestampMillisec,
            float currentFuelEfficiency,
            float currentDelta
    ) {
        float computedConsumption = computeValue(currentFuelEfficiency, currentDelta);

        // Old entries are pruned before the new value is stored, so the new sample always survives
        // into the average.
        removeOldEntries(timestampMillisec);

        trimHistory();

        timedValues.put(timestampMillisec, computedConsumption);

        // Zero deltas are skipped, but small non-zero ones are kept and classify as steady.
        if (currentDelta != 0) {
            recentValues.add(currentDelta);
        }

        return averageValue();
    }

    /**
     * Find how many times the delta changed direction.
     *
     * @return number of direction changes
     */
    public int countTransitions() {
        synchronized (lock) {
            if (recentValues.isEmpty()) {
                return 0;
            }

            int result = 0;
            // Each delta's class is compared with its predecessor's. Example: [2, 1, -2] has
            // classes [1, 0, -1] and gives 2; a single entry gives 0.
            float delta = recentValues.get(0);
            for (int deltaIndex = 1; deltaIndex < recentValues.size(); deltaIndex++) {
                int startClass = classifyDelta(delta);
                int endClass = classifyDelta(recentValues.get(deltaIndex));
                if (startClass != endClass) {
                    result++;
                }
                delta = recentValues.get(deltaIndex);
            }
            return result;
        }
    }
}
