/*
 * Static entry point that holds the library's configuration and credential store once initialize
 * has run. initialize loads the WolfSSL native library, connects the Bluetooth A2DP manager and
 * then stores the config and creates the CredentialStore. getConfig, getService and forwardMessage
 * throw IllegalStateException until then. isMibPaired does not depend on initialization and only
 * checks bonded Bluetooth devices.
 */
package viwi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.wolfssl.WolfSSL;

import app.credential.CredentialStore;
import de.tellero.viwi.proxy.BluetoothA2dpManager;
import de.tellero.viwi.proxy.BluetoothDeviceFilter;

public class Viwi {

    static ViwiConfig config;
    private static CredentialStore service;

    /**
     * Hands a message over to the credential store.
     *
     * @param json The message.
     */
    public static void forwardMessage(String json) {
        // Checked before use, so calling this before initialize fails with IllegalStateException
        // rather than a null dereference.
        if (service == null) {
            throw new IllegalStateException("ViwiLibrary is not initialized.");
        }

        service.remove(json);
    }

    /**
     * Gets the ViwiConfig instance
     *
     * @return viwiConfig
     */
    public static ViwiConfig getConfig() {
        if (config != null) {
            return config;
        }
        throw new IllegalStateException("ViwiLibrary is not initialized.");
    }

    /**
     * Gets the CredentialStore instance.
     *
     * @return The credential store.
     */
    public static CredentialStore getService() {
        if (service != null) {
            return service;
        }
        throw new IllegalStateException("ViwiLibrary is not initialized.");
    }

    /**
     * Check if a paired bluetooth device supporting MIB is available.
     *
     * @return True if such a bluetooth device is paired (independent from the actual connection state), false otherwise.
     */
    public static boolean isMibPaired() {
        // Get paired devices
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Returns false on devices without a Bluetooth adapter, and stops at the first bonded
        // device the filter accepts.
        if (bluetoothAdapter != null) {
            for (final BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                // Check if device supports MIB
                if (BluetoothDeviceFilter.isViwiDevice(device)) {
                    ViwiLog.verbose("Paired device supporting MIB found: %s", device.getAddress());
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Initializes the whole ViwiLibrary.
     *
     * @param context The context of the client app.
     * @param config  the ViwiConfig instance.
     */
    public static synchronized void initialize(Context context, ViwiConfig config) {
        // The method is synchronized on the class, so concurrent initialize calls run one at a
        // time; a repeated call replaces the config and creates a new store.
        WolfSSL.loadLibrary();
        BluetoothA2dpManager.getInstance().connect(context);
        // Config and store are assigned last, so the getters keep throwing if library loading or
        // the Bluetooth connect throws first.
        Viwi.config = config;
        Viwi.service = new CredentialStore(context);
    }
}
