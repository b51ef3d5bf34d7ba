package com.example.ltl.exceptions;

import com.example.ltl.enums.ExceptionStatusCode;

/**LTLException Class Wrapper
 *
 */
public class LTLException extends RuntimeException {

    private final int statusCode;

    /** Create Wrapper for Exception
     *
     * @param exceptionStatusCode the enum of errors
     */
    public LTLException(ExceptionStatusCode exceptionStatusCode) {
        // Only the message and the numeric id are kept; the enum constant itself is not stored.
        super( exceptionStatusCode.getMessage ());
        this.statusCode = exceptionStatusCode.getId ();
    }

    /**Get status code
     *
     * @return statusCode integer number of status code
     */
    public int getStatusCode() {
        return statusCode;
    }
}
