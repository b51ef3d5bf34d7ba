/*
 * Encodes outgoing itinerary replies into one reused output buffer and decodes incoming requests,
 * handing each to a bound peer. Each send method resets the buffer, writes a header (the constant
 * 153 as uint16, a function id as uint8, usually the listId), then the payload, and posts it.
 * Incoming messages go through __handleMessage, which reads a function id, decodes its arguments
 * with the static read helpers, and calls the matching peer method. __bindPeer must run before any
 * message is handled, or handling throws ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iItinerary;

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

public final class iItineraryMaleProxy extends ReflectionProxyHandler implements iItineraryMale {

    /**
     * Receiver of decoded requests; null from construction until __bindPeer sets it.
     */
    private iItineraryFemale peer;
    /**
     * Shared by every send method, so each send overwrites the bytes of the previous message.
     */
    private ReflectionBufferOut outBuffer;

    /**
     * Reads four optional fields in the order name, labels, starred, rank, each preceded by a
     * presence bool; an absent field stays null. For example true,"x",false,false,true,7 decodes
     * to name "x", labels null, starred null and rank 7.
     */
    private static iItinerary.TiItineraryStorageDescriptor readStorageDescriptor(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        String _name = null;
        if (buffer.readBool()) {
            _name = buffer.readUtf8String(16383);
        }
        String[] _labels = null;
        if (buffer.readBool()) {
            int n_array = buffer.readUint8();
            if (n_array > (1 << 8) - 1) {
                throw new ReflectionMarshalFailureException();
            }
            _labels = new String[n_array];
            for (int i_array = 0; i_array < n_array; ++i_array) {
                String item_array = buffer.readUtf8String(16383);
                _labels[i_array] = item_array;
            }
        }
        Boolean _starred = null;
        if (buffer.readBool()) {
            boolean value = buffer.readBool();
            _starred = value;
        }
        Integer _rank = null;
        if (buffer.readBool()) {
            int value = buffer.readUint16();
            _rank = value;
        }
        return new iItinerary.TiItineraryStorageDescriptor(_name, _labels, _starred, _rank);
    }

    /**
     * Writes a required label list as a uint8 count followed by each string with the length limit
     * 16383. Null or more than 255 entries throws before anything is written, so {"a","b"} becomes
     * the count 2 and then the two strings.
     */
    private static void writeLabels(ReflectionBufferOut buffer, String[] src) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (src == null) {
            throw new ReflectionBadParameterException();
        }
        if (src.length > (1 << 8) - 1) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint8(src.length);
        for (int i = 0; i < src.length; ++i) {
            buffer.writeUtf8String(src[i], 16383);
        }
    }

    /**
     * Reads a uint8 count, then for each location a uint32 handle, a uint8 type and an optional
     * providerId behind a presence bool. A count of zero yields an empty array, not null.
     */
    private static iItinerary.TiItineraryStorageLocation[] readStorageLocations(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int n_array = buffer.readUint8();
        if (n_array > (1 << 8) - 1) {
            throw new ReflectionMarshalFailureException();
        }
        iItinerary.TiItineraryStorageLocation[] _locations = new iItinerary.TiItineraryStorageLocation[n_array];
        for (int i_array = 0; i_array < n_array; ++i_array) {
            long _locationHandle = buffer.readUint32();
            short _type = buffer.readUint8();
            String _providerId = null;
            if (buffer.readBool()) {
                _providerId = buffer.readUtf8String(16383);
            }
            iItinerary.TiItineraryStorageLocation item_array = new iItinerary.TiItineraryStorageLocation(_locationHandle, _type, _providerId);
            _locations[i_array] = item_array;
        }
        return _locations;
    }

    /**
     * Reads a uint8 count followed by that many uint32 handles, returned as longs so the unsigned
     * values fit.
     */
    private static long[] readLocationHandles(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int n_handles = buffer.readUint8();
        if (n_handles > (1 << 8) - 1) {
            throw new ReflectionMarshalFailureException();
        }
        long[] _handles = new long[n_handles];
        for (int i_handles = 0; i_handles < n_handles; ++i_handles) {
            long item_handles = buffer.readUint32();
            _handles[i_handles] = item_handles;
        }
        return _handles;
    }

    /**
     * Starts unbound; messages arriving before __bindPeer are refused by __handleMessage.
     */
    public iItineraryMaleProxy(ReflectionFramework reflectionFramework) {
        super(reflectionFramework);
        peer = null;
        outBuffer = new ReflectionBufferOut();
    }

    @Override
    public final void Itineraries(short listId, iItinerary.TiItineraryDescriptor[] itineraries) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(153);
        outBuffer.writeUint8(2);
        outBuffer.writeInt16(listId);
        // Alias for the same shared buffer; the payload writes go into the header just written.
        ReflectionBufferOut buffer = outBuffer;
        if (itineraries == null) {
            throw new ReflectionBadParameterException();
        }
        if (itineraries.length > (1 << 16) - 1) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint16(itineraries.length);
        for (int i = 0; i < itineraries.length; ++i) {
            iItinerary.TiItineraryDescriptor src = itineraries[i];
            if (src == null) {
                throw new ReflectionBadParameterException();
            }
            buffer.writeUtf8String(src.name, 16383);
            writeLabels(buffer, src.labels);
            buffer.writeBool(src.starred);
            buffer.writeUint16(src.rank);
            buffer.writeUint32(src.created);
            buffer.writeUint32(src.lastModified);
        }
        // Posts the buffer with its size, so only the bytes written since resetPosition form the
        // message.
        __postMessage(buffer, buffer.getSize());
    }

    @Override
    public final void LabelResult(short listId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(153);
        outBuffer.writeUint8(17);
        outBuffer.writeInt16(listId);
        outBuffer.writeUint8(status);
        ReflectionBufferOut buffer = outBuffer;
        __postMessage(buffer, buffer.getSize());
    }

    @Override
    public final void Labels(short listId, short status, String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(153);
        outBuffer.writeUint8(16);
        outBuffer.writeInt16(listId);
        outBuffer.writeUint8(status);
        ReflectionBufferOut buffer = outBuffer;
        // A null list writes only the flag, and no count follows it.
        if (labels == null) {
            buffer.writeBool(false);
        }
        else {
            buffer.writeBool(true);
            writeLabels(outBuffer, labels);
        }
        __postMessage(buffer, buffer.getSize());
    }

    @Override
    public final void Locations(short listId, short type, iItinerary.TiItineraryLocation[] locations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(153);
        outBuffer.writeUint8(7);
        outBuffer.writeInt16(listId);
        outBuffer.writeUint8(type);
        ReflectionBufferOut buffer = outBuffer;
        if (locations == null) {
            buffer.writeBool(false);
        }
        else {
            buffer.writeBool(true);
            // The count must fit in one byte, so 256 locations throw here after the presence flag
            // has been written; nothing is posted.
            if (locations.length > (1 << 8) - 1) {
                throw new ReflectionBadParameterException();
            }
            buffer.writeUint8(locations.length);
            for (int i = 0; i < locations.length; ++i) {
                iItinerary.TiItineraryLocation src = locations[i];
                // Entries are required inside a present list, so one null entry rejects the whole
                // message.
                if (src == null) {
                    throw new ReflectionBadParameterException();
                }
                buffer.writeUint32(src.locationHandle);
                buffer.writeUint8(src.type);
            }
        }
        __postMessage(buffer, buffer.getSize());
    }

    @Override
    public final void Result(short listId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(153);
        outBuffer.writeUint8(8);
        outBuffer.writeInt16(listId);
        outBuffer.writeUint8(status);
        ReflectionBufferOut buffer = outBuffer;
        __postMessage(buffer, buffer.getSize());
    }

    @Override
    public final void __bindPeer(ReflectionHandler remote) {
        peer = (iItineraryFemale) remote;
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long messageType) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iItinerary is inactive");
        }
        // The first byte selects the request: 1, 3, 4, 5, 6 and 11 through 15 are accepted; any
        // other id falls to the default branch.
        short functionId = buffer.readUint8();
        switch (functionId) {
            case 1: {
                short listId = buffer.readInt16();
                peer.GetItineraries(listId);
                break;
            }
            case 3: {
                short listId = buffer.readInt16();
                // Store reads a descriptor whose fields are each optional, then a required
                // location list with no presence flag of its own.
                iItinerary.TiItineraryStorageDescriptor descriptor = readStorageDescriptor(buffer);
                iItinerary.TiItineraryStorageLocation[] locations = readStorageLocations(buffer);
                peer.Store(listId, descriptor, locations);
                break;
            }
            case 4: {
                short listId = buffer.readInt16();
                String name = buffer.readUtf8String(16383);
                peer.GetLocations(listId, name);
                break;
            }
            case 5: {
                short listId = buffer.readInt16();
                String newName = buffer.readUtf8String(16383);
                // Update carries a descriptor and a location list that are each behind a presence
                // flag; an absent one reaches the peer as null, distinct from an empty list.
                iItinerary.TiItineraryStorageDescriptor optNewDescriptor = null;
                if (buffer.readBool()) {
                    optNewDescriptor = readStorageDescriptor(buffer);
                }
                iItinerary.TiItineraryStorageLocation[] optNewLocations = null;
                if (buffer.readBool()) {
                    optNewLocations = readStorageLocations(buffer);
                }
                peer.Update(listId, newName, optNewDescriptor, optNewLocations);
                break;
            }
            case 6: {
                short listId = buffer.readInt16();
                String name = buffer.readUtf8String(16383);
                peer.Remove(listId, name);
                break;
            }
            case 11: {
                // ReleaseLocationHandles is the only request here with no listId; the handle list
                // starts right after the function id.
                long[] locationHandles = readLocationHandles(buffer);
                peer.ReleaseLocationHandles(locationHandles);
                break;
            }
            case 12: {
                short listId = buffer.readInt16();
                peer.GetLabels(listId);
                break;
            }
            case 13: {
                short listId = buffer.readInt16();
                String label = buffer.readUtf8String(16383);
                peer.AddLabel(listId, label);
                break;
            }
            case 14: {
                short listId = buffer.readInt16();
                String label = buffer.readUtf8String(16383);
                // RenameLabel reads the old label before the new one; swapping these reads would
                // rename in the wrong direction.
                String newLabel = buffer.readUtf8String(16383);
                peer.RenameLabel(listId, label, newLabel);
                break;
            }
            case 15: {
                short listId = buffer.readInt16();
                String label = buffer.readUtf8String(16383);
                peer.RemoveLabel(listId, label);
                break;
            }
            default:
                // Unknown function ids throw without reading further, so the returned byte count
                // is never produced for them.
                throw new ReflectionUnknownFunctionException();
        }
        // The count covers the function id and all decoded arguments, letting the caller see how
        // far this message reached in the buffer.
        return buffer.bytesConsumed();
    }
}
