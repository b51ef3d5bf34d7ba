package com.obsatro.reflection2;

/**
 * This is thrown when the Reflection framework encounters a failure on the channel
 *
 */
public class ReflectionChannelFailureException extends ReflectionException {

    private static final long serialVersionUID = -8398200251388688853L;

    /**
     * Default constructor
     */
    public ReflectionChannelFailureException() {
        // Error code 7 identifies a channel failure; every constructor passes the same code.
        super(7, "Failed to communicate over the channel");
    }

    public ReflectionChannelFailureException(String message) {
        super(7, message);
    }

    public ReflectionChannelFailureException(String message, Throwable cause) {
        super(7, message, cause);
    }

    public ReflectionChannelFailureException(Throwable cause) {
        super(7, cause);
    }

}
