package com.obsatro.reflection2;

/**
 * Receives failure reports for a framework, with a numeric code and detail.
 */
public interface IReflectionErrorHandler {
    /**
     * Called upon a failure of an interface.
     * 
     * @param reflectionInterface The interface that experienced a failure.
     * @param errorCode The error code of the failure.
     * @param errorDetail Additional information about the failure.
     */
    void handleInterfaceFailure(ReflectionFramework reflectionInterface, int errorCode, int errorDetail);
}
