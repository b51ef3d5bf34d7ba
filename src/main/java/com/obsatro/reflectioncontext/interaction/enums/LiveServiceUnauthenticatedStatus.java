package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All types of LSE service statuses
 */
public enum LiveServiceUnauthenticatedStatus {
    /**
     * Values start at 0, unlike the authentication status codes, so the two enums are not
     * interchangeable.
     */
    AUTHENTICATION_STATE_REFUSED(0), AUTHENTICATION_STATE_ERROR(1);

    public final int value;

    private LiveServiceUnauthenticatedStatus(int v) {
        value = v;
    }

    /**
     * Converts a int to the corresponding LiveServiceUnauthenticatedStatus value
     * 
     * @param type
     *            which has to be converted
     * @return the corresponding LiveServiceUnauthenticatedStatus enumeration
     */
    public static LiveServiceUnauthenticatedStatus getByValue(int type) {
        // Unknown ints return null.
        for (LiveServiceUnauthenticatedStatus item : values()) {
            if (item.value == type) {
                return item;
            }
        }
        return null;
    }
}
