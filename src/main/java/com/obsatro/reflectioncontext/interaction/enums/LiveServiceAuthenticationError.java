package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All types of LSE service error numbers
 */
public enum LiveServiceAuthenticationError {
    /**
     * Lookups use value, not declaration order, so NONE being 0 is what matters.
     */
    UNAVAILABLE((short) 1), NONE((short) 0), OTHER((short) 2);

    public final short value;

    private LiveServiceAuthenticationError(short v) {
        value = v;
    }

    /**
     * Converts a short to a LiveServiceAuthenticationError enumeration
     * 
     * @param aType
     *            which has to be converted
     * @return the corresponding LiveServiceAuthenticationError enumeration
     */
    public static LiveServiceAuthenticationError fromShort(short aType) {
        // Unmatched shorts return null even though the Javadoc names no such case; callers must
        // check.
        for (LiveServiceAuthenticationError b : LiveServiceAuthenticationError.values()) {
            if (b.value == aType) {
                return b;
            }
        }
        return null;
    }
}
