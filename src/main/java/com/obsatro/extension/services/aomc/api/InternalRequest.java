/*
 * Maps a request number to its constant: getInternalRequest(1) returns SAVE_CODE_COVERAGE, and any
 * other number, such as 2, returns null, so callers must handle null.
 */
package com.obsatro.extension.services.aomc.api;

/**
 * Requests that a client sends to the session outside the service API, by number.
 */
public enum InternalRequest {
    /**
     * Numbers must stay unique, since the lookup returns the first match.
     */
    SAVE_CODE_COVERAGE(1);

    private final int mValue;

    InternalRequest(final int value) {
        this.mValue = value;
    }

    /**
     * Gets the InternalRequest for the given value.
     *
     * @param value the value
     * @return the InternalRequest or null if not found
     */
    public static InternalRequest getInternalRequest(final int value) {
        for (final InternalRequest request : InternalRequest.values()) {
            if (request.getValue() == value) {
                return request;
            }
        }
        return null;
    }

    public int getValue() {
        return this.mValue;
    }
}
