package com.obsatro.android.sdk.reflectioncontextservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obsatro.android.sdk.reflectioncontextservice.connectors.NavKitLifeLineServiceConnector;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.ReferenceReflectionContextImpl;
import com.obsatro.reflectioncontext.ReferenceReflectionContextSettings;

import timber.log.Timber;

/**
 * Service class to run ReferenceReflectionContext and handle NavKit life line.
 * The service takes parameters.
 * <ol>
 *     <li>{@link ReferenceReflectionContextService#NOTIFICATION_TITLE} - String sets the title for notification and is only used if {@link ReferenceReflectionContextService#RUN_FOREGROUND} is true. </li>
 *     <li>{@link ReferenceReflectionContextService#NOTIFICATION_SUBTITLE} - String sets the sub title for notification and is only used if {@link ReferenceReflectionContextService#RUN_FOREGROUND} is true. </li>
 *     <li>{@link ReferenceReflectionContextService#NOTIFICATION_DRAWABLE_ID} - Int sets the drawable id for notification and is only used if {@link ReferenceReflectionContextService#RUN_FOREGROUND} is true. </li>
 *     <li>{@link ReferenceReflectionContextService#RUN_FOREGROUND} - Boolean to indicate if ReferenceReflectionContextService should start a foreground process and requires a notification. </li>
 *     <li>{@link ReferenceReflectionContextService#REFLECTION_LOGGING_ENABLED} - Boolean to indicate if ReferenceReflectionContext should have logging enabled or disabled.</li>
 *     <li>{@link ReferenceReflectionContextService#LOCATION_HANDLE_MONITORING_ENABLED} - Boolean to indicate if ReferenceReflectionContext should monitor the location handle.</li>
 *     <li>{@link ReferenceReflectionContextService#NAVKIT_PKG_NAME} - String to indicate to which package the ReferenceReflectionContext should try to connect to.</li>
 *     <li>{@link ReferenceReflectionContextService#TEST_DO_NOT_CREATE_RRC} - Boolean used for testing only. Setting this parameter causes the service to not initialize the ReferenceReflectionContext.</li>
 * </ol>
 * Binding to the service returns a {@link LocalBinder} instance which can be used to access methods.
 * <br><br>
 * In Kotlin it can be used like this:
 * <pre>{@code
 *          override fun onCreate(savedInstanceState: Bundle?) {
 *               super.onCreate(savedInstanceState)
 *               setContentView(R.layout.activity_my)
 *
 *
 *               // For simply testing with the NavKit, do not do this if already have a ReferenceReflectionContextService
 *               val serviceIntent = Intent(baseContext, ReferenceReflectionContextService::class.java)
 *               serviceIntent.putExtra(ReferenceReflectionContextService.RUN_FOREGROUND, true)
 *               serviceIntent.putExtra(ReferenceReflectionContextService.NOTIFICATION_TITLE, "Notification Title")
 *               serviceIntent.putExtra(ReferenceReflectionContextService.NOTIFICATION_SUBTITLE, "Notification Subtitle")
 *               serviceIntent.putExtra(ReferenceReflectionContextService.NOTIFICATION_DRAWABLE_ID, android.R.drawable.ic_lock_power_off)
 *               serviceIntent.putExtra(ReferenceReflectionContextService.REFLECTION_LOGGING_ENABLED, true)
 *               serviceIntent.putExtra(ReferenceReflectionContextService.NAVKIT_PKG_NAME, "com.yourpackage.navkitdemoapp")
 *               startService(serviceIntent)
 *
 *               // Connect to the ReferenceReflectionContextService
 *               val serviceConnection = object: ServiceConnection {
 *                   override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
 *                       val referenceReflectionContextServiceBinder = iBinder as ReferenceReflectionContextServiceBinder
 *                       val referenceReflectionContext = referenceReflectionContextServiceBinder.referenceReflectionContext
 *                       // With the reference of the ReferenceReflectionContext  app can request capabilities from the NavKit.
 *                   }
 *
 *                   override fun onServiceDisconnected(componentName: ComponentName?) {
 *                    // Do actions on disconnect
 *                   }
 *
 *               }
 *               bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
 *         }
 * }</pre>
 *
 */
public class ReferenceReflectionContextService extends Service {
    /**
     * Title for a notification. This is only used when being ran as a foreground service {@link #RUN_FOREGROUND}
     */
    public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

    /**
     * Subtitle for a notification. This is only used when being ran as a foreground service {@link #RUN_FOREGROUND}
     */
    public static final String NOTIFICATION_SUBTITLE = "NOTIFICATION_SUBTITLE";

    /**
     * Drawable id for notification image. This is only used when being ran as a foreground service {@link #RUN_FOREGROUND}
     */
    public static final String NOTIFICATION_DRAWABLE_ID = "NOTIFICATION_DRAWABLE_ID";

    /**
     * Run ReferenceReflectionContextService as a foreground service.
     * This is enabled by default.
     */
    public static final String RUN_FOREGROUND = "FOREGROUND";

    /**
     * Enable or disable logging
     */
    public static final String REFLECTION_LOGGING_ENABLED = "LOGGING_ENABLED";

    /**
     * Enable or disable monitoring of the location handle.
     */
    public static final String LOCATION_HANDLE_MONITORING_ENABLED = "LOCATION_HANDLE_MONITORING_ENABLED";

    /**
     * Sets the package name for NavKitLifeLineServiceConnector
     */
    public static final String NAVKIT_PKG_NAME = "NAVKIT_PKG_NAME";

    /**
     * When true the service does not start the ReferenceReflectionContext. Used for testing purpose only.
     */
    public static final String TEST_DO_NOT_CREATE_RRC = "TEST_DO_NOT_CREATE_RRC";

    /**
     * Fallback texts and icon for the foreground notification, used when the matching extra is
     * missing or the intent is null.
     */
    public static final String NOTIFICATION_SUBTITLE_DEFAULT_VALUE = "Intent extra NOTIFICATION_SUBTITLE_DEFAULT_VALUE not set";
    public static final String NOTIFICATION_TITLE_DEFAULT_VALUE = "Intent extra NOTIFICATION_TITLE_DEFAULT_VALUE not set";
    public static final int NOTIFICATION_DRAWABLE_DEFAULT_VALUE = android.R.drawable.sym_def_app_icon;
    /**
     * Defaults for the boolean extras; all off, so a plain intent gets no logging, no location
     * handle monitoring and a real ReferenceReflectionContext.
     */
    public static final boolean LOCATION_HANDLE_MONITORING_ENABLED_DEFAULT_VALUE = false;
    public static final boolean REFLECTION_LOGGING_ENABLED_DEFAULT_VALUE = false;
    public static final boolean TEST_DO_NOT_CREATE_RRC_DEFAULT_VALUE = false;


    /**
     * One binder instance is handed to every client, so all bound clients share the same
     * ReferenceReflectionContext.
     */
    private final IBinder localBinder = new LocalBinder();
    private ReferenceReflectionContext referenceReflectionContext;
    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        Timber.i("onBind");
        // Only the first bind's intent configures the context; extras on later binds are ignored
        // while the context exists.
        lazyInitializeReferenceReflectionContext(intent);

        return localBinder;
    }

    /**
     * Create an instance of {@link ReferenceReflectionContext} when not currently existing.
     * Depending on the intent extras the ReferenceReflectionContext is going to be started with
     * other parameters.
     * For example depending on the {@link ReferenceReflectionContextService#RUN_FOREGROUND}
     * the service is run in the foreground.
     * @param intent Service Intent
     */
    private void lazyInitializeReferenceReflectionContext(Intent intent) {
        Timber.v("lazyInitializeReferenceReflectionContext");

        // Foreground is the default when the intent is null or RUN_FOREGROUND is absent.
        boolean foregroundService = true;
        if (referenceReflectionContext == null) {
            Timber.i("Initializing ReferenceReflectionContext");
            String navkitPackageName = NavKitLifeLineServiceConnector.DEFAULT_NAVKIT_PKG_NAME;

            ReferenceReflectionContextSettings settings = new ReferenceReflectionContextSettings();
            // Auto reconnect is always on, whatever the intent says.
            settings.setAutoReconnect(true);

            if (intent != null) {
                // Returning here leaves referenceReflectionContext null, so the binder returns
                // null and every later bind repeats this check.
                if (intent.getBooleanExtra(TEST_DO_NOT_CREATE_RRC, TEST_DO_NOT_CREATE_RRC_DEFAULT_VALUE)) {
                    Timber.i("TEST_DO_NOT_CREATE_RRC is set to true, do not create ReferenceReflectionContext. Stopping init.");
                    return;
                }

                settings.setLoggingEnabled(intent.getBooleanExtra(REFLECTION_LOGGING_ENABLED, REFLECTION_LOGGING_ENABLED_DEFAULT_VALUE));
                settings.setLocationHandleMonitorEnabled(intent.getBooleanExtra(LOCATION_HANDLE_MONITORING_ENABLED, LOCATION_HANDLE_MONITORING_ENABLED_DEFAULT_VALUE));
                // getStringExtra gives null when the extra is missing, which replaces the default
                // set above; the connector then falls back to its own default for null or empty
                // names.
                navkitPackageName = intent.getStringExtra(NAVKIT_PKG_NAME);
                // The connection identifier is only set when an intent is present; with a null
                // intent the settings keep whatever they already held.
                settings.getReflectionConfig().setReflectionConnectionIdentifier("UDS:navkit.socket");
                foregroundService = intent.getBooleanExtra(RUN_FOREGROUND, true);
            } else {
                Timber.w("lazyInitializeReferenceReflectionContext intent is null");
            }

            // Foreground must start before the context is created, and it also runs with a null
            // intent, using the default notification texts.
            if (foregroundService) {
                setForeground(intent);
            }

            // The connector is bound to this service, so the NavKit lifeline binding lives as long
            // as this service.
            referenceReflectionContext = new ReferenceReflectionContextImpl(settings, new NavKitLifeLineServiceConnector(this, navkitPackageName));
        } else {
            Timber.i("ReferenceReflectionContext already exists");
        }
    }

    /**
     * Create an instance of {@link Notification} and run the service in foreground
     * @param intent Service Intent
     */
    private void setForeground(Intent intent) {
        // Defaults cover the null intent case; title and subtitle are rechecked below because
        // getStringExtra returns null for missing extras.
        String notificationTitle = NOTIFICATION_TITLE_DEFAULT_VALUE;
        String notificationSubtitle = NOTIFICATION_SUBTITLE_DEFAULT_VALUE;
        int notificationDrawable = NOTIFICATION_DRAWABLE_DEFAULT_VALUE;

        if (intent != null) {
            notificationTitle = intent.getStringExtra(NOTIFICATION_TITLE);
            notificationSubtitle = intent.getStringExtra(NOTIFICATION_SUBTITLE);
            notificationDrawable = intent.getIntExtra(NOTIFICATION_DRAWABLE_ID, NOTIFICATION_DRAWABLE_DEFAULT_VALUE);

            if (notificationTitle == null) {
                notificationTitle = NOTIFICATION_TITLE_DEFAULT_VALUE;
            }

            if (notificationSubtitle == null) {
                notificationSubtitle = NOTIFICATION_SUBTITLE_DEFAULT_VALUE;
            }
        }

        Intent notificationIntent = new Intent();
        // The broadcast action is this app's package name plus ".notification", for example
        // "com.example.app.notification".
        notificationIntent.setAction(getPackageName() + ".notification");

        final int REQUEST_CODE = 0;
        final int flags = 0;
        // Request code 0 and no flags, so repeated calls get the same PendingIntent for an equal
        // intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, notificationIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(notificationDrawable)
                .setWhen(0L)
                .setContentTitle(notificationTitle)
                .setContentText(notificationSubtitle)
                .setContentIntent(pendingIntent);

        // The notification is kept in a field so it stays reachable after startForeground.
        notification = builder.build();

        // The same id is used on every call, so a repeat call replaces the notification instead of
        // adding a second one.
        startForeground(16512, notification);
    }

    @Override
    public void onDestroy() {
        // The context is torn down after the super call; nulling it lets the binder report null
        // after destroy.
        super.onDestroy();
        Timber.i("onDestroy");
        if (referenceReflectionContext != null) {
            referenceReflectionContext.onDestroy();
            referenceReflectionContext = null;
        }
    }

    /**
     * Binder returned from onBind; it gives in-process clients the service and its context.
     */
    public class LocalBinder extends Binder implements ReferenceReflectionContextServiceBinder {
        public ReferenceReflectionContextService getReferenceReflectionContextService() {
            return ReferenceReflectionContextService.this;
        }
        @Override
        public ReferenceReflectionContext getReferenceReflectionContext() {
            // Can be null when TEST_DO_NOT_CREATE_RRC was set or after onDestroy.
            return referenceReflectionContext;
        }
    }
}
