/*
 * Checks how the app's broadcast handling reacts to a phone call together with Bluetooth A2DP
 * connections, with a CURRENT_VIN value stored in the preferences. During a call, the first
 * connect of the named car device stops ProxyService once; further connects stop nothing until a
 * disconnect makes the next connect a first one again. The second test shows that a headset
 * connect during a call, or a car connect after the call has ended, leaves the proxy running.
 * send() goes through the real application and then runs the main looper, so receivers have
 * finished before each assertion.
 */
package vwg.vw.prerelease.app4entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.tellero.viwi.proxy.ProxyService;
import vwg.vw.prerelease.app4entry.control.AppRun;

@RunWith(RobolectricTestRunner.class)
public class DefaultOnBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCarsFirstBluetoothConnectDuringACallStopsTheProxyOnce() {
        AppRun.settings("vwg.vw.prerelease.app4entry.core.services.CURRENT_VIN", "WVWZZZ1KZAW000001");
        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("WT12 head unit");

        // OFFHOOK marks a call in progress; the receiver has to remember it for the connect that
        // follows.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        send(a2dp(BluetoothProfile.STATE_CONNECTED, car));
        // getNextStoppedService removes the entry it returns, so the later null checks see only
        // stops that happen after this one.
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        send(a2dp(BluetoothProfile.STATE_CONNECTED, car));
        // A repeated connect without a disconnect in between must not stop the proxy again.
        assertNull(shadowOf(app).getNextStoppedService());

        // a disconnect makes the next connect a first one again
        send(a2dp(BluetoothProfile.STATE_DISCONNECTED, car));
        send(a2dp(BluetoothProfile.STATE_CONNECTED, car));
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noCallOrAnotherDeviceLeavesTheProxyRunning() {
        AppRun.settings("vwg.vw.prerelease.app4entry.core.services.CURRENT_VIN", "WVWZZZ1KZAW000001");
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("WT12 head unit");

        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // The headset is not the car, so its connect during the call must not count.
        send(a2dp(BluetoothProfile.STATE_CONNECTED, headset));
        send(a2dp(BluetoothProfile.STATE_DISCONNECTED, headset));
        // The call ends before the car connects, so the call and the car connect never hold
        // together and nothing is stopped.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        send(a2dp(BluetoothProfile.STATE_CONNECTED, car));
        assertNull(shadowOf(app).getNextStoppedService());
    }

    private static Intent a2dp(int state, BluetoothDevice device) {
        // Builds the A2DP connection-state broadcast, carrying the profile state and the device as
        // extras.
        return new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the registered receivers
        // before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
