/*
 * Sends driving-context queries and receives their results over a messaging channel. Query,
 * QuerySet and CloseQuery serialize their arguments into one reusable output buffer, headed by the
 * uint16 interface id 139 and a one-byte function id (1, 4 and 3), and post it. __handleMessage
 * decodes incoming Result and ResultSet messages and forwards them to the bound peer. Decoding
 * descends through static readers, from cube to matrix to array to tagged value, with road-shield
 * values read by their own helpers. Every array length is read as one unsigned byte, and three
 * levels cap it lower, rejecting larger counts with a marshal failure.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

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

public final class iDrivingContextInfoFemaleProxy extends ReflectionProxyHandler implements iDrivingContextInfoFemale {


    public iDrivingContextInfoFemaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        // The cast throws ClassCastException if the handler does not implement
        // iDrivingContextInfoMale; until this runs, peer stays null and __handleMessage rejects
        // every message as inactive.
        this.peer = (iDrivingContextInfoMale) peer;
    }

    /**
     * Reads a one-byte row count, then that many rows, each with its own one-byte length, so rows
     * may differ in length; a count of 0 yields an empty outer array and reads nothing more.
     */
    private static TiDrivingContextInfoAttributeValue[][] readAttributeValueMatrix(ReflectionBufferIn io) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short len0 = io.readUint8();
        if (len0 > 255) {
            throw new ReflectionMarshalFailureException();
        }
        TiDrivingContextInfoAttributeValue[][] result = new TiDrivingContextInfoAttributeValue[len0][];
        for (int i0=0; i0<len0; i0++) {
            result[i0] = readAttributeValueArray(io);
        }
        return result;
    }

    /**
     * For example, the bytes 02, then 04 followed by four int32 bytes, then 01 give two values: an
     * Int32 and a Nil.
     */
    private static TiDrivingContextInfoAttributeValue[] readAttributeValueArray(ReflectionBufferIn io) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short len0 = io.readUint8();
        if (len0 > 255) {
            throw new ReflectionMarshalFailureException();
        }
        TiDrivingContextInfoAttributeValue[] result = new TiDrivingContextInfoAttributeValue[len0];
        for (int i0=0; i0<len0; i0++) {
            result[i0] = readAttributeValue(io);
        }
        return result;
    }

    // Reads a type tag followed by the value of that type; unknown tags fail.
    private static TiDrivingContextInfoAttributeValue readAttributeValue(ReflectionBufferIn io) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiDrivingContextInfoAttributeValue result = null;
        // The tag byte selects the payload layout: a string with a limit of 65535 for 2,
        // fixed-width scalars for 3 to 6 and 10, a one-byte count plus elements for 7 to 9, two
        // int32s for 11 and a nested road-shield record for 13.
        switch(io.readUint8()) {
            case 1:
                result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeNil();
                break;
            case 2:
                {
                    String s0 = io.readUtf8String(65535);
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeString(s0);
                }
                break;
            case 3:
                {
                    // Route handles are unsigned 32-bit values, so they are held in a long.
                    long u0 = io.readUint32();
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeRouteHandle(u0);
                }
                break;
            case 4:
                {
                    int i0 = io.readInt32();
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeInt32(i0);
                }
                break;
            case 5:
                {
                    long u0 = io.readUint32();
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeUnsignedInt32(u0);
                }
                break;
            case 6:
                {
                    long i0 = io.readInt64();
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeHyper(i0);
                }
                break;
            case 7:
                {
                    short len0 = io.readUint8();
                    if (len0 > 255) {
                        throw new ReflectionMarshalFailureException();
                    }
                    // For example, a count byte of 3 consumes twelve more bytes and yields an
                    // int[3].
                    int[] values = new int[len0];
                    for (int i=0; i<len0; i++) {
                        int i0 = io.readInt32();
                        values[i] = i0;
                    }
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeArrayInt32(values);
                }
                break;
            case 8:
                {
                    short len0 = io.readUint8();
                    if (len0 > 255) {
                        throw new ReflectionMarshalFailureException();
                    }
                    long[] values = new long[len0];
                    for (int i=0; i<len0; i++) {
                        long u0 = io.readUint32();
                        values[i] = u0;
                    }
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeArrayUnsignedInt32(values);
                }
                break;
            case 9:
                {
                    short len0 = io.readUint8();
                    if (len0 > 255) {
                        throw new ReflectionMarshalFailureException();
                    }
                    long[] values = new long[len0];
                    for (int i=0; i<len0; i++) {
                        long i0 = io.readInt64();
                        values[i] = i0;
                    }
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeArrayHyper(values);
                }
                break;
            case 10:
                {
                    boolean b0 = io.readBool();
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeBoolean(b0);
                }
                break;
            case 11:
                {
                    int i1 = io.readInt32();
                    int i2 = io.readInt32();
                    TiDrivingContextInfoWGS84CoordinatePair co = new TiDrivingContextInfoWGS84CoordinatePair(i1, i2);
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeCoordinatePair(co);
                }
                break;
            case 13:
                {
                    iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo sh0 = readRoadShieldInfo(io);
                    result = TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeRoadShieldInformation(sh0);
                }
                break;
        }
        // Only the cases above set result, so any other tag reaches this check with null.
        if (result == null) {
            throw new ReflectionMarshalFailureException();
        }
        return result;
    }

    /**
     * Reads two strings with a limit of 3, then a one-byte shield count capped at 16; a count of
     * 17 throws before any shield is read.
     */
    private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(ReflectionBufferIn io) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        String s0 = io.readUtf8String(3);
        String s1 = io.readUtf8String(3);
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[] shields;
        {
            short len0 = io.readUint8();
            if (len0 > 16) {
                throw new ReflectionMarshalFailureException();
            }
            shields = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[len0];
            for (int i=0; i<len0; i++) {
                iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield shield = readRoadShield(io);
                shields[i] = shield;
            }
        }
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo result = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo(s0, s1, shields);
        return result;
    }

    /**
     * A shield is a string, an int16, up to four affixes each made of an int16 and a string, then
     * a final string with a limit of 512; reading these in any other order would misalign every
     * later field.
     */
    private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield readRoadShield(ReflectionBufferIn io) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        String s0 = io.readUtf8String(16);
        short u0 = io.readInt16();
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[] affixes;
        {
            short len0 = io.readUint8();
            if (len0 > 4) {
                throw new ReflectionMarshalFailureException();
            }
            affixes = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[len0];
            for (int i=0; i<len0; i++) {
                short u1 = io.readInt16();
                String s1 = io.readUtf8String(16);
                iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix affix = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix(u1, s1);
                affixes[i] = affix;
            }
        }
        String s1 = io.readUtf8String(512);
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield result = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield(s0, u0, affixes, s1);
        return result;
    }

    /**
     * The outermost count is capped at 31, the same limit QuerySet places on the number of queries
     * it sends.
     */
    private static TiDrivingContextInfoAttributeValue[][][] readAttributeValueCube(ReflectionBufferIn io) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short len0 = io.readUint8();
        if (len0 > 31) {
            throw new ReflectionMarshalFailureException();
        }
        TiDrivingContextInfoAttributeValue[][][] result = new TiDrivingContextInfoAttributeValue[len0][][];
        for (int i0=0; i0<len0; i0++) {
            result[i0] = readAttributeValueMatrix(io);
        }
        return result;
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn io, long function) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionInactiveInterfaceException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Checked before any byte is read, so a message for an inactive proxy consumes nothing
        // from io.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iDrivingContextInfo is inactive");
        }
        // Incoming function ids: 6 = Result, 7 = ResultSet
        switch(io.readUint8()) {
            case 6:
                {
                    // The request id and count are passed to the peer as read; the matrix carries
                    // its own length prefix, so resultCnt plays no part in decoding it.
                    int request = io.readInt32();
                    short resultCnt = io.readUint8();
                    TiDrivingContextInfoAttributeValue[][] result = readAttributeValueMatrix(io);
                    peer.Result(request, resultCnt, result);
                }
                break;
            case 7:
                {
                    int request = io.readInt32();
                    short resultSetCnt = io.readUint8();
                    TiDrivingContextInfoAttributeValue[][][] results = readAttributeValueCube(io);
                    peer.ResultSet(request, resultSetCnt, results);
                }
                break;
            default:
                // Any other function byte is rejected after only that byte has been read.
                throw new ReflectionUnknownFunctionException();
        }
        // Reports the bytes consumed from io, including the function byte.
        return io.bytesConsumed();
    }

    @Override
    public final void CloseQuery(int queryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Each sender rewinds the shared buffer first so that the previous message is overwritten;
        // function id 3 marks a close.
        outBuffer.resetPosition();
        outBuffer.writeUint16(139);
        outBuffer.writeUint8(3);
        outBuffer.writeInt32(queryId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Query(int queryId, short sourceTable, String selectExpr, String whereExpr, String orderBy, short maxResults, boolean enablePreview, Long timeout) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(139);
        outBuffer.writeUint8(1);
        outBuffer.writeInt32(queryId);
        outBuffer.writeUint8(sourceTable);
        // selectExpr is written with no presence flag, while whereExpr and orderBy each get a
        // boolean flag and are written only when non-null.
        outBuffer.writeUtf8String(selectExpr, 16383);
        if (whereExpr == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUtf8String(whereExpr, 16383);
        }
        if (orderBy == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUtf8String(orderBy, 16383);
        }
        outBuffer.writeUint8(maxResults);
        outBuffer.writeBool(enablePreview);
        // The timeout is optional: false alone means absent, and true is followed by the value as
        // an unsigned 32-bit integer.
        if (timeout == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(timeout);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void QuerySet(int queryId, TiDrivingContextInfoQueryParameters[] queries, boolean enablePreview, Long timeout) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(139);
        outBuffer.writeUint8(4);
        outBuffer.writeInt32(queryId);
        {
            // Validation runs after the header is already in the buffer; a thrown exception posts
            // nothing, and the next send resets the position.
            if (queries == null) {
                throw new ReflectionBadParameterException();
            }
            if (queries.length > 31) {
                throw new ReflectionBadParameterException();
            }
            // Each query uses Query's layout for table, select, where, orderBy and maxResults,
            // while the preview flag and timeout follow once for the whole set.
            outBuffer.writeUint8(queries.length);
            for (int i=0; i<queries.length; i++) {
                TiDrivingContextInfoQueryParameters query = queries[i];
                // A null element aborts the whole set even when earlier queries were already
                // written to the buffer.
                if (query == null) {
                    throw new ReflectionBadParameterException();
                }
                outBuffer.writeUint8(query.aTable);
                outBuffer.writeUtf8String(query.aSelect, 16383);
                if (query.aWhere == null) {
                    outBuffer.writeBool(false);
                } else {
                    outBuffer.writeBool(true);
                    outBuffer.writeUtf8String(query.aWhere, 16383);
                }
                if (query.aOrderBy == null) {
                    outBuffer.writeBool(false);
                } else {
                    outBuffer.writeBool(true);
                    outBuffer.writeUtf8String(query.aOrderBy, 16383);
                }
                outBuffer.writeUint8(query.aMaxResults);
            }
        }
        outBuffer.writeBool(enablePreview);
        if (timeout == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(timeout);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Shared by all three senders and rewritten by each call.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    /**
     * Set only by __bindPeer; while it is null, incoming messages are rejected.
     */
    private iDrivingContextInfoMale peer = null;
}
