/*
 * Opens an RFCOMM socket to one of a list of Bluetooth devices on a background thread and hands
 * the outcome to a callback. run() cancels discovery, then repeats tryConnectDevices(), which
 * walks the devices in order and stops at the first socket that connects. A single device gets up
 * to four passes with growing pauses between them, while several devices get a single pass. The
 * callback receives either the connected socket, which it then owns, or an exception when no
 * device could be used.
 */
package de.tellero.viwi.proxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import viwi.ViwiLog;

public class SppConnectThread extends Thread {

    private static final UUID SPP_UUID = UUID.fromString("3728ED40-E416-11E4-80A0-0002A5D5C51B");

    /**
     * Receives the outcome of run() on the connect thread, not on the thread that started it.
     */
    public interface ConnectCallback {
        public void onConnected(BluetoothSocket socket);
        public void onError(Exception e);
    }

    private final List<BluetoothDevice> devices;
    private final ConnectCallback callback;

    public SppConnectThread(List<BluetoothDevice> devices, ConnectCallback callback) {
        super("SPPProxyConnection-Connect");
        // Copied so that later changes to the caller's list do not affect the attempts.
        this.devices = new ArrayList<>(devices);
        this.callback = callback;
    }

    /**
     * Returns true as soon as one device connects; that socket goes to the callback and is not
     * closed here. A socket that fails to connect is closed before the next device is tried.
     */
    private boolean tryConnectDevices() {
        boolean successfullyConnectedOne = false;
        for (BluetoothDevice device : devices) {
            ViwiLog.debug("Try to connect to bluetooth device %s", device.getAddress());
            BluetoothSocket newSocket = null;
            try {
                newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                newSocket.connect();
                ViwiLog.debug("Connection established to bluetooth device %s", device.getAddress());
                successfullyConnectedOne = true;
                if (callback != null) {
                    callback.onConnected(newSocket);
                }
                break;
            } catch (IOException e) {
                ViwiLog.infoWithCause(e, "Could not connect to bluetooth device %s", device.getAddress());
                if (newSocket != null) {
                    try {
                        newSocket.close();
                    } catch (IOException e2) {
                        // ignore errors from closing sockets
                    }
                }
            }
        }
        return successfullyConnectedOne;
    }

    @Override
    public void run() {
        if (devices.isEmpty()) {
            //no supported bluetooth devices available
            if (callback != null) {
                callback.onError(new IllegalArgumentException("No supported bluetooth devices found."));
            }
            return;
        }

        // Discovery is cancelled first because an ongoing scan slows down RFCOMM connection
        // attempts.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        int numberOfAttempts = 4;
        if (devices.size() > 1) {
            //with several devices every device is tried only once
            numberOfAttempts = 1;
        }
        boolean didConnect = false;

        // The pause after a failed pass grows with the pass number: 2000, 4000, 6000, then 8000 ms
        // for a single device, so a wait also follows the last failed pass before the error is
        // reported; an interrupt only cuts a pause short.
        for (int i = 1; i <= numberOfAttempts; i++) {
            didConnect = tryConnectDevices();
            if (!didConnect) {
                // Wait a bit before next try
                // more time for each attempt
                int waitTimeInMillis = 2000 * i;
                ViwiLog.debug("Connection attempt not successful. Wait %s ms and retry.", waitTimeInMillis);
                try {
                    Thread.sleep(waitTimeInMillis);
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }
        }

        if (!didConnect) {
            // fail finally
            ViwiLog.error("No suitable bluetooth device available.");
            if (callback != null) {
                callback.onError(new IllegalStateException("No suitable bluetooth device available."));
            }
            return;
        }
    }
}
