/*
 * Reports whether the device Bluetooth adapter is enabled, and pushes on/off changes to a single
 * listener. The current state is read at construction. Once a listener is set, a broadcast
 * receiver for adapter state changes is registered, and each ON or OFF broadcast goes through
 * updateEnabled. That method calls the listener only when the stored flag actually flips. Setting
 * a null listener unregisters the receiver.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import vwg.vw.prerelease.app4entry.control.ConnectionGate;

/**
 * Monitor and provide realtime information about the state of the Bluetooth.
 */

public class BluetoothStateMonitor implements ConnectionGate {

    private static final String logTag = ConnectionGate.class.getSimpleName();

    private Context context;

    private GateListener listener;

    /**
     * Last known adapter state; it is compared against each broadcast so that repeated identical
     * states produce no callback.
     */
    private boolean enabled;

    private BroadcastReceiver receiver;

    /**
     * Instantiates a new Bluetooth monitor.
     *
     * @param context The context
     */
    public BluetoothStateMonitor(final Context context) {
        this.context = context;
        // Seeds the flag so that the first broadcast reporting the current state is not passed on
        // as a change.
        enabled = isOpen();
    }

    /**
     * The listener is called only on a real transition; a broadcast that repeats the stored value
     * is dropped.
     */
    private void updateEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (listener != null) {
                listener.onGateChanged(enabled);
            }
        }
    }

    /**
     * The null check keeps a second listener assignment from registering the same receiver twice.
     */
    private void registerStateReceiver() {
        if (receiver == null) {
            receiver = new BluetoothStateReceiver();
            context.registerReceiver(receiver,
                                     new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    private void unregisterStateReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The receiver is registered before the listener field is set; the listener is not called
     * immediately with the current state.
     */
    @Override
    public void setListener(final GateListener listener) {
        if (listener != null) {
            registerStateReceiver();
        } else {
            unregisterStateReceiver();
        }
        this.listener = listener;
    }

    /**
     * Returns false when the device has no Bluetooth adapter, which covers hardware without
     * Bluetooth.
     */
    @Override
    public boolean isOpen() {
        final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            return false;
        }

        final String msg = String.format("Bluetooth adapter isEnabled:%b isDiscovering:%b", btAdapter.isEnabled(), btAdapter.isDiscovering());

        return btAdapter.isEnabled();
    }

    private final class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final String msg = String.format("Bluetooth broadcast action:%s hasState:%b  ", action,
                                             intent.hasExtra(BluetoothAdapter.EXTRA_STATE));

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra falls back to ERROR, which the switch ignores.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        updateEnabled(false);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        updateEnabled(true);
                        break;
                    // Intermediate states such as turning on or turning off are ignored; only the
                    // final ON and OFF states change the flag.
                    default:
                        break;
                }
            }
        }
    }
}
