/*
 * Checked exception for client failures that carries an ErrorCode, so callers can tell failure
 * kinds apart without parsing the message.
 */
package app.registration;

public class ClientException extends Exception {

    public enum ErrorCode {
        WEBSOCKET_CONNECTION_ERROR,
        HTTP_CONNECTION_ERROR,
        REGISTRATION_PROCESS_ERROR,
        REGISTRATION_CANCELED_BY_USER,
        VIN_REQUEST_ERROR,
        WRONG_CLIENT_STATE,
        GENERAL_ERROR
    }

    private final ErrorCode errorCode;

    public ClientException(String message, ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * A cause given without a category gets GENERAL_ERROR, which is what execute's wrapped
     * failures carry.
     */
    public ClientException(String message, Throwable cause) {
        this(message, cause, ErrorCode.GENERAL_ERROR);
    }

    public ClientException(String message, Throwable cause, ErrorCode errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
