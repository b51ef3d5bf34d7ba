package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Byte-coded hilliness setting; values 0 to 2 match, any other byte maps to the configured default
 * in fromByte.
 */
public enum RoutePlanningThrillingHillinessPreference {

    IGNORE((byte) 0),
    PREFER((byte) 1),
    AVOID((byte) 2);

    public final byte value;

    RoutePlanningThrillingHillinessPreference(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningThrillingHillinessPreference fromByte(byte v) {
        RoutePlanningThrillingHillinessPreference[] vv = RoutePlanningThrillingHillinessPreference.values();
        for (RoutePlanningThrillingHillinessPreference r : vv) {
            if (r.getValue() == v) return r;
        }
        // Returned for any byte outside 0..2, so the result is never null.
        return RoutePlanningDefaults.THRILLING_HILLINESS_PREFERENCE_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningThrillingHillinessPreference getDefaultImpl(){
        return RoutePlanningDefaults.THRILLING_HILLINESS_PREFERENCE_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Shows name and byte, e.g. "AVOID (2)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
