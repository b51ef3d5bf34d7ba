/*
 * Implements the sending side of the iRouteMale interface as a proxy: each call writes a message
 * into one reused output buffer and hands it to the framework through __postMessage, and
 * __handleMessage decodes incoming messages and forwards them to an iRouteFemale peer. Every
 * outgoing message starts with a uint16 of 74 and then a per-method uint8, which parallels the
 * leading uint8 that __handleMessage switches on. Optional arguments are sent as a boolean
 * presence flag, followed by the value only when the flag is true. The peer must be bound through
 * __bindPeer before any message is handled. Private static helpers serialize nested structures and
 * arrays, each with its own length prefix and limit.
 */
package com.obsatro.reflection2.iRoute;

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
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;

/**
 * Because every send method resets the shared writeBuffer and overwrites it from the start, one
 * message must be posted before the next send method begins.
 */
public final class iRouteMaleProxy extends ReflectionProxyHandler implements iRouteMale {
    /**
     * For example, ActiveRoute(3, null) writes 74, 19, the reference 3 and a false flag, and no
     * route value.
     */
    @Override public final void ActiveRoute(int Reference, Long Route) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(74);
        writeBuffer.writeUint8(19);
        writeBuffer.writeUint16(Reference);
        // A null Route is sent as a false flag alone, so the receiver can tell "no route" apart
        // from any numeric handle.
        if (Route == null) {
            writeBuffer.writeBool(false);
        } else {
            writeBuffer.writeBool(true);
            writeBuffer.writeUint32(Route);
        }
        // Only the bytes written so far are posted, because getSize gives the length of the
        // message just built.
        __postMessage(writeBuffer, writeBuffer.getSize());
    }
    /**
     * Writes departure, destination and a count-prefixed list of via points. The caller writes the
     * presence flag, and this method only rejects a null structure.
     */
    private static void writeSummaryLocations(ReflectionBufferOut buffer, final iRoute.TiRouteSummaryLocations Locations) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (Locations == null) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint32(Locations.departure);
        buffer.writeUint32(Locations.destination);
        {
            long[] ViaPoints = Locations.viaPoints;
            // The count goes out as a uint8, so more than 255 via points cannot be encoded and the
            // call fails before any count is written.
            if (ViaPoints.length > 255) {
                throw new ReflectionBadParameterException();
            }
            buffer.writeUint8(ViaPoints.length);
            for (int index = 0; index < Locations.viaPoints.length; index++) {
                buffer.writeUint32(Locations.viaPoints[index]);
            }
        }
    }
    /**
     * Writes a tagged union. The type byte comes first and selects how the payload that follows is
     * encoded, so the receiver has to read the type before it can size the rest.
     */
    private static void writePlanningCriterionValue(ReflectionBufferOut buffer, final iRouteCommonTypes.TiRoutePlanningCriterionValue Value) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (Value == null) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint8(Value.type);
        // Each case calls only the getter that matches the type code, so the written payload
        // always agrees with the tag.
        switch (Value.type) {
            case 2:
                buffer.writeUtf8String(Value.getEiRoutePlanningCriterionTypeString(), 255);
                break;
            case 3:
                buffer.writeUint32(Value.getEiRoutePlanningCriterionTypeLocationHandle());
                break;
            case 4:
                buffer.writeInt32(Value.getEiRoutePlanningCriterionTypeInt32());
                break;
            case 5:
                buffer.writeUint32(Value.getEiRoutePlanningCriterionTypeUnsignedInt32());
                break;
            case 6:
                buffer.writeInt64(Value.getEiRoutePlanningCriterionTypeHyper());
                break;
            // Types 7, 8 and 9 share one array layout: a uint8 count capped at 255, followed by
            // elements of 4, 4 and 8 bytes. An array of 3 int32 values, for example, becomes the
            // byte 3 and then three writeInt32 calls.
            case 7:
                {
                    int[] Values_;
                    Values_ = Value.getEiRoutePlanningCriterionTypeArrayInt32();
                    // The check runs before the count is written, so an array that is too long
                    // throws without adding a partial payload to the buffer.
                    if (Values_.length > 255) {
                        throw new ReflectionBadParameterException();
                    }
                    buffer.writeUint8(Values_.length);
                    for (int index = 0; index < Value.getEiRoutePlanningCriterionTypeArrayInt32().length; index++) {
                        buffer.writeInt32(Value.getEiRoutePlanningCriterionTypeArrayInt32()[index]);
                    }
                }
                break;
            case 8:
                {
                    long[] Values_;
                    Values_ = Value.getEiRoutePlanningCriterionTypeArrayUnsignedInt32();
                    if (Values_.length > 255) {
                        throw new ReflectionBadParameterException();
                    }
                    buffer.writeUint8(Values_.length);
                    for (int index = 0; index < Value.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length; index++) {
                        buffer.writeUint32(Value.getEiRoutePlanningCriterionTypeArrayUnsignedInt32()[index]);
                    }
                }
                break;
            case 9:
                {
                    long[] Values_;
                    Values_ = Value.getEiRoutePlanningCriterionTypeArrayHyper();
                    if (Values_.length > 255) {
                        throw new ReflectionBadParameterException();
                    }
                    buffer.writeUint8(Values_.length);
                    for (int index = 0; index < Value.getEiRoutePlanningCriterionTypeArrayHyper().length; index++) {
                        buffer.writeInt64(Value.getEiRoutePlanningCriterionTypeArrayHyper()[index]);
                    }
                }
                break;
            // Type 10 holds a single boolean. Type 11 reuses the coordinate pair writer, which
            // also throws if the pair is null.
            case 10:
                buffer.writeBool(Value.getEiRoutePlanningCriterionTypeBoolean());
                break;
            case 11:
                writeCoordinatePair(buffer, Value.getEiRoutePlanningCriterionTypeCoordinatePair());
                break;
            case 13:
                buffer.writeUint8(Value.getEiRoutePlanningCriterionTypeUnsignedInt8());
                break;
            case 14:
                buffer.writeUint16(Value.getEiRoutePlanningCriterionTypeUnsignedInt16());
                break;
            case 15:
                // Types 15, 16 and 18 go to the shared array writers, each of which checks the
                // length and rejects null.
                writeStringArray(buffer, Value.getEiRoutePlanningCriterionTypeArrayString());
                break;
            case 16:
                writeCoordinatePairs(buffer, Value.getEiRoutePlanningCriterionTypeArrayCoordinatePairs());
                break;
            case 17:
                buffer.writeUint32(Value.getEiRoutePlanningCriterionTypeVehicleProfileHandle());
                break;
            case 18:
                writeUint32Array(buffer, Value.getEiRoutePlanningCriterionTypeArrayTrafficEventIds());
                break;
            // For any type code not listed, including 12, only the type byte is written and no
            // payload follows.
            default:
        }
    }
    /**
     * A coordinate pair is always exactly two int32 values, latitude and then longitude, both in
     * micro-degrees.
     */
    private static void writeCoordinatePair(ReflectionBufferOut buffer, final iRouteCommonTypes.TiRouteWGS84CoordinatePair CoordinatePair) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (CoordinatePair == null) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeInt32(CoordinatePair.latitudeMicroDegrees);
        buffer.writeInt32(CoordinatePair.longitudeMicroDegrees);
    }
    /**
     * Unlike the uint8-counted arrays, this array is prefixed with a uint16 count and capped at
     * 1023 elements.
     */
    private static void writeUint32Array(ReflectionBufferOut buffer, long[] Array) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (Array == null) {
            throw new ReflectionBadParameterException();
        }
        // For example, 1023 handles pass and are written as the count 1023 followed by 1023 uint32
        // values, while 1024 throws before anything is written.
        if (Array.length > 1023) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint16(Array.length);
        for (int index = 0; index < Array.length; index++) {
            buffer.writeUint32(Array[index]);
        }
    }
    /**
     * Reads a uint8 count and then that many uint32 values into a newly allocated array. A count
     * of zero gives an empty array rather than null.
     */
    private static long[] readUint32Array(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int len = buffer.readUint8();
        if (len > 255) {
            throw new ReflectionMarshalFailureException();
        }
        // The array is sized from the count that was just read, so a message that holds fewer
        // values than announced fails inside readUint32 with an out-of-data exception.
        long tmpBuffer[] = new long[len];
        for (int index = 0; index < len; index++) {
            tmpBuffer[index] = buffer.readUint32();
        }
        return tmpBuffer;
    }
    /**
     * Writes a uint8 count of criteria, then a uint16 key and a tagged value for each one. A null
     * entry aborts the call, so no criteria list is sent with gaps.
     */
    private static void writePlanningCriteria(ReflectionBufferOut buffer, final iRouteCommonTypes.TiRoutePlanningCriterion[] Criteria) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (Criteria == null) {
            throw new ReflectionBadParameterException();
        }
        if (Criteria.length > 255) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint8(Criteria.length);
        for (int index = 0; index < Criteria.length; index++) {
            // A null entry is found only when the loop reaches it, so the count and any earlier
            // criteria are already in writeBuffer when the exception is thrown.
            if (Criteria[index] == null) {
                throw new ReflectionBadParameterException();
            }
            buffer.writeUint16(Criteria[index].key);
            writePlanningCriterionValue(buffer, Criteria[index].value);
        }
    }
    /**
     * The uint16 count allows up to 65535 pairs, and each pair is written as two int32 values.
     */
    private static void writeCoordinatePairs(ReflectionBufferOut buffer, final iRouteCommonTypes.TiRouteWGS84CoordinatePair[] CoordinatePairs) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (CoordinatePairs == null) {
            throw new ReflectionBadParameterException();
        }
        if (CoordinatePairs.length > 65535) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint16(CoordinatePairs.length);
        for (int index = 0; index < CoordinatePairs.length; index++) {
            writeCoordinatePair(buffer, CoordinatePairs[index]);
        }
    }
    /**
     * Each string goes through writeUtf8String with a limit of 255, and the count is a uint8
     * capped at 255 entries.
     */
    private static void writeStringArray(ReflectionBufferOut buffer, String[] Array) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (Array == null) {
            throw new ReflectionBadParameterException();
        }
        if (Array.length > 255) {
            throw new ReflectionBadParameterException();
        }
        buffer.writeUint8(Array.length);
        for (int index = 0; index < Array.length; index++) {
            buffer.writeUtf8String(Array[index], 255);
        }
    }
    /**
     * Both locations are optional and encoded one after the other, each with its own presence
     * flag. The four possible null combinations therefore produce different layouts.
     */
    @Override public final void LocationDistance(int Reference, Long FirstLocation, Long SecondLocation) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(74);
        writeBuffer.writeUint8(7);
        writeBuffer.writeUint16(Reference);
        if (FirstLocation == null) {
            writeBuffer.writeBool(false);
        } else {
            writeBuffer.writeBool(true);
            writeBuffer.writeUint32(FirstLocation);
        }
        if (SecondLocation == null) {
            writeBuffer.writeBool(false);
        } else {
            writeBuffer.writeBool(true);
            writeBuffer.writeUint32(SecondLocation);
        }
        __postMessage(writeBuffer, writeBuffer.getSize());
    }
    /**
     * Sends one optional location handle after the reference, using the same flag-then-value
     * scheme as ActiveRoute.
     */
    @Override public final void LocationHandle(int Reference, Long LocationHandler) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(74);
        writeBuffer.writeUint8(5);
        writeBuffer.writeUint16(Reference);
        if (LocationHandler == null) {
            writeBuffer.writeBool(false);
        } else {
            writeBuffer.writeBool(true);
            writeBuffer.writeUint32(LocationHandler);
        }
        __postMessage(writeBuffer, writeBuffer.getSize());
    }
    /**
     * No reference number is sent here, and all four values are mandatory, so the layout is a
     * fixed sequence of three uint32 values and a boolean.
     */
    @Override public final void ProgressOnRoute(long Route, long RouteTime, long Dist, boolean onRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(74);
        writeBuffer.writeUint8(21);
        writeBuffer.writeUint32(Route);
        writeBuffer.writeUint32(RouteTime);
        writeBuffer.writeUint32(Dist);
        writeBuffer.writeBool(onRoute);
        __postMessage(writeBuffer, writeBuffer.getSize());
    }
    /**
     * Sends three optional sections in a fixed order: summary, comparison and locations. Each is
     * preceded by its own flag, so the receiver must read the flags in that same order.
     */
    @Override public final void RouteSummary(int Reference, iRoute.TiRouteSummary RouteSummary, iRoute.TiRouteSummaryComparison RouteSummaryChanges, iRoute.TiRouteSummaryLocations RouteLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(74);
        writeBuffer.writeUint8(12);
        writeBuffer.writeUint16(Reference);
        // The summary branch writes its flag as true before its fields, while the other two
        // sections check for null first. The wire result is the same flag-then-data layout either
        // way.
        if (RouteSummary != null) {
            writeBuffer.writeBool(true);
            writeBuffer.writeUint32(RouteSummary.travelDistance);
            writeBuffer.writeUint32(RouteSummary.travelTime);
            writeBuffer.writeUint32(RouteSummary.travelDelay);
            writeBuffer.writeUint32(RouteSummary.roadTypesOnRoute);
            writeBuffer.writeUint32(RouteSummary.roadTypeOfDeparture);
            writeBuffer.writeUint32(RouteSummary.roadTypeOfDestination);
            {
                long[] RouteSummary_roadTypeOfViaPoints;
                RouteSummary_roadTypeOfViaPoints = RouteSummary.roadTypeOfViaPoints;
                // Via-point road types use the same 255 cap as the via points in
                // writeSummaryLocations.
                if (RouteSummary_roadTypeOfViaPoints.length > 255) {
                    throw new ReflectionBadParameterException();
                }
                writeBuffer.writeUint8(RouteSummary_roadTypeOfViaPoints.length);
                for (int index = 0; index < RouteSummary.roadTypeOfViaPoints.length; index++) {
                    writeBuffer.writeUint32(RouteSummary.roadTypeOfViaPoints[index]);
                }
            }
            // Planning criteria follow the road types and come before routePlanningType, and any
            // failure inside them leaves the message unposted.
            writePlanningCriteria(writeBuffer, RouteSummary.planningCriteria);
            writeBuffer.writeUint8(RouteSummary.routePlanningType);
        } else {
            writeBuffer.writeBool(false);
        }
        if (RouteSummaryChanges == null) {
            writeBuffer.writeBool(false);
        } else {
            writeBuffer.writeBool(true);
            writeBuffer.writeUint32(RouteSummaryChanges.routeHandle);
            writeBuffer.writeUint32(RouteSummaryChanges.travelDistance);
            writeBuffer.writeUint32(RouteSummaryChanges.travelTime);
            writeBuffer.writeUint32(RouteSummaryChanges.travelDelay);
        }
        // Locations are delegated to writeSummaryLocations only after the true flag has been
        // written, so its null check never fires from this call.
        if (RouteLocations == null) {
            writeBuffer.writeBool(false);
        } else {
            writeBuffer.writeBool(true);
            writeSummaryLocations(writeBuffer, RouteLocations);
        }
        __postMessage(writeBuffer, writeBuffer.getSize());
    }
    /**
     * The framework passed in is handed to the base handler, which __postMessage relies on to
     * deliver messages.
     */
    public iRouteMaleProxy(ReflectionFramework framework) {
        super(framework);
    }
    /**
     * This stays null until __bindPeer is called, and __handleMessage refuses all messages while
     * it is null.
     */
    private iRouteFemale peer = null;
    /**
     * One buffer is shared by every send method and is reset at the start of each call rather than
     * allocated anew.
     */
    private ReflectionBufferOut writeBuffer = new ReflectionBufferOut();
    @SuppressWarnings("fallthrough")
    @Override public final int __handleMessage(ReflectionBufferIn buffer, long payloadSize) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Checking the peer first means no payload byte is consumed when the interface has not
        // been bound.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iRoute is inactive");
        }
        // The first byte of the payload selects the operation, and the arguments are then read in
        // exactly the order the sender wrote them.
        switch (buffer.readUint8()) {
            // Handles arrive as a uint8 count followed by uint32 values, as decoded by
            // readUint32Array.
            case 8:
                {
                    long tmp_Handles[];
                    tmp_Handles = readUint32Array(buffer);
                    peer.Release(tmp_Handles);
                }
                break;
            case 18:
                {
                    int tmp_Reference;
                    long tmp_LocationHandle;
                    tmp_Reference = buffer.readUint16();
                    tmp_LocationHandle = buffer.readUint32();
                    peer.RequestActiveRoute(tmp_Reference, tmp_LocationHandle);
                }
                break;
            // The type is read as a uint8 into a short, which holds the full unsigned range of 0
            // to 255.
            case 20:
                {
                    int tmp_Reference;
                    long tmp_Route;
                    short tmp_Type;
                    tmp_Reference = buffer.readUint16();
                    tmp_Route = buffer.readUint32();
                    tmp_Type = buffer.readUint8();
                    peer.GetRouteSummary(tmp_Reference, tmp_Route, tmp_Type);
                }
                break;
            // Cases 22 and 23 have the same layout of a reference and two location handles, and
            // differ only in which peer method receives them.
            case 22:
                {
                    int tmp_Reference;
                    long tmp_FirstLocationHandle;
                    long tmp_SecondLocationHandle;
                    tmp_Reference = buffer.readUint16();
                    tmp_FirstLocationHandle = buffer.readUint32();
                    tmp_SecondLocationHandle = buffer.readUint32();
                    peer.GetLocationHandle(tmp_Reference, tmp_FirstLocationHandle, tmp_SecondLocationHandle);
                }
                break;
            case 23:
                {
                    int tmp_Reference;
                    long tmp_FirstLocationHandle;
                    long tmp_SecondLocationHandle;
                    tmp_Reference = buffer.readUint16();
                    tmp_FirstLocationHandle = buffer.readUint32();
                    tmp_SecondLocationHandle = buffer.readUint32();
                    peer.GetLocationDistance(tmp_Reference, tmp_FirstLocationHandle, tmp_SecondLocationHandle);
                }
                break;
            // An unrecognized code throws, which stops anything after it in the payload from being
            // read as arguments.
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // The number of bytes consumed is returned so the caller can compare it with payloadSize.
        return buffer.bytesConsumed();
    }
    /**
     * The cast fails with a ClassCastException if the handler is not an iRouteFemale, and in that
     * case the existing peer is left unchanged.
     */
    @Override public final void __bindPeer(ReflectionHandler peer_) {
        peer = (iRouteFemale)peer_;
    }
}
