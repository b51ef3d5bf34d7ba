/*
 * Maps byte codes 0 to 12 to traffic event categories and back. Each constant stores its code in
 * value, and fromByte converts a code to a constant through an explicit switch.
 */
package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Enumeration of all possible route traffic event categories
 */
public enum RouteInfoTypesTrafficEventCategory {
    /**
     * Constants are declared alphabetically, so ordinal() does not match value. For example, INFO
     * has ordinal 4 but value 12.
     */
    ACCIDENT((byte) 1),
    DANGEROUS_CONDITIONS((byte) 3),
    FOG((byte) 2),
    ICE((byte) 5),
    INFO((byte) 12),
    JAM((byte) 6),
    LANE_CLOSED((byte) 7),
    RAIN((byte) 4),
    ROAD_CLOSURE((byte) 8),
    ROAD_WORK((byte) 9),
    SLIP_ROAD_CLOSURE((byte) 11),
    UNKNOWN((byte) 0),
    WIND((byte) 10);

    public final byte value;

    private RouteInfoTypesTrafficEventCategory(byte v) {
        value = v;
    }

    /**
     * From-method
     * 
     * @param value
     *            Some numeric value
     * @return Corresponding traffic event category
     */
    public static RouteInfoTypesTrafficEventCategory fromByte(byte value) {
        // An explicit switch on the code, so the result does not depend on declaration order.
        switch (value) {
        case 0:
            return UNKNOWN;
        case 1:
            return ACCIDENT;
        case 2:
            return FOG;
        case 3:
            return DANGEROUS_CONDITIONS;
        case 4:
            return RAIN;
        case 5:
            return ICE;
        case 6:
            return JAM;
        case 7:
            return LANE_CLOSED;
        case 8:
            return ROAD_CLOSURE;
        case 9:
            return ROAD_WORK;
        case 10:
            return WIND;
        case 11:
            return SLIP_ROAD_CLOSURE;
        case 12:
            return INFO;
        default:
            // Any byte outside 0 to 12, including negatives, throws instead of returning null, so
            // callers decoding external data must be ready for IllegalArgumentException.
            throw new IllegalArgumentException("Unknown value " + value);
        }
    }
}
