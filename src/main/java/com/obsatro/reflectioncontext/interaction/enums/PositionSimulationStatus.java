package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All types of position simulation statuses
 */
public enum PositionSimulationStatus {
    FIXED_POSITION((short) 4),
    PAUSED((short) 3),
    RUNNING((short) 2),
    NO_SIMULATION((short) 1);

    /**
     * Private, unlike the public value fields of the sibling enums; read it through getValue.
     */
    private final short value;

    private PositionSimulationStatus(short v) {
        value = v;
    }

    /**
     * From-method
     * 
     * @param aType
     *            Some numeric value describing simulation status
     * @return Corresponding simulation status
     */
    public static PositionSimulationStatus fromShort(short aType) {
        // Returns null for 0 or any value outside 1..4.
        for (PositionSimulationStatus b : PositionSimulationStatus.values()) {
            if (b.value == aType) {
                return b;
            }
        }
        return null;
    }

    /**
     * Get supplied numeric value
     * 
     * @return Numeric value, corresponding with this status
     */
    public short getValue() {
        return value;
    }

    /**
     * Example output: "RUNNING (2)". The lookup always finds this constant's own value, so name()
     * never sees null.
     */
    @Override
    public String toString() {
        return PositionSimulationStatus.fromShort(value).name() + " (" + value + ")";
    }
}
