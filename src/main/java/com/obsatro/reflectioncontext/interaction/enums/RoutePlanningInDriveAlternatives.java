package com.obsatro.reflectioncontext.interaction.enums;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Byte-coded on/off setting; any byte other than 0 or 1 is mapped to the configured default by
 * fromByte.
 */
public enum RoutePlanningInDriveAlternatives {

    DISABLED((byte) 0),
    ENABLED((byte) 1);

    private final byte value;

    RoutePlanningInDriveAlternatives(byte value) {
        this.value = value;
    }

    /**
     * To create this instance from a given byte
     * @param v give a byte value to create this instance
     * @return instance of this class if the given value has a matched instance, otherwise the default value
     */
    public static RoutePlanningInDriveAlternatives fromByte(byte v) {
        RoutePlanningInDriveAlternatives[] vv = RoutePlanningInDriveAlternatives.values();
        for (RoutePlanningInDriveAlternatives r : vv) {
            if (r.getValue() == v) return r;
        }
        // Fallback for unmatched bytes; this method never returns null.
        return RoutePlanningDefaults.IN_DRIVE_ALTERNATIVES_DEFAULT;
    }

    /**
     * Call to get default enum value
     * @return the default enum value
     */
    public static RoutePlanningInDriveAlternatives getDefaultImpl(){
        return RoutePlanningDefaults.IN_DRIVE_ALTERNATIVES_DEFAULT;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Text form is name plus byte, e.g. "DISABLED (0)".
        return fromByte(value).name() + " (" + value + ")";
    }
}
