/*
 * Client-side proxy for iMapInfo. It turns Query calls into outgoing messages and turns incoming
 * Result messages into calls on a bound Male peer. Query serialises its arguments into a reused
 * output buffer and posts it through the inherited handler. __handleMessage first checks that
 * __bindPeer has supplied a peer, then reads the function id. It decodes the result matrix through
 * readAttributeMatrix, readAttributeArray and readAttribute, where each level is length-prefixed
 * by one byte and calls the next. Decoding must read fields in exactly the order iMapInfoMaleProxy
 * writes them.
 */
package com.obsatro.reflection2.iMapInfo;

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
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes.TiCommonAttribute;

public final class iMapInfoFemaleProxy extends ReflectionProxyHandler implements iMapInfoFemale {
    /**
     * Receiver for decoded Result messages. It stays null until __bindPeer runs, and
     * __handleMessage refuses every message while it is null.
     */
    private iMapInfoMale malePeer = null;
    /**
     * All Query calls on this proxy share one buffer, which is why Query rewinds it first.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iMapInfoFemaleProxy(ReflectionFramework reflectionFramework) {
        super(reflectionFramework);
    }

    /**
     * Reads one tagged attribute: a one-byte type tag followed by the payload for that tag. Tags 1
     * to 11 are handled, and tag 1 (nil) carries no payload. For example, the byte 4 followed by
     * an int32 of 7 yields an Int32 attribute holding 7.
     */
    private static TiCommonAttribute readAttribute(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiCommonAttribute retVal = null;
        short discriminant = inBuffer.readUint8();
        switch (discriminant) {
            case (short)1:
                retVal = TiCommonAttribute.EiCommonAttributeTypeNil();
                break;
            case (short)2:
                retVal = TiCommonAttribute.EiCommonAttributeTypeString(inBuffer.readUtf8String(65535));
                break;
            case (short)3:
                retVal = TiCommonAttribute.EiCommonAttributeTypeLocationHandle(inBuffer.readUint32());
                break;
            case (short)4:
                retVal = TiCommonAttribute.EiCommonAttributeTypeInt32(inBuffer.readInt32());
                break;
            case (short)5:
                retVal = TiCommonAttribute.EiCommonAttributeTypeUnsignedInt32(inBuffer.readUint32());
                break;
            case (short)6:
                retVal = TiCommonAttribute.EiCommonAttributeTypeHyper(inBuffer.readInt64());
                break;
            case (short)7:
                short array_size_EiCommonAttributeTypeArrayInt32 = inBuffer.readUint8();
                // Each array payload is a one-byte element count followed by that many elements,
                // and the count is bounded by 255, the same as KiMapInfoMaxAttributes.
                if (array_size_EiCommonAttributeTypeArrayInt32 > 255) {
                    throw new ReflectionMarshalFailureException();
                }
                int[] tmp_EiCommonAttributeTypeArrayInt32 = new int[array_size_EiCommonAttributeTypeArrayInt32];
                for (int i = 0; i < array_size_EiCommonAttributeTypeArrayInt32; i++) {
                    tmp_EiCommonAttributeTypeArrayInt32[i] = inBuffer.readInt32();
                }
                retVal = TiCommonAttribute.EiCommonAttributeTypeArrayInt32(tmp_EiCommonAttributeTypeArrayInt32);
                break;
            case (short)8:
                short array_size_EiCommonAttributeTypeArrayUnsignedInt32 = inBuffer.readUint8();
                if (array_size_EiCommonAttributeTypeArrayUnsignedInt32 > 255) {
                    throw new ReflectionMarshalFailureException();
                }
                long[] tmp_EiCommonAttributeTypeArrayUnsignedInt32 = new long[array_size_EiCommonAttributeTypeArrayUnsignedInt32];
                for (int i2 = 0; i2 < array_size_EiCommonAttributeTypeArrayUnsignedInt32; i2++) {
                    tmp_EiCommonAttributeTypeArrayUnsignedInt32[i2] = inBuffer.readUint32();
                }
                retVal = TiCommonAttribute.EiCommonAttributeTypeArrayUnsignedInt32(tmp_EiCommonAttributeTypeArrayUnsignedInt32);
                break;
            case (short)9:
                short array_size_EiCommonAttributeTypeArrayHyper = inBuffer.readUint8();
                if (array_size_EiCommonAttributeTypeArrayHyper > 255) {
                    throw new ReflectionMarshalFailureException();
                }
                long[] tmp_EiCommonAttributeTypeArrayHyper = new long[array_size_EiCommonAttributeTypeArrayHyper];
                for (int i3 = 0; i3 < array_size_EiCommonAttributeTypeArrayHyper; i3++) {
                    tmp_EiCommonAttributeTypeArrayHyper[i3] = inBuffer.readInt64();
                }
                retVal = TiCommonAttribute.EiCommonAttributeTypeArrayHyper(tmp_EiCommonAttributeTypeArrayHyper);
                break;
            case (short)10:
                retVal = TiCommonAttribute.EiCommonAttributeTypeBoolean(inBuffer.readBool());
                break;
            case (short)11:
                short array_size_EiCommonAttributeTypeArrayString = inBuffer.readUint8();
                if (array_size_EiCommonAttributeTypeArrayString > 255) {
                    throw new ReflectionMarshalFailureException();
                }
                String[] tmp_EiCommonAttributeTypeArrayString = new String[array_size_EiCommonAttributeTypeArrayString];
                for (int i4 = 0; i4 < array_size_EiCommonAttributeTypeArrayString; i4++) {
                    tmp_EiCommonAttributeTypeArrayString[i4] = inBuffer.readUtf8String(65535);
                }
                retVal = TiCommonAttribute.EiCommonAttributeTypeArrayString(tmp_EiCommonAttributeTypeArrayString);
                break;
        }
        // Any tag outside 1 to 11, such as 0 or 12, leaves retVal null. It is then reported as a
        // marshal failure instead of being returned as null.
        if (retVal == null) {
            throw new ReflectionMarshalFailureException();
        }
        return retVal;
    }

    /**
     * Reads one row: a one-byte attribute count, then that many attributes back to back. A count
     * of 0 yields an empty array.
     */
    private static TiCommonAttribute[] readAttributeArray(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short array_size_attributes = inBuffer.readUint8();
        if (array_size_attributes > 255) {
            throw new ReflectionMarshalFailureException();
        }
        TiCommonAttribute[] attributes = new TiCommonAttribute[array_size_attributes];
        for (int i = 0; i < array_size_attributes; i++) {
            attributes[i] = readAttribute(inBuffer);
        }
        return attributes;
    }

    /**
     * Reads the full reply matrix: a one-byte row count, then each row as read by
     * readAttributeArray, and rows may differ in length. For example, the bytes 2, 0, 1, 1 decode
     * to two rows: the first is empty and the second holds one nil attribute.
     */
    private static TiCommonAttribute[][] readAttributeMatrix(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short array_size_rows = inBuffer.readUint8();
        if (array_size_rows > 255) {
            throw new ReflectionMarshalFailureException();
        }
        TiCommonAttribute[][] rows = new TiCommonAttribute[array_size_rows][];
        for (int i = 0; i < array_size_rows; i++) {
            rows[i] = readAttributeArray(inBuffer);
        }
        return rows;
    }

    /**
     * Writes the message in this order: uint16 interface id 182, uint8 function id 1, uint32
     * session handle, uint8 table, three UTF-8 strings of at most 65535 each, then a uint16 reply
     * buffer size and a uint16 start index. iMapInfoMaleProxy.__handleMessage reads the same
     * fields in the same order, starting after the function id.
     */
    public final void Query(long hQuerySession, short eTable, String parameter1, String parameter2, String parameter3, int eReplyVectorBufferSize, int eReplyStartIndex) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The rewind is required because outBuffer is reused; without it, this message would be
        // appended after the previous one.
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(182);
        this.outBuffer.writeUint8(1);
        this.outBuffer.writeUint32(hQuerySession);
        this.outBuffer.writeUint8(eTable);
        this.outBuffer.writeUtf8String(parameter1, 65535);
        this.outBuffer.writeUtf8String(parameter2, 65535);
        this.outBuffer.writeUtf8String(parameter3, 65535);
        this.outBuffer.writeUint16(eReplyVectorBufferSize);
        this.outBuffer.writeUint16(eReplyStartIndex);
        // Posts only the bytes written so far, as counted by getSize.
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    /**
     * The cast throws ClassCastException unless the peer implements iMapInfoMale.
     */
    public final void __bindPeer(ReflectionHandler peer) {
        this.malePeer = (iMapInfoMale) peer;
    }

    /**
     * Decodes one incoming message, starting at its function id, and returns how many bytes it
     * consumed. Only function id 2, Result, is accepted; any other id raises
     * ReflectionUnknownFunctionException.
     */
    public final int __handleMessage(ReflectionBufferIn inBuffer, long timer) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (this.malePeer == null) {
            throw new ReflectionInactiveInterfaceException("iMapInfo is inactive");
        } else if (inBuffer.readUint8() != 2) {
            throw new ReflectionUnknownFunctionException();
        } else {
            // Java evaluates arguments left to right, so the session handle, the result array size
            // and the matrix are read in wire order.
            this.malePeer.Result(inBuffer.readUint32(), inBuffer.readUint8(), readAttributeMatrix(inBuffer));
            return inBuffer.bytesConsumed();
        }
    }
}
