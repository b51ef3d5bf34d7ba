package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All types for LSE services
 */
public enum LiveServiceAuthorizationServiceId {
    /**
     * Constants are not in numeric order; lookup goes by value only.
     */
    SERVICE_TRAFFIC((short) 1),
    SERVICE_FUEL_PRICE((short) 6),
    SERVICE_LOCAL_SEARCH((short) 3),
    SERVICE_QUICK_GPS_FIX((short) 4),
    SERVICE_SAFETY_ALERTS((short) 2),
    SERVICE_WEATHER((short) 5),
    SERVICE_UNKNOWN((short) 0);

    public final short value;

    private LiveServiceAuthorizationServiceId(short v) {
        value = v;
    }

    /**
     * Converts a short to a LiveServiceAuthorizationServiceId enumeration
     * 
     * @param serviceId
     *            which has to be converted
     * @return the corresponding LiveServiceAuthorizationServiceId enumeration
     */
    public static LiveServiceAuthorizationServiceId fromShort(short serviceId) {
        // Returns the first constant in declaration order whose value matches, or null if none
        // does.
        for (LiveServiceAuthorizationServiceId b : LiveServiceAuthorizationServiceId.values()) {
            if (b.value == serviceId) {
                return b;
            }
        }

        return null;
    }
}
