/*
 * Connects the iPoiCategoryInfo channel to a bound iPoiCategoryInfoMale peer. The three request
 * methods encode frames headed by 173, the __INTERFACE_ID of the iPoiCategoryInfo interfaces, and
 * a function id. __handleMessage decodes incoming replies and notifications and forwards them to
 * the peer. Result frames carry an optional nested payload, which the private readers decode into
 * rows of typed attribute values. A peer must be bound before any message is handled, and the
 * outgoing methods share one buffer, so one frame is built at a time.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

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

final public class iPoiCategoryInfoFemaleProxy extends ReflectionProxyHandler implements iPoiCategoryInfoFemale
{
    /**
     * Null until __bindPeer is called; while it is null, every incoming frame is refused as
     * inactive.
     */
    private iPoiCategoryInfoMale peer = null;
    private ReflectionBufferOut      pb   = new ReflectionBufferOut();

    public iPoiCategoryInfoFemaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    final public void __bindPeer(ReflectionHandler reflPeer)
    {
        this.peer = (iPoiCategoryInfoMale)reflPeer;
    }

    final public int __handleMessage(ReflectionBufferIn reflBuffer, long msecs)
        throws ReflectionMarshalFailureException,
               ReflectionOutOfDataException,
               ReflectionBadParameterException,
               ReflectionUnknownFunctionException,
               ReflectionInactiveInterfaceException,
               ReflectionChannelFailureException
    {
        if (peer == null)
        {
            throw new ReflectionInactiveInterfaceException("iPoiCategoryInfo is inactive");
        }
        // The accepted ids are 12, 2 and 13; any other value throws
        // ReflectionUnknownFunctionException.
        short fid = reflBuffer.readUint8();
        switch (fid)
        {
            case 12: {
                int param1 = reflBuffer.readInt32();
                short param2 = reflBuffer.readUint8();
                peer.SubscriptionResult(param1, param2);
                break;
            }
            case 2: {
                int param1 = reflBuffer.readInt32();
                short param2 = reflBuffer.readUint8();
                TiPoiCategoryInfoAttributeValue[][] param3;
                // A boolean flag precedes the matrix. When it is false no rows follow and the peer
                // receives null rather than an empty array, so Result implementations must handle
                // null.
                if (reflBuffer.readBool())
                {
                    param3 = readAttributeMatrix(reflBuffer);
                }
                else
                {
                    param3 = null;
                }
                peer.Result(param1, param2, param3);
                break;
            }
            case 13: {
                peer.ChangedNotification();
                break;
            }
            default:
                throw new ReflectionUnknownFunctionException();
        }
        return reflBuffer.bytesConsumed();
    }

    /**
     * Reads a uint8 row count, then decodes that many rows with readAttributeArray; a count of 0
     * yields an empty outer array, not null. For example, row count 2 followed by row counts 1
     * (with tag 1) and 0 gives a two-row matrix: the first row holds one Nil value and the second
     * row is empty.
     */
    private static TiPoiCategoryInfoAttributeValue[][] readAttributeMatrix(ReflectionBufferIn reflBuffer)
        throws ReflectionMarshalFailureException,
               ReflectionOutOfDataException
    {
        int arrayCount = reflBuffer.readUint8();
        // A count above KiPoiCategoryInfoMaxRows (255) fails marshalling before any array is
        // allocated.
        if (arrayCount >  iPoiCategoryInfo.KiPoiCategoryInfoMaxRows)
        {
             throw new ReflectionMarshalFailureException();
        }
        TiPoiCategoryInfoAttributeValue[][] array = new TiPoiCategoryInfoAttributeValue[arrayCount][];
        for (int i = 0; i < arrayCount; i++)
        {
            array[i] = readAttributeArray(reflBuffer);
        }
        return array;
    }

    /**
     * Reads one row: a uint8 value count bounded by KiPoiCategoryInfoMaxAttributeArray, then that
     * many tagged values in order.
     */
    private static TiPoiCategoryInfoAttributeValue[] readAttributeArray(ReflectionBufferIn reflBuffer)
        throws ReflectionMarshalFailureException,
               ReflectionOutOfDataException
    {
        int arrayCount = reflBuffer.readUint8();
        if (arrayCount > iPoiCategoryInfo.KiPoiCategoryInfoMaxAttributeArray)
        {
             throw new ReflectionMarshalFailureException();
        }
        TiPoiCategoryInfoAttributeValue[] array = new TiPoiCategoryInfoAttributeValue[arrayCount];
        for (int i = 0; i < arrayCount; i++)
        {
            array[i] = readAttributeValue(reflBuffer);
        }
        return array;
    }

    /**
     * Each value starts with a uint8 tag whose numbers match TiPoiCategoryInfoAttributeType (1 for
     * Nil up to 6 for the uint32 array), and the tag decides which reads follow. The value comes
     * from the matching factory, so only the getter for that type returns it and the other getters
     * throw ReflectionBadParameterException.
     */
    private static TiPoiCategoryInfoAttributeValue readAttributeValue(ReflectionBufferIn reflBuffer)
        throws ReflectionMarshalFailureException,
               ReflectionOutOfDataException
    {
        TiPoiCategoryInfoAttributeValue vt;
        switch (reflBuffer.readUint8())
        {
            case 1:  // EiPoiCategoryInfoAttributeTypeNil
            {
                vt = TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeNil();
                break;
            }
            case 2:  // EiPoiCategoryInfoAttributeTypeString
            {
                // Strings are capped at KiPoiCategoryInfoMaxStringLength, 0x3FFF.
                vt = TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeString(reflBuffer.readUtf8String(iPoiCategoryInfo.KiPoiCategoryInfoMaxStringLength));
                break;
            }
            case 3:  // EiPoiCategoryInfoAttributeTypeBoolean
            {
                vt = TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeBoolean(reflBuffer.readBool());
                break;
            }
            case 4:  // EiPoiCategoryInfoAttributeTypeUnsignedInt16
            {
                vt = TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeUnsignedInt16(reflBuffer.readUint16());
                break;
            }
            case 5:  // EiPoiCategoryInfoAttributeTypeUnsignedInt32
            {
                vt = TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeUnsignedInt32(reflBuffer.readUint32());
                break;
            }
            case 6:  // EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32
            {
                // The array form has its own uint8 length, bounded like a row, followed by that
                // many uint32 elements; a length of 3 reads three uint32 values.
                int arrayCount = reflBuffer.readUint8();
                if (arrayCount > iPoiCategoryInfo.KiPoiCategoryInfoMaxAttributeArray)
                {
                     throw new ReflectionMarshalFailureException();
                }
                long[] array = new long[arrayCount];
                for (int i = 0; i < arrayCount; i++)
                {
                    array[i] = reflBuffer.readUint32();
                }
                vt = TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32(array);
                break;
            }
            default:
            {
                // An unknown tag leaves vt null, and the check below turns that into
                // ReflectionMarshalFailureException, which ends the whole Result decode.
                vt = null;
                break;
            }
        }
        if (vt == null)
        {
            throw new ReflectionMarshalFailureException();
        }
        return vt;
    }

    final public void Subscribe(int param1)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        // The header 173 is followed by id 10, then the row number as int32.
        pb.writeUint16((short)173);
        pb.writeUint8((short)10);
        pb.writeInt32(param1);
        __postMessage(pb, pb.getSize());
    }

    final public void Unsubscribe()
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)173);
        // Unsubscribe carries no arguments, only the header and id 11.
        pb.writeUint8((short)11);
        __postMessage(pb, pb.getSize());
    }

    final public void Query(int param1, String param2, String param3, int param4, int param5)
        throws ReflectionMarshalFailureException,
               ReflectionChannelFailureException
    {
        pb.resetPosition();
        pb.writeUint16((short)173);
        pb.writeUint8((short)1);
        pb.writeInt32(param1);
        // The query text and the locale are written in that order, each bounded by
        // KiPoiCategoryInfoMaxQueryPartLength. rowNumber and attributes follow as uint16 values.
        pb.writeUtf8String(param2, iPoiCategoryInfo.KiPoiCategoryInfoMaxQueryPartLength);
        pb.writeUtf8String(param3, iPoiCategoryInfo.KiPoiCategoryInfoMaxQueryPartLength);
        pb.writeUint16(param4);
        pb.writeUint16(param5);
        __postMessage(pb, pb.getSize());
    }

}
