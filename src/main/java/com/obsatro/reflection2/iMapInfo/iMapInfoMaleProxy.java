/*
 * Server-side proxy for iMapInfo. It encodes Result calls into messages and decodes incoming Query
 * messages into calls on a bound Female peer. Result writes a header, then writes each row through
 * writeAttributeArray, which writes each attribute through writeAttribute; the buffer is posted
 * only if every check passes. The byte format mirrors the decoders in iMapInfoFemaleProxy:
 * one-byte counts and tags, each followed by its payload. __handleMessage works only after
 * __bindPeer has been called.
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

public final class iMapInfoMaleProxy extends ReflectionProxyHandler implements iMapInfoMale {
    /**
     * Target for decoded Query messages. It stays null until __bindPeer runs.
     */
    private iMapInfoFemale femalePeer = null;
    /**
     * Every Result call reuses this buffer and rewinds it at the start. A call aborted by an
     * exception leaves stale bytes, which the next call overwrites.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iMapInfoMaleProxy(ReflectionFramework reflectionFramework) {
        super(reflectionFramework);
    }

    /**
     * Writes the attribute's type tag, then its payload. Tag 1 (nil) and any tag without a case
     * reach the default branch and write the tag alone. A null attribute is rejected before
     * anything is written for it.
     */
    private static void writeAttribute(ReflectionBufferOut outBuffer, TiCommonAttribute attribute) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (attribute == null) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(attribute.type);
        switch (attribute.type) {
            case (short)2:
                outBuffer.writeUtf8String(attribute.getEiCommonAttributeTypeString(), 65535);
                return;
            case (short)3:
                outBuffer.writeUint32(attribute.getEiCommonAttributeTypeLocationHandle());
                return;
            case (short)4:
                outBuffer.writeInt32(attribute.getEiCommonAttributeTypeInt32());
                return;
            case (short)5:
                outBuffer.writeUint32(attribute.getEiCommonAttributeTypeUnsignedInt32());
                return;
            case (short)6:
                outBuffer.writeInt64(attribute.getEiCommonAttributeTypeHyper());
                return;
            case (short)7:
                // An array longer than 255 cannot be described by the one-byte count, so it is
                // rejected before the count is written. The tag byte is already in the buffer at
                // that point.
                if (attribute.getEiCommonAttributeTypeArrayInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                outBuffer.writeUint8(attribute.getEiCommonAttributeTypeArrayInt32().length);
                for (int i = 0; i < attribute.getEiCommonAttributeTypeArrayInt32().length; i++) {
                    outBuffer.writeInt32(attribute.getEiCommonAttributeTypeArrayInt32()[i]);
                }
                return;
            case (short)8:
                if (attribute.getEiCommonAttributeTypeArrayUnsignedInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                outBuffer.writeUint8(attribute.getEiCommonAttributeTypeArrayUnsignedInt32().length);
                for (int i2 = 0; i2 < attribute.getEiCommonAttributeTypeArrayUnsignedInt32().length; i2++) {
                    outBuffer.writeUint32(attribute.getEiCommonAttributeTypeArrayUnsignedInt32()[i2]);
                }
                return;
            case (short)9:
                if (attribute.getEiCommonAttributeTypeArrayHyper().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                outBuffer.writeUint8(attribute.getEiCommonAttributeTypeArrayHyper().length);
                for (int i3 = 0; i3 < attribute.getEiCommonAttributeTypeArrayHyper().length; i3++) {
                    outBuffer.writeInt64(attribute.getEiCommonAttributeTypeArrayHyper()[i3]);
                }
                return;
            case (short)10:
                outBuffer.writeBool(attribute.getEiCommonAttributeTypeBoolean());
                return;
            case (short)11:
                if (attribute.getEiCommonAttributeTypeArrayString().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                outBuffer.writeUint8(attribute.getEiCommonAttributeTypeArrayString().length);
                for (int i4 = 0; i4 < attribute.getEiCommonAttributeTypeArrayString().length; i4++) {
                    outBuffer.writeUtf8String(attribute.getEiCommonAttributeTypeArrayString()[i4], 65535);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Writes one row as a one-byte attribute count followed by each attribute, and rejects null
     * rows and rows over 255 entries. For example, a row holding one Int32 attribute of 7 becomes
     * the bytes 1 and 4, then an int32 of 7.
     */
    private static void writeAttributeArray(ReflectionBufferOut outBuffer, TiCommonAttribute[] attributes) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (attributes == null) {
            throw new ReflectionBadParameterException();
        } else if (attributes.length > 255) {
            throw new ReflectionBadParameterException();
        } else {
            outBuffer.writeUint8(attributes.length);
            for (int i = 0; i < attributes.length; i++) {
                writeAttribute(outBuffer, attributes[i]);
            }
        }
    }

    /**
     * Writes uint16 interface id 182, uint8 function id 2, uint32 session handle and uint8
     * eResultArraySize, then a one-byte row count and each row. The header is written before the
     * matrix is validated, so a bad matrix throws after partial writes and nothing is posted.
     */
    public final void Result(long hQuerySession, short eResultArraySize, TiCommonAttribute[][] matrix) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(182);
        this.outBuffer.writeUint8(2);
        this.outBuffer.writeUint32(hQuerySession);
        this.outBuffer.writeUint8(eResultArraySize);
        if (matrix == null) {
            throw new ReflectionBadParameterException();
        } else if (matrix.length > 255) {
            throw new ReflectionBadParameterException();
        } else {
            // The row count goes first so the reader knows how many rows to decode.
            this.outBuffer.writeUint8(matrix.length);
            for (int i = 0; i < matrix.length; i++) {
                writeAttributeArray(this.outBuffer, matrix[i]);
            }
            __postMessage(this.outBuffer, this.outBuffer.getSize());
        }
    }

    /**
     * The cast throws ClassCastException unless the peer implements iMapInfoFemale.
     */
    public final void __bindPeer(ReflectionHandler peer) {
        this.femalePeer = (iMapInfoFemale) peer;
    }

    /**
     * Accepts only function id 1, Query; any other id raises ReflectionUnknownFunctionException.
     * On success it returns the number of bytes consumed.
     */
    public final int __handleMessage(ReflectionBufferIn inBuffer, long timer) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (this.femalePeer == null) {
            throw new ReflectionInactiveInterfaceException("iMapInfo is inactive");
        } else if (inBuffer.readUint8() != 1) {
            throw new ReflectionUnknownFunctionException();
        } else {
            // Arguments are evaluated left to right, so the fields are read in the order
            // iMapInfoFemaleProxy.Query wrote them: handle, table, three strings, buffer size,
            // start index.
            this.femalePeer.Query(inBuffer.readUint32(), inBuffer.readUint8(), inBuffer.readUtf8String(65535), inBuffer.readUtf8String(65535), inBuffer.readUtf8String(65535), inBuffer.readUint16(), inBuffer.readUint16());
            return inBuffer.bytesConsumed();
        }
    }
}
