package com.obsatro.bluetooth.control;

import com.obsatro.bluetooth.manager.BluetoothAddress;

public class BluetoothDeviceInfo {

    /**
     * Service type flags are single bits, so several can be ORed into the one byte passed to the
     * constructor and returned by getServiceTypes.
     */
    public static final int SERVICE_TYPE_AS = 0x02;
    public static final int SERVICE_TYPE_NONE = 0x00;
    public static final int SERVICE_TYPE_HFP = 0x01;
    public static final int SERVICE_TYPE_SPP = 0x04;
    public static final int SERVICE_TYPE_OPP = 0x08;
    public static final int SERVICE_TYPE_MAP = 0x10;
    public static final int SERVICE_TYPE_PBAP = 0x20;
    public static final int SERVICE_TYPE_DUN = 0x40;

    /**
     * Bit 0x80 written as -128, the value of that bit in a signed byte, so it still fits the byte
     * service type mask.
     */
    public static final int SERVICE_TYPE_PAN = -128;

    public BluetoothDeviceInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * serviceTypes is a mask of the SERVICE_TYPE_* bits, e.g. HFP plus AS gives 0x03.
     */
    public BluetoothDeviceInfo(final String name, final byte[] address, final byte serviceTypes) {
        throw new UnsupportedOperationException();
    }

    /**
     * Get bluetooth device name.
     *
     * @return Device name.
     */
    public final String getName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get bluetooth device address.
     *
     * @return Bluetooth address.
     */
    public final BluetoothAddress getBluetoothAddress() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get handsfree support flag.
     *
     * @return True if the Bluetooth device has handsfree support
     */
    public final boolean isHandsfreeCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get serial port support flag.
     *
     * @return True if the Bluetooth device has serial port support
     */
    public final boolean isSerialPortCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get object push support flag.
     *
     * @return True if the Bluetooth device has object push support
     */
    public final boolean isObjectPushCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get message access support flag.
     *
     * @return true if the Bluetooth device has message access support
     */
    public final boolean isMessageAccessCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get number of service message access instances available.
     *
     * @return Number of message access instances.
     */
    public final int getNumMasInfo() {
        // The count of message access instances is separate from the service type mask, which
        // holds only the MAP support bit.
        throw new UnsupportedOperationException();
    }

    /**
     * Get phone book access support flag.
     *
     * @return true if the Bluetooth device has phone book access support
     */
    public final boolean isPhonebookAccessCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get audio streaming support flag.
     *
     * @return True if the Bluetooth device has audio streaming support
     */
    public final boolean isAudioStreamingCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get dial up networking support flag.
     *
     * @return True if the Bluetooth device supports dialup networking
     */
    public final boolean isDunCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get personal area networking support flag.
     *
     * @return True if the Bluetooth device supports personal area networking
     */
    public final boolean isPanCapable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get service types of this device.
     *
     * @return Flag containing multiple service types.
     */
    public final byte getServiceTypes() {
        // Returns the raw mask; PAN makes it negative because its bit is the sign bit of the byte.
        throw new UnsupportedOperationException();
    }

}
