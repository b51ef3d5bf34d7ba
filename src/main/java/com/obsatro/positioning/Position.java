package com.obsatro.positioning;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import com.obsatro.positioning.sensor.Properties;

/**
 * Interface between the java classes and the native C interface.
 */
public class Position implements IPosition
{
    /** X axis */
    private static final int AXISX = 0;
    /** Y axis */
    private static final int AXISY = 1;
    /** Z axis */
    private static final int AXISZ = 2;

    /** Tacho */
    private static final int TACHO = 0;

    /** GNSS resolution */
    //GNSS in meters
    private static final float GNSS_RESOLUTION = 10;
    /** Satellite resolution */
    private static final float SAT_RESOLUTION = 0.1f;

    /**
     * Send configuration to SSR
     * 
     * @param msgType
     *            type of the message
     * @param channel
     *            ssr channel
     * @param quality
     *            represents the quality implied by this message
     * @param rate
     *            The rate at which readings may be possible
     * @param xPosition
     *            of the sensor
     * @param yPosition
     *            of the sensor
     * @param zPosition
     *            of the sensor
     * @param xAngle
     *            of the sensor
     * @param yAngle
     *            of the sensor
     * @param zAngle
     *            of the sensor
     * @param resolution
     *            of the sensor
     * @param maxRange
     *            flag passed to the native side
     * @param version
     *            of the driver
     */
    private native void SendCfg(final int msgType, final int channel,
            final int quality, final float rate, final float xPosition,
            final float yPosition, final float zPosition, final float xAngle,
            final float yAngle, final float zAngle, final float resolution,
            final boolean maxRange, final String version);

    /**
     * Send accelerometer data to the SSR
     * 
     * @param utc
     *            value of the sensor
     * @param channel
     *            ssr channel
     * @param axisX
     *            value of the sensor
     * @param axisY
     *            value of the sensor
     * @param axisZ
     *            value of the sensor
     */
    private native void SendAcc(final double utc, final int channel,
            final float axisX, final float axisY, final float axisZ);

    /**
     * Send gyroscope data to the SSR
     * 
     * @param utc
     *            value of the sensor
     * @param channel
     *            ssr channel
     * @param axisX
     *            value of the sensor
     * @param axisY
     *            value of the sensor
     * @param axisZ
     *            value of the sensor
     */
    private native void SendGyro(final double utc, final int channel,
            final float axisX, final float axisY, final float axisZ);

    /**
     * Send location data to the SSR
     * 
     * @param utc
     *            value of the sensor
     * @param channel
     *            ssr channel
     * @param longitude
     *            value of the sensor
     * @param latitude
     *            value of the sensor
     * @param altitude
     *            value of the sensor
     * @param bearing
     *            value of the sensor
     * @param speed
     *            value of the sensor
     * @param accuracy
     *            value of the sensor
     * @param time
     *            seconds since January 1, 1970
     * @param quality
     *            used to transfer the action type
     * @param status
     *            value of the sensor
     */
    private native void SendLocation(final double utc, final int channel,
            final double longitude, final double latitude,
            final double altitude, final float bearing, final float speed,
            final float accuracy, final double time, final int quality,
            final int status);

    /**
     * Send satellite data to the SSR
     * 
     * @param utc
     *            value of the sensor
     * @param channel
     *            ssr channel used for this message
     * @param azimuth
     *            value of the sensor
     * @param elevation
     *            value of the sensor
     * @param snr
     *            value of the sensor
     * @param prn
     *            value of the sensor
     * @param hasAlmanac
     *            value of the sensor
     * @param hasEphemeris
     *            value of the sensor
     * @param fix
     *            value of the sensor
     */
    private native void SendSatellite(final double utc, final int channel,
            final float azimuth, final float elevation, final float snr,
            final int prn, final boolean hasAlmanac,
            final boolean hasEphemeris, final boolean fix);

    /**
     * Send pps data to the SSR
     * 
     * @param utc
     *            value of the sensor
     * @param channel
     *            ssr channel used for this message
     */
    private native void SendPps(final double utc, final int channel);

    /**
     * Send tacho data to the SSR
     * 
     * @param utc
     *            value of the sensor
     * @param channel
     *            ssr channel used for this message
     * @param value
     *            value of the sensor
     */
    private native void SendTacho(final double utc, final int channel,
            final float value);

    /**
     * Start the SSR driver
     * 
     * @param cfgPath
     *            path to the configuration file
     * @param factoryPath
     *            path to the configuration file
     * @param androidPath
     *            path to the configuration file
     * @param logMessages
     *            enable the received state message
     */
    private native void Start(final String cfgPath, final String factoryPath,
            final String androidPath, final boolean logMessages);

    /**
     * Stop the SSR driver
     */
    private native void Stop();

    /**
     * Find the correct float value
     * 
     * @param properties
     *            table of properties
     * @param obj
     *            object used to identify the sensor
     * @param prop
     *            type of value requested
     * @param def
     *            value if not found
     * 
     * @return the float value
     */
    private static float getProperty(final Properties properties,
            final Object obj, final Properties.Property prop, final float def)
    {
        // With no properties table, every lookup returns its default.
        if (properties == null)
        {
            return def;
        }
        if (obj instanceof Sensor)
        {
            return properties.getFloat((Sensor) obj, prop, def);
        }
        // Any identifier that is neither a Sensor nor a String gets the default value.
        if ((obj instanceof String))
        {
            return properties.getFloat((String) obj, prop, def);
        }
        return def;
    }

    /**
     * Get the sensor configuration, SAT is also a sensor
     * 
     * @param name
     *            of the sensor or sensor itself
     * @return sensor
     */
    private final SensorRegistry.Sensor getSensor(final String name)
    {
        // Any provider other than network, including null or an unknown name, is treated as GNSS.
        // A null name throws here.
        if (name.equals(LocationManager.GPS_PROVIDER))
        {
            return SensorRegistry.GNSS;
        }
        if (name.equals(LocationManager.NETWORK_PROVIDER))
        {
            return SensorRegistry.NET;
        }
        return SensorRegistry.GNSS;
    }

    /**
     * Create a configuration message
     * 
     * @param properties
     *            containing the properties
     * @param id
     *            used to identify the sensor
     * @param setup
     *            configuration of the selected sensor
     * @param version
     *            bundaled with extras command
     * @param resolution
     *            of the sensor, either sensor's own res or custom res
     */
    private void sendConfiguration(final Properties properties,
            final Object id, final SensorRegistry.Sensor setup,
            final String version, final float resolution)
    {
        // A sensor type with no registry entry sends no configuration.
        if (setup != null)
        {
            // The maxRange argument is always true. Properties override the registry period and
            // the passed resolution, and position and rotation default to 0.
            SendCfg(setup.mMsgType, setup.mChannel,
                    setup.mQuality,
                    getProperty(properties,
                            id,
                            Properties.Property.PERIOD_SECOND,
                            setup.mPeriodInSeconds),
                    getProperty(properties,
                            id,
                            Properties.Property.X_POSITION_METER, 0f),
                    getProperty(properties,
                            id,
                            Properties.Property.Y_POSITION_METER, 0f),
                    getProperty(properties,
                            id,
                            Properties.Property.Z_POSITION_METER, 0f),
                    getProperty(properties,
                            id,
                            Properties.Property.X_ROTATION_DEGREE, 0f),
                    getProperty(properties,
                            id,
                            Properties.Property.Y_ROTATION_DEGREE, 0f),
                    getProperty(properties,
                            id,
                            Properties.Property.Z_ROTATION_DEGREE, 0f),
                    getProperty(properties,
                            id,
                            Properties.Property.RESOLUTION_SENSOR_UNITS, resolution), 
                    true, version);
        }
    }

    /**
     * Contructor
     */
    public Position()
    {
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
    public void sendLocation(final double utc, final Location location)
    {
        // Location time is in milliseconds, sent as seconds: 1500 ms becomes 1.5.
        final double time = (double) location.getTime() / 1000.0;
        // The channel depends on the provider name, which Adapter.setProvider may already have
        // rewritten.
        final SensorRegistry.Sensor setup = getSensor(location.getProvider());
        final int type = SensorRegistry.getLocationStatus(setup, location);
        SendLocation(utc, setup.mChannel,
                location.getLongitude(),
                location.getLatitude(),
                location.getAltitude(),
                location.getBearing(),
                location.getSpeed(),
                location.getAccuracy(),
                time, setup.mQuality, type);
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
    public void sendLocationConfiguration(final Properties properties,
            final String version)
    {
        // Configuration always uses the GPS entry and GNSS registry, even when the version comes
        // from another provider. The default resolution is 10 m.
        sendConfiguration(properties, 
                LocationManager.GPS_PROVIDER, SensorRegistry.GNSS, 
                version, GNSS_RESOLUTION);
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
        SendSatellite(
                utc,
                SensorRegistry.SAT.mChannel,
                satellite.getAzimuth(),
                satellite.getElevation(),
                satellite.getSnr(),
                satellite.getPrn(),
                satellite.hasAlmanac(),
                satellite.hasEphemeris(),
                satellite.usedInFix());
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
    public void sendSatelliteConfiguration(final Properties properties,
            final String version)
    {
        // Satellite properties are looked up under the GPS provider name.
        sendConfiguration(properties, LocationManager.GPS_PROVIDER, SensorRegistry.SAT,
                version, SAT_RESOLUTION);
    }
        
    /**
     * Send sensor to the native C
     * 
     * @param event
     *            data
     */
    @Override
    public void sendSensor(final SensorEvent event)
    {
        // SensorEvent timestamps are in nanoseconds: 2500000000 ns gives 2.5 s. This is a
        // different time base from the Clock UTC used for locations.
        final double time = (double) event.timestamp / 1E09;
        final SensorRegistry.Sensor setup = 
                SensorRegistry.getSensor(event.sensor);
        // Events from sensors not in the registry are dropped.
        if (setup == null)
            return;
        switch (event.sensor.getType())
        {
        case Sensor.TYPE_ACCELEROMETER:
            SendAcc(time, setup.mChannel, event.values[AXISX],
                    event.values[AXISY], event.values[AXISZ]);
            break;

        case Sensor.TYPE_GYROSCOPE:
        // Type 200 is sent as gyroscope data with three axes, the same as the standard type.
        case 200: // device specific gyroscope type
            SendGyro(time, setup.mChannel, event.values[AXISX],
                    event.values[AXISY], event.values[AXISZ]);
            break;

        case 207: // pps sensor type
            SendPps(time, setup.mChannel);
            break;

        // Tacho events carry a single value, taken from index 0.
        case 201: // tacho sensor type
            SendTacho(time, setup.mChannel, event.values[TACHO]);
            break;

        default:
            break;
        }
    }

    /**
     * Send sensor configuration to the native C
     * 
     * @param properties
     *            the properties of the sensor
     * @param sensor
     *            object used to retrieve the configuration
     */
    @Override
    public void sendSensorConfiguration(final Properties properties,
            final Sensor sensor)
    {
        final float resolution = sensor.getResolution();
        // Example version: version 3 from vendor X gives "3 X".
        final String version = Integer.toString(
                sensor.getVersion()) + " " + sensor.getVendor();
        sendConfiguration(properties, sensor, SensorRegistry.getSensor(sensor),
                version, resolution);
    }

    /**
     * Send start to SSR driver.
     * 
     * @param cfgPath
     *            path to the configuration file
     * @param factoryPath
     *            path to the configuration file
     * @param androidPath
     *            path to the configuration file
     * @param logMessages
     *            enable the received state message
     */
    @Override
    public void start(final String cfgPath, final String factoryPath,
            final String androidPath, final boolean logMessages)
    {
        Start(cfgPath, factoryPath, androidPath, logMessages);
    }

    /**
     * Send stop to to SSR driver.
     */
    @Override
    public void stop()
    {
        Stop();
    }
}
