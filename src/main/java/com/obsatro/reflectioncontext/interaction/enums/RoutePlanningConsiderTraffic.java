package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Numbering starts at 1, so byte 0 is not a constant and fromByte returns the default for it.
 */
public enum RoutePlanningConsiderTraffic {

    ALWAYS((byte)1),
    NEVER((byte)2);

    private final byte value;

    RoutePlanningConsiderTraffic(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningConsiderTraffic fromByte(byte v) {
        RoutePlanningConsiderTraffic[] vv = RoutePlanningConsiderTraffic.values();
        for (RoutePlanningConsiderTraffic r : vv) {
            if (r.getValue() == v) return r;
        }
        // Covers 0 and every other unmatched byte; never returns null.
        return RoutePlanningDefaults.CONSIDER_TRAFFIC_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningConsiderTraffic getDefaultImpl(){
        return RoutePlanningDefaults.CONSIDER_TRAFFIC_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Text form is the name plus byte, e.g. "NEVER (2)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
