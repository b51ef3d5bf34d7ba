/*
 * Each isX method tests one bit of directions, so a lane can report several at once: directions 65
 * (64 + 1) makes isLeft and isStraight true and the rest false. Only directions can change after
 * construction, and activeDirections is only checked against zero.
 */
package vwag.vw.prerelease.app4entry.laneview.model;

/**
 * One lane of a lane guidance. Directions are bit flags: 1 straight, 2 slight right, 4 right,
 * 8 sharp right, 16 U-turn right, 32 slight left, 64 left, 128 sharp left, 256 U-turn left. The
 * active directions are the ones to follow. The marking type is the divider at the lane's right
 * edge: 0 none, 1 and 2 dashed, 3 solid, 4 double solid.
 */
public class Lane {

    private final int instructionId;
    private final int laneIndex;
    private int directions;
    private final int activeDirections;
    private final int markingType;

    /**
     * Values are stored as given with no range checks; directionToFollow becomes activeDirections
     * and divider becomes markingType.
     */
    public Lane(int instructionId, int laneIndex, int directions, int directionToFollow, int divider) {
        this.instructionId = instructionId;
        this.laneIndex = laneIndex;
        this.directions = directions;
        this.activeDirections = directionToFollow;
        this.markingType = divider;
    }

    /**
     * A lane with only the given directions, none of them active and no marking.
     */
    public Lane(int directions) {
        // Instruction id, lane index, active directions and marking type are all 0.
        this(0, 0, directions, 0, 0);
    }

    public int getDirections() {
        return directions;
    }

    public void setDirections(int directions) {
        this.directions = directions;
    }

    public int getActiveDirections() {
        return activeDirections;
    }

    public boolean hasActiveDirections() {
        return activeDirections != 0;
    }

    public int getMarkingType() {
        return markingType;
    }

    /**
     * A negative divider value means the engine reports no marking for this lane.
     */
    public boolean isMarkingHidden() {
        // This is distinct from marking type 0, which is a lane with no divider.
        return markingType < 0;
    }

    private boolean has(int direction) {
        // True if any bit overlaps; with directions 6, both has(2) and has(4) are true.
        return (directions & direction) != 0;
    }

    public boolean isStraight() {
        return has(1);
    }

    public boolean isSlightRight() {
        return has(2);
    }

    public boolean isRight() {
        return has(4);
    }

    public boolean isSharpRight() {
        return has(8);
    }

    public boolean isUTurnRight() {
        return has(16);
    }

    public boolean isSlightLeft() {
        return has(32);
    }

    public boolean isLeft() {
        return has(64);
    }

    public boolean isSharpLeft() {
        return has(128);
    }

    public boolean isUTurnLeft() {
        return has(256);
    }
}
