/*
 * Holds one process-wide A2DP profile proxy, which the Bluetooth adapter delivers asynchronously.
 * connect() asks the default adapter for the proxy, and the system later calls the listener, which
 * stores it through setProfile. Until that callback has run, getProfile() returns null and
 * isConnected() returns false. Every access goes through the instance's monitor, and the first
 * stored proxy is kept for the life of the process.
 */
package de.tellero.viwi.proxy;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Manager for BluetoothA2dp profile connection.
 */
public class BluetoothA2dpManager {

    /**
     * Created eagerly, so getInstance() always returns this same object without any
     * lazy-initialisation race.
     */
    private static final BluetoothA2dpManager instance = new BluetoothA2dpManager();

    private BluetoothA2dp a2dpProfile;

    /**
     * Hidden Constructor
     */
    private BluetoothA2dpManager() {
    }

    public static BluetoothA2dpManager getInstance() {
        return instance;
    }

    private synchronized void setProfile(BluetoothA2dp profile) {
        // Only the first proxy is kept and later callbacks never replace it, so once set the field
        // never becomes null again in this class.
        if (a2dpProfile == null) {
            this.a2dpProfile = profile;
        }
    }

    /**
     * Get the bluetooth a2dp profile. Not accessible before #connect()
     *
     * @return the {@link BluetoothA2dp} profile
     */
    public synchronized BluetoothA2dp getProfile() {
        return a2dpProfile;
    }

    /**
     * Connect to the bluetooth a2dp profile.
     * <p>
     * Prior {@link #getProfile()} is accessible.
     *
     * @param context the android context
     */
    public synchronized void connect(Context context) {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Without a default adapter nothing is requested, so isConnected() stays false.
        if (adapter == null) {
            return;
        }

        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // The listener is registered for A2DP only; this check guards the cast below.
                if (BluetoothProfile.A2DP == profile) {
                    setProfile((BluetoothA2dp) proxy);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                // disconnection is not handled
            }

        }, BluetoothProfile.A2DP);

    }

    /**
     * Check if the bluetooth profile is connected.
     *
     * @return <code>true</code> if the profile is connected, <code>false</code> otherwise
     */
    public synchronized boolean isConnected() {
        return a2dpProfile != null;
    }

}
