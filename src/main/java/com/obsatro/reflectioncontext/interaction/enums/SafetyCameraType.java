package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Each kind carries three codes, one per source. In location info, codes 7 to 11 collapse to 0, so
 * those kinds cannot be told apart there.
 */
public enum SafetyCameraType {

    UNSPECIFIED((byte)0, (byte)0,(byte)0),
    MOBILE((byte)1, (byte)1,(byte)1),
    SPEED_ENFORCEMENT((byte)2, (byte)2,(byte)2),
    TRAFFIC_LIGHT((byte)3, (byte)3,(byte)3),
    AVERAGE_SPEED((byte)4, (byte)4,(byte)4),
    RESTRICTED_AREA((byte)5, (byte)5,(byte)5),
    BLACKSPOT((byte)6, (byte)6,(byte)6),
    RAILWAY((byte)7, (byte)0,(byte)7),
    DANGEROUS_AREA((byte)8, (byte)0,(byte)8),
    FIXED_DANGER_ZONE((byte)9, (byte)0,(byte)9),
    MOBILE_RISK_ZONE((byte)10, (byte)0,(byte)10),
    FIXED_CERTIFIED_ZONE((byte)11, (byte)0,(byte)11);

    public final byte routeInfoValue;
    public final byte locationInfoValue;
    public final byte drivingContextInfoValue;

    private SafetyCameraType(byte routeInfoValue, byte locationInfoValue,byte drivingContextInfoValue) {
        this.routeInfoValue = routeInfoValue;
        this.locationInfoValue = locationInfoValue;
        this.drivingContextInfoValue = drivingContextInfoValue;
    }

    /**
     * Given a byte value it returns the {@link SafetyCameraType} for route information
     * @param routeByte byte value representing the type for route information
     * @return {@link SafetyCameraType} with the given byte value
     */
    public static SafetyCameraType fromRouteInfoByte(byte routeByte) {
        for (SafetyCameraType safetyCameraType : SafetyCameraType.values()) {
            if (safetyCameraType.routeInfoValue == routeByte) {
                return safetyCameraType;
            }
        }
        // Unknown route codes fall back to UNSPECIFIED rather than null.
        return UNSPECIFIED;
    }

    /**
     * Given a byte value it returns the {@link SafetyCameraType} for location information
     * @param locationByte byte value representing the type for location information
     * @return {@link SafetyCameraType} with the given byte value
     */
    public static SafetyCameraType fromLocationInfoByte(byte locationByte) {
        // Since several constants share location code 0, the first in declaration order wins: byte
        // 0 always gives UNSPECIFIED, never RAILWAY or later kinds. Keep UNSPECIFIED first.
        for (SafetyCameraType safetyCameraType : SafetyCameraType.values()) {
            if (safetyCameraType.locationInfoValue == locationByte) {
                return safetyCameraType;
            }
        }
        // Unmatched location codes, e.g. 7, also give UNSPECIFIED.
        return UNSPECIFIED;
    }

    /**
     * Given a byte value it returns the {@link SafetyCameraType} for driving context
     * @param drivingContextByte byte value representing the type for driving context
     * @return {@link SafetyCameraType} with the given byte value
     */
    public static SafetyCameraType fromDrivingContextInfoByte(byte drivingContextByte) {
        for (SafetyCameraType safetyCameraType : SafetyCameraType.values()) {
            if (safetyCameraType.drivingContextInfoValue == drivingContextByte) {
                return safetyCameraType;
            }
        }
        // Unmatched codes give UNSPECIFIED, so none of these lookups returns null.
        return UNSPECIFIED;
    }

    public byte getRouteInfoValue() {
        return routeInfoValue;
    }

    public byte getLocationInfoValue() {
        return locationInfoValue;
    }

    public byte getDrivingContextInfoValue() {
        return drivingContextInfoValue;
    }
}
