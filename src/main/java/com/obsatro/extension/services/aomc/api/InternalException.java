/*
 * Unchecked, so it can be thrown from methods that declare no exceptions; it carries a message, a
 * cause or both.
 */
package com.obsatro.extension.services.aomc.api;

/**
 * An unchecked exception for faults inside the AOMC client/server plumbing (reflection, marshalling,
 * threading), as opposed to errors raised by the service API itself.
 */
public class InternalException extends RuntimeException {

    /**
     * A fixed version for Java serialization, since Throwable is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public InternalException(final String message) {
        super(message);
    }

    public InternalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public InternalException(final Throwable cause) {
        super(cause);
    }
}
