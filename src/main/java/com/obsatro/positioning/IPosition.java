package com.obsatro.positioning;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GpsSatellite;
import android.location.Location;

import com.obsatro.positioning.sensor.Properties;

/**
 * Interface the the logger object.
 */
public interface IPosition
{
    /**
     * Send location to the native C
     * 
     * @param utc
     *            of this event
     * @param location
     *            object containing all the required data
     */
    void sendLocation(final double utc, final Location location);

    /**
     * Send location provider configuration to the native C
     * 
     * @param properties
     *            the properties of the sensor
     * @param version
     *            the provider version
     */
    void sendLocationConfiguration(Properties properties, String version);
    
    /**
     * Send satellite to the native C
     * 
     * @param utc
     *            of this event
     * @param satellite
     *            object containing all the required data
     */
    void sendSatellite(final double utc, final GpsSatellite satellite);

    /**
     * Send satellite configuration to the native C
     * 
     * @param properties
     *            the properties of the sensor
     * @param version
     *            the provider version
     */
    void sendSatelliteConfiguration(Properties properties, String version);
    
    /**
     * Send sensor to the native C
     * 
     * @param event
     *            data
     */
    void sendSensor(final SensorEvent event);

    /**
     * Send sensor configuration to the native C
     * 
     * @param properties
     *            the properties of the sensor
     * @param sensor
     *            object from which the information is retrieved
     */
    void sendSensorConfiguration(Properties properties, final Sensor sensor);

    /**
     * Start the logger object.
     * 
     * @param cfgPath
     *            path to the configuration file
     * @param factoryPath
     *            location of the factory file
     * @param androidPath
     *            location of android file
     * @param logMessages
     *            flag to listen to all the log messages
     */
    void start(final String cfgPath, final String factoryPath,
            final String androidPath, final boolean logMessages);

    /**
     * Stop the logger
     */
    void stop();
}
