package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Byte-coded road class setting; 0 to 2 match a constant, any other byte yields the configured
 * default.
 */
public enum RoutePlanningThrillingRoadClassPreference {

    MAJOR((byte)0),
    MEDIUM((byte)1),
    MINOR((byte)2);

    private final byte value;

    RoutePlanningThrillingRoadClassPreference(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningThrillingRoadClassPreference fromByte(byte v) {
        RoutePlanningThrillingRoadClassPreference[] vv = RoutePlanningThrillingRoadClassPreference.values();
        for (RoutePlanningThrillingRoadClassPreference r : vv) {
            if (r.getValue() == v) return r;
        }
        // Fallback for unmatched bytes; the method never returns null.
        return RoutePlanningDefaults.THRILLING_ROAD_CLASS_PREFERENCE_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningThrillingRoadClassPreference getDefaultImpl(){
        return RoutePlanningDefaults.THRILLING_ROAD_CLASS_PREFERENCE_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Text form is name plus byte, e.g. "MINOR (2)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
