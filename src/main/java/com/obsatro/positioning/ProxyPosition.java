package com.obsatro.positioning;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GpsSatellite;
import android.location.Location;

import com.obsatro.positioning.sensor.Properties;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Proxy logger for testing.
 * 
 * This class is used to identify if a test harness has been installed. In this
 * case the messages to the C library are handled by the test harness. To
 * install the test harness call addTestPosition({@link IPosition}). To remove
 * the test harness call removeTestPosition().
 * 
 * Test harness is only to be used for testing, not for production purposes.
 */
public class ProxyPosition implements IPosition
{
    /** The real interface used */
    private final static Position mPositionDft;

    /** The interface used */
    private final static AtomicReference<IPosition> mPosition;
    
    //Static initalisation
    static {
        // The default is static, so every ProxyPosition instance shares the same native-backed
        // object and the same current target.
        mPositionDft = new Position();
        mPosition = new AtomicReference<IPosition>(mPositionDft);
    }
    
    /**
     * Add a test position
     * 
     * @param position
     *            to be used
     */
    public void addTestPosition(final IPosition position)
    {
        // The swap happens only while the default is active, so a second test harness cannot
        // replace the first.
        mPosition.compareAndSet(mPositionDft, position);
    }

    /**
     * Remove the test position
     * 
     * @param position
     *            to be used
     */
    public void removeTestPosition(final IPosition position)
    {
        // The default comes back only if the given harness is the active one; any other argument
        // does nothing.
        mPosition.compareAndSet(position, mPositionDft);
    }

    /**
     * Send location to the native C
     * 
     * @param utc
     *            of this event
     * @param location
     *            object containing all the required data
     */
    @Override
    public void sendLocation(double utc, Location location)
    {
        // Each call reads the current target, so a swap applies to the next message without
        // locking.
        mPosition.get().sendLocation(utc, location);
    }

    /**
     * Send location provider configuration to the native C
     *
     * @param properties
     *            the properties of the sensor
     * @param version
     *            the provider version
     */
    @Override
    public void sendLocationConfiguration(Properties properties, 
            String version)
    {
        mPosition.get().sendLocationConfiguration(properties, version);
    }
    
    /**
     * Send satellite to the native C
     * 
     * @param utc
     *            of this event
     * @param satellite
     *            object containing all the required data
     */
    @Override
    public void sendSatellite(final double utc, final GpsSatellite satellite)
    {
        mPosition.get().sendSatellite(utc, satellite);
    }

    /**
     * Send satellite configuration to the native C
     * 
     * @param properties
     *            the properties of the sensor
     * @param version
     *            the provider version
     */
    @Override
    public void sendSatelliteConfiguration(Properties properties,
            String version)
    {
        mPosition.get().sendSatelliteConfiguration(properties, version);
    }
    
    /**
     * Send sensor to the native C
     * 
     * @param event
     *            data
     */
    @Override
    public void sendSensor(SensorEvent event)
    {
        mPosition.get().sendSensor(event);
    }

    /**
     * Send sensor configuration to the native C
     * 
     * @param properties
     *            the properties of the sensor
     * @param sensor
     *            object from which the information is retrieved
     */
    @Override
    public void sendSensorConfiguration(Properties properties, Sensor sensor)
    {
        mPosition.get().sendSensorConfiguration(properties, sensor);
    }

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
    @Override
    public void start(String cfgPath, String factoryPath, String androidPath,
        boolean logMessages)
    {
        mPosition.get().start(cfgPath, factoryPath, androidPath, logMessages);
    }

    /**
     * Stop the logger
     */
    @Override
    public void stop()
    {
        // When a harness is active it is stopped, and then the native default is stopped too, so
        // the native driver never keeps running.
        mPosition.get().stop();
        
        //Stop the main position object
        if (mPosition.get() != mPositionDft)
            mPositionDft.stop();
    }
}
