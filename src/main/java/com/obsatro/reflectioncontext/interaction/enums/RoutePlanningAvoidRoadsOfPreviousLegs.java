package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Byte-backed flag; fromByte matches on the stored byte and falls back to the configured default
 * for any other value.
 */
public enum RoutePlanningAvoidRoadsOfPreviousLegs {

    DISABLED((byte) 0),
    ENABLED((byte) 1);

    public final byte value;

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningAvoidRoadsOfPreviousLegs fromByte(byte v) {
        RoutePlanningAvoidRoadsOfPreviousLegs[] vv = RoutePlanningAvoidRoadsOfPreviousLegs.values();
        for (RoutePlanningAvoidRoadsOfPreviousLegs r : vv) {
            if (r.getValue() == v) return r;
        }
        // Unknown bytes map to the default rather than null or an exception.
        return RoutePlanningDefaults.AVOID_ROADS_OF_PREVIOUS_LEGS_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningAvoidRoadsOfPreviousLegs getDefaultImpl(){
        return RoutePlanningDefaults.AVOID_ROADS_OF_PREVIOUS_LEGS_DEFAULT;
    }

    private RoutePlanningAvoidRoadsOfPreviousLegs(byte v) {
        value = v;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints the name with its byte, e.g. "ENABLED (1)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
