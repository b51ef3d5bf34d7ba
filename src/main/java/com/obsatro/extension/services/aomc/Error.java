package com.obsatro.extension.services.aomc;

/**
 * This interface represents an error.
 */
public interface Error {

    /**
     * The error message.
     *
     * @return the error message as string
     */
    String getErrorMessage();

    /**
     * The stack trace of the error.
     *
     * @return the stack trace as string
     */
    String getStackTraceString();
}
