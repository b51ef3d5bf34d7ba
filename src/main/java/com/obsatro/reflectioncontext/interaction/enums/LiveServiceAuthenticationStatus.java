package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All types of service statuses
 */
public enum LiveServiceAuthenticationStatus {
    /**
     * AUTHENTICATED is 2 although declared last; only value is used for lookup, so do not rely on
     * ordinal().
     */
    NOT_PERFORMED_YET((short) 0),
    IN_PROGRESS((short) 1),
    REFUSED((short) 3),
    ERROR((short) 4),
    AUTHENTICATED((short) 2);

    public final short value;

    private LiveServiceAuthenticationStatus(short v) {
        value = v;
    }

    /**
     * Converts a short to a {@link LiveServiceAuthenticationStatus}
     * 
     * @param aType
     *            which has to be converted
     * @return the corresponding LiveServiceAuthenticationStatus enumeration
     */
    public static LiveServiceAuthenticationStatus fromShort(short aType) {
        // Returns null for values outside 0..4.
        for (LiveServiceAuthenticationStatus b : LiveServiceAuthenticationStatus.values()) {
            if (b.value == aType) {
                return b;
            }
        }
        return null;
    }
}
