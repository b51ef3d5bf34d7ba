/*
 * Unchecked exception that always carries a non-null ErrorCode and optionally the throwable that
 * caused it; the nested enum lists the codes and classifies which of them count as connection
 * failures.
 */
package vwg.vw.prerelease.app4entry.core;

import java.util.Objects;

/**
 * Exceptions thrown by the App. Requires an {@link AppException.ErrorCode}
 */
public class AppException extends RuntimeException {

    private ErrorCode code;
    private Throwable cause;

    public AppException(ErrorCode code) {
        this(code, null);
    }

    /**
     * The original throwable is kept in this class's own field, not handed to RuntimeException, so
     * it shows up only through toString; passing null for it is allowed.
     */
    public AppException(ErrorCode code, Throwable originalThrowable) {
        Objects.requireNonNull(code, "error code cannot be null");
        this.code = code;
        this.cause = originalThrowable;
    }

    public ErrorCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.format("%s[errorCode:%s originalThrowable:%s]", AppException.class.getSimpleName(), code, cause);
    }

    /**
     * Unique code for each type of exception
     */
    public enum ErrorCode {

        GENERAL_ERROR,
        SCENE_RENDERER_UNZIP_ERROR,

        ACTION_EXECUTOR_CLOSED,

        VIWI_CLIENT_CREATE_ERROR,
        VIWI_CLIENT_ERROR,
        VIWI_CONNECTION_ERROR,

        VIWI_INVALID_RESPONSE,
        VIWI_REQUEST_CREATE_ERROR,
        VIWI_RESPONSE_STATUS_NOT_OK,

        SPP_NO_SUPPORTED_BT_DEVICE,
        BT_NOT_ENABLED,
        SPP_PROXY_SERVER_ERROR,
        NULL_OBJECT_MODIFICATION,

        INVALID_HTTP_RESPONSE_STATUS_CODE,
        ;

        /**
         * True for the three VIWI client and connection codes and the three Bluetooth/SPP codes;
         * for example VIWI_INVALID_RESPONSE gives false.
         */
        public boolean isConnectionError() {
            return this == VIWI_CLIENT_CREATE_ERROR
                    || this == VIWI_CLIENT_ERROR
                    || this == VIWI_CONNECTION_ERROR
                    || this == SPP_NO_SUPPORTED_BT_DEVICE
                    || this == BT_NOT_ENABLED
                    || this == SPP_PROXY_SERVER_ERROR;
        }
    }
}
