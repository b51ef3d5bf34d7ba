package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Byte-coded route preference; values 0 to 3 match a constant, anything else gives the configured
 * default.
 */
public enum RoutePlanningPreference {

    FASTEST((byte)0),
    SHORTEST((byte)1),
    MOST_ECONOMIC((byte)2),
    THRILLING((byte)3);

    private final byte value;

    RoutePlanningPreference(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningPreference fromByte(byte v) {
        RoutePlanningPreference[] vv = RoutePlanningPreference.values();
        for (RoutePlanningPreference r : vv) {
            if (r.getValue() == v) return r;
        }
        // Fallback for bytes outside 0..3; never null.
        return RoutePlanningDefaults.PREFERENCE_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningPreference getDefaultImpl(){
        return RoutePlanningDefaults.PREFERENCE_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Text form is name plus byte, e.g. "THRILLING (3)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
