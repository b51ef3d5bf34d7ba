/*
 * Turns calls on the male side of iPositionSimulation into outgoing messages, and incoming
 * messages into calls on a bound female peer. Each outgoing method resets the shared outBuffer and
 * writes the 16-bit value 131, a one-byte function index and then the arguments in a fixed order.
 * It then posts the buffer with its current size. __bindPeer must run before __handleMessage,
 * which refuses every message while no peer is bound. Otherwise it reads a one-byte function index
 * and decodes that function's arguments in the order the sender wrote them.
 */
package com.obsatro.reflection2.iPositionSimulation;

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
 * iPositionSimulationMaleProxy implements the proxy object for the male part of the iPositionSimulation interface
 */
public final class iPositionSimulationMaleProxy extends ReflectionProxyHandler implements iPositionSimulationMale {
    /**
     * Set only by __bindPeer. While it is null, __handleMessage throws
     * ReflectionInactiveInterfaceException instead of decoding anything.
     */
    private iPositionSimulationFemale femalePeer = null;
    /**
     * Reused by every outgoing call. Each call rewinds it first, so a message never carries bytes
     * left over from the previous one.
     */
    private ReflectionBufferOut       outBuffer  = new ReflectionBufferOut();


    /**
     * Create and initialise a iPositionSimulationMaleProxy for the given ReflectionFramework
     *
     * @param mFramework The ReflectionFramework to which the Proxy belongs
     */
    public iPositionSimulationMaleProxy(final ReflectionFramework mFramework) {
        super(mFramework);
    }


    @Override
    public final void RelativeSpeed(final short instanceId, final int speed)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Rewinding before writing makes getSize at the end measure only this message.
        outBuffer.resetPosition();
        outBuffer.writeUint16(131);
        // RelativeSpeed
        outBuffer.writeUint8(6);

        // The receiver must read the fields in this order: the instance id as 8 bits, then the
        // speed as 16 bits.
        outBuffer.writeUint8(instanceId);
        outBuffer.writeUint16(speed);
        // getSize is read after all writes, so the posted length covers the header and every
        // argument.
        __postMessage(outBuffer, outBuffer.getSize());
    }


    @Override
    public final void Status(final short instanceId, final long positionLon, final short bearing)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(131);
        // Extended Status
        outBuffer.writeUint8(13);

        // This has the same header as the other Status overload but a different function index, so
        // the receiver tells the two apart by index and not by argument count.
        outBuffer.writeUint8(instanceId);
        outBuffer.writeUint32(positionLon);
        outBuffer.writeUint8(bearing);
        __postMessage(outBuffer, outBuffer.getSize());
    }


    @Override
    public final void Status(final short instanceId, final short timeLeft)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(131);
        // Status
        outBuffer.writeUint8(5);

        outBuffer.writeUint8(instanceId);
        outBuffer.writeUint8(timeLeft);
        __postMessage(outBuffer, outBuffer.getSize());
    }


    @Override
    public final void __bindPeer(final ReflectionHandler object) {
        femalePeer = (iPositionSimulationFemale) object;

    }


    @Override
    public final int __handleMessage(final ReflectionBufferIn mBuffer, final long mTimeoutMillis)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException,
            ReflectionUnknownFunctionException {
        // Checked before anything is read, so an inactive interface consumes nothing from mBuffer.
        if (femalePeer == null) {
            throw new ReflectionInactiveInterfaceException("iPositionSimulation is inactive");
        }

        // Get the function
        final short functionIndex = mBuffer.readUint8();

        // Parse and deliver user function call to Female application layer
        switch (functionIndex) {
            case 1: // Start
                final short mStartInstanceId = mBuffer.readUint8();

                femalePeer.Start(mStartInstanceId);
                break;
            case 7: // Fix
                final short mFixInstanceId = mBuffer.readUint8();
                final int mLatitude = mBuffer.readInt32();
                final int mLongitude = mBuffer.readInt32();
                // Latitude and longitude are read as two signed 32-bit values and wrapped in one
                // coordinate pair before altitude is read.
                final iPositionSimulation.TiPositionSimulationWGS84CoordinatePair mPosition = new iPositionSimulation.TiPositionSimulationWGS84CoordinatePair(
                        mLatitude, mLongitude);
                final int mAltitude = mBuffer.readInt32();
                final int mSpeed = mBuffer.readUint16();
                Short mFixBearing = null;
                // Each optional field is preceded by a boolean flag, and a false flag leaves the
                // field null without reading a value. For flags true, false, true, the bearing and
                // VDOP are read and HDOP stays null.
                if (mBuffer.readBool() == true) {
                    mFixBearing = mBuffer.readInt16();
                }
                Integer mHdop = null;
                if (mBuffer.readBool() == true) {
                    mHdop = mBuffer.readUint16();
                }
                Integer mVdop = null;
                if (mBuffer.readBool() == true) {
                    mVdop = mBuffer.readUint16();
                }

                femalePeer.Fix(mFixInstanceId, mPosition, mAltitude, mSpeed, mFixBearing, mHdop, mVdop);
                break;
            case 8: // Unfix
                final short mUnfixInstanceId = mBuffer.readUint8();

                femalePeer.Unfix(mUnfixInstanceId);
                break;
            case 10: // Resume
                final short mResumeInstanceId = mBuffer.readUint8();

                femalePeer.Resume(mResumeInstanceId);
                break;
            case 3: // Pause
                final short mPauseInstanceId = mBuffer.readUint8();

                femalePeer.Pause(mPauseInstanceId);
                break;
            case 2: // Stop
                final short mStopInstanceId = mBuffer.readUint8();

                femalePeer.Stop(mStopInstanceId);
                break;
            case 4: // SetRelativeSpeed
                final short mSetRelativeSpeedInstanceId = mBuffer.readUint8();
                final int mSpeedPercent = mBuffer.readUint16();

                femalePeer.SetRelativeSpeed(mSetRelativeSpeedInstanceId, mSpeedPercent);
                break;
            // Reuses the Start name from case 1 but adds an unsigned 32-bit seconds value, so it
            // reaches the two-argument Start overload.
            case 12: // Start at a given time
                final short mStartAtInstanceId = mBuffer.readUint8();
                final long mSecondsUtcSince1970 = mBuffer.readUint32();
                femalePeer.Start(mStartAtInstanceId, mSecondsUtcSince1970);
                break;
            // Only the eight indexes listed above are decoded, and any other index raises
            // ReflectionUnknownFunctionException.
            default:
                throw new ReflectionUnknownFunctionException();
        }

        // Returns how much of mBuffer this message used, as counted by the buffer after the
        // arguments were read.
        return mBuffer.bytesConsumed();
    }

}
