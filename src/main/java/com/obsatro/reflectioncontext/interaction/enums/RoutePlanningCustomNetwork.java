package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Byte-coded network choice; fromByte matches the stored byte and returns the configured default
 * when nothing matches.
 */
public enum RoutePlanningCustomNetwork {

    NONE((byte)0),
    STRICTLY_FOLLOW_PERSONAL_NETWORK((byte)1);

    private final byte value;

    RoutePlanningCustomNetwork(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningCustomNetwork fromByte(byte v) {
        RoutePlanningCustomNetwork[] vv = RoutePlanningCustomNetwork.values();
        for (RoutePlanningCustomNetwork r : vv) {
            if (r.getValue() == v) return r;
        }
        // Unmatched input gives the default, so callers need no null check.
        return RoutePlanningDefaults.CUSTOM_NETWORK_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningCustomNetwork getDefaultImpl(){
        return RoutePlanningDefaults.CUSTOM_NETWORK_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Shows name and byte, e.g. "STRICTLY_FOLLOW_PERSONAL_NETWORK (1)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
