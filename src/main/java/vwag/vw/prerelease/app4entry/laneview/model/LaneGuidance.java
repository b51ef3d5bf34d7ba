/*
 * getLanes returns the internal list itself, so changes made through it alter this guidance.
 * Copies share Lane objects, so setDirections on one shows in the other.
 */
package vwag.vw.prerelease.app4entry.laneview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The lanes of one route instruction, from left to right in the order they were added.
 */
public class LaneGuidance {

    private final List<Lane> lanes;

    public LaneGuidance() {
        lanes = new ArrayList<>();
    }

    /**
     * A copy with its own list holding the same lanes.
     */
    public LaneGuidance(LaneGuidance other) {
        // A null other throws NullPointerException.
        lanes = new ArrayList<>(other.lanes);
    }

    public void addLane(Lane lane) {
        lanes.add(lane);
    }

    public List<Lane> getLanes() {
        return lanes;
    }

    public int getLaneCount() {
        return lanes.size();
    }
}
