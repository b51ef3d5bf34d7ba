/*
 * Bridges the iPersonalNetwork message channel to a bound iPersonalNetworkFemale peer. Incoming
 * frames are decoded by function id and turned into calls on that peer. Each outgoing method
 * builds a frame in one shared buffer and posts it through the framework. __bindPeer must run
 * before __handleMessage, which otherwise throws ReflectionInactiveInterfaceException. Every
 * outgoing frame starts with the 16-bit value 167 and an 8-bit function id, followed by the
 * arguments in declaration order.
 */
package com.obsatro.reflection2.iPersonalNetwork;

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

final public class iPersonalNetworkMaleProxy extends ReflectionProxyHandler implements iPersonalNetworkMale
{
    /**
     * Stays null until __bindPeer is called, and __handleMessage checks it before reading any
     * byte.
     */
    private iPersonalNetworkFemale peer = null;
    /**
     * Every outgoing method reuses this buffer: each one resets its position and overwrites the
     * previous frame, so only one frame is built at a time.
     */
    private ReflectionBufferOut    pb   = new ReflectionBufferOut();

    public iPersonalNetworkMaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    final public void __bindPeer(ReflectionHandler reflPeer)
    {
        // The cast throws ClassCastException if the handler passed in does not implement
        // iPersonalNetworkFemale.
        this.peer = (iPersonalNetworkFemale)reflPeer;
    }

    final public int __handleMessage(ReflectionBufferIn reflBuffer, long msecs)
        throws ReflectionMarshalFailureException,
               ReflectionOutOfDataException,
               ReflectionUnknownFunctionException,
               ReflectionInactiveInterfaceException,
               ReflectionChannelFailureException
    {
        if (peer == null)
        {
            throw new ReflectionInactiveInterfaceException("iPersonalNetwork is inactive");
        }
        // The function id is the first byte. The readers return a wider Java type than the wire
        // width (uint8 as short, uint16 as int, uint32 as long), so unsigned values keep their
        // full range.
        short fid = reflBuffer.readUint8();
        switch (fid)
        {
            case 1: {
                peer.EnableLearning();
                break;
            }
            case 2: {
                peer.DisableLearning();
                break;
            }
            case 3: {
                int param1 = reflBuffer.readInt32();
                peer.ImportTrack(param1);
                break;
            }
            case 4: {
                peer.ClearData();
                break;
            }
            case 5: {
                // 16383 is the longest destination string the reader accepts.
                String param1 = reflBuffer.readUtf8String(16383);
                peer.SetDestination(param1);
                break;
            }
            case 6: {
                // The buffer is read sequentially, so the three fields must be read in exactly
                // this order (uint16, uint32, uint16); swapping two would misread every later
                // byte.
                int param1 = reflBuffer.readUint16();
                long param2 = reflBuffer.readUint32();
                int param3 = reflBuffer.readUint16();
                peer.SetCleanupConfiguration(param1, param2, param3);
                break;
            }
            case 16: {
                long param1 = reflBuffer.readUint32();
                peer.ImportRoute(param1);
                break;
            }
            default:
                // Any id other than 1 to 6 or 16 is rejected, so a frame with id 7 fails before
                // anything reaches the peer.
                throw new ReflectionUnknownFunctionException();
        }
        // Returns the buffer's consumed-byte count after the function id and its parameters have
        // been read.
        return reflBuffer.bytesConsumed();
    }

    final public void RouteImportResult(long param1, short param2)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        // The header 167 is followed by id 17, then the route value as uint32 and the status byte.
        pb.writeUint16((short)167);
        pb.writeUint8((short)17);
        pb.writeUint32(param1);
        pb.writeUint8(param2);
        __postMessage(pb, pb.getSize());
    }

    final public void TrackAddedResult(int param1, short param2)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)167);
        pb.writeUint8((short)10);
        pb.writeInt32(param1);
        pb.writeUint8(param2);
        __postMessage(pb, pb.getSize());
    }

    /**
     * This frame carries only the header and id 13, with no payload.
     */
    final public void MaintenanceFinished()
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)167);
        pb.writeUint8((short)13);
        __postMessage(pb, pb.getSize());
    }

    final public void TrackImportResult(int param1, short param2)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)167);
        pb.writeUint8((short)9);
        pb.writeInt32(param1);
        pb.writeUint8(param2);
        __postMessage(pb, pb.getSize());
    }

    final public void DataCleared(short param1)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)167);
        pb.writeUint8((short)8);
        pb.writeUint8(param1);
        __postMessage(pb, pb.getSize());
    }

    final public void LearningActive(boolean param1)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)167);
        pb.writeUint8((short)7);
        // The flag is the only payload after the header and id 7.
        pb.writeBool(param1);
        __postMessage(pb, pb.getSize());
    }

    final public void MaintenanceProgress(short param1)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)167);
        pb.writeUint8((short)12);
        pb.writeUint8(param1);
        __postMessage(pb, pb.getSize());
    }

    final public void MaintenanceStarted()
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)167);
        pb.writeUint8((short)11);
        __postMessage(pb, pb.getSize());
    }

}
