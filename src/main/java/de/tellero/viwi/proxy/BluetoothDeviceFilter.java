/*
 * Decides whether a Bluetooth device is a ViWi endpoint. A device qualifies if any of its service
 * UUIDs equals one of two fixed UUIDs. Failing that, it qualifies if its name contains one of two
 * fixed substrings.
 */
package de.tellero.viwi.proxy;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class BluetoothDeviceFilter {

    public static final UUID firstUuid = UUID.fromString("3728ed40-e416-11e4-80a0-0002a5d5c51b");
    public static final UUID secondUuid = UUID.fromString("1bc5d5a5-0200-a080-e411-16e440ed2837");

    public static boolean isViwiDevice(BluetoothDevice bluetoothDevice) {
        return hasViwiUuidOrName(bluetoothDevice, null);
    }

    /**
     * When remoteDeviceUuids is null the device's cached UUIDs are used, so callers holding fresh
     * SDP results pass them here. A null or empty UUID list falls through to the name check.
     */
    public static boolean hasViwiUuidOrName(BluetoothDevice bluetoothDevice, ParcelUuid[] remoteDeviceUuids) {

        if (remoteDeviceUuids == null) {
            remoteDeviceUuids = bluetoothDevice.getUuids();
        }

        if (remoteDeviceUuids != null) {
            for (ParcelUuid parcelUuid : remoteDeviceUuids) {
                if (parcelUuid.getUuid().compareTo(firstUuid) == 0
                        ||
                        parcelUuid.getUuid().compareTo(secondUuid) == 0
                ) {
                    return true;
                }
            }
        }

        // StringUtils.contains returns false for a null name, so an unnamed device without a
        // matching UUID yields false.
        if (StringUtils.contains(bluetoothDevice.getName(), "WT12")) {
            return true;
        } else if (StringUtils.contains(bluetoothDevice.getName(), "LogBox")) {
            return true;
        }

        return false;
    }

}
