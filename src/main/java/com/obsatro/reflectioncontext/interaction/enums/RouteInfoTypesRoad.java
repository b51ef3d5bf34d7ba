package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All possible types of route road ways
 */
public enum RouteInfoTypesRoad {
    FERRY((byte) 2),
    FREEWAY((byte) 1),
    REGULAR((byte) 0);

    public final byte value;

    private RouteInfoTypesRoad(byte v) {
        value = v;
    }

    /**
     * From-method
     * 
     * @param value
     *            Some numeric value
     * @return Corresponding route road type
     */
    public static RouteInfoTypesRoad fromByte(byte value) {
        // Throws IllegalArgumentException for any byte other than 0, 1 or 2 instead of returning
        // null.
        switch (value) {
        case 0:
            return REGULAR;
        case 1:
            return FREEWAY;
        case 2:
            return FERRY;
        default:
            throw new IllegalArgumentException("Unknown value " + value);
        }
    }
}
