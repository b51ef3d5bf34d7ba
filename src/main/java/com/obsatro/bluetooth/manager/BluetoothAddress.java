package com.obsatro.bluetooth.manager;

/**
 * Class to hold a bluetooth address.
 */
public final class BluetoothAddress {

    /**
     * Get bluetooth address.
     *
     * @return Device address.
     */
    public byte[] getAddress() {
        // Returns the address as a byte array, the same form the device info constructor takes.
        throw new UnsupportedOperationException();
    }

    /**
     * Set Bluetooth address.
     *
     * @param address Bluetooth address
     */
    public void setAddress(final byte[] address) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        throw new UnsupportedOperationException();
    }
}
