/*
 * Decodes incoming LogSearch messages into records and calls the bound iSearchLoggingFemale
 * handler, and encodes Result replies for sending. Its reads mirror the writes of
 * iSearchLoggingFemaleProxy field for field, so any change to the order or widths on either side
 * must be made on both. __bindPeer must be called before messages are handled, or each one is
 * rejected as inactive. One output buffer is rewound and reused for every reply.
 */
package com.obsatro.reflection2.iSearchLogging;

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

public final class iSearchLoggingMaleProxy extends ReflectionProxyHandler implements iSearchLoggingMale {

    private iSearchLoggingFemale peer;
    private ReflectionBufferOut buffer;

    public iSearchLoggingMaleProxy(ReflectionFramework framework) {
        super(framework);
        peer = null;
        buffer = new ReflectionBufferOut();
    }

    /**
     * Reads latitude, then longitude, the same order writeCoordinates uses.
     */
    private static iSearchLogging.TiSearchLoggingCoordinates readCoordinates(ReflectionBufferIn buffer) throws ReflectionOutOfDataException {
        int latitudeMicroDegrees = buffer.readInt32();
        int longitudeMicroDegrees = buffer.readInt32();
        iSearchLogging.TiSearchLoggingCoordinates _result0 = new iSearchLogging.TiSearchLoggingCoordinates(latitudeMicroDegrees, longitudeMicroDegrees);
        return _result0;
    }

    /**
     * Reads a one-byte count and then that many results; a count of zero gives an empty array, not
     * null.
     */
    private static iSearchLogging.TiSearchLoggingSearchResult[] readSearchResults(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short _count1 = buffer.readUint8();
        if (_count1 > 255) {
            throw new ReflectionMarshalFailureException();
        };
        iSearchLogging.TiSearchLoggingSearchResult _result1[] = new iSearchLogging.TiSearchLoggingSearchResult[_count1];
        for (int _index1 = 0; _index1 < _count1; _index1 += 1) {
            // Each result is two strings capped at KiSearchLoggingMaxString bytes, a coordinate
            // pair, and a uint32 category held in a long.
            String businessId = buffer.readUtf8String((int)iSearchLogging.KiSearchLoggingMaxString);
            String name = buffer.readUtf8String((int)iSearchLogging.KiSearchLoggingMaxString);
            iSearchLogging.TiSearchLoggingCoordinates location = readCoordinates(buffer);
            long category = buffer.readUint32();
            _result1[_index1] = new iSearchLogging.TiSearchLoggingSearchResult(businessId, name, location, category);
        };
        return _result1;
    }

    /**
     * Uses the same layout as writeActions: a count byte, then for each action a uint32 timestamp
     * and two one-byte fields; a short read passes ReflectionOutOfDataException up to the caller.
     */
    private static iSearchLogging.TiSearchLoggingAction[] readActions(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short _count2 = buffer.readUint8();
        if (_count2 > 255) {
            throw new ReflectionMarshalFailureException();
        };
        iSearchLogging.TiSearchLoggingAction _result2[] = new iSearchLogging.TiSearchLoggingAction[_count2];
        for (int _index2 = 0; _index2 < _count2; _index2 += 1) {
            long timestamp = buffer.readUint32();
            short actionType = buffer.readUint8();
            short searchResultIndex = buffer.readUint8();
            _result2[_index2] = new iSearchLogging.TiSearchLoggingAction(timestamp, actionType, searchResultIndex);
        };
        return _result2;
    }

    /**
     * Builds the reply as interface id, function id 2, request id and status; for example, request
     * 7 with status 0 encodes as the 16-bit value 146, the byte 2, the 32-bit value 7 and the byte
     * 0.
     */
    public final void Result(int requestId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Rewinding first keeps stale bytes from an earlier reply out of this one.
        buffer.resetPosition();
        buffer.writeUint16(__INTERFACE_ID);
        buffer.writeUint8(2);
        buffer.writeInt32(requestId);
        buffer.writeUint8(status);
        __postMessage(buffer, buffer.getSize());
    }

    public final void __bindPeer(ReflectionHandler _peer) {
        peer = (iSearchLoggingFemale)_peer;
    }

    public final int __handleMessage(ReflectionBufferIn buffer, long offset) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iSearchLogging is inactive");
        };
        // The first byte read selects the function; only 1 (LogSearch) is handled, and any other
        // value throws ReflectionUnknownFunctionException.
        short functionId = buffer.readUint8();
        switch (functionId) {
            case 1: {
                int requestId = buffer.readInt32();
                String applicationName = buffer.readUtf8String((int)iSearchLogging.KiSearchLoggingMaxString);
                String applicationVersion = buffer.readUtf8String((int)iSearchLogging.KiSearchLoggingMaxString);
                iSearchLogging.TiSearchLoggingCoordinates currentLocation = readCoordinates(buffer);
                long timestamp = buffer.readUint32();
                short searchType = buffer.readUint8();
                String query = buffer.readUtf8String((int)iSearchLogging.KiSearchLoggingMaxQueryString);
                short target = buffer.readUint8();
                iSearchLogging.TiSearchLoggingCoordinates targetLocation = readCoordinates(buffer);
                iSearchLogging.TiSearchLoggingSearchResult searchResults[] = readSearchResults(buffer);
                // searchData is built once its results are read, and the actions are read after it
                // because they follow the result list on the wire.
                iSearchLogging.TiSearchLoggingSearch searchData = new iSearchLogging.TiSearchLoggingSearch(applicationName, applicationVersion, currentLocation, timestamp, searchType, query, target, targetLocation, searchResults);
                iSearchLogging.TiSearchLoggingAction actions[] = readActions(buffer);
                // The handler runs only after the whole message is decoded, so a truncated message
                // throws before LogSearch is called.
                peer.LogSearch(requestId, searchData, actions);
            } break;

            default: {
                throw new ReflectionUnknownFunctionException();
            }
        };
        // Returns the consumed byte count after decoding and the handler call.
        return buffer.bytesConsumed();
    }
}
