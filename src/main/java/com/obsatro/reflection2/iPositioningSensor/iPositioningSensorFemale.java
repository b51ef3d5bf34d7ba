package com.obsatro.reflection2.iPositioningSensor;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * iPositioningSensorFemale is the female interface for the iPositioningSensor interface.
 */
public interface iPositioningSensorFemale extends iPositioningSensor {
    // ----------------------------------------------------
    // Public global constants
    // ----------------------------------------------------

    /**
     * The name of the interface.
     */
    String                        __INTERFACE_NAME = "iPositioningSensor";

    /**
     * The identifier used to mark messages of this interface.
     */
    int                           __INTERFACE_ID   = 0x22;

    /** The __IS_MALE flag is 'true' for Male application interface objects. */
    boolean                       __IS_MALE        = false;

    /** The __IS_FEMALE flag is 'true' for Female application interface objects. */
    boolean                       __IS_FEMALE      = true;

    // ----------------------------------------------------
    // Function declaration.
    // ----------------------------------------------------

    /**
     * Subscribe
     *
     * To subscribe for the given sensor id (see TiPositioningSensorProperties).
     *
     * Parameter(s):
     * @param  sensorId     The generic sensor ID
     * @param  enable       Set to false to unsubscribe
     *
     * @throws ReflectionChannelFailureException
     *                      When posting the message to the transport layer fails
     * @throws ReflectionMarshalFailureException
     *                      When the message could not be marshalled
     */
    void Subscribe(int sensorId, boolean enable)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
