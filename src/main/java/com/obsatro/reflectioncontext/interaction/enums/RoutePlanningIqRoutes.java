package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Byte-coded on/off setting; fromByte maps unmatched bytes to the configured default.
 */
public enum RoutePlanningIqRoutes {

    NOT_USED((byte)0),
    USED((byte)1);

    private final byte value;

    RoutePlanningIqRoutes(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningIqRoutes fromByte(byte v) {
        RoutePlanningIqRoutes[] vv = RoutePlanningIqRoutes.values();
        for (RoutePlanningIqRoutes r : vv) {
            if (r.getValue() == v) return r;
        }
        // Unmatched bytes return the default, never null.
        return RoutePlanningDefaults.IQ_ROUTES_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningIqRoutes getDefaultImpl(){
        return RoutePlanningDefaults.IQ_ROUTES_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints e.g. "USED (1)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
