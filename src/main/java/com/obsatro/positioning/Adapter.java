package com.obsatro.positioning;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obsatro.positioning.clock.Clock;
import com.obsatro.positioning.sensor.Properties;

/**
 * Class to retrieve all the data from the Location Manager and the Sensor
 * Manager and to send it where required.
 * 
 * This class sends both the Sensor data and the Location data from the
 * Location Manager to the ProxyPosition object.
 */
public class Adapter implements SensorEventListener, LocationListener,
        GpsStatus.Listener
{
    /** Debuging is allowed */
    private static final boolean LOG =
            Log.isLoggable("com.obsatro.positioning", Log.DEBUG);

    /** Debuging tag */
    private static final String TAG = "Position::" + Adapter.class.getSimpleName();
    
    /** Location criteria **/
    private static final Criteria mLocationCriteria = new Criteria()
    {
        {
            // The criteria ask for fine accuracy with altitude, bearing and speed, so
            // getBestProvider normally picks the satellite provider when it exists.
            setAccuracy(Criteria.ACCURACY_FINE);
            setAltitudeRequired(true);
            setBearingAccuracy(Criteria.ACCURACY_HIGH);
            setBearingRequired(true);
            setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            setSpeedAccuracy(Criteria.ACCURACY_HIGH);
            setSpeedRequired(true);
            setVerticalAccuracy(Criteria.ACCURACY_HIGH);         
        }
    };

    /** Last know UTC */
    private long mUtc;

    /** Location manager object */
    private LocationManager mLocMgr;

    /** gps status */
    private GpsStatus mGpsStatus;

    /** The sensor manager object */
    private SensorManager mSensorMgr;

    /** 3D properties of the sensors */
    private Properties mProperties;

    /** handler to listener to sensor events */
    private final ProxyPosition mPosition;

    /** Handler for configuration messages */
    private final SensorHandler mCfgHdr = new SensorHandler()
    {
        // Asks the provider for a "version" string through an extra command; if the provider does
        // not fill the bundle, the result is null.
        private final String getVersion(String device)
        {
            Bundle extras = new Bundle();
            mLocMgr.sendExtraCommand(device, "getVersion", extras);
            return extras.getString("version");
        }

        @Override
        public void location(Adapter setup)
        {
            //Determine the best provider
            final String provider = mLocMgr.getBestProvider(mLocationCriteria,
                    false);
            // getBestProvider is called with enabledOnly false, so a provider that is switched off
            // can still be chosen and queried for its version.
            mPosition.sendLocationConfiguration(mProperties, getVersion(provider));
        }

        @Override
        public void satellite(Adapter setup)
        {
            // Satellite configuration is sent with a null version.
            mPosition.sendSatelliteConfiguration(mProperties, null);
        }

        @Override
        public void sensor(Adapter setup, Sensor sensor)
        {
            mPosition.sendSensorConfiguration(mProperties, sensor);
        }
    };

    /** Handler for registring messages */
    private final SensorHandler mRegistrationHdr = new SensorHandler()
    {
        @Override
        public void location(Adapter setup)
        {
            try
            {
                // With the best-provider setting the criteria pick a single provider; otherwise
                // network (when present) and GPS are both requested.
                if (Settings.USE_BEST_LOCATION_PROVIDER)
                {
                    mLocMgr.requestLocationUpdates(0L, 0.0f, mLocationCriteria, setup, 
                            null);
                } else
                {
                    // The network provider is checked first, because requesting updates from a
                    // provider that does not exist throws IllegalArgumentException.
                    if (mLocMgr.getProvider(LocationManager.NETWORK_PROVIDER) != null)
                    {
                        mLocMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, setup);
                    }
                    // GPS is requested without a check; if it is missing, the
                    // IllegalArgumentException catch below handles it and only logs.
                    mLocMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, setup);
                    if (LOG)
                        Log.d(TAG, "Location Provider");
                }
            } catch (final IllegalArgumentException e)
            {
                Log.d(TAG, "IllegalArgumentException: "
                        + e.toString());
            } catch (final SecurityException e)
            {
                Log.d(TAG, "SecurityException: "
                        + e.toString());
            }
        }

        @Override
        public void satellite(Adapter setup)
        {
            // The Adapter itself is the status listener, so removeLocationListeners can remove it
            // with the same reference.
            mLocMgr.addGpsStatusListener(setup);

        }

        @Override
        public void sensor(Adapter setup, Sensor sensor)
        {
            // The Adapter is the listener for every sensor, so a single unregisterListener(this)
            // in stop releases them all.
            mSensorMgr.registerListener(setup, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    };

    /** Milliseconds of < 4 sec to see satellite in fix */
    private final static long MAX_UTC_CHANGE_4_GNSS_IN_MS = 4 * 1000;
    
    /**
     * Contract for configuration and registration messages
     */
    private interface SensorHandler
    {
        /**
         * Handle all configuration and registration messages for location
         * 
         * @param setup
         *            object
         */
        public abstract void location(Adapter setup);

        /**
         * Handle all configuration and registration messages for satellite
         * information
         * 
         * @param setup
         *            object
         */
        public abstract void satellite(Adapter setup);

        /**
         * Handle all configuration and registration messages for sensor
         * 
         * @param setup
         *            object
         * @param sensor
         *            configuration object
         */
        public abstract void sensor(Adapter setup, final Sensor sensor);
    }

    /**
     * Constructor
     * 
     * @param logger
     *            object
     */
    public Adapter(final ProxyPosition logger)
    {
        // mLocMgr stays null until start, and removeLocationListeners checks for that, so disable
        // before start does nothing.
        mLocMgr = null;
        mGpsStatus = null;
        mSensorMgr = null;
        mProperties = null;
        mLocMgr = null;
        mPosition = logger;
        // A 0 UTC means no earlier fix; the first location is then compared against 0 in
        // setProvider.
        mUtc = 0; // Initialize to invalid state            
    }

    /**
     * Is this the emulator.
     * 
     * @return true if this is an emulator
     */
    private boolean IsEmulator()
    {
        // Emulator builds have fingerprints beginning with "generic"; sensorInit skips every
        // sensor on them.
        return Build.FINGERPRINT.startsWith("generic");
    }

    /**
     * Add a sensor to the Sensor Manager.
     * 
     * @param handler
     *            to be used - registration or configuration
     * @param type
     *            of sensor event
     */
    private final void addSensor(final SensorHandler handler, final int type)
    {
        // A sensor type the device lacks gives null and is skipped without error.
        final Sensor sensor = mSensorMgr.getDefaultSensor(type);
        if (sensor != null)
        {
            handler.sensor(this, sensor);
        }
    }

    /**
     * Add sensor to the location manager
     * 
     * @param handler
     *            the sensor handler to listener to received messages
     */
    private final void locationInit(final SensorHandler handler)
    {
        handler.location(this);
    }

    /**
     * Configuration is sent before registration so the receiver has the provider setup before the
     * first location arrives.
     */
    private void registerLocationListeners()
    {
        //Register configuration location provider
        locationInit(mCfgHdr);
        
        //Register registration location provider
        locationInit(mRegistrationHdr); 
    }

    /**
     * Add all the sensors to the location manager
     * 
     * @param cfg
     *            used to configure all the sensors
     * @param handler
     *            the sensor handler to listener to received messages
     */
    private final void sensorInit(final ConfigurationManager cfg,
            final SensorHandler handler)
    {
        // Satellite status is also skipped on the emulator, because it sits inside this check.
        if (IsEmulator() == false)
        {
            if (cfg.hasAccelerometer())
                addSensor(handler, Sensor.TYPE_ACCELEROMETER);
            if (cfg.hasGyroscope())
                addSensor(handler, Sensor.TYPE_GYROSCOPE);
            if (cfg.hasPps())
                addSensor(handler, 207); // pps sensor type
            if (cfg.hasTacho())
                addSensor(handler, 201); // tacho sensor type
            if (cfg.hasSatelliteStatus())
                handler.satellite(this);
        }
    }
        
    /**
     * Depend on the correctness of the UTC and altitude to decide if is a real
     * GNSS fix (Android Quirks).
     * 
     * @param location
     */
    private void setProvider(final Location location)
    {
        final String provider = location.getProvider();
        // Only locations from providers other than GPS or network are relabelled, such as those
        // chosen through the criteria.
        if (!LocationManager.GPS_PROVIDER.equals(provider)
                && !LocationManager.NETWORK_PROVIDER.equals(location
                        .getProvider()))
        {            
            final boolean hasAltitude = location.hasAltitude();
            final boolean isNewUtc = (location.getTime() != mUtc);
            // A fix counts as real GNSS only if it has altitude, its time differs from the last
            // one and it is less than 4000 ms later. An earlier time gives a negative difference,
            // which also passes the limit test.
            final boolean isUtcInFutureLimit = 
                    ((location.getTime() - mUtc) < MAX_UTC_CHANGE_4_GNSS_IN_MS);
            final boolean isRealFixFromGPS =
                    hasAltitude && isNewUtc && isUtcInFutureLimit;
            if (!isRealFixFromGPS)
            {
                location.setProvider(LocationManager.NETWORK_PROVIDER);
            } else
            {
                location.setProvider(LocationManager.GPS_PROVIDER);
            }    
        }       
        // The last time is updated for every provider, so a network fix between GNSS fixes changes
        // the reference for the next check.
        mUtc = location.getTime();
    }

    /**
     * Stop listening to location updates.
     */
    public void disable()
    {
        synchronized (this)
        {
            removeLocationListeners();
        }
    }

    /**
     * Start listening to location updates.
     */
    public void enable()
    {
        synchronized (this)
        {
            // Listeners are removed first so that calling enable again does not register this
            // object twice.
            removeLocationListeners();
            registerLocationListeners();
            // Configuration is sent a second time after registerLocationListeners, which already
            // sends it once.
            mCfgHdr.location(this);           
        }
    }

    /***************************************************************************
     * OVERRIDEN METHODS FROM SensorEventListener
     **************************************************************************/

    /**
     * Monitor accuracy changes in the provided sensor.
     * 
     * @param Sensor
     *            being monitored
     * @param accuracy
     *            new accuracy of this sensor
     */
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
    }

    /***************************************************************************
     * OVERRIDEN METHODS FROM LocationListener and GpsStatus.Listner
     **************************************************************************/

    /**
     * Called by the GPS on all events
     * 
     * @param event
     *            description of the GPS status
     */
    @Override
    public void onGpsStatusChanged(int event)
    {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS)
        {
            // Retrieve satellite information
            mGpsStatus = mLocMgr.getGpsStatus(mGpsStatus);
            // All satellites from one status event share a single timestamp.
            final double utc = Clock.getTime();
            for (final GpsSatellite sat : mGpsStatus.getSatellites())
            {
                mPosition.sendSatellite(utc, sat);
            }
        }
    }

    /**
     * Called by the GPS as a result of a location update
     * 
     * @param location
     *            the GPS location
     */
    @Override
    public void onLocationChanged(final Location location)
    {
        // The provider must be rewritten before sending, because Position chooses the channel from
        // the provider name.
        setProvider(location);
        mPosition.sendLocation(Clock.getTime(), location);
    }

    /**
     * Called by the GPS as a result of a disable on GPS provider
     * 
     * @param provider
     *            to be disabled
     */
    @Override
    public void onProviderDisabled(final String provider)
    {
    }

    /**
     * Called by the GPS as a result of a enabling onGPS provider
     * 
     * @param provider
     *            to be enabled
     */
    @Override
    public void onProviderEnabled(final String provider)
    {
        // Re-registering when a provider comes up picks up providers that did not exist when start
        // ran.
        synchronized (this)
        {
            mLocMgr.removeUpdates(this);
            registerLocationListeners();
        }
    }

    /**
     * Event received by the sensor
     * 
     * @param event
     *            of the sensor
     */
    @Override
    public void onSensorChanged(final SensorEvent event)
    {
        mPosition.sendSensor(event);
    }

    /**
     * GPS status change
     * 
     * @param provider
     *            that changed status
     * @param status
     *            of the GPS
     * @param extras
     *            of the GPS returned with the status message
     */
    @Override
    public void onStatusChanged(final String provider, final int status,
            final Bundle extras)
    {
        // Ignore - LocationListener methods
    }

    /***************************************************************************
     * OPERATIONAL METHODS
     **************************************************************************/

    /**
     * Remove all the listeners.
     */
    public void removeLocationListeners()
    {
        if (mLocMgr != null)
        {
            // This removes only location and GPS status listeners; sensor listeners stay until
            // stop.
            mLocMgr.removeUpdates(this);
            mLocMgr.removeGpsStatusListener(this);
        }
    }
    
    /**
     * Start getting updates from the Gps and the sensors
     */
    public void start(Context context, String cfg)
    {
        // The managers are assigned here; any listener callback that arrives before start would
        // hit null managers.
        mProperties = new Properties(context);
        mLocMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mSensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    
        final ConfigurationManager config = new ConfigurationManager(context);
        // Any exception stops the rest of the setup; the log always blames the cfg file, whatever
        // failed.
        try
        {            
            // Loop over all the possible sensors and retrieve their propeties
            // and listen to them for events
            locationInit(mCfgHdr);
            sensorInit(config, mCfgHdr);
            
            locationInit(mRegistrationHdr);
            sensorInit(config, mRegistrationHdr);
        } catch (Exception e)
        {
            Log.d(TAG, "Cannot open configuration file:"
                    + cfg);
        }
    }

    /**
     * Stop getting updates from the Gps and disconnect all the workers
     */
    public void stop()
    {
        // Sensors are unregistered after the location listeners. mLocMgr is left set, so enable
        // can still re-register later.
        disable();
        
        if (mSensorMgr != null)
        {
            mSensorMgr.unregisterListener(this);
            mSensorMgr = null;
        }
    }
}
