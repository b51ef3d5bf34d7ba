/*
 * Serves the female side of iPositioningSensor. Subscribe encodes a request into the shared
 * outBuffer and posts it. __handleMessage decodes Configuration and SensorData messages and passes
 * them to the bound male peer. The static readers rebuild the nested structures in the exact field
 * order the sender writes them, and they check each length byte against the interface bounds
 * before allocating an array. __bindPeer must be called first; until then every incoming message
 * is refused as inactive.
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

import java.math.BigInteger;

/**
 * iPositioningSensorFemaleProxy implements the proxy object for the female part of the iPositioningSensor interface
 */
public final class iPositioningSensorFemaleProxy extends ReflectionProxyHandler implements iPositioningSensorFemale {
    /**
     * The target of decoded calls, cast from the handler passed to __bindPeer.
     */
    private iPositioningSensorMale malePeer  = null;
    private ReflectionBufferOut    outBuffer = new ReflectionBufferOut();


    /**
     * Reads a one-byte count followed by that many properties records. A count of 0 gives an empty
     * array and reads nothing more.
     */
    private static iPositioningSensor.TiPositioningSensorProperties[] readPropertiesArray(
            final ReflectionBufferIn mBuffer)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // The count is an unsigned byte, so it lies in 0..255 before the bound check.
        final short mLength = mBuffer.readUint8();

        /* check array bounds */
        if (mLength > iPositioningSensor.KiPositioningSensorMaxSensors) {
            throw new ReflectionMarshalFailureException();
        }

        final iPositioningSensor.TiPositioningSensorProperties[] mArray =
                new iPositioningSensor.TiPositioningSensorProperties[mLength];

        // Records differ in length because each carries its own configuration list, so they must
        // be read one after another rather than found by offset.
        for (int i = 0; i < mLength; i++) {
            mArray[i] = readProperties(mBuffer);
        }

        return mArray;
    }

    /**
     * The fixed part comes first, in this order. Type, id and period are unsigned 16-bit values,
     * the value count is unsigned 8-bit and the scale is signed 16-bit. Six signed 32-bit location
     * and orientation values follow, and then a counted configuration list.
     */
    private static iPositioningSensor.TiPositioningSensorProperties readProperties(final ReflectionBufferIn mBuffer)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        final int mType = mBuffer.readUint16();
        final int mId = mBuffer.readUint16();
        final int mPeriodMilliSeconds = mBuffer.readUint16();
        final short mNrOfValues = mBuffer.readUint8();
        final short mFixedPointScale = mBuffer.readInt16();
        final int mLocationX = mBuffer.readInt32();
        final int mLocationY = mBuffer.readInt32();
        final int mLocationZ = mBuffer.readInt32();
        final int mOrientationX = mBuffer.readInt32();
        final int mOrientationY = mBuffer.readInt32();
        final int mOrientationZ = mBuffer.readInt32();
        // Each configuration entry is one unsigned 64-bit accuracy followed by four signed 64-bit
        // values. A count of 2 makes the loop below read ten values.
        final short mConfigurationLength = mBuffer.readUint8();

        /* check array bounds */
        if (mConfigurationLength > iPositioningSensor.KiPositioningSensorMaxValues) {
            throw new ReflectionMarshalFailureException();
        }
        final iPositioningSensor.TiPositioningSensorPropertiesConfiguration[] mConfiguration =
                new iPositioningSensor.TiPositioningSensorPropertiesConfiguration[mConfigurationLength];

        for (int i = 0; i < mConfigurationLength; i++) {
            // Accuracy is held as a BigInteger because an unsigned 64-bit value can exceed the
            // range of long.
            final BigInteger mAccuracy = mBuffer.readUint64();
            final long mOffset = mBuffer.readInt64();
            final long mSensitivity = mBuffer.readInt64();
            final long mMinValue = mBuffer.readInt64();
            final long mMaxValue = mBuffer.readInt64();

            mConfiguration[i] = new iPositioningSensor.TiPositioningSensorPropertiesConfiguration(mAccuracy, mOffset,
                    mSensitivity, mMinValue, mMaxValue);
        }

        return new iPositioningSensor.TiPositioningSensorProperties(mType, mId, mPeriodMilliSeconds, mNrOfValues,
                mFixedPointScale, mLocationX, mLocationY, mLocationZ, mOrientationX, mOrientationY, mOrientationZ,
                mConfiguration);
    }

    /**
     * The layout is an unsigned 64-bit timestamp, a one-byte count, and then that many signed
     * 64-bit values. A count of 3 yields a long[3], and a count of 0 yields an empty array.
     */
    private static iPositioningSensor.TiPositioningSensorData readSensorData(final ReflectionBufferIn mBuffer)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        final BigInteger mTimeStampMilliSeconds = mBuffer.readUint64();
        final short mValueLength = mBuffer.readUint8();

        /* check array bounds */
        if (mValueLength > iPositioningSensor.KiPositioningSensorMaxValues) {
            throw new ReflectionMarshalFailureException();
        }
        final long[] mValue = new long[mValueLength];

        for (int i = 0; i < mValueLength; i++) {
            mValue[i] = mBuffer.readInt64();
        }

        return new iPositioningSensor.TiPositioningSensorData(mTimeStampMilliSeconds, mValue);
    }


    /**
     * Create and initialise a iPositioningSensorFemaleProxy for the given ReflectionFramework
     *
     * @param mFramework The ReflectionFramework to which the Proxy belongs
     */
    public iPositioningSensorFemaleProxy(final ReflectionFramework mFramework) {
        super(mFramework);
    }



    @Override
    public final void Subscribe(final int sensorId, final boolean enable)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // outBuffer is reused across Subscribe calls, so it is rewound before each message is
        // built.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositioningSensorFemale.__INTERFACE_ID);
        // Subscribe
        outBuffer.writeUint8(1);

        // The sensor id goes out as 16 bits, followed by the enable flag; false asks to
        // unsubscribe.
        outBuffer.writeUint16(sensorId);
        outBuffer.writeBool(enable);
        __postMessage(outBuffer, outBuffer.getSize());
    }


    @Override
    public final void __bindPeer(final ReflectionHandler object) {
        malePeer = (iPositioningSensorMale) object;

    }


    @Override
    public final int __handleMessage(final ReflectionBufferIn mBuffer, final long mTimeoutMillis)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException,
            ReflectionUnknownFunctionException {
        // Checked before the function index is read, so an inactive interface consumes nothing.
        if (malePeer == null) {
            throw new ReflectionInactiveInterfaceException("iPositioningSensor is inactive");
        }

        // Get the function
        final short functionIndex = mBuffer.readUint8();

        // Parse and deliver user function call to Male application layer
        switch (functionIndex) {
            case 2: // Configuration
                // The whole sensor list is decoded before the peer is called, so a bad length or
                // short buffer stops delivery without a partial call.
                final iPositioningSensor.TiPositioningSensorProperties[] mConfigurationProperties =
                readPropertiesArray(mBuffer);

                malePeer.Configuration(mConfigurationProperties);
                break;
            case 3: // SensorData
                // On the wire the sensor id comes before the data record.
                final int mSensorDataSensorId = mBuffer.readUint16();
                final iPositioningSensor.TiPositioningSensorData mSensorDataData = readSensorData(mBuffer);

                malePeer.SensorData(mSensorDataSensorId, mSensorDataData);
                break;
            // Only indexes 2 and 3 are decoded here; any other index, 1 included, raises
            // ReflectionUnknownFunctionException.
            default:
                throw new ReflectionUnknownFunctionException();
        }

        // Returns how much of mBuffer this message used, as counted by the buffer after decoding.
        return mBuffer.bytesConsumed();
    }

}
