/*
 * Serves the male side of iPositioningSensor. Configuration and SensorData check their arguments
 * and encode them into the shared outBuffer before posting, and __handleMessage decodes Subscribe
 * requests for the bound female peer. writeProperties writes the per-sensor record that
 * readProperties in the female proxy reads field for field, so the two must change together.
 * Arrays go out as a one-byte count followed by their elements. A count above the interface bound,
 * or a null element, raises ReflectionBadParameterException before anything is posted.
 */
package com.obsatro.reflection2.iPositioningSensor;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

/**
 * iPositioningSensorMaleProxy implements the proxy object for the male part of the iPositioningSensor interface
 */
public final class iPositioningSensorMaleProxy extends ReflectionProxyHandler implements iPositioningSensorMale {
    /**
     * Set by __bindPeer. While it is null, incoming Subscribe messages are refused as inactive.
     */
    private iPositioningSensorFemale femalePeer = null;
    private ReflectionBufferOut      outBuffer  = new ReflectionBufferOut();


    /**
     * A null record is rejected before any of its bytes are written.
     */
    private static void writeProperties(final ReflectionBufferOut mBuffer,
            final iPositioningSensor.TiPositioningSensorProperties mProperties)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (mProperties == null) {
            throw new ReflectionBadParameterException();
        }
        mBuffer.writeUint16(mProperties.type);
        mBuffer.writeUint16(mProperties.id);
        mBuffer.writeUint16(mProperties.periodMilliSeconds);
        mBuffer.writeUint8(mProperties.nrOfValues);
        mBuffer.writeInt16(mProperties.fixedPointScale);
        mBuffer.writeInt32(mProperties.locationX);
        mBuffer.writeInt32(mProperties.locationY);
        mBuffer.writeInt32(mProperties.locationZ);
        mBuffer.writeInt32(mProperties.orientationX);
        mBuffer.writeInt32(mProperties.orientationY);
        mBuffer.writeInt32(mProperties.orientationZ);
        // --- Array: configuration
        if (mProperties.configuration.length > iPositioningSensor.KiPositioningSensorMaxValues) {
            throw new ReflectionBadParameterException();
        }
        // The count byte is written only after the bound check, so it stays within the range the
        // reader accepts.
        mBuffer.writeUint8(mProperties.configuration.length);
        for (int i = 0; i < mProperties.configuration.length; i++) {
            final iPositioningSensor.TiPositioningSensorPropertiesConfiguration mConfiguration =
                    mProperties.configuration[i];
            // A null entry aborts the whole message. Entries already written remain in outBuffer
            // unposted, and the next call's reset discards them.
            if (mConfiguration == null) {
                throw new ReflectionBadParameterException();
            }
            // Accuracy is a BigInteger, so the full unsigned 64-bit range can be written.
            mBuffer.writeUint64(mConfiguration.accuracy);
            mBuffer.writeInt64(mConfiguration.offset);
            mBuffer.writeInt64(mConfiguration.sensitivity);
            mBuffer.writeInt64(mConfiguration.minValue);
            mBuffer.writeInt64(mConfiguration.maxValue);
        }
    }

    /**
     * Create and initialise a iPositioningSensorMaleProxy for the given ReflectionFramework
     *
     * @param mFramework The ReflectionFramework to which the Proxy belongs
     */
    public iPositioningSensorMaleProxy(final ReflectionFramework mFramework) {
        super(mFramework);
    }



    @Override
    public final void Configuration(final iPositioningSensor.TiPositioningSensorProperties[] sensor)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // outBuffer is shared by both outgoing methods, so each one rewinds it before building its
        // message.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositioningSensorMale.__INTERFACE_ID);
        // Configuration
        outBuffer.writeUint8(2);

        // --- Array: sensor
        if (sensor == null) {
            throw new ReflectionBadParameterException();
        }

        // Up to KiPositioningSensorMaxSensors records fit the one-byte count, so an array of 256
        // sensors is refused here.
        if (sensor.length > iPositioningSensor.KiPositioningSensorMaxSensors) {
            throw new ReflectionBadParameterException();
        }

        outBuffer.writeUint8(sensor.length);
        // Each record is checked as it is written. If the third sensor is bad, the throw comes
        // after the first two are encoded but before anything is posted.
        for (int i = 0; i < sensor.length; i++) {
            writeProperties(outBuffer, sensor[i]);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    @Override
    public final void SensorData(final int sensorId, final iPositioningSensor.TiPositioningSensorData data)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositioningSensorMale.__INTERFACE_ID);
        // SensorData
        outBuffer.writeUint8(3);

        outBuffer.writeUint16(sensorId);
        // The header and id are already in outBuffer when data is checked, and a null data means
        // the message is never posted.
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint64(data.timeStampMilliSeconds);
        // --- Array: value
        if (data.value.length > iPositioningSensor.KiPositioningSensorMaxValues) {
            throw new ReflectionBadParameterException();
        }
        // Writes the count byte and then each value as signed 64 bits. Three values add one count
        // byte and three 64-bit values.
        outBuffer.writeUint8(data.value.length);
        for (int i = 0; i < data.value.length; i++) {
            outBuffer.writeInt64(data.value[i]);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }


    @Override
    public final void __bindPeer(final ReflectionHandler object) {
        femalePeer = (iPositioningSensorFemale) object;

    }


    @Override
    public final int __handleMessage(final ReflectionBufferIn mBuffer, final long mTimeoutMillis)
            throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
            ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (femalePeer == null) {
            throw new ReflectionInactiveInterfaceException("iPositioningSensor is inactive");
        }

        // Get the function
        final short functionIndex = mBuffer.readUint8();

        // Parse and deliver user function call to Female application layer
        switch (functionIndex) {
            case 1: // Subscribe
                // Reads the 16-bit id and the boolean in the same order that Subscribe in the
                // female proxy writes them.
                final int mSubscribeSensorId = mBuffer.readUint16();
                final boolean mSubscribeEnable = mBuffer.readBool();

                femalePeer.Subscribe(mSubscribeSensorId, mSubscribeEnable);
                break;
            default:
                // Subscribe is the only index decoded here; any other index raises
                // ReflectionUnknownFunctionException.
                throw new ReflectionUnknownFunctionException();
        }

        // Returns how much of mBuffer this message used, as counted by the buffer after decoding.
        return mBuffer.bytesConsumed();
    }

}
