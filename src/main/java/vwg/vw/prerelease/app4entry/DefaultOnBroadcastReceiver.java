/*
 * Records Bluetooth A2DP connection changes and phone-state changes in AppSettings. A disconnect
 * clears the already-connected marker and sets the boot-or-disconnected flag, which
 * App4EntryService.onDestroy reads. A connect clears the boot-and-connected flag, may stop the
 * proxy service, and then sets the marker. Phone-state broadcasts store the latest call state,
 * which the connect branch compares with idle. Each broadcast matches at most one of the two
 * action checks.
 */
package vwg.vw.prerelease.app4entry;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import de.tellero.viwi.proxy.BluetoothDeviceFilter;
import de.tellero.viwi.proxy.ProxyService;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.util.StringUtils;

public class DefaultOnBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = DefaultOnBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        AppSettings store = ServiceLocator.get(AppSettings.class);

        if (!StringUtils.isEmpty(action) && BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            String info = "action: " + action;
            // Defaults to Integer.MIN_VALUE when the extra is missing; that value, like any
            // intermediate state such as connecting, matches neither branch, so nothing is stored.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);
            info = "state: " + state;

            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                store.store("already_connected_before_pref_key", false);
                store.setDetectBootCompletedOrBtDisconnected(true);
            } else if (state == BluetoothProfile.STATE_CONNECTED) {
                store.setDetectBootCompletedAndBtConnected(false);
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                info = "Device connected name: " + bluetoothDevice.getName();
                info = "Device connected address: " + bluetoothDevice.getAddress();

                String currVin = store.getCurrentVin();
                // False on the first connect after install and after every disconnect, which
                // stores false.
                boolean alreadyConnectedBefore = store.getFlag("already_connected_before_pref_key", false);
                // Defaults to idle when no phone state has been stored, so the stop below needs a
                // stored non-idle state such as ringing or off-hook.
                String currTelephonyManagerState = store.getStringPref("telephony_manager_state_pref_key", TelephonyManager.EXTRA_STATE_IDLE);
                info = " alreadyConnectedBefore: " + alreadyConnectedBefore + " supportsMIBFeature: " +
                        BluetoothDeviceFilter.isViwiDevice(bluetoothDevice) + " currentVin: " + currVin;

                // first connection of a supporting device while a call is going on: stop the proxy
                if (!alreadyConnectedBefore && BluetoothDeviceFilter.isViwiDevice(bluetoothDevice) &&
                        !StringUtils.isEmpty(currVin) && !currTelephonyManagerState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    context.stopService(new Intent(context, ProxyService.class));
                }

                // Set after every connect, so later connects skip the proxy stop until a
                // disconnect resets the marker.
                store.store("already_connected_before_pref_key", true);
            }
        }
        if (!StringUtils.isEmpty(action) && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            if (extras != null) {
                // A missing extras bundle or state extra leaves the previously stored phone state
                // unchanged.
                String state = extras.getString(TelephonyManager.EXTRA_STATE);
                if (state != null) {
                    store.store("telephony_manager_state_pref_key", state);

                    String info = "New phone state: " + state;
                }
            }
        }
    }
}
