package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Each constant carries the byte it is read from and written as; fromByte matches on that byte,
 * not on ordinal, so the numbers must stay unique.
 */
public enum RoutePlanningAlternative {

    ORIGINAL((byte) 0),
    ALTERNATIVE((byte) 1),
    ROADBLOCK((byte) 2),
    AVOID_ROUTE_PART((byte) 3);

    private final byte value;

    RoutePlanningAlternative(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningAlternative fromByte(byte v) {
        RoutePlanningAlternative[] vv = RoutePlanningAlternative.values();
        for (RoutePlanningAlternative r : vv) {
            if (r.getValue() == v) return r;
        }
        // An unmatched byte yields the configured default instead of null, so callers never see
        // null here.
        return RoutePlanningDefaults.ALTERNATIVE_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningAlternative getDefaultImpl(){
        return RoutePlanningDefaults.ALTERNATIVE_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Round-trips through fromByte, so the text is e.g. "ROADBLOCK (2)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
