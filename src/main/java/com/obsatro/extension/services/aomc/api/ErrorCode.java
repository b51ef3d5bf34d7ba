/*
 * Error codes sent to the client as fixed ints through getValue, with getErrorCode mapping an int
 * back to its code.
 */
package com.obsatro.extension.services.aomc.api;

public enum ErrorCode {
    CONNECTION_TIMED_OUT(1), INTERRUPTED(2), LOST_CONNECTION(3), LOST_CONTEXT(4);

    private final int mValue;

    ErrorCode(final int value) {
        this.mValue = value;
    }

    /**
     * Gets the ErrorCode for the given value.
     *
     * @param value the value
     * @return the ErrorCode or null if not found
     */
    public static ErrorCode getErrorCode(final int value) {
        // A linear search; an unknown value such as 0 or 5 returns null.
        for (final ErrorCode code : ErrorCode.values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return null;
    }

    public int getValue() {
        return this.mValue;
    }
}
