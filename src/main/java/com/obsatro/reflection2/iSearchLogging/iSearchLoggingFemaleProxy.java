/*
 * Encodes LogSearch calls into a byte message and posts it through the framework, and decodes
 * incoming Result replies into calls on the bound male handler. The outgoing message is interface
 * id 146, function id 1, the request id, then the search fields, the length-prefixed result list
 * and the length-prefixed action list, in exactly the order iSearchLoggingMaleProxy reads them.
 * __bindPeer must run before any reply arrives, or __handleMessage rejects it as inactive. One
 * output buffer is reused for every send.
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

public final class iSearchLoggingFemaleProxy extends ReflectionProxyHandler implements iSearchLoggingFemale {

    /**
     * Starts null and is set by __bindPeer; decoded replies are delivered to it.
     */
    private iSearchLoggingMale peer;
    /**
     * Reused by every LogSearch call and rewound at the start of each one.
     */
    private ReflectionBufferOut buffer;

    public iSearchLoggingFemaleProxy(ReflectionFramework framework) {
        super(framework);
        peer = null;
        buffer = new ReflectionBufferOut();
    }

    /**
     * Writes latitude, then longitude, as signed 32-bit values; a null point makes the whole call
     * fail.
     */
    private static void writeCoordinates(ReflectionBufferOut buffer, iSearchLogging.TiSearchLoggingCoordinates data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        };
        buffer.writeInt32(data.latitudeMicroDegrees);
        buffer.writeInt32(data.longitudeMicroDegrees);
    }

    private static void writeActions(ReflectionBufferOut buffer, iSearchLogging.TiSearchLoggingAction[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        };
        // The limit is checked before the count or any element is written, so a 256-element array
        // fails without being encoded.
        if (data.length > iSearchLogging.KiSearchLoggingMaxActions) {
            throw new ReflectionBadParameterException();
        };
        // The count prefix lets the reader size its array before it reads the elements.
        buffer.writeUint8(data.length);
        for (int _index0 = 0; _index0 < data.length; _index0 += 1) {
            iSearchLogging.TiSearchLoggingAction _elem0 = data[_index0];
            if (_elem0 == null) {
                throw new ReflectionBadParameterException();
            };
            // Each action is written as timestamp, then type, then result index, which is the
            // order the reader expects.
            buffer.writeUint32(_elem0.timestamp);
            buffer.writeUint8(_elem0.actionType);
            buffer.writeUint8(_elem0.searchResultIndex);
        };
    }

    /**
     * Follows the same pattern as writeActions: a limit check, a count byte, then each non-null
     * result as two strings, its coordinates and its category.
     */
    private static void writeSearchResults(ReflectionBufferOut buffer, iSearchLogging.TiSearchLoggingSearchResult[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        };
        if (data.length > iSearchLogging.KiSearchLoggingMaxSearchResults) {
            throw new ReflectionBadParameterException();
        };
        buffer.writeUint8(data.length);
        for (int _index1 = 0; _index1 < data.length; _index1 += 1) {
            iSearchLogging.TiSearchLoggingSearchResult _elem1 = data[_index1];
            if (_elem1 == null) {
                throw new ReflectionBadParameterException();
            };
            buffer.writeUtf8String(_elem1.businessId, (int)iSearchLogging.KiSearchLoggingMaxString);
            buffer.writeUtf8String(_elem1.name, (int)iSearchLogging.KiSearchLoggingMaxString);
            writeCoordinates(buffer, _elem1.location);
            buffer.writeUint32(_elem1.category);
        };
    }

    public final void LogSearch(int requestId, iSearchLogging.TiSearchLoggingSearch searchData, iSearchLogging.TiSearchLoggingAction[] actions) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Rewinds the shared buffer so the previous message's bytes are overwritten; if a check
        // below throws, the partial message is never posted, and the next call rewinds again.
        buffer.resetPosition();
        buffer.writeUint16(__INTERFACE_ID);
        // Function id 1 selects LogSearch in the male proxy's __handleMessage.
        buffer.writeUint8(1);
        buffer.writeInt32(requestId);
        iSearchLogging.TiSearchLoggingSearch _param0 = searchData;
        if (_param0 == null) {
            throw new ReflectionBadParameterException();
        };
        buffer.writeUtf8String(_param0.applicationName, (int)iSearchLogging.KiSearchLoggingMaxString);
        buffer.writeUtf8String(_param0.applicationVersion, (int)iSearchLogging.KiSearchLoggingMaxString);
        writeCoordinates(buffer, _param0.currentLocation);
        buffer.writeUint32(_param0.timestamp);
        buffer.writeUint8(_param0.searchType);
        buffer.writeUtf8String(_param0.query, (int)iSearchLogging.KiSearchLoggingMaxQueryString);
        buffer.writeUint8(_param0.target);
        writeCoordinates(buffer, _param0.targetLocation);
        writeSearchResults(buffer, _param0.searchResults);
        writeActions(buffer, actions);
        // Because posting is the last step, a validation failure anywhere above leaves nothing
        // sent.
        __postMessage(buffer, buffer.getSize());
    }

    public final void __bindPeer(ReflectionHandler _peer) {
        // The cast throws ClassCastException if the peer is not an iSearchLoggingMale.
        peer = (iSearchLoggingMale)_peer;
    }

    public final int __handleMessage(ReflectionBufferIn buffer, long offset) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iSearchLogging is inactive");
        };
        short functionId = buffer.readUint8();
        switch (functionId) {
            // Function id 2 is Result: a request id and a one-byte status, passed to the peer.
            case 2: {
                int requestId = buffer.readInt32();
                short status = buffer.readUint8();
                peer.Result(requestId, status);
            } break;

            default: {
                throw new ReflectionUnknownFunctionException();
            }
        };
        // Returns the buffer's consumed byte count to the framework.
        return buffer.bytesConsumed();
    }
}
