/*
 * Implements the client side of the iTrack interface. Each request method writes its arguments
 * into one reusable output buffer and hands it to __postMessage. Every message starts with
 * interface id 162, a one-byte function id and the caller's int16 request reference. Replies come
 * back through __handleMessage, which reads a one-byte function id, decodes the payload with the
 * private read helpers and calls the matching method on the iTrackMale peer set by __bindPeer. On
 * the wire, optional values are a boolean presence flag followed by the value, and arrays are a
 * length prefix followed by their elements.
 */
package com.obsatro.reflection2.iTrack;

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
 * Proxy for the iTrack interface.
 * 
 * Marshals iTrack calls and dispatches incoming results to the bound iTrackMale peer.
 */
public final class iTrackFemaleProxy extends ReflectionProxyHandler implements iTrackFemale {
    /**
     * Receives decoded replies. It is null until __bindPeer runs, and __handleMessage rejects
     * every message while it is null.
     */
    private iTrackMale peer;

    /**
     * Shared by every request method. Each one resets the position and rewrites the whole message,
     * so a message must be posted before the next request starts writing.
     */
    private ReflectionBufferOut outBuffer;

    public iTrackFemaleProxy(final ReflectionFramework framework) {
        super(framework);
        peer = null;
        outBuffer = new ReflectionBufferOut();
    }

    /**
       Marshalling an array of int.
       Throws ReflectionBadParameterException when 'data' is null or too large.
     */
    private static void writeIntArray(final ReflectionBufferOut marshaller, final int[] data)
    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // A null array is rejected here. Callers that allow an absent list write their own
        // presence flag first and skip this call, as GetMetaData does.
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        // The count is written as uint16, so 65535 is the largest length it can carry.
        if (data.length > 65535) {
            throw new ReflectionBadParameterException();
        }
        // For example, {4, 9, 12} becomes count 3 followed by 4, 9 and 12 as int32. An empty array
        // writes only the count 0.
        marshaller.writeUint16(data.length);
        for (int i = 0; i < data.length; ++i) {
            marshaller.writeInt32(data[i]);
        }
    }
    /**
       Marshalling an array of String.
       Throws ReflectionBadParameterException when 'data' is null or too large.
     */
    private static void writeStringArray(final ReflectionBufferOut marshaller, final String[] data)
    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        // The count is written as a single uint8, which is why the ceiling is 255.
        if (data.length > 255) {
            throw new ReflectionBadParameterException();
        }
        marshaller.writeUint8(data.length);
        for (int i = 0; i < data.length; ++i) {
            // Each element is written with a length limit of 65535, passed to the buffer call.
            marshaller.writeUtf8String(data[i], 65535);
        }
    }

    /**
     * Decodes the point list carried by Import and Export replies. Fields are read in the same
     * order Import writes them: latitude, longitude, optional altitude, optional time.
     */
    private static iTrack.TiTrackPoint[] readTrackPoints(final ReflectionBufferIn unmarshaller)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int len = unmarshaller.readUint16();
        // Rejects more than 4096 points, the same ceiling Import enforces when sending, so a bad
        // length cannot allocate a huge array.
        if (len > 4096) {
            throw new ReflectionMarshalFailureException();
        }

        // A zero count gives an empty array, not null.
        iTrack.TiTrackPoint[] coords = new iTrack.TiTrackPoint[len];

        for (int i = 0; i < len; i++) {
            iTrack.TiTrackWGS84CoordinatePair tiLocation = readCoordinatePair(unmarshaller);

            // A false presence flag leaves altitude null; time below works the same way.
            Integer altitude = null;
            if (unmarshaller.readBool()) {
                altitude = unmarshaller.readInt32();
            }

            BigInteger time = null;
            if (unmarshaller.readBool()) {
                time = unmarshaller.readUint64();
            }

            iTrack.TiTrackPoint coord = new iTrack.TiTrackPoint(tiLocation, altitude, time);
            coords[i] = coord;
        }

        return coords;
    }

    /**
       Read a TiTrackWGS84CoordinatePair structure from unmarshaller.
     */
    private static iTrack.TiTrackWGS84CoordinatePair readCoordinatePair(final ReflectionBufferIn unmarshaller)
    throws ReflectionOutOfDataException {
        // Latitude is read before longitude. This must match the order in which Import writes a
        // location.
        int latitude = unmarshaller.readInt32();
        int longitude = unmarshaller.readInt32();
        return new iTrack.TiTrackWGS84CoordinatePair(latitude, longitude);
    }

    /**
       Read an array of int from unmarshaller.
     */
    private static int[] readIntArray(final ReflectionBufferIn unmarshaller)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int len = unmarshaller.readUint16();
        if (len > 65535) {
            throw new ReflectionMarshalFailureException();
        }

        int[] res = new int[len];
        for (int i = 0; i < len; i++) {
            res[i] = unmarshaller.readInt32();
        }
        return res;
    }

    /**
     * Decodes each track record field by field. Every read advances the buffer, so the statement
     * order here is the wire layout and must stay in step with whoever produced the message.
     */
    private static iTrack.TiTrackDetails[] readTrackDetailsArray(final ReflectionBufferIn unmarshaller)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int len = unmarshaller.readUint16();
        if (len > 65535) {
            throw new ReflectionMarshalFailureException();
        }

        iTrack.TiTrackDetails[] res = new iTrack.TiTrackDetails[len];

        for (int i = 0; i < len; i++) {
            int trackId = unmarshaller.readInt32();
            // The name is read with a length limit of 36, the same limit this proxy uses for uuid
            // strings.
            String name = unmarshaller.readUtf8String(36);
            short stored = unmarshaller.readUint8();
            iTrack.TiTrackWGS84CoordinatePair startCoordinate = readCoordinatePair(unmarshaller);
            iTrack.TiTrackWGS84CoordinatePair endCoordinate = readCoordinatePair(unmarshaller);

            BigInteger startTime = null;
            if (unmarshaller.readBool()) {
                startTime = unmarshaller.readUint64();
            }
            BigInteger endTime = null;
            if (unmarshaller.readBool()) {
                endTime = unmarshaller.readUint64();
            }

            // Two consecutive coordinate pairs form the bounding box, top-left first.
            iTrack.TiTrackWGS84CoordinatePair topLeft = readCoordinatePair(unmarshaller);
            iTrack.TiTrackWGS84CoordinatePair bottomRight = readCoordinatePair(unmarshaller);
            iTrack.TiTrackBoundingBox bounds = new iTrack.TiTrackBoundingBox(topLeft, bottomRight);
            int trackLength = unmarshaller.readInt32();
            short importance = unmarshaller.readUint8();
            // The version is optional and stays null when its flag is false.
            Short version = null;
            if (unmarshaller.readBool()) {
                version = unmarshaller.readUint8();
            }

            iTrack.TiTrackDetails details = new iTrack.TiTrackDetails(trackId, name, stored, startCoordinate,
                    endCoordinate, startTime, endTime, bounds, trackLength, importance, version);
            res[i] = details;
        }

        return res;
    }

    /**
       Read an array of String from unmarshaller.
     */
    private static String[] readStringArray(final ReflectionBufferIn unmarshaller)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // The count is an unsigned byte, so at most 255 strings follow.
        short len = unmarshaller.readUint8();
        if (len > 255) {
            throw new ReflectionMarshalFailureException();
        }

        String[] res = new String[len];
        for (short i = 0; i < len; i++) {
            res[i] = unmarshaller.readUtf8String(65535);
        }
        return res;
    }

    /**
       Read an array of TiTrackMetaDataKeyValuePair from unmarshaller.
     */
    private static iTrack.TiTrackMetaDataKeyValuePair[] readMetaDataPairs(final ReflectionBufferIn unmarshaller)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // Each entry is a key string followed immediately by its value string, the order
        // SetMetaData writes them.
        short len = unmarshaller.readUint8();
        if (len > 255) {
            throw new ReflectionMarshalFailureException();
        }

        iTrack.TiTrackMetaDataKeyValuePair[] res = new iTrack.TiTrackMetaDataKeyValuePair[len];
        for (short i = 0; i < len; i++) {
            String key = unmarshaller.readUtf8String(65535);
            String value = unmarshaller.readUtf8String(65535);
            res[i] = new iTrack.TiTrackMetaDataKeyValuePair(key, value);
        }
        return res;
    }

    @Override
    public final void CreateTrackAlongRoute(final short request, final long startTime, final long endTime,
            final int routeId, final int interval, final short concurrent)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Every request begins the same way. It resets the shared buffer, then writes interface id
        // 162, this call's function id and the request reference.
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)27);
        outBuffer.writeInt16(request);
        outBuffer.writeUint32(startTime);
        outBuffer.writeUint32(endTime);
        outBuffer.writeInt32(routeId);
        outBuffer.writeInt32(interval);
        outBuffer.writeUint8(concurrent);
        // The buffer and its current size go to __postMessage. If any earlier write or check
        // threw, this line is never reached and nothing is posted.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Delete(final short request, final int[] trackId)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)14);
        outBuffer.writeInt16(request);
        // Throws before posting if trackId is null or has more than 65535 entries.
        writeIntArray(outBuffer, trackId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Export(final short request, final int trackId)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)7);
        outBuffer.writeInt16(request);
        outBuffer.writeInt32(trackId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetMetaData(final short request, final int trackId, final String[] tags)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)20);
        outBuffer.writeInt16(request);
        outBuffer.writeInt32(trackId);
        // A null tags array is sent as an absent list (flag false). An empty array is different:
        // it is sent as flag true plus count 0.
        if (tags == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            writeStringArray(outBuffer, tags);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetTrackDetails(final short request, final int[] trackIds)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)11);
        outBuffer.writeInt16(request);
        writeIntArray(outBuffer, trackIds);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetTrackIdFromUuid(final short request, final String uuid)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)23);
        outBuffer.writeInt16(request);
        // The uuid is written with a length limit of 36.
        outBuffer.writeUtf8String(uuid, 36);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetTracks(final short request, final Short version)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)10);
        outBuffer.writeInt16(request);
        // For example, version null writes 162, 10, request, false. Version 3 writes 162, 10,
        // request, true, 3.
        if (version == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint8(version);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Import(final short request, final iTrack.TiTrackPoint[] coords, final Integer interval,
            final String uuid)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)6);
        outBuffer.writeInt16(request);
        // The arguments are checked only after the header is written. A throw skips __postMessage,
        // and the next request resets the buffer, so the partial header is never sent.
        if (coords == null) {
            throw new ReflectionBadParameterException();
        }
        // 4096 matches the ceiling readTrackPoints applies to points coming back.
        if (coords.length > 4096) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint16(coords.length);
        for (int i = 0; i < coords.length; ++i) {
            // Null points, and points without a location, are rejected because the layout has no
            // presence flag for them. Altitude and time do have one.
            if (coords[i] == null) {
                throw new ReflectionBadParameterException();
            }

            iTrack.TiTrackWGS84CoordinatePair tiLocation = coords[i].location;
            if (tiLocation == null) {
                throw new ReflectionBadParameterException();
            }

            outBuffer.writeInt32(tiLocation.latitudeMicroDegrees);
            outBuffer.writeInt32(tiLocation.longitudeMicroDegrees);

            if (coords[i].altitude == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                outBuffer.writeInt32(coords[i].altitude);
            }

            if (coords[i].time == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                outBuffer.writeUint64(coords[i].time);
            }
        }
        // interval and uuid are both optional, and each gets its own presence flag after the point
        // list.
        if (interval == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeInt32(interval);
        }
        if (uuid == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUtf8String(uuid, 36);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void RemoveMetaData(final short request, final int trackId, final String[] keys)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)18);
        outBuffer.writeInt16(request);
        outBuffer.writeInt32(trackId);
        if (keys == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            writeStringArray(outBuffer, keys);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void SetMetaData(final short request, final int trackId,
            final iTrack.TiTrackMetaDataKeyValuePair[] values)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)16);
        outBuffer.writeInt16(request);
        outBuffer.writeInt32(trackId);
        // Unlike GetMetaData and RemoveMetaData, values has no presence flag, so null is an error
        // rather than an absent list.
        if (values == null) {
            throw new ReflectionBadParameterException();
        }
        if (values.length > 255) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(values.length);
        for (int i = 0; i < values.length; ++i) {
            if (values[i] == null) {
                throw new ReflectionBadParameterException();
            }
            // Writes key then value for each pair, the order readMetaDataPairs expects when
            // decoding.
            outBuffer.writeUtf8String(values[i].key, 65535);
            outBuffer.writeUtf8String(values[i].value, 65535);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void StartRecording(final short request, final short length, final Integer interval)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)1);
        outBuffer.writeInt16(request);
        outBuffer.writeUint8(length);
        // interval is optional and is preceded by its presence flag.
        if (interval == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeInt32(interval);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void StopRecording(final short request, final int trackId)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)162);
        outBuffer.writeUint8((short)2);
        outBuffer.writeInt16(request);
        outBuffer.writeInt32(trackId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void __bindPeer(final ReflectionHandler theNewPeer) {
        // Passing null makes peer null again, so __handleMessage treats iTrack as inactive. A
        // handler that does not implement iTrackMale fails here with ClassCastException.
        peer = (iTrackMale) theNewPeer;
    }

    @Override
    public final int __handleMessage(final ReflectionBufferIn unmarshaller, final long timeStamp)
    throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionInactiveInterfaceException,
            ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // When no peer is bound, every reply is rejected before anything is read from the
        // unmarshaller.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iTrack is inactive");
        }
        // The function id selects the case. Each case reads its fields in order and then calls
        // exactly one peer method.
        int msgId = unmarshaller.readUint8();
        switch(msgId) {
            case 3:
                {
                    // Most replies start with the int16 reference and then a uint8 status, which
                    // are passed to the peer in that order.
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    Integer key4 = null;
                    if (unmarshaller.readBool()) {
                        key4 = unmarshaller.readInt32();
                    }
                    peer.StartRecordingResult(key3, key2, key4);
                    break;
                }
            case 4:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    peer.StopRecordingResult(key3, key2);
                    break;
                }
            case 5:
                {
                    // StateChanged has no request reference. It carries an int32 track id and a
                    // uint8 state.
                    int key3 = unmarshaller.readInt32();
                    short key2 = unmarshaller.readUint8();
                    peer.StateChanged(key3, key2);
                    break;
                }
            case 8:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    Integer key4 = null;
                    if (unmarshaller.readBool()) {
                        key4 = unmarshaller.readInt32();
                    }
                    // Import replies carry an optional int32 before the point list, while Export
                    // replies in case 9 go straight to the list.
                    iTrack.TiTrackPoint[] key6 = readTrackPoints(unmarshaller);
                    peer.ImportResult(key3, key2, key4, key6);
                    break;
                }
            case 9:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    iTrack.TiTrackPoint[] key4 = readTrackPoints(unmarshaller);
                    peer.ExportResult(key3, key2, key4);
                    break;
                }
            case 12:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    // Tracks and DeleteResult use the same int-array layout, read by readIntArray.
                    int[] key4 = readIntArray(unmarshaller);
                    peer.Tracks(key3, key2, key4);
                    break;
                }
            case 13:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    iTrack.TiTrackDetails[] key4 = readTrackDetailsArray(unmarshaller);
                    peer.TrackDetails(key3, key2, key4);
                    break;
                }
            case 15:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    int[] key4 = readIntArray(unmarshaller);
                    peer.DeleteResult(key3, key2, key4);
                    break;
                }
            case 17:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    // A false flag gives the peer null instead of an empty array. Cases 19, 21 and
                    // 22 behave the same way.
                    String[] key4 = null;
                    if (unmarshaller.readBool()) {
                        key4 = readStringArray(unmarshaller);
                    }
                    peer.SetMetaDataResult(key3, key2, key4);
                    break;
                }
            case 19:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    String[] key4 = null;
                    if (unmarshaller.readBool()) {
                        key4 = readStringArray(unmarshaller);
                    }
                    peer.RemoveMetaDataResult(key3, key2, key4);
                    break;
                }
            case 21:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    iTrack.TiTrackMetaDataKeyValuePair[] key4 = null;
                    if (unmarshaller.readBool()) {
                        key4 = readMetaDataPairs(unmarshaller);
                    }
                    peer.GetMetaDataResult(key3, key2, key4);
                    break;
                }
            case 22:
                {
                    // MetaDataChanged carries no reference and no status, only a track id and an
                    // optional key list.
                    int key3 = unmarshaller.readInt32();
                    String[] key4 = null;
                    if (unmarshaller.readBool()) {
                        key4 = readStringArray(unmarshaller);
                    }
                    peer.MetaDataChanged(key3, key4);
                    break;
                }
            case 24:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    int key4 = unmarshaller.readInt32();
                    peer.TrackIdFromUuid(key3, key2, key4);
                    break;
                }
            case 26:
                {
                    short key3 = unmarshaller.readInt16();
                    short key2 = unmarshaller.readUint8();
                    Integer key4 = null;
                    if (unmarshaller.readBool()) {
                        key4 = unmarshaller.readInt32();
                    }
                    peer.CreateTrackAlongRouteResult(key3, key2, key4);
                    break;
                }
            default:
                // An unknown id throws before any peer method runs.
                throw new ReflectionUnknownFunctionException();
        }
        // Returns the unmarshaller's consumed byte count, so the caller can see how much input
        // this message used.
        return unmarshaller.bytesConsumed();
    }
}
