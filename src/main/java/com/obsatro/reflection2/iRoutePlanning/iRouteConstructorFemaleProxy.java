/*
 * Marshals iRoutePlanning calls into binary messages for the remote side and turns incoming
 * messages back into calls on a bound local peer. Each outgoing method rewinds the one shared
 * outBuffer. It then writes the interface id from iRouteConstructorMale, a one-byte function id
 * and the arguments in a fixed order, and hands the filled bytes to __postMessage. The private
 * static write helpers check nulls and counts and throw ReflectionBadParameterException, so a bad
 * argument stops the send before anything is posted. Incoming traffic goes through
 * __handleMessage, which needs __bindPeer to have run first, dispatches on the function id and
 * returns how many bytes it consumed.
 */
package com.obsatro.reflection2.iRoutePlanning;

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
 * The two directions are independent: sends need no peer, while __handleMessage fails with
 * ReflectionInactiveInterfaceException until a peer is bound.
 */
public final class iRouteConstructorFemaleProxy extends ReflectionProxyHandler implements iRouteConstructorFemale {

    /**
     * Every send method reuses this one buffer and rewinds it with resetPosition. Two sends must
     * not overlap, or they would write into the same bytes.
     */
    private ReflectionBufferOut outBuffer;

    /**
     * Receives the decoded incoming calls and stays null until __bindPeer runs.
     */
    private iRouteConstructorMale peer = null;

    public iRouteConstructorFemaleProxy(ReflectionFramework framework) {
        super(framework);
        // Created once here and kept for the proxy's lifetime rather than allocated per message.
        outBuffer = new ReflectionBufferOut();
    }

    /**
     * Writes a tagged union: one uint8 type tag, then a payload whose encoding the tag selects, so
     * a reader must take the tag first to know what follows. For example, tag 4 is followed by one
     * int32, tag 11 by a latitude/longitude pair, and tag 9 by a count byte and that many int64
     * values.
     */
    private static void writeCriterionValue(ReflectionBufferOut buf,
        iRouteCommonTypes.TiRoutePlanningCriterionValue val)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        // A null value is rejected before the tag byte is written.
        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(val.type);
        // The type tag selects how the value is serialized
        switch( val.type ) {
            case 4:
                buf.writeInt32(val.getEiRoutePlanningCriterionTypeInt32());
                return;
            case 5:
                buf.writeUint32(val.getEiRoutePlanningCriterionTypeUnsignedInt32());
                return;
            case 6:
                buf.writeInt64(val.getEiRoutePlanningCriterionTypeHyper());
                return;
            case 3:
                buf.writeUint32(val.getEiRoutePlanningCriterionTypeLocationHandle());
                return;
            case 10:
                buf.writeBool(val.getEiRoutePlanningCriterionTypeBoolean());
                return;
            case 11:
                writeCoordinatePair( buf, val.getEiRoutePlanningCriterionTypeCoordinatePair() );
                return;
            case 17:
                buf.writeUint32(val.getEiRoutePlanningCriterionTypeVehicleProfileHandle());
                return;
            case 2:
                buf.writeUtf8String(val.getEiRoutePlanningCriterionTypeString(),
                    255);
                return;
            case 18:
                // Traffic event ids use their own helper, which writes a uint16 count prefix
                // rather than the single count byte used by the inline arrays below.
                writeTrafficEventIdArray(buf, val.getEiRoutePlanningCriterionTypeArrayTrafficEventIds());
                return;
            case 14:
                buf.writeUint16(val.getEiRoutePlanningCriterionTypeUnsignedInt16());
                return;
            case 13:
                buf.writeUint8(val.getEiRoutePlanningCriterionTypeUnsignedInt8());
                return;
            case 9:
                // Inline arrays carry a single count byte, so more than 255 elements cannot be
                // encoded and are rejected. For example, three hyper values become count 3
                // followed by three int64 writes.
                if( val.getEiRoutePlanningCriterionTypeArrayHyper().length >
                    255 ) {
                    throw new ReflectionBadParameterException();
                }
                buf.writeUint8( val.getEiRoutePlanningCriterionTypeArrayHyper().length );
                for( int i=0; i<val.getEiRoutePlanningCriterionTypeArrayHyper().length; i++ ) {
                    buf.writeInt64( val.getEiRoutePlanningCriterionTypeArrayHyper()[i] );
                }
                return;
            case 8:
                // Same count-byte rule as the hyper array, with uint32 elements.
                if( val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length >
                    255 ) {
                    throw new ReflectionBadParameterException();
                }
                buf.writeUint8( val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length );
                for( int i=0; i<val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length; i++ ) {
                    buf.writeUint32( val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32()[i] );
                }
                return;
            case 7:
                // Same count-byte rule again, with int32 elements.
                if( val.getEiRoutePlanningCriterionTypeArrayInt32().length >
                    255 ) {
                    throw new ReflectionBadParameterException();
                }
                buf.writeUint8( val.getEiRoutePlanningCriterionTypeArrayInt32().length );
                for( int i=0; i<val.getEiRoutePlanningCriterionTypeArrayInt32().length; i++ ) {
                    buf.writeInt32( val.getEiRoutePlanningCriterionTypeArrayInt32()[i] );
                }
                return;
            case 15:
                writeStringArray( buf, val.getEiRoutePlanningCriterionTypeArrayString());
                return;
            case 16:
                // Coordinate pair arrays also use a uint16 count, unlike the uint8 count of the
                // inline numeric arrays.
                writeCoordinatePairArray(buf, val.getEiRoutePlanningCriterionTypeArrayCoordinatePairs());
                return;
        }
    }

    /**
     * Write a TiRouteWgs84CoordinatePair object.
     * @param buf A BUFFEROUT containing the message.
     * @param val The TiRouteWgs84CoordinatePair object.
     * @throws ReflectionBadParameterException
     * @throws ReflectionMarshalFailureException
     */
    private static void writeCoordinatePair(ReflectionBufferOut buf,
        iRouteCommonTypes.TiRouteWGS84CoordinatePair val) throws ReflectionBadParameterException,
        ReflectionMarshalFailureException {

        // Rejecting null here also covers null elements inside writeCoordinatePairArray, which
        // calls this for each entry.
        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        // Latitude is written before longitude, and a reader must use the same order.
        buf.writeInt32(val.latitudeMicroDegrees);
        buf.writeInt32(val.longitudeMicroDegrees);
    }

    private static void writeUint32Array(ReflectionBufferOut buf,
        long[] val)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        // Encodes a uint8 count followed by each value as uint32; for example, {7, 9} becomes 2,
        // 7, 9. A null array or more than 255 entries fails before any byte is written.
        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        if (val.length > 255) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(val.length);
        for (int i = 0; i < val.length; i++) {
            buf.writeUint32(val[i]);
        }
    }

    /**
     * Writes a uint8 element count, then for each criterion a uint16 key followed by its tagged
     * value from writeCriterionValue. A null element or a bad value throws partway through and
     * leaves earlier bytes in outBuffer. The callers post nothing in that case, and the next send
     * rewinds the buffer.
     */
    private static void writeCriterionArray(ReflectionBufferOut buf,
        iRouteCommonTypes.TiRoutePlanningCriterion[] val)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        if (val.length > 255) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(val.length);
        for (int i = 0; i < val.length; i++) {
            if (val[i] == null) {
                throw new ReflectionBadParameterException();
            }
            buf.writeUint16(val[i].key);
            writeCriterionValue(buf, val[i].value);
        }
    }

    /**
     * Write an array of TiRouteWgs84CoordinatePair objects.
     * @param buf A BUFFEROUT containing the message.
     * @param val The array of TiRouteWgs84CoordinatePair objects.
     * @throws ReflectionBadParameterException
     * @throws ReflectionMarshalFailureException
     */
    private static void writeCoordinatePairArray(ReflectionBufferOut buf,
        iRouteCommonTypes.TiRouteWGS84CoordinatePair[] val)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        // The 65535 limit matches the uint16 count written next.
        if (val.length > 65535) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint16(val.length);
        for (int i = 0; i < val.length; i++) {
            writeCoordinatePair(buf, val[i]);
        }
    }

    /**
     * Write an array of strings to the provided buffer.
     * @param buf A BUFFEROUT containing the message.
     * @param val The array of strings.
     * @throws ReflectionBadParameterException
     * @throws ReflectionMarshalFailureException
     */
    private static void writeStringArray(ReflectionBufferOut buf,
        String [] val)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        // The count of at most 255 strings is written as a uint8, and each string then goes
        // through writeUtf8String with 255 as its bound.
        if (val.length > 255) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(val.length);
        for(int i=0;i<val.length; i++) {
            buf.writeUtf8String( val[i], 255 );
        }
    }

    /**
     * Read an array of uint32 values from a buffer; returns that array.
     * @param buf Input Buffer
     * @throws ReflectionMarshalFailureException
     * @throws ReflectionOutOfDataException
     */
    private static long [] readUint32Array(ReflectionBufferIn buf)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

        // Reads the uint8 count the sender wrote, then exactly that many uint32 values. Running
        // short of data is reported through the declared ReflectionOutOfDataException.
        int size_tmp = buf.readUint8();
        if(size_tmp > 255) {
            throw new ReflectionMarshalFailureException();
        }
        // An empty list arrives as count 0 and yields a zero-length array, not null.
        long [] rv = new long [size_tmp];
        for( int i=0; i<rv.length; i++ ) {
            rv[i] = buf.readUint32();
        }
        return rv;
    }

    /**
     * Write an array of traffic event ids to the provided buffer.
     * @param buf A BUFFEROUT containing the message.
     * @param val The array of traffic event ids.
     * @throws ReflectionBadParameterException
     * @throws ReflectionMarshalFailureException
     */
    private static void writeTrafficEventIdArray(ReflectionBufferOut buf,
        long [] val)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        // Up to 1023 ids are accepted and the count is written as a uint16. For example, three ids
        // become count 3 followed by three uint32 values.
        if (val.length > 1023) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint16(val.length);
        for(int i=0;i<val.length; i++) {
            buf.writeUint32( val[i] );
        }
    }

    /*
     * Interface: iRoutePlanning
     */

    @Override
    public final void ConstructRoute(
            int requestHandle,
            Long basehandle,
            long [] changehandles,
            long constrainedfrompoihandle,
            iRouteCommonTypes.TiRoutePlanningCriterion [] criterions
    )
        throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Rewinding first means this message overwrites whatever the previous send left in the
        // shared buffer.
        outBuffer.resetPosition();
        // __INTERFACE ID:
        outBuffer.writeUint16(iRouteConstructorMale.__INTERFACE_ID);
        // __FUNCTION ID:
        outBuffer.writeUint8(1);
        // Write parameters
        
        outBuffer.writeUint16(requestHandle);
        // basehandle is optional. A null value writes only a false flag, while a value of 42
        // writes a true flag and then 42 as uint32.
        if( basehandle == null ) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(basehandle);
        }
        // Change handles use the uint8-counted uint32 array, so null or more than 255 handles
        // throws before anything is posted.
        writeUint32Array(outBuffer, changehandles);
        outBuffer.writeUint32(constrainedfrompoihandle);
        writeCriterionArray(outBuffer, criterions);
        // Posting comes last, so any validation exception above leaves the message unsent.
        __postMessage(outBuffer, outBuffer.getSize());
    }
    @Override
    public final void ConstructRoute(
            int requestHandle,
            Long basehandle,
            long [] changehandles,
            long constrainedfrompoihandle,
            iRouteCommonTypes.TiRoutePlanningCriterion [] criterions,
            short options
    )
        throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Same layout as function 1, with a different function id and one extra trailing options
        // byte.
        outBuffer.resetPosition();
        // __INTERFACE ID:
        outBuffer.writeUint16(iRouteConstructorMale.__INTERFACE_ID);
        // __FUNCTION ID:
        outBuffer.writeUint8(31);
        // Write parameters
        
        outBuffer.writeUint16(requestHandle);
        if( basehandle == null ) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(basehandle);
        }
        writeUint32Array(outBuffer, changehandles);
        outBuffer.writeUint32(constrainedfrompoihandle);
        writeCriterionArray(outBuffer, criterions);
        
        // options goes after the criterion list, so it is the last field of the message.
        outBuffer.writeUint8(options);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    @Override
    public final void DestructRoute(
            long routehandle
    )
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Fixed-size message: the header plus one uint32 route handle.
        outBuffer.resetPosition();
        // __INTERFACE ID:
        outBuffer.writeUint16(iRouteConstructorMale.__INTERFACE_ID);
        // __FUNCTION ID:
        outBuffer.writeUint8(25);
        // Write parameters
        outBuffer.writeUint32(routehandle);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    @Override
    public final void RemoveRouteHandle(
            long handle
    )
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Same shape as DestructRoute, under function id 15.
        outBuffer.resetPosition();
        // __INTERFACE ID:
        outBuffer.writeUint16(iRouteConstructorMale.__INTERFACE_ID);
        // __FUNCTION ID:
        outBuffer.writeUint8(15);
        // Write parameters
        outBuffer.writeUint32(handle);
        __postMessage(outBuffer, outBuffer.getSize());
    }








    @Override
    public final void __bindPeer( ReflectionHandler peer ) {
        // The cast throws ClassCastException if the handler does not implement
        // iRouteConstructorMale, and the previous peer then stays in place.
        this.peer = (iRouteConstructorMale) peer;
    }


    @Override
    public final int __handleMessage(ReflectionBufferIn messageBuffer, long aMessageSize)
        throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
            ReflectionMarshalFailureException, ReflectionOutOfDataException,
            ReflectionUnknownFunctionException {
        // Checked before any read, so a message for an inactive interface consumes nothing from
        // the buffer.
        if( peer == null ) {
            throw new ReflectionInactiveInterfaceException("iRoutePlanning is inactive");
        }

        // Reading starts at the function id. The fields after it carry no tags, so each case must
        // read them in exactly the order and widths the sender used, or every later value shifts.
        int functionId = messageBuffer.readUint8();
        switch( functionId ) {
            case 16:
                // Route carries the route handle before the request handle.
                long Route_routehandle = messageBuffer.readUint32();
                // read required parameter requestHandle
                int Route_requestHandle = messageBuffer.readUint16();
                // read optional parameter, preceded by a presence flag
                Long Route_optionalHandle = messageBuffer.readBool() ? Long.valueOf(messageBuffer.readUint32()) : null;
                // result arrives as a uint8 widened into a short.
                short Route_result = messageBuffer.readUint8();
                //Do function callback
                peer.Route(Route_routehandle,
                    Route_requestHandle,
                    Route_optionalHandle,
                    Route_result);
                break;
            // RouteConstruction carries the request handle first and then the route handle, the
            // reverse of Route.
            case 26:
                // read required parameter requestHandle
                int RouteConstruction_requestHandle = messageBuffer.readUint16();
                long RouteConstruction_routehandle = messageBuffer.readUint32();
                //Do function callback
                peer.RouteConstruction(RouteConstruction_requestHandle,
                    RouteConstruction_routehandle);
                break;
            case 27:
                // numberOfAlternativeRoutes below is a uint8 held in a short.
                long PlanningStarted_estimatehandle = messageBuffer.readUint32();
                // read required parameter requestHandle
                int PlanningStarted_requestHandle = messageBuffer.readUint16();
                // read required parameter numberOfAlternativeRoutes
                short PlanningStarted_numberOfAlternativeRoutes = messageBuffer.readUint8();
                //Do function callback
                peer.PlanningStarted(PlanningStarted_estimatehandle,
                    PlanningStarted_requestHandle,
                    PlanningStarted_numberOfAlternativeRoutes);
                break;
            case 28:
                // Same field layout as PlanningStarted, with the last byte carrying the progress
                // value.
                long PlanningProgress_estimatehandle = messageBuffer.readUint32();
                // read required parameter requestHandle
                int PlanningProgress_requestHandle = messageBuffer.readUint16();
                // read required parameter progress
                short PlanningProgress_progress = messageBuffer.readUint8();
                peer.PlanningProgress(PlanningProgress_estimatehandle,
                    PlanningProgress_requestHandle,
                    PlanningProgress_progress);
                break;
            case 29:
                // Like PlanningProgress, without the trailing byte.
                long PlanningFinished_estimatehandle = messageBuffer.readUint32();
                // read required parameter requestHandle
                int PlanningFinished_requestHandle = messageBuffer.readUint16();
                peer.PlanningFinished(PlanningFinished_estimatehandle,
                    PlanningFinished_requestHandle);
                break;
            case 30:
                long Invalidate_view = messageBuffer.readUint32();
                peer.Invalidate(Invalidate_view);
                break;
            case 17:
                // The list arrives through readUint32Array as a uint8 count followed by uint32
                // handles.
                long[] InvalidateRouteHandle_routehandles = readUint32Array(messageBuffer);
                peer.InvalidateRouteHandle(InvalidateRouteHandle_routehandles);
                break;
            default:
                // Any id without a case, including the ids this proxy itself sends, is rejected
                // here.
                throw new ReflectionUnknownFunctionException();
        }
        // The count comes from the buffer, so the caller learns how far this message was read.
        return messageBuffer.bytesConsumed();
    }


}
