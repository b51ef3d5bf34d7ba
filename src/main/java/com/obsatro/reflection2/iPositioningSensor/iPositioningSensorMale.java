package com.obsatro.reflection2.iPositioningSensor;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * iPositioningSensorMale is the male interface for the iPositioningSensor interface.
 */
public interface iPositioningSensorMale extends iPositioningSensor {
    // ----------------------------------------------------
    // Public global constants
    // ----------------------------------------------------

    /**
     * The name of the interface.
     */
    String   __INTERFACE_NAME = "iPositioningSensor";

    /**
     * The identifier used to mark messages of this interface.
     */
    int      __INTERFACE_ID   = 0x22;

    /** The __IS_MALE flag is 'true' for Male application interface objects. */
    boolean  __IS_MALE        = true;

    /** The __IS_FEMALE flag is 'true' for Female application interface objects. */
    boolean  __IS_FEMALE      = false;

    // ----------------------------------------------------
    // Function declaration.
    // ----------------------------------------------------

    /**
     * Configuration
     *
     * Contains the configuration for all available sensors.
     *
     * Parameter(s):
     * @param  sensor       The properties of the sensors.
     *
     * @throws ReflectionBadParameterException
     *                      When one of the parameters passed to the function is invalid
     * @throws ReflectionChannelFailureException
     *                      When posting the message to the transport layer fails
     * @throws ReflectionMarshalFailureException
     *                      When the message could not be marshalled
     */
    void Configuration(TiPositioningSensorProperties[] sensor)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    
    /**
     * SensorData
     *
     * This function provides measurements from the specified sensor.
     *
     * Parameter(s):
     * @param  sensorId     The generic sensor ID.
     * @param  data         The measurements of the sensor.
     *
     * @throws ReflectionBadParameterException
     *                      When one of the parameters passed to the function is invalid
     * @throws ReflectionChannelFailureException
     *                      When posting the message to the transport layer fails
     * @throws ReflectionMarshalFailureException
     *                      When the message could not be marshalled
     */
    void SensorData(int sensorId, TiPositioningSensorData data)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
