/*
 * Base of the reflection exceptions. Each one carries an integer error code alongside the usual
 * message and cause. A subclass sets the code through whichever protected constructor it calls,
 * and getErrorCode reads it back.
 */
package com.obsatro.reflection2;

public abstract class ReflectionException extends Exception {
    /**
     * id used in serialization
     */
    private static final long serialVersionUID = -2705277744634187987L;

    /**
     * Starts at -1, but every constructor overwrites it before returning, so a built exception
     * never reports -1 unless a subclass passes it.
     */
    protected int mReflectionErrorCode = -1;

    protected ReflectionException(int reflectionErrorCode) {
        super();
        this.mReflectionErrorCode = reflectionErrorCode;
    }

    protected ReflectionException(int reflectionErrorCode, String errorMessage) {
        super(errorMessage);
        mReflectionErrorCode = reflectionErrorCode;
    }

    protected ReflectionException(int reflectionErrorCode, String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
        mReflectionErrorCode = reflectionErrorCode;
    }

    protected ReflectionException(int reflectionErrorCode, Throwable throwable) {
        super(throwable);
        mReflectionErrorCode = reflectionErrorCode;
    }

    /**
     * Returns the Errorcode of the Exception
     *
     * @return the error code of this exception
     */
    protected int getErrorCode() {
        return mReflectionErrorCode;
    }
}
