/*
 * Signals a malformed call parameter. Each constructor passes error code 5 to ReflectionException,
 * so getErrorCode reports 5 whatever message or cause is given. The no-argument form supplies a
 * default message.
 */
package com.obsatro.reflection2;

/**
 * This is thrown when a malformed parameter is passed in a call.
 *
 */
public final class ReflectionBadParameterException extends ReflectionException {

    private static final long serialVersionUID = 1122841863208089941L;

    /**
     * Constructor
     */
    public ReflectionBadParameterException() {
        super(5,
                "Malformed parameter passed in call");
    }

    public ReflectionBadParameterException(String message) {
        super(5, message);
    }

    public ReflectionBadParameterException(String message, Throwable cause) {
        super(5, message, cause);
    }

    public ReflectionBadParameterException(Throwable cause) {
        super(5, cause);
    }

}
