package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All possible road list route items
 */
public enum RouteInfoTypesInRoadList {
    CITY((byte) 1),
    ROAD((byte) 0);

    public final byte value;

    private RouteInfoTypesInRoadList(byte v) {
        value = v;
    }

    /**
     * From-method
     * 
     * @param value
     *            Some numeric value
     * @return Corresponding road list route item
     */
    public static RouteInfoTypesInRoadList fromByte(byte value) {
        // Unlike the lookups that return null, this throws for unknown bytes, so callers must
        // catch or pre-validate.
        switch (value) {
        case 0:
            return ROAD;
        case 1:
            return CITY;
        default:
            throw new IllegalArgumentException("Unknown value " + value);
        }
    }
}
