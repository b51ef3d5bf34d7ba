/*
 * Binds a host Service to the NavKit lifeline service and tracks that link for the BaseConnector
 * machinery. connect creates a NavKitServiceConnection and binds by explicit class name in the
 * chosen package. The platform then calls back into that inner class, which stores the returned
 * IBinder, sets the shared connected flag and calls informListeners. disconnect unbinds and clears
 * the connection, so each connect must be matched by a disconnect before connecting again.
 */
package com.obsatro.android.sdk.reflectioncontextservice.connectors;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsatro.reflectioncontext.connection.BaseConnector;

import timber.log.Timber;

public class NavKitLifeLineServiceConnector extends BaseConnector<IBinder> {

    // Package names
    public static final String DEFAULT_NAVKIT_PKG_NAME = "com.obsatro.navkit";
    private static final String NAVKIT_LIFELINE = "com.obsatro.navkit.NavKitLifeline";

    private static final String EXTRA_RUN_IN_FOREGROUND = "FOREGROUND";


    private final Service service;
    private ServiceConnection serviceConnection;
    private IBinder navKitLifeLineBinder;
    private boolean connected;
    private String navkitPackageName;

    /**
     * Creates a navkit life line connector bound from a service.
     *
     * @param service used to bind to the navkit life line service.
     */
    public NavKitLifeLineServiceConnector(Service service, String navkitPackageName) {

        Timber.v("NavKitLifeLineServiceConnector");

        this.service = service;

        // A null or empty package name falls back to DEFAULT_NAVKIT_PKG_NAME, so the bind intent
        // always names a package.
        if (navkitPackageName == null || navkitPackageName.isEmpty()) {
            this.navkitPackageName = DEFAULT_NAVKIT_PKG_NAME;
        } else {
            this.navkitPackageName = navkitPackageName;
        }
    }

    @Override
    public void connect() {
        Timber.v("connect");
        // A non-null serviceConnection means an earlier bind was not undone; only disconnect
        // clears it, so a second connect without one throws.
        if (serviceConnection != null) {
            throw new IllegalStateException("NavKit service is still bound");
        }
        serviceConnection = new NavKitServiceConnection();

        Intent intent = new Intent();
        intent.setClassName(navkitPackageName, NAVKIT_LIFELINE);
        // Sends false under the FOREGROUND key, where the activity connector sends true.
        intent.putExtra(EXTRA_RUN_IN_FOREGROUND, false);

        service.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void disconnect() {
        Timber.v("disconnect");
        // Skips the unbind when never connected or already disconnected, so calling disconnect
        // twice does not unbind twice.
        if (serviceConnection != null) {
            service.unbindService(serviceConnection);
            serviceConnection = null;
        }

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

    private class NavKitServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Timber.v("NavKitServiceConnection onServiceConnected ComponentName  %s", className);

            // Repeated connect callbacks while already connected are ignored, so listeners hear of
            // each connection once.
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
                // Unbinds and clears serviceConnection, which lets a later connect bind again
                // instead of throwing.
                disconnect();
                informListeners();
                Timber.w("NavKitLifeLine disconnected");
            }
        }
    }

}
