package com.obsatro.reflection2.iLocationInfo;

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
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes;

/**
 * Proxy for the iLocationInfo interface that marshals/unmarshals messages sent over
 * a channel.
 */
public final
class iLocationInfoFemaleProxy extends ReflectionProxyHandler implements iLocationInfoFemale {
    /**
     * Constructs an initially unbound iLocationInfoFemaleProxy object.
     * @param factory the ReflectionFramework instance which shall own this object
     */
    public iLocationInfoFemaleProxy(final ReflectionFramework factory) {
        super(factory);
    }

    @Override
    public final void AddLabel(final long location,
                               final int userId,
                               final String label)
                               throws ReflectionChannelFailureException,
                                      ReflectionMarshalFailureException {
        /* Write the function id (AddLabel) */
        this.outBuffer.resetPosition();
        // Every outgoing message starts with the same uint16 header 0x0082, followed by a uint8
        // function id. Here the id is 15 for AddLabel. Each method uses a distinct id, and the
        // incoming ids handled in __handleMessage must not collide with these.
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)15);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(location);
        this.outBuffer.writeUint16(userId);
        this.outBuffer.writeUtf8String(label, 16383);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void AddLocation(final long locationHandle,
                                  final int userId,
                                  final iLocationInfo.TiLocationInfoAttribute[] userAttributes)
                                  throws ReflectionBadParameterException,
                                         ReflectionChannelFailureException,
                                         ReflectionMarshalFailureException {
        /* Write the function id (AddLocation) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)8);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(locationHandle);
        this.outBuffer.writeUint16(userId);
        // writeAttributes rejects a null array, a null element, or more than 255 entries by
        // throwing ReflectionBadParameterException. When it throws partway through, outBuffer has
        // been partly written, but nothing is posted.
        writeAttributes(this.outBuffer, userAttributes);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void CloseQuery(final long queryHandle,
                                 final long cookie)
                                 throws ReflectionChannelFailureException,
                                        ReflectionMarshalFailureException {
        /* Write the function id (CloseQuery) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)5);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(queryHandle);
        this.outBuffer.writeUint32(cookie);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void GetClone(final long handle,
                               final long requestId)
                               throws ReflectionChannelFailureException,
                                      ReflectionMarshalFailureException {
        /* Write the function id (GetClone) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)12);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(handle);
        this.outBuffer.writeUint32(requestId);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void GetLabels(final long handle,
                                final int userId)
                                throws ReflectionChannelFailureException,
                                       ReflectionMarshalFailureException {
        /* Write the function id (GetLabels) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)14);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(handle);
        this.outBuffer.writeUint16(userId);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void NextPage(final long queryHandle,
                               final long cookie,
                               final short pageIndex)
                               throws ReflectionChannelFailureException,
                                      ReflectionMarshalFailureException {
        /* Write the function id (NextPage) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)4);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(queryHandle);
        this.outBuffer.writeUint32(cookie);
        this.outBuffer.writeUint8(pageIndex);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void Query(final long cookie,
                            final int maxPages,
                            final String term,
                            final String category,
                            final String source,
                            final iLocationInfo.TiLocationInfoSearchArea area,
                            final iLocationInfo.TiLocationInfoReferencePoint referencePoint,
                            final long options,
                            final short resultsPerPage,
                            final boolean requestCloneHandle)
                            throws ReflectionBadParameterException,
                                   ReflectionChannelFailureException,
                                   ReflectionMarshalFailureException {
        /* Write the function id (Query) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)28);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(cookie);
        // The three strings are each capped at 16383 by writeUtf8String. The area and reference
        // point that follow are optional and written in this fixed order.
        this.outBuffer.writeUint16(maxPages);
        this.outBuffer.writeUtf8String(term, 16383);
        this.outBuffer.writeUtf8String(category, 16383);
        this.outBuffer.writeUtf8String(source, 16383);
        // An optional structure is encoded as a bool presence flag, then the type byte, then a
        // type-specific body. A null area sends a single false byte.
        if (area != null) {
            this.outBuffer.writeBool(true);
            this.outBuffer.writeUint8(area.type);
            // Only area types 1 to 4 write a body. Any other type value sends just the presence
            // flag and the type byte, so the peer sees no body for it.
            switch (area.type) {
                case 1: {
                    iLocationInfo.TiLocationInfoAreaTypeLocation eiLocationInfoSearchAreaTypeAroundLocation_tmp0
                        =
                        area.getEiLocationInfoSearchAreaTypeAroundLocation();
                    if (eiLocationInfoSearchAreaTypeAroundLocation_tmp0 == null) {
                        throw new ReflectionBadParameterException();
                    }
                    this.outBuffer.writeUint32(eiLocationInfoSearchAreaTypeAroundLocation_tmp0.maximumDistanceMeters);
                    this.outBuffer.writeUint32(eiLocationInfoSearchAreaTypeAroundLocation_tmp0.location);
                }
                break;
                case 2: {
                    iLocationInfo.TiLocationInfoAreaTypeCoordinatePair eiLocationInfoSearchAreaTypeAroundCoordinatePair_tmp0
                        =
                        area.getEiLocationInfoSearchAreaTypeAroundCoordinatePair();
                    if (eiLocationInfoSearchAreaTypeAroundCoordinatePair_tmp0 == null) {
                        throw new ReflectionBadParameterException();
                    }
                    this.outBuffer.writeUint32(eiLocationInfoSearchAreaTypeAroundCoordinatePair_tmp0.maximumDistanceMeters);
                    writeCoordinatePair(this.outBuffer, eiLocationInfoSearchAreaTypeAroundCoordinatePair_tmp0.coordinatePair);
                }
                break;
                case 3: {
                    iLocationInfo.TiLocationInfoAreaTypeRoute eiLocationInfoSearchAreaTypeAroundRoute_tmp0
                        =
                        area.getEiLocationInfoSearchAreaTypeAroundRoute();
                    if (eiLocationInfoSearchAreaTypeAroundRoute_tmp0 == null) {
                        throw new ReflectionBadParameterException();
                    }
                    this.outBuffer.writeUint32(eiLocationInfoSearchAreaTypeAroundRoute_tmp0.maximumDistanceMeters);
                    // Each optional route field goes out as a bool presence flag, followed by a
                    // uint32 only when the flag is true. The flags must stay in this order,
                    // routeHandle then startOffsetMeters then endOffsetMeters, because the reader
                    // consumes them positionally.
                    if (eiLocationInfoSearchAreaTypeAroundRoute_tmp0.routeHandle == null) {
                        this.outBuffer.writeBool(false);
                    } else {
                        this.outBuffer.writeBool(true);
                        this.outBuffer.writeUint32(eiLocationInfoSearchAreaTypeAroundRoute_tmp0.routeHandle);
                    }
                    if (eiLocationInfoSearchAreaTypeAroundRoute_tmp0.startOffsetMeters == null) {
                        this.outBuffer.writeBool(false);
                    } else {
                        this.outBuffer.writeBool(true);
                        this.outBuffer.writeUint32(eiLocationInfoSearchAreaTypeAroundRoute_tmp0.startOffsetMeters);
                    }
                    if (eiLocationInfoSearchAreaTypeAroundRoute_tmp0.endOffsetMeters == null) {
                        this.outBuffer.writeBool(false);
                    } else {
                        this.outBuffer.writeBool(true);
                        this.outBuffer.writeUint32(eiLocationInfoSearchAreaTypeAroundRoute_tmp0.endOffsetMeters);
                    }
                }
                break;
                case 4: {
                    // A polygon has no null check of its own here. writeCoordinatePairs rejects a
                    // null array, more than 255 pairs, or any null pair, and sends a count byte
                    // followed by two int32 values per pair.
                    writeCoordinatePairs(this.outBuffer, area.getEiLocationInfoSearchAreaTypePolygon());
                }
                break;
            }
        } else {
            this.outBuffer.writeBool(false);
        }
        if (referencePoint == null) {
            this.outBuffer.writeBool(false);
        } else {
            this.outBuffer.writeBool(true);
            this.outBuffer.writeUint8(referencePoint.type);
            // Only reference point types 1 and 2 carry a body. Any other type is sent as the
            // presence flag and the type byte with nothing after it.
            switch (referencePoint.type) {
                case 1: {
                    writeCoordinatePair(this.outBuffer, referencePoint.getEiLocationInfoReferencePointTypeCoordinatePair());
                }
                break;
                case 2: {
                    this.outBuffer.writeUint32(referencePoint.getEiLocationInfoReferencePointTypeLocationHandle());
                }
                break;
            }
        }
        // These trailing fields come after the variable-length area and reference point data, so
        // their offset in the message depends on what was written before them.
        this.outBuffer.writeUint32(options);
        this.outBuffer.writeUint8(resultsPerPage);
        this.outBuffer.writeBool(requestCloneHandle);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void ReleaseLocationHandles(final long[] handles)
                                             throws ReflectionBadParameterException,
                                                    ReflectionChannelFailureException,
                                                    ReflectionMarshalFailureException {
        /* Write the function id (ReleaseLocationHandles) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        // writeUint32Array throws on a null array or on more than 255 handles, because the element
        // count is sent as a single uint8. An empty array is valid and sends a count of 0.
        this.outBuffer.writeUint8((short)11);
        /* Write all function parameters to the outgoing message buffer */
        writeUint32Array(this.outBuffer, handles);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void RemoveAndReleaseLocations(final long[] handles)
                                                throws ReflectionBadParameterException,
                                                       ReflectionChannelFailureException,
                                                       ReflectionMarshalFailureException {
        /* Write the function id (RemoveAndReleaseLocations) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)10);
        /* Write all function parameters to the outgoing message buffer */
        writeUint32Array(this.outBuffer, handles);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void RemoveLabel(final long locationHandle,
                                  final int userId,
                                  final String label)
                                  throws ReflectionChannelFailureException,
                                         ReflectionMarshalFailureException {
        /* Write the function id (RemoveLabel) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)17);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(locationHandle);
        this.outBuffer.writeUint16(userId);
        this.outBuffer.writeUtf8String(label, 16383);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void RenameLabel(final long locationHandle,
                                  final int userId,
                                  final String oldLabel,
                                  final String newLabel)
                                  throws ReflectionChannelFailureException,
                                         ReflectionMarshalFailureException {
        /* Write the function id (RenameLabel) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)16);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(locationHandle);
        this.outBuffer.writeUint16(userId);
        this.outBuffer.writeUtf8String(oldLabel, 16383);
        this.outBuffer.writeUtf8String(newLabel, 16383);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void Requery(final long queryHandle,
                              final long cookie,
                              final short resultsPerPage)
                              throws ReflectionChannelFailureException,
                                     ReflectionMarshalFailureException {
        /* Write the function id (Requery) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)7);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(queryHandle);
        this.outBuffer.writeUint32(cookie);
        this.outBuffer.writeUint8(resultsPerPage);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void Subscribe(final long queryHandle,
                                final int dataSetIndex)
                                throws ReflectionChannelFailureException,
                                       ReflectionMarshalFailureException {
        /* Write the function id (Subscribe) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)22);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(queryHandle);
        this.outBuffer.writeUint16(dataSetIndex);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void Unsubscribe(final int dataSetIndex)
                                  throws ReflectionChannelFailureException,
                                         ReflectionMarshalFailureException {
        /* Write the function id (Unsubscribe) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)23);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint16(dataSetIndex);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void UpdateLocation(final long locationHandle,
                                     final String locationId,
                                     final iLocationInfo.TiLocationInfoAttribute[] updatedAttributes)
                                     throws ReflectionBadParameterException,
                                            ReflectionChannelFailureException,
                                            ReflectionMarshalFailureException {
        /* Write the function id (UpdateLocation) */
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short)0x0082);
        this.outBuffer.writeUint8((short)20);
        /* Write all function parameters to the outgoing message buffer */
        this.outBuffer.writeUint32(locationHandle);
        // The locationId is capped at 36, a tighter limit than the 16383 used for labels. The
        // incoming LocationAdded, Updated and Removed messages read their ids with the same cap of
        // 36.
        this.outBuffer.writeUtf8String(locationId, 36);
        writeAttributes(this.outBuffer, updatedAttributes);
        /* Send the message to the peer */
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    @Override
    public final void __bindPeer(final ReflectionHandler msgHandler) {
        /* Store the new peer object */
        this.peer = (iLocationInfoMale)msgHandler;
    }
    @Override
    public final int __handleMessage(final ReflectionBufferIn msgBuffer,
                                     final long remainingBytes)
                                     throws ReflectionBadParameterException,
                                            ReflectionChannelFailureException,
                                            ReflectionInactiveInterfaceException,
                                            ReflectionMarshalFailureException,
                                            ReflectionOutOfDataException,
                                            ReflectionUnknownFunctionException {
        /* Check if the peer is active */
        if (this.peer == null) {
            throw new ReflectionInactiveInterfaceException("iLocationInfo is inactive");
        }
        /* Get the function id from the incoming buffer */
        switch (msgBuffer.readUint8()) {
            case 19:
                /* Unmarshal LabelResult */
                final long handle = msgBuffer.readUint32();
                final short result = msgBuffer.readUint8();
                /* Call the LabelResult callback function */
                this.peer.LabelResult(handle, result);
                /* Handled successfully; no exception thrown */
                break;
            case 26:
                /* Unmarshal LocationUpdated */
                final String locationId = msgBuffer.readUtf8String(36);
                final int locationIndex = msgBuffer.readUint16();
                /* Call the LocationUpdated callback function */
                this.peer.LocationUpdated(locationId, locationIndex);
                /* Handled successfully; no exception thrown */
                break;
            case 25:
                /* Unmarshal LocationAdded */
                final String locationId_tmp0 = msgBuffer.readUtf8String(36);
                final int locationIndex_tmp0 = msgBuffer.readUint16();
                /* Call the LocationAdded callback function */
                this.peer.LocationAdded(locationId_tmp0, locationIndex_tmp0);
                /* Handled successfully; no exception thrown */
                break;
            case 6:
                /* Unmarshal Changed */
                final long queryHandle = msgBuffer.readUint32();
                /* Call the Changed callback function */
                this.peer.Changed(queryHandle);
                /* Handled successfully; no exception thrown */
                break;
            case 24:
                /* Unmarshal SubscribeResult */
                final long queryHandle_tmp0 = msgBuffer.readUint32();
                final short result_tmp0 = msgBuffer.readUint8();
                /* Call the SubscribeResult callback function */
                this.peer.SubscribeResult(queryHandle_tmp0, result_tmp0);
                /* Handled successfully; no exception thrown */
                break;
            case 27:
                /* Unmarshal LocationRemoved */
                final String locationId_tmp1 = msgBuffer.readUtf8String(36);
                final int locationIndex_tmp1 = msgBuffer.readUint16();
                /* Call the LocationRemoved callback function */
                this.peer.LocationRemoved(locationId_tmp1, locationIndex_tmp1);
                /* Handled successfully; no exception thrown */
                break;
            case 9:
                /* Unmarshal AddLocationResult */
                final long result_tmp1 = msgBuffer.readUint32();
                final short resultCode = msgBuffer.readUint8();
                // The optional index is null when the presence flag is false. Otherwise the uint32
                // is boxed to a Long.
                Long locationIndex_tmp2 = null;
                if (msgBuffer.readBool()) {
                    locationIndex_tmp2 = ((msgBuffer.readUint32()));
                }
                /* Call the AddLocationResult callback function */
                this.peer.AddLocationResult(result_tmp1, resultCode, locationIndex_tmp2);
                /* Handled successfully; no exception thrown */
                break;
            case 2:
                /* Unmarshal QueryHandle */
                final long queryHandle_tmp1 = msgBuffer.readUint32();
                final long cookie = msgBuffer.readUint32();
                /* Call the QueryHandle callback function */
                this.peer.QueryHandle(queryHandle_tmp1, cookie);
                /* Handled successfully; no exception thrown */
                break;
            case 18:
                /* Unmarshal Labels */
                final long locationHandle = msgBuffer.readUint32();
                final short result_tmp2 = msgBuffer.readUint8();
                // label stays null when the presence flag is false. This is distinct from an empty
                // array, which is sent as a true flag and a count of 0.
                String[] label = null;
                if (msgBuffer.readBool()) {
                    label = readStrings(msgBuffer);
                }
                /* Call the Labels callback function */
                this.peer.Labels(locationHandle, result_tmp2, label);
                /* Handled successfully; no exception thrown */
                break;
            case 13:
                /* Unmarshal Clone */
                final long handle_tmp0 = msgBuffer.readUint32();
                Long cloneHandle = null;
                if (msgBuffer.readBool()) {
                    cloneHandle = ((msgBuffer.readUint32()));
                }
                /* Call the Clone callback function */
                this.peer.Clone(handle_tmp0, cloneHandle);
                /* Handled successfully; no exception thrown */
                break;
            case 3:
                /* Unmarshal Result */
                final long queryHandle_tmp2 = msgBuffer.readUint32();
                final long cookie_tmp0 = msgBuffer.readUint32();
                final short resultCode_tmp0 = msgBuffer.readUint8();
                final iLocationInfo.TiLocationInfoAttributeValue[] attributes = readAttributeValues(msgBuffer);
                /* Call the Result callback function */
                this.peer.Result(queryHandle_tmp2, cookie_tmp0, resultCode_tmp0, attributes);
                /* Handled successfully; no exception thrown */
                break;
            case 21:
                /* Unmarshal UpdateLocationResult */
                final long result_tmp3 = msgBuffer.readUint32();
                final short resultCode_tmp1 = msgBuffer.readUint8();
                /* Call the UpdateLocationResult callback function */
                this.peer.UpdateLocationResult(result_tmp3, resultCode_tmp1);
                /* Handled successfully; no exception thrown */
                break;
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // The return value is the number of bytes this message consumed. An unknown id throws
        // before this point, so no count is returned for it.
        return msgBuffer.bytesConsumed();
    }

    /**
     * Writes the type byte and then the matching body. A type with no case writes only the type
     * byte. Array types are limited to 255 elements because the count is a uint8, and a longer
     * array throws before any of its elements are written.
     */
    private static void writeAttributeValue(final ReflectionBufferOut msgBuffer,
                                            final iLocationInfo.TiLocationInfoAttributeValue value)
                                            throws ReflectionBadParameterException,
                                                   ReflectionMarshalFailureException {
        if (value == null) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(value.type);
        switch (value.type) {
            case 10: {
                msgBuffer.writeBool(value.getEiLocationInfoAttributeTypeBoolean());
            }
            break;
            case 3: {
                msgBuffer.writeUint32(value.getEiLocationInfoAttributeTypeLocationHandle());
            }
            break;
            case 4: {
                msgBuffer.writeInt32(value.getEiLocationInfoAttributeTypeInt32());
            }
            break;
            case 6: {
                msgBuffer.writeInt64(value.getEiLocationInfoAttributeTypeHyper());
            }
            break;
            case 5: {
                msgBuffer.writeUint32(value.getEiLocationInfoAttributeTypeUnsignedInt32());
            }
            break;
            case 15: {
                writeStrings(msgBuffer, value.getEiLocationInfoAttributeTypeArrayString());
            }
            break;
            case 2: {
                msgBuffer.writeUtf8String(value.getEiLocationInfoAttributeTypeString(), 16383);
            }
            break;
            case 11: {
                writeCoordinatePair(msgBuffer, value.getEiLocationInfoAttributeTypeCoordinatePair());
            }
            break;
            case 14: {
                msgBuffer.writeUint16(value.getEiLocationInfoAttributeTypeUnsignedInt16());
            }
            break;
            case 12: {
                writeKeyValuePairs(msgBuffer, value.getEiLocationInfoAttributeTypeKeyValuePairs());
            }
            break;
            case 16: {
                writeRoadShieldInfo(msgBuffer, value.getEiLocationInfoAttributeTypeRoadShieldInformation());
            }
            break;
            case 7: {
                // The getter is called on every check and loop pass, so a null array throws
                // NullPointerException rather than ReflectionBadParameterException.
                if (value.getEiLocationInfoAttributeTypeArrayInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                msgBuffer.writeUint8(value.getEiLocationInfoAttributeTypeArrayInt32().length);
                for (int i = 0; i < value.getEiLocationInfoAttributeTypeArrayInt32().length; ++i) {
                    msgBuffer.writeInt32(value.getEiLocationInfoAttributeTypeArrayInt32()[i]);
                }
            }
            break;
            case 9: {
                if (value.getEiLocationInfoAttributeTypeArrayHyper().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                msgBuffer.writeUint8(value.getEiLocationInfoAttributeTypeArrayHyper().length);
                for (int i = 0; i < value.getEiLocationInfoAttributeTypeArrayHyper().length; ++i) {
                    msgBuffer.writeInt64(value.getEiLocationInfoAttributeTypeArrayHyper()[i]);
                }
            }
            break;
            case 8: {
                if (value.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                msgBuffer.writeUint8(value.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length);
                for (int i = 0; i < value.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length; ++i) {
                    msgBuffer.writeUint32(value.getEiLocationInfoAttributeTypeArrayUnsignedInt32()[i]);
                }
            }
            break;
            case 13: {
                msgBuffer.writeUint8(value.getEiLocationInfoAttributeTypeUnsignedInt8());
            }
            break;
        }
    }

    /**
     * Marshals {@link TiLocationInfoWGS84CoordinatePair} into a ReflectionBufferOut object.
     * @param msgBuffer the buffer to which to write
     * @param coordinatePair the {@link TiLocationInfoWGS84CoordinatePair} object to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeCoordinatePair(final ReflectionBufferOut msgBuffer,
                                            final iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePair)
                                            throws ReflectionBadParameterException,
                                                   ReflectionMarshalFailureException {
        if (coordinatePair == null) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeInt32(coordinatePair.latitudeMicroDegrees);
        msgBuffer.writeInt32(coordinatePair.longitudeMicroDegrees);
    }

    /**
     * Marshals {@link TiRoadShieldInfoTypesRoadShield} into a ReflectionBufferOut object.
     * @param msgBuffer the buffer to which to write
     * @param shield the {@link TiRoadShieldInfoTypesRoadShield} object to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeRoadShield(final ReflectionBufferOut msgBuffer,
                                        final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield shield)
                                        throws ReflectionBadParameterException,
                                               ReflectionMarshalFailureException {
        if (shield == null) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUtf8String(shield.roadNumber, 16);
        msgBuffer.writeInt16(shield.roadType);
        // A road shield holds at most 4 affixes, and readRoadShield applies the same limit. A null
        // affixes array throws NullPointerException here, not the bad-parameter exception.
        if (shield.affixes.length > 4) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(shield.affixes.length);
        for (int r = 0; r < shield.affixes.length; ++r) {
            final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix element = shield.affixes[r];
            if (element == null) {
                throw new ReflectionBadParameterException();
            }
            msgBuffer.writeInt16(element.affixType);
            msgBuffer.writeUtf8String(element.affixContent, 16);
        }
        msgBuffer.writeUtf8String(shield.iconSetId, 512);
    }

    /**
     * Marshals {@link TiRoadShieldInfoTypesRoadShieldInfo} into a ReflectionBufferOut object.
     * @param msgBuffer the buffer to which to write
     * @param info the {@link TiRoadShieldInfoTypesRoadShieldInfo} object to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeRoadShieldInfo(final ReflectionBufferOut msgBuffer,
                                            final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo info)
                                            throws ReflectionBadParameterException,
                                                   ReflectionMarshalFailureException {
        if (info == null) {
            throw new ReflectionBadParameterException();
        }
        // Country and state codes are each capped at 3, and readRoadShieldInfo reads them with the
        // same cap.
        msgBuffer.writeUtf8String(info.country, 3);
        msgBuffer.writeUtf8String(info.stateCode, 3);
        // A road shield info holds at most 16 shields, matching the check in readRoadShieldInfo. A
        // null roadShields array throws NullPointerException.
        if (info.roadShields.length > 16) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(info.roadShields.length);
        for (int r = 0; r < info.roadShields.length; ++r) {
            writeRoadShield(msgBuffer, info.roadShields[r]);
        }
    }

    /**
     * Marshals an array of uint32 values into a {@link ReflectionBufferOut} object.
     * @param msgBuffer the buffer to which to write
     * @param elements an array of uint32 values to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeUint32Array(final ReflectionBufferOut msgBuffer,
                                         final long[] elements)
                                         throws ReflectionBadParameterException,
                                                ReflectionMarshalFailureException {
        if (elements == null) {
            throw new ReflectionBadParameterException();
        }
        if (elements.length > 255) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(elements.length);
        for (int i = 0; i < elements.length; ++i) {
            msgBuffer.writeUint32(elements[i]);
        }
    }

    /**
     * Marshals an array of {@link TiLocationInfoAttribute} into a {@link ReflectionBufferOut} object.
     * @param msgBuffer the buffer to which to write
     * @param userAttributes the {@link TiLocationInfoAttribute} object to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeAttributes(final ReflectionBufferOut msgBuffer,
                                        final iLocationInfo.TiLocationInfoAttribute[] userAttributes)
                                        throws ReflectionBadParameterException,
                                               ReflectionMarshalFailureException {
        if (userAttributes == null) {
            throw new ReflectionBadParameterException();
        }
        if (userAttributes.length > 255) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(userAttributes.length);
        for (int i = 0; i < userAttributes.length; ++i) {
            final iLocationInfo.TiLocationInfoAttribute param = userAttributes[i];
            if (param == null) {
                throw new ReflectionBadParameterException();
            }
            msgBuffer.writeUtf8String(param.name, 255);
            writeAttributeValue(msgBuffer, param.value);
        }
    }

    /**
     * Marshals an array of {@link TiLocationInfoKeyValuePair} objects into a {@link ReflectionBufferOut} object.
     * @param msgBuffer the buffer to which to write
     * @param keyValuePairs an array of {@link TiLocationInfoKeyValuePair} objects to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeKeyValuePairs(final ReflectionBufferOut msgBuffer,
                                           final iLocationInfo.TiLocationInfoKeyValuePair[] keyValuePairs)
                                           throws ReflectionBadParameterException,
                                                  ReflectionMarshalFailureException {
        if (keyValuePairs == null) {
            throw new ReflectionBadParameterException();
        }
        if (keyValuePairs.length > 255) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(keyValuePairs.length);
        for (int i = 0; i < keyValuePairs.length; ++i) {
            final iLocationInfo.TiLocationInfoKeyValuePair param = keyValuePairs[i];
            if (param == null) {
                throw new ReflectionBadParameterException();
            }
            msgBuffer.writeUtf8String(param.key, 16383);
            msgBuffer.writeUtf8String(param.value, 16383);
        }
    }

    /**
     * Marshals an array of {@link TiLocationInfoWGS84CoordinatePair} objects into a {@link ReflectionBufferOut} object.
     * @param msgBuffer the buffer to which to write
     * @param coordinatePairs an array of {@link TiLocationInfoWGS84CoordinatePair} objects to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeCoordinatePairs(final ReflectionBufferOut msgBuffer,
                                             final iLocationInfo.TiLocationInfoWGS84CoordinatePair[] coordinatePairs)
                                             throws ReflectionBadParameterException,
                                                    ReflectionMarshalFailureException {
        if (coordinatePairs == null) {
            throw new ReflectionBadParameterException();
        }
        if (coordinatePairs.length > 255) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(coordinatePairs.length);
        for (int i = 0; i < coordinatePairs.length; ++i) {
            writeCoordinatePair(msgBuffer, coordinatePairs[i]);
        }
    }

    /**
     * Marshals an array of {@link String} objects into a {@link ReflectionBufferOut} object.
     * @param msgBuffer the buffer to which to write
     * @param strings an array of {@link String} objects to be marshalled
     * @throws ReflectionBadParameterException if a nesting level or the length of an array exceeds the interface limits
     * @throws ReflectionMarshalFailureException if marshalling otherwise fails
     */
    private static void writeStrings(final ReflectionBufferOut msgBuffer,
                                     final String[] strings)
                                     throws ReflectionBadParameterException,
                                            ReflectionMarshalFailureException {
        if (strings == null) {
            throw new ReflectionBadParameterException();
        }
        if (strings.length > 255) {
            throw new ReflectionBadParameterException();
        }
        msgBuffer.writeUint8(strings.length);
        for (int i = 0; i < strings.length; ++i) {
            msgBuffer.writeUtf8String(strings[i], 16383);
        }
    }

    private static iLocationInfo.TiLocationInfoAttributeValue[] readAttributeValues(final ReflectionBufferIn msgBuffer)
                                                                      throws ReflectionMarshalFailureException,
                                                                             ReflectionOutOfDataException {
        iLocationInfo.TiLocationInfoAttributeValue[] elements = null;
        int amount;
        amount = msgBuffer.readUint8();
        // readUint8 returns at most 255, so this check never fires. It mirrors the write-side
        // limit.
        if (amount > 255) {
            throw new ReflectionMarshalFailureException();
        }
        elements = new iLocationInfo.TiLocationInfoAttributeValue[amount];
        for (int i = 0; i < amount; ++i) {
            elements[i] = readAttributeValue(msgBuffer);
        }
        return elements;
    }

    /**
     * Unmarshals a {@link TiLocationInfoAttributeValue} object from a {@link ReflectionBufferIn} object.
     * @param msgBuffer The buffer from which to read
     * @return the unmarshalled {@link TiLocationInfoAttributeValue} object
     * @throws ReflectionMarshalFailureException if unmarshalling fails
     * @throws ReflectionOutOfDataException in case the object data in msgBuffer is exhausted
     */
    private static iLocationInfo.TiLocationInfoAttributeValue readAttributeValue(final ReflectionBufferIn msgBuffer)
                                                                   throws ReflectionMarshalFailureException,
                                                                          ReflectionOutOfDataException {
        iLocationInfo.TiLocationInfoAttributeValue param = null;
        // An unrecognised type leaves param null, and the check after the switch turns that into
        // ReflectionMarshalFailureException. Type 1, the nil value, is accepted when reading but
        // has no case in writeAttributeValue.
        switch (msgBuffer.readUint8()) {
            case 10:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeBoolean((msgBuffer.readBool()));
                }
                break;
            case 16:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue
                            .EiLocationInfoAttributeTypeRoadShieldInformation((readRoadShieldInfo(msgBuffer)));
                }
                break;
            case 8:
                {
                    int amount = 0;
                    amount = msgBuffer.readUint8();
                    if (amount > 255) {
                        throw new ReflectionMarshalFailureException();
                    }
                    long[] elements = new long[amount];
                    for (int i = 0; i < amount; ++i) {
                        elements[i] = ((msgBuffer.readUint32()));
                    }
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayUnsignedInt32((elements));
                }
                break;
            case 3:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(
                        (msgBuffer.readUint32()));
                }
                break;
            case 15:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayString((readStrings(msgBuffer)));
                }
                break;
            case 1:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeNil();
                }
                break;
            case 5:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue
                            .EiLocationInfoAttributeTypeUnsignedInt32((msgBuffer.readUint32()));
                }
                break;
            case 2:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(
                        (msgBuffer.readUtf8String(16383)));
                }
                break;
            case 11:
                {
                    // Latitude is read before longitude, matching the order used in
                    // writeCoordinatePair.
                    int latitudeMicroDegrees = msgBuffer.readInt32();
                    int longitudeMicroDegrees = msgBuffer.readInt32();
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
                        (new iLocationInfo.TiLocationInfoWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees)));
                }
                break;
            case 14:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue
                            .EiLocationInfoAttributeTypeUnsignedInt16((msgBuffer.readUint16()));
                }
                break;
            case 12:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue
                            .EiLocationInfoAttributeTypeKeyValuePairs((readKeyValuePairs(msgBuffer)));
                }
                break;
            case 13:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt8(
                        (msgBuffer.readUint8()));
                }
                break;
            case 4:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue
                            .EiLocationInfoAttributeTypeInt32((msgBuffer.readInt32()));
                }
                break;
            case 9:
                {
                    int amount = 0;
                    amount = msgBuffer.readUint8();
                    if (amount > 255) {
                        throw new ReflectionMarshalFailureException();
                    }
                    long[] elements = new long[amount];
                    for (int i = 0; i < amount; ++i) {
                        elements[i] = ((msgBuffer.readInt64()));
                    }
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayHyper((elements));
                }
                break;
            case 7:
                {
                    int amount = 0;
                    amount = msgBuffer.readUint8();
                    if (amount > 255) {
                        throw new ReflectionMarshalFailureException();
                    }
                    int[] elements = new int[amount];
                    for (int i = 0; i < amount; ++i) {
                        elements[i] = (msgBuffer.readInt32());
                    }
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayInt32((elements));
                }
                break;
            case 6:
                {
                    param = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeHyper(
                        (msgBuffer.readInt64()));
                }
                break;
        }
        if (param == null) {
            throw new ReflectionMarshalFailureException();
        }
        return param;
    }

    /**
     * Unmarshals an array of {@link TiLocationInfoKeyValuePair} objects from a {@link ReflectionBufferIn} object.
     * @param msgBuffer The buffer from which to read
     * @return the unmarshalled {@link TiLocationInfoKeyValuePair} objects
     * @throws ReflectionMarshalFailureException if unmarshalling fails
     * @throws ReflectionOutOfDataException in case the object data in msgBuffer is exhausted
     */
    private static iLocationInfo.TiLocationInfoKeyValuePair[] readKeyValuePairs(final ReflectionBufferIn msgBuffer)
                                                                  throws ReflectionMarshalFailureException,
                                                                         ReflectionOutOfDataException {
        iLocationInfo.TiLocationInfoKeyValuePair[] elements = null;
        int amount;
        amount = msgBuffer.readUint8();
        if (amount > 255) {
            throw new ReflectionMarshalFailureException();
        }
        elements = new iLocationInfo.TiLocationInfoKeyValuePair[amount];
        for (int i = 0; i < amount; ++i) {
            String key = msgBuffer.readUtf8String(16383);
            String value = msgBuffer.readUtf8String(16383);
            elements[i] = new iLocationInfo.TiLocationInfoKeyValuePair(key, value);
        }
        return elements;
    }

    /**
     * Unmarshals an array of {@link String} objects from a {@link ReflectionBufferIn} object.
     * @param msgBuffer The buffer from which to read
     * @return the unmarshalled {@link String} objects
     * @throws ReflectionMarshalFailureException if unmarshalling fails
     * @throws ReflectionOutOfDataException in case the object data in msgBuffer is exhausted
     */
    private static String[] readStrings(final ReflectionBufferIn msgBuffer)
                                        throws ReflectionMarshalFailureException,
                                               ReflectionOutOfDataException {
        String[] elements = null;
        int amount;
        amount = msgBuffer.readUint8();
        if (amount > 255) {
            throw new ReflectionMarshalFailureException();
        }
        elements = new String[amount];
        for (int i = 0; i < amount; ++i) {
            elements[i] = (msgBuffer.readUtf8String(16383));
        }
        return elements;
    }

    /**
     * Unmarshals a {@link TiRoadShieldInfoTypesRoadShieldInfo} object from a {@link ReflectionBufferIn} object.
     * @param msgBuffer The buffer from which to read
     * @return the unmarshalled {@link TiRoadShieldInfoTypesRoadShieldInfo} object
     * @throws ReflectionMarshalFailureException if unmarshalling fails
     * @throws ReflectionOutOfDataException in case the object data in msgBuffer is exhausted
     */
    private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(final ReflectionBufferIn msgBuffer)
                                                                          throws ReflectionMarshalFailureException,
                                                                                 ReflectionOutOfDataException {
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo info = null;
        String country = msgBuffer.readUtf8String(3);
        String stateCode = msgBuffer.readUtf8String(3);
        int amount;
        amount = msgBuffer.readUint8();
        // Any count from 17 to 255 is rejected, so at most 16 shields are allocated and read.
        if (amount > 16) {
            throw new ReflectionMarshalFailureException();
        }
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[] roadShields = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[amount];
        for (int i = 0; i < amount; ++i) {
            roadShields[i] = readRoadShield(msgBuffer);
        }
        info = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo(country, stateCode, roadShields);
        return info;
    }

    /**
     * Unmarshals a {@link TiRoadShieldInfoTypesRoadShield} object from a {@link ReflectionBufferIn} object.
     * @param msgBuffer The buffer from which to read
     * @return the unmarshalled {@link TiRoadShieldInfoTypesRoadShield} object
     * @throws ReflectionMarshalFailureException if unmarshalling fails
     * @throws ReflectionOutOfDataException in case the object data in msgBuffer is exhausted
     */
    private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield readRoadShield(final ReflectionBufferIn msgBuffer)
                                                                  throws ReflectionMarshalFailureException,
                                                                         ReflectionOutOfDataException {
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield shield = null;
        String roadNumber = msgBuffer.readUtf8String(16);
        short roadType = msgBuffer.readInt16();
        int amount;
        amount = msgBuffer.readUint8();
        // Any count from 5 to 255 is rejected, so at most 4 affixes are read.
        if (amount > 4) {
            throw new ReflectionMarshalFailureException();
        }
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[] affixes = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[amount];
        for (int i = 0; i < amount; ++i) {
            short affixType = msgBuffer.readInt16();
            String affixContent = msgBuffer.readUtf8String(16);
            affixes[i] = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix(affixType,
                                                                  affixContent);
        }
        // The icon set id comes after the affix list, so it can only be read once every affix has
        // been consumed.
        String iconSetId = msgBuffer.readUtf8String(512);
        shield = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield(roadNumber, roadType, affixes, iconSetId);
        return shield;
    }

    /** Reference to the active peer. */
    private iLocationInfoMale peer = null;
    /** Buffer that accumulates all outgoing messages. */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
}
