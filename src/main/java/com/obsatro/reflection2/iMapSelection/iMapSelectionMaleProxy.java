/*
 * Marshals the male side of the map selection interface. Each outgoing method rewinds the one
 * shared outBuffer, writes the interface id 140 as a uint16 and a function id as a uint8, appends
 * its arguments, and posts the result through __postMessage. Nested data goes through the static
 * writers: writeMap calls writeAttributePairs, which calls writeAttributeValue, which calls
 * writeCoordinatePair for bounding boxes. Incoming messages reach __handleMessage, which reads a
 * function id, decodes the arguments and calls the peer set by __bindPeer, so a peer must be bound
 * before any message is handled. Every list carries a one-byte count and so holds at most 255
 * elements.
 */
package com.obsatro.reflection2.iMapSelection;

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
 * Outgoing messages use function ids 2, 4, 5, 7, 9, 10, 11 and 12. The incoming ids decoded by
 * __handleMessage are 1, 3, 6 and 8, so the two sets never overlap.
 */
public final class iMapSelectionMaleProxy extends ReflectionProxyHandler implements
        iMapSelectionMale {

    /**
     * Every outgoing method reuses this one buffer and rewinds it with resetPosition before
     * writing. A message must therefore be posted before the next call starts building its own.
     */
    private ReflectionBufferOut outBuffer = null;

    /**
     * Receives decoded incoming calls. It stays null until __bindPeer runs, and while it is null
     * __handleMessage refuses every message.
     */
    private iMapSelectionFemale peer = null;

    public iMapSelectionMaleProxy(ReflectionFramework framework) {
        super(framework);
        this.outBuffer = new ReflectionBufferOut();
    }

    /**
     * Writes a tagged value: one uint8 tag taken from parameter.type, then only the payload that
     * tag selects, read through the matching getter. A tag with no case below writes the tag byte
     * alone. A null parameter or a null array element throws ReflectionBadParameterException,
     * which abandons the whole message being built.
     */
    private static void writeAttributeValue(ReflectionBufferOut buffer,
            iMapSelection.TiMapSelectionAttributeValue parameter)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (parameter == null) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint8(parameter.type);
        switch (parameter.type) {
            case 2: // string
                // Strings go out as UTF-8, with 0xFFFF passed to writeUtf8String as its limit.
                buffer.writeUtf8String(parameter.getEiMapSelectionAttributeTypeString(), 0xFFFF);
                break;
            case 12: // array of product strings
                // The element count is sent as one uint8, so more than 255 elements cannot be
                // encoded. For example, 256 product strings throw here instead of the count
                // wrapping to 0.
                if (parameter.getEiMapSelectionAttributeTypeArrayProductString().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                // Write number of elements of the array of product strings
                buffer.writeUint8(parameter.getEiMapSelectionAttributeTypeArrayProductString().length);
                for (int i = 0; i < parameter.getEiMapSelectionAttributeTypeArrayProductString().length; i++) {
                    iMapSelection.TiMapSelectionProductString indexedParameter = parameter.getEiMapSelectionAttributeTypeArrayProductString()[i];
                    if (indexedParameter == null) {
                        throw new ReflectionBadParameterException();
                    }
                    // Each product string is an int32 product id followed by its UTF-8 text.
                    buffer.writeInt32(indexedParameter.productId);
                    buffer.writeUtf8String(indexedParameter.stringValue, 0xFFFF);
                }
                break;
            case 4: // unsigned int32
                buffer.writeUint32(parameter.getEiMapSelectionAttributeTypeUnsignedInt32());
                break;
            case 3: // int32
                buffer.writeInt32(parameter.getEiMapSelectionAttributeTypeInt32());
                break;
            case 11: // boolean
                buffer.writeBool(parameter.getEiMapSelectionAttributeTypeBoolean());
                break;
            case 5: // hyper
                buffer.writeInt64(parameter.getEiMapSelectionAttributeTypeHyper());
                break;
            // A bounding box is two coordinate pairs, bottom-left first and then top-right. That
            // gives four int32 values, each pair in latitude then longitude order.
            case 10: { // bounding box
                iMapSelection.TiMapSelectionBounds parameterESpatialBbox = parameter.getEiMapSelectionAttributeTypeBoundingBox();
                if (parameterESpatialBbox == null) {
                    throw new ReflectionBadParameterException();
                }
                writeCoordinatePair(buffer, parameterESpatialBbox.bottomLeft);
                writeCoordinatePair(buffer, parameterESpatialBbox.topRight);
                break;
            }
            case 15: // array of product int32
                if (parameter.getEiMapSelectionAttributeTypeArrayProductInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                // Write number of elements of the array of product int32
                buffer.writeUint8(parameter.getEiMapSelectionAttributeTypeArrayProductInt32().length);
                for (int i = 0; i < parameter.getEiMapSelectionAttributeTypeArrayProductInt32().length; i++) {
                    iMapSelection.TiMapSelectionProductInt32 indexedParameter = parameter.getEiMapSelectionAttributeTypeArrayProductInt32()[i];
                    if (indexedParameter == null) {
                        throw new ReflectionBadParameterException();
                    }
                    // Each entry is the product id followed by its value, both written as int32.
                    buffer.writeInt32(indexedParameter.productId);
                    buffer.writeInt32(indexedParameter.intValue);
                }
                break;
            case 7: // array of unsigned int32
                if (parameter.getEiMapSelectionAttributeTypeArrayUnsignedInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                // Write number of elements of the array of uint32
                buffer.writeUint8(parameter.getEiMapSelectionAttributeTypeArrayUnsignedInt32().length);
                for (int i = 0; i < parameter.getEiMapSelectionAttributeTypeArrayUnsignedInt32().length; i++) {
                    // Each element is written with writeUint32, taken from the int array.
                    buffer.writeUint32(parameter.getEiMapSelectionAttributeTypeArrayUnsignedInt32()[i]);
                }
                break;
            case 6: // array of int32
                if (parameter.getEiMapSelectionAttributeTypeArrayInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                // Write number of elements of the array of int32
                buffer.writeUint8(parameter.getEiMapSelectionAttributeTypeArrayInt32().length);
                for (int i = 0; i < parameter.getEiMapSelectionAttributeTypeArrayInt32().length; i++) {
                    buffer.writeInt32(parameter.getEiMapSelectionAttributeTypeArrayInt32()[i]);
                }
                break;
            case 9: // array of strings
                if (parameter.getEiMapSelectionAttributeTypeArrayString().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                // Write number of elements of the array of utf8 strings
                buffer.writeUint8(parameter.getEiMapSelectionAttributeTypeArrayString().length);
                for (int i = 0; i < parameter.getEiMapSelectionAttributeTypeArrayString().length; i++) {
                    buffer.writeUtf8String(parameter.getEiMapSelectionAttributeTypeArrayString()[i], 0xFFFF);
                }
                break;
            case 8: // array of hyper
                if (parameter.getEiMapSelectionAttributeTypeArrayHyper().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                // Write number of elements of the array of list of long
                buffer.writeUint8(parameter.getEiMapSelectionAttributeTypeArrayHyper().length);
                for (int i = 0; i < parameter.getEiMapSelectionAttributeTypeArrayHyper().length; i++) {
                    buffer.writeInt64(parameter.getEiMapSelectionAttributeTypeArrayHyper()[i]);
                }
                break;
        }
    }

    /**
     * A map is its int32 handle followed by its attribute pair list. A null map is rejected here,
     * so Maps cannot hold null entries, while ActiveMap marks an absent map with its own flag
     * instead.
     */
    private static void writeMap(ReflectionBufferOut buffer, iMapSelection.TiMapSelectionMap parameter)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (parameter == null) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeInt32(parameter.handle);
        writeAttributePairs(buffer, parameter.attributes);
    }

    private static void writeCoordinatePair(ReflectionBufferOut buffer,
            iMapSelection.TiMapSelectionWGS84CoordinatePair parameter) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (parameter == null) {
            throw new ReflectionBadParameterException();
        }
        // Latitude is written before longitude, both as int32 micro-degrees exactly as stored in
        // the pair.
        buffer.writeInt32(parameter.latitudeMicroDegrees);
        buffer.writeInt32(parameter.longitudeMicroDegrees);
    }

    /**
     * Writes a uint8 count, then for each pair an int16 key followed by its tagged value. An empty
     * array is valid and produces only the count byte 0.
     */
    private static void writeAttributePairs(ReflectionBufferOut buffer,
            iMapSelection.TiMapSelectionAttributePair[] parameter) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (parameter == null) {
            throw new ReflectionBadParameterException();
        }
        if (parameter.length > 255) {
            throw new ReflectionBadParameterException();
        }
        // Write number of elements of the list of attribute pairs
        buffer.writeUint8(parameter.length);
        for (int i = 0; i < parameter.length; i++) {
            iMapSelection.TiMapSelectionAttributePair indexedParameter = parameter[i];
            if (indexedParameter == null) {
                throw new ReflectionBadParameterException();
            }
            buffer.writeInt16(indexedParameter.key);
            writeAttributeValue(buffer, indexedParameter.value);
        }
    }

    /**
     * Reads a uint8 count and then that many int16 values into a new array. A count of 0 gives an
     * empty array, while a count of 3 reads the count byte and then three int16 values. Running
     * out of input surfaces as ReflectionOutOfDataException from the buffer.
     */
    private static short[] readEShortArray(ReflectionBufferIn buffer)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short type = buffer.readUint8();
        if (type > 255) {
            throw new ReflectionMarshalFailureException();
        }
        short[] parameter = new short[type];
        for (int i = 0; i < type; i++) {
            parameter[i] = buffer.readInt16();
        }
        return parameter;
    }

    @Override
    public final void ActiveMap(int handle, iMapSelection.TiMapSelectionMap content)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Rewinding first means the size later passed to __postMessage covers only this message's
        // bytes.
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 4);
        this.outBuffer.writeInt32(handle);
        // A null content is legal. It is sent as a false flag with no map bytes, and a non-null
        // map is preceded by a true flag so the receiver knows whether to decode one.
        if (content == null) {
            this.outBuffer.writeBool(false);
        } else {
            this.outBuffer.writeBool(true);
            writeMap(this.outBuffer, content);
        }
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void MapShareInvalidServerPatchFile(short changeSetId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 11);
        // changeSetId is a short but goes out through writeUint8, so only a single byte is sent
        // for it.
        this.outBuffer.writeUint8(changeSetId);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void MapShareInventory(int handle, int[] patchIds)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 7);
        this.outBuffer.writeInt32(handle);
        // These checks run after the header is already in the buffer. A throw here posts nothing,
        // and the next call's resetPosition discards the partial bytes.
        if (patchIds == null) {
            throw new ReflectionBadParameterException();
        }
        if (patchIds.length > 255) {
            throw new ReflectionBadParameterException();
        }
        // Write number of elements of the list of int
        this.outBuffer.writeUint8(patchIds.length);
        for (int i = 0; i < patchIds.length; i++) {
            this.outBuffer.writeInt32(patchIds[i]);
        }
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void MapSharePatchesApplied(int handle, short lastPatchNumber)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 9);
        this.outBuffer.writeInt32(handle);
        // lastPatchNumber goes out through writeUint8 as a single byte after the int32 handle.
        this.outBuffer.writeUint8(lastPatchNumber);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void MapSharePatchesAvailable(int handle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 10);
        this.outBuffer.writeInt32(handle);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void MapShareProgressIndication(int handle, int totalSize, short downloadProgress)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 12);
        this.outBuffer.writeInt32(handle);
        this.outBuffer.writeInt32(totalSize);
        // downloadProgress is sent as an int16 after the two int32 values, handle first and then
        // totalSize.
        this.outBuffer.writeInt16(downloadProgress);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void Maps(iMapSelection.TiMapSelectionMap[] maps) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 2);
        // As in MapShareInventory, validation follows the header writes, so a rejected array
        // leaves only unposted bytes that the next call overwrites.
        if (maps == null) {
            throw new ReflectionBadParameterException();
        }
        if (maps.length > 255) {
            throw new ReflectionBadParameterException();
        }
        // Write number of elements of the list of map param
        this.outBuffer.writeUint8(maps.length);
        for (int i = 0; i < maps.length; i++) {
            // writeMap throws on a null entry, so a single null map aborts the whole list and
            // nothing is posted.
            writeMap(this.outBuffer, maps[i]);
        }
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void MapsUpdated() throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 140);
        this.outBuffer.writeUint8((short) 5);
        // This message has no arguments: it is just interface id 140 and function id 5.
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void __bindPeer(ReflectionHandler provided) {
        // The cast throws ClassCastException if the handler supplied is not an
        // iMapSelectionFemale. On success, incoming messages start being dispatched to it.
        this.peer = (iMapSelectionFemale) provided;
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long arg1)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
            ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // This check happens before any byte is read, so a message arriving while no peer is bound
        // leaves the buffer untouched.
        if (this.peer == null) {
            throw new ReflectionInactiveInterfaceException("iMapSelection is inactive");
        }
        // The first byte is the function id. Each case reads its arguments in the order the sender
        // wrote them, then calls the matching peer method, and any other id throws
        // ReflectionUnknownFunctionException.
        switch (buffer.readUint8()) {
            case 1: {
                // GetMaps receives the category list decoded as a uint8 count followed by int16
                // values.
                short[] activeMapCategories = readEShortArray(buffer);
                this.peer.GetMaps(activeMapCategories);
                break;
            }
            case 3: {
                int handle = buffer.readInt32();
                // The product id is optional. A true flag is followed by an int32, which is boxed,
                // while a false flag means no id and null is passed to the peer.
                Integer productId = (buffer.readBool()) ? Integer.valueOf(buffer.readInt32()) : null;
                this.peer.RequestMapActivation(handle, productId);
                break;
            }
            case 6: {
                int handle = buffer.readInt32();
                this.peer.RequestMapShareInventory(handle);
                break;
            }
            case 8: {
                int handle = buffer.readInt32();
                // lastPatchNumber is read here as a full int32, four bytes after the handle.
                int lastPatchNumber = buffer.readInt32();
                this.peer.RequestApplyMapSharePatches(handle, lastPatchNumber);
                break;
            }
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // The buffer's consumed byte count is returned only after the peer call completes. If
        // decoding or the peer throws, the exception propagates and no count is returned.
        return buffer.bytesConsumed();
    }
}
