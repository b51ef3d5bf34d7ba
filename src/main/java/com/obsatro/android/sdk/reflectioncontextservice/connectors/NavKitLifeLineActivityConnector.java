package com.obsatro.android.sdk.reflectioncontextservice.connectors;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsatro.reflectioncontext.connection.BaseConnector;

import timber.log.Timber;

/**
 * Connector that binds to the NavKit lifeline service from an Activity, asks it to run in the
 * foreground, and can stop it on disconnect.
 */
public class NavKitLifeLineActivityConnector extends BaseConnector<IBinder> {

    // Package names
    private static final String DEFAULT_NAVKIT_PKG_NAME = "com.obsatro.navkit";
    private static final String NAVKIT_LIFELINE = "com.obsatro.navkit.NavKitLifeline";

    /**
     * Extra keys read by the NavKit lifeline service; they must match the names that service
     * expects.
     */
    private static final String EXTRA_RUN_IN_FOREGROUND = "FOREGROUND";
    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_SUB_TITLE = "SUBTITLE";


    private final Activity activity;
    private final String title;
    private final String subTitle;
    private ServiceConnection serviceConnection;
    private IBinder navKitLifeLineBinder;
    private boolean connected;
    /**
     * False by default, so disconnect also stops the NavKit service unless this is changed.
     */
    private boolean keepNavKitAliveAfterDisconnect = false;
    private String navkitPackageName;


    /**
     * Creates a navkit life line connector that has optional notification image title,
     * and subtitle.
     *
     * @param activity used to bind to the navkit life line service.
     * @param title    for the notification image.
     * @param subTitle for the notification image.
     */
    public NavKitLifeLineActivityConnector(Activity activity, String title, String subTitle, String navkitPackageName) {

        Timber.v("NavKitLifeLineActivityConnector");

        this.activity = activity;
        this.title = title;
        this.subTitle = subTitle;

        // A null or empty package name falls back to the default NavKit package.
        if (navkitPackageName == null || navkitPackageName.isEmpty()) {
            this.navkitPackageName = DEFAULT_NAVKIT_PKG_NAME;
        } else {
            this.navkitPackageName = navkitPackageName;
        }
    }

    /**
     * Creates a navkit life line connector without notification image title
     * and subtitle.
     *
     * @param activity used to bind to the navkit life line service.
     */
    public NavKitLifeLineActivityConnector(Activity activity, String navkitPackageName){
        this(activity, null, null, navkitPackageName);
    }

    @Override
    public void connect() {
        Timber.v("connect");
        // A second connect without a disconnect throws; disconnect clears serviceConnection so a
        // new connect can follow.
        if (serviceConnection != null) {
            throw new IllegalStateException("NavKit service is still bound");
        }
        serviceConnection = new NavKitServiceConnection();

        Intent intent = new Intent();
        intent.setClassName(navkitPackageName, NAVKIT_LIFELINE);
        // Unlike the service connector, this asks NavKit to run in the foreground; title and
        // subtitle are only sent when given.
        intent.putExtra(EXTRA_RUN_IN_FOREGROUND, true);
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (subTitle != null) {
            intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        }

        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void disconnect() {
        Timber.v("disconnect");

        Intent intent = new Intent();
        intent.setClassName(navkitPackageName, NAVKIT_LIFELINE);

        if (!keepNavKitAliveAfterDisconnect) {
            Timber.v("stopService (%s)", intent);

            // stopService runs before unbinding; once the binding is also gone, the system can
            // destroy the NavKit service.
            activity.stopService(intent);
        }
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
        }

        // connected is cleared even when no binding existed, so disconnect may be called more than
        // once.
        connected = false;
    }

    @Override
    public IBinder getConnectionObject() {
        Timber.v("getConnectionObject");
        return navKitLifeLineBinder;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * Sets whether the NavKit is kept alive after calling disconnect.
     *
     * @param keepNavKitAliveAfterDisconnect if true, the NavKit is kept alive after calling disconnect.
     */
    public void setKeepNavKitAliveAfterDisconnect(boolean keepNavKitAliveAfterDisconnect) {
        this.keepNavKitAliveAfterDisconnect = keepNavKitAliveAfterDisconnect;
    }

    /**
     * Returns whether the NavKit is kept alive after calling disconnect.
     *
     * @return true if NavKit is kept alive after calling disconnect.
     */
    public boolean isKeepNavKitAliveAfterDisconnect() {
        return keepNavKitAliveAfterDisconnect;
    }

    private class NavKitServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Timber.v("NavKitServiceConnection onServiceConnected ComponentName %s", className);

            // The guard makes a repeated connected callback a no-op, so listeners are told only
            // once.
            if (!connected) {
                navKitLifeLineBinder = service;
                connected = true;
                informListeners();
                Timber.i("NavKitLifeLine connected");
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Timber.w("NavKitServiceConnection onServiceDisconnected ComponentName %s", componentName);
            if (connected) {
                navKitLifeLineBinder = null;
                connected = false;
                // disconnect unbinds and clears serviceConnection, so connect can be called again
                // after NavKit dies; listeners are told after the state is reset.
                disconnect();
                informListeners();
                Timber.w("NavKitLifeLine disconnected");
            }
        }
    }

}
