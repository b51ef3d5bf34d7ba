/*
 * Service that runs a native player through Start and Stop in place of live positioning. On create
 * it binds to the positioning Service. Once connected, it stops live positioning and starts the
 * player with the same config and log settings, its own working directory, and file, sensor, speed
 * and time strings from the intent extras. Start intents that arrive before the bind completes are
 * held in mIntent and run on connect. A STOP action or a start failure ends the service, and
 * onDestroy stops the player and restarts live positioning before unbinding.
 */
package com.obsatro.positioning.player;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

public class Player extends Service {
    /**
     * Extras keys read in start(Bundle). Their values are passed to native code as strings,
     * without parsing.
     */
    private final static String SPD     = "log_spd";
    private final static String FILE    = "log_file";
    private final static String TIME    = "log_time";
    private final static String SENSORS = "sensor_off";
    private final static String STOP    = "com.obsatro.positioning.player.STOP";

    private final static String TAG = "Position::" + Player.class.getSimpleName();
    /**
     * Static and reset in onCreate. onStart uses it to decide whether to start now or hold the
     * intent.
     */
    private final static AtomicBoolean mBound = new AtomicBoolean(false);

    private Context mCtxt = null;
    private Intent mIntent = null;
    private com.obsatro.positioning.Service mPosition = null;
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mPosition = ((com.obsatro.positioning.Service.Binder)service).getService();
            // Live positioning is stopped before playback so the two do not run at once.
            mPosition.stop();
            mBound.set(true);
            // A held intent is run once and then cleared.
            if (mIntent != null) {
                start(mIntent.getExtras());
                mIntent = null;
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mBound.set(false);
            mPosition = null;
            // Clearing mPosition and mBound means onDestroy will not try to restart live
            // positioning through a lost connection.
            mIntent = null;
        }
    };

    /**
     * The speed extra is passed as the scale argument.
     */
    public native void Start(String cfg,
                             String cwd,
                             String log,
                             boolean isLog,
                             String file,
                             String sensorsOff,
                             String scale,
                             String time);
    public native void Stop();

    /**
     * Separate "/player" directory beside the service's "/positioning" one under the same parent.
     */
    private final String getCwd() {
        return mCtxt.getFilesDir().getParentFile().getPath() + "/player";
    }

    /**
     * With null extras, all four values stay null and Start is still called.
     */
    private void start(Bundle extras) {
        String file = null;
        String spd = null;
        String sensors = null;
        String time = null;

        if (extras != null) {
            final String log = extras.getString(FILE);
            file = log;
            sensors = extras.getString(SENSORS);
            spd = extras.getString(SPD);
            time = extras.getString(TIME);
        }

        try {
            final String cfg = com.obsatro.positioning.Service.getCfg(mCtxt);
            String cwd = getCwd();
            String logcfg = com.obsatro.positioning.Service.getLogConfiguration();
            Start(cfg, cwd, logcfg, com.obsatro.positioning.Service.isLoggingEnabled(mCtxt, logcfg),
                file, sensors, spd, time);
        } catch(Exception e) {
            String s = "Failed to create service. " + e.toString();
            // Ending the service lets onDestroy restore live positioning.
            stopSelf();
        }
    }

    static {
        // The service's libraries are loaded before NmeaParser and Player.
        com.obsatro.positioning.Service.loadLibrary();
        System.loadLibrary("NmeaParser");
        System.loadLibrary("Player");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the player is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mCtxt = getApplicationContext();
        mBound.set(false);
        // Binds by action but only within this package.
        Intent bindi = new Intent("com.obsatro.positioning.START");
        bindi.setPackage(getPackageName());
        try {
            // If binding throws, mBound stays false, so later start intents are only held, never
            // run.
            bindService(bindi, mConnection, BIND_AUTO_CREATE | BIND_NOT_FOREGROUND);
        } catch(SecurityException se) {
            String s = "Failed to bind: " + se.toString();
        }
    }

    @Override
    public void onDestroy() {
        // Native Stop is called whether or not playback was started.
        Stop();
        if (mBound.get()) {
            if (mPosition != null) {
                // Live positioning is restarted only if this service is still bound to it.
                mPosition.start();
            }
            unbindService(mConnection);
            mBound.set(false);
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        final String action = intent.getAction();
        if (STOP.equals(action)) {
            stopSelf();
        } else if(mBound.get()) {
            start(intent.getExtras());
        } else {
            // Only the latest pending intent is kept; an earlier one is overwritten.
            mIntent = intent;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // super calls onStart, where the intent is handled. Not sticky, so a killed player is not
        // restarted.
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }
}
