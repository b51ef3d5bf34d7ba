/*
 * Mirrors a ConnectionGate's open/closed flag as an ACTIVE/NOT_ACTIVE state and passes each real
 * change to registered listeners. The constructor reads the gate once to seed the state. The gate
 * callback is installed only in addListener, so gate changes reach this monitor only after the
 * first listener is added.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BluetoothStateMonitor {

    private static final String TAG = "p";

    private BluetoothState state = BluetoothState.NOT_ACTIVE;
    /**
     * Copy-on-write set: adding a listener twice has no effect, and notification walks a snapshot,
     * so a listener may add or remove listeners from inside onStateChanged.
     */
    private final Set<BluetoothStateListener> listeners = new CopyOnWriteArraySet<>();
    private ConnectionGate availabilitySource;

    private void notifyListeners() {
        for (BluetoothStateListener bluetoothStateListener : listeners) {
            bluetoothStateListener.onStateChanged(state);
        }
    }

    private void setState(BluetoothState bluetoothState) {
        // Repeated reports of the same state return here, so listeners see transitions only, never
        // duplicates.
        if (bluetoothState == state) {
            return;
        }
        String.format("Bluetooth state changed %s->%s", state, bluetoothState);
        state = bluetoothState;
        notifyListeners();
    }

    private void updateFromAvailability(boolean isAvailable) {
        setState(isAvailable ? BluetoothState.ACTIVE : BluetoothState.NOT_ACTIVE);
    }

    public BluetoothStateMonitor(ConnectionGate availableProvider) {
        availabilitySource = availableProvider;
        updateFromAvailability(availabilitySource.isOpen());
    }

    public void addListener(BluetoothStateListener listener) {
        listeners.add(listener);
        // A new gate callback is built on every addListener call; each one routes the gate's flag
        // through updateFromAvailability.
        availabilitySource.setListener(new ConnectionGate.GateListener() {
            @Override
            public void onGateChanged(boolean isAvailable) {
                updateFromAvailability(isAvailable);
            }
        });
    }

    public BluetoothState getState() {
        return state;
    }

    public enum BluetoothState {
        NOT_ACTIVE,
        ACTIVE
    }

    public interface BluetoothStateListener {
        void onStateChanged(BluetoothState newState);
    }
}
