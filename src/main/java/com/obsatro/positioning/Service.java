/*
 * Android service that owns one positioning pipeline: a ProxyPosition, an Adapter wrapping it, and
 * an ExternalLocationListener using both. All three are static, so they are shared by every
 * instance. start() collects a working directory, log configuration and extracted config, starts
 * the position and then the adapter, and marks the pipeline running; stop() stops them in reverse
 * order. Binding, start commands and, on TomTom devices, screen-on broadcasts call start, while
 * screen-off and destroy call stop. Start, stop and test-position changes synchronize on the
 * instance.
 */
package com.obsatro.positioning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class Service extends android.app.Service {
    // native libraries must be loaded before the positioning objects are created
    static {
        loadLibrary();
    }

    /**
     * Log path fragment, appended either to the external storage path or to the fixed internal
     * location in TTP_LOG_CFG.
     */
    private final static String TTP_LOG = "/positioning/logs/";
    private final static String TTP_LOG_CFG = "file:///data/ttcontent" + TTP_LOG;
    private final static String TTP_POS = "/positioning";
    /**
     * Package whose signature is compared with this one to gate file logging.
     */
    private final static String PACKAGE = "com.obsatro.positioning.debug.extras";
    private final static String TAG = "Position::" + Service.class.getSimpleName();

    /**
     * Static initializers run in textual order, so these objects are built only after the
     * library-loading block above.
     */
    private final static ProxyPosition mPosition = new ProxyPosition();
    private final static Adapter mAdapter = new Adapter(mPosition);
    private final static ExternalLocationListener mExtListener = new ExternalLocationListener(mPosition, mAdapter);

    /**
     * On other devices the filter has no actions, so mReceiver gets nothing and screen state never
     * affects positioning.
     */
    private final static IntentFilter mFilter = new IntentFilter() {{
        if (Settings.TOMTOM_DEVICE) {
            addAction(Intent.ACTION_SCREEN_ON);
            addAction(Intent.ACTION_SCREEN_OFF);
        }
    }};

    /**
     * Static and shared across instances. It stops start from running twice and gates
     * getLocationListener.
     */
    private static boolean mRunning = false;
    private Context mCtxt = null;
    private final IBinder mBinder = new Binder();
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String action = intent.getAction();
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    Service.this.start();
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    Service.this.stop();
                }
            }
        };

    /**
     * Lets clients in the same process, such as Player, get this Service object directly from the
     * returned IBinder.
     */
    public class Binder extends android.os.Binder {
        public Service getService() {
            return Service.this;
        }
    }
    /**
     * Any IOException propagates; start catches it and rolls back.
     */
    public final static String getCfg(Context context) throws IOException {
        return new ContentExtractor(context).Extract();
    }

    /**
     * Needs mCtxt, which is set in onCreate. The result is the parent of the files directory plus
     * "/positioning".
     */
    private final String getCwd() {
        return mCtxt.getFilesDir().getParentFile().getPath() + TTP_POS;
    }

    /**
     * Prefers writable external storage. If storage is unmounted or read-only, it falls back to
     * the fixed path on TomTom devices and otherwise returns null.
     */
    public final static String getLogConfiguration() {
        final String state = Environment.getExternalStorageState();
        final boolean storage =
            Environment.MEDIA_MOUNTED.equals(state) &&
            !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

        String config = null;
        if (storage) {
            config = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/ttndata" + TTP_LOG;
        } else if (Settings.TOMTOM_DEVICE) {
            config = TTP_LOG_CFG;
        }
        return config;
    }

    //file logging is only enabled when the debug extras package
    //is signed with the same key as this package
    public static boolean isLoggingEnabled(Context context, String cfg) {
        boolean isLogging = false;
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        int code = pm.checkSignatures(pkg, PACKAGE);
        if (code != PackageManager.SIGNATURE_UNKNOWN_PACKAGE &&
            code == PackageManager.SIGNATURE_MATCH) {
            isLogging = true;
        }
        // A null log configuration turns logging off even when the signatures match.
        isLogging &= cfg != null;
        return isLogging;
    }

    public static void loadLibrary() {
        // The logger library is loaded before the Position library.
        System.loadLibrary("Positioning.Logger");
        System.loadLibrary("Position");
    }

    public void addTestPosition(final IPosition pos) {
        synchronized (this) { mPosition.addTestPosition(pos); }
    }

    public final LocationListener getLocationListener() {
        // Returns null while stopped, so callers must handle that case.
        synchronized (this) { return mRunning ? mExtListener : null; }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding starts positioning; a repeat call returns early because mRunning is already set.
        start();
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCtxt = getApplicationContext();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service.
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed so that stop() and super.onDestroy() still
        // run.
        try { unregisterReceiver(mReceiver); } catch(Exception e) { ;; }
        stop();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        start();
        // If the process is killed, the system restarts the service and redelivers the intent,
        // which runs start again.
        return START_REDELIVER_INTENT;
    }

    public void removeTestPosition(final IPosition pos) {
        synchronized (this) { mPosition.removeTestPosition(pos); }
    }

    public void start() {
        synchronized (this) {
            if (mRunning) return;
            try {
                final String cwd = getCwd();
                final String log = getLogConfiguration();
                final String cfg = getCfg(mCtxt);
                // The log configuration serves both as the log destination and as the input that
                // decides whether logging is enabled.
                mPosition.start(cfg, cwd, log, isLoggingEnabled(mCtxt, log));
                mAdapter.start(mCtxt, cfg);
                mRunning = true;
            } catch(Exception e) {
                String s = "Failed to create service. " + e.toString();
                Log.e(TAG, s, e);
                // Undoes a partial start (for example, position started but adapter failed) and
                // leaves mRunning false, so a later call retries.
                stop();
            }
        }
    }

    public void stop() {
        synchronized (this) {
            // Runs even when not running, because onDestroy and screen-off call it
            // unconditionally. The adapter is stopped before the position, the reverse of start.
            mAdapter.stop();
            mPosition.stop();
            mRunning = false;
        }
    }
}
