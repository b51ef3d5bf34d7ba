/*
 * Encodes calls on the iRouteConstructorMale interface into binary messages and decodes incoming
 * binary messages into calls on a bound iRouteConstructorFemale peer. Every outgoing method clears
 * one shared write buffer, writes the 16-bit constant 78 and a one-byte opcode, appends its
 * arguments in a fixed order and hands the buffer to __postMessage. Incoming traffic goes through
 * __handleMessage, which works only after __bindPeer has stored a peer. It reads an opcode,
 * decodes the arguments with the static readers below and forwards them to the matching peer
 * method. The readers share one wire format: a length-prefixed array is an unsigned count followed
 * by that many items.
 */
package com.obsatro.reflection2.iRoutePlanning;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;

public final class iRouteConstructorMaleProxy extends ReflectionProxyHandler implements iRouteConstructorMale
{
    /**
     * Written only by __bindPeer; while it is null, __handleMessage rejects every message as
     * inactive before reading its opcode.
     */
    private iRouteConstructorFemale peer = null;
    /**
     * One buffer shared by all outgoing methods, each of which resets its position before writing,
     * so a message never carries bytes left over from an earlier call, including one that threw
     * part-way through.
     */
    private com.obsatro.reflection2.ReflectionBufferOut writeBuffer = new com.obsatro.reflection2.ReflectionBufferOut();

    public iRouteConstructorMaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    /**
     * Reads a one-byte count (0 to 255) and then that many unsigned 32-bit values, kept in longs
     * because Java has no unsigned int; a count byte of 2 followed by two values yields a
     * two-element array.
     */
    private static long[] readUint32Array(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException  {
        short numberOfEntries = in.readUint8();
        if (numberOfEntries > 255) throw new ReflectionMarshalFailureException();
        long value[] = new long[numberOfEntries];
        for (int i = 0; i < numberOfEntries; i++) {
            value[i] = in.readUint32();
        }
        return value;
    }

    /**
     * Each entry is a 16-bit key followed by a tagged value, so the byte length of the list
     * depends on each value's tag and can only be found by decoding entry by entry.
     */
    private static iRouteCommonTypes.TiRoutePlanningCriterion[] readCriterions(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException  {
        short numberOfEntries = in.readUint8();
        if (numberOfEntries > 255) throw new ReflectionMarshalFailureException();
        iRouteCommonTypes.TiRoutePlanningCriterion value[] = new iRouteCommonTypes.TiRoutePlanningCriterion[numberOfEntries];
        for (int i = 0; i < numberOfEntries; i++) {
            int key = in.readUint16();
            iRouteCommonTypes.TiRoutePlanningCriterionValue val = readCriterionValue(in);
            value[i] = new iRouteCommonTypes.TiRoutePlanningCriterion(key, val);
        }
        return value;
    }

    /**
     * The leading byte picks the value variant: tags 1 to 11 and 13 to 18 are decoded, and any
     * other tag, such as 0 or 12, leaves value null. For example, tag 7 followed by count 2 reads
     * two signed 32-bit integers into an int32 array.
     */
    private static iRouteCommonTypes.TiRoutePlanningCriterionValue readCriterionValue(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException  {
        iRouteCommonTypes.TiRoutePlanningCriterionValue value = null;
        short choice = in.readUint8();
        switch (choice) {
            case 1:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeNil();
                break;
            case 2:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeString(in.readUtf8String(255));
                break;
            case 3:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeLocationHandle(in.readUint32());
                break;
            case 4:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(in.readInt32());
                break;
            case 5:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt32(in.readUint32());
                break;
            case 6:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeHyper(in.readInt64());
                break;
            case 7:
                // The three array tags (7, 8 and 9) each read a one-byte count first and differ
                // only in the element reader, giving int32, unsigned 32-bit or 64-bit elements.
                short numEntriesInt32 = in.readUint8();
                if (numEntriesInt32 > 255) throw new ReflectionMarshalFailureException();
                int values[] = new int[numEntriesInt32];
                for (int i = 0; i < numEntriesInt32; i++) {
                    values[i] = in.readInt32();
                }
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayInt32(values);
                break;
            case 8:
                short numEntriesUInt32 = in.readUint8();
                if (numEntriesUInt32 > 255) throw new ReflectionMarshalFailureException();
                long uValues[] = new long[numEntriesUInt32];
                for (int i = 0; i < numEntriesUInt32; i++) {
                    uValues[i] = in.readUint32();
                }
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayUnsignedInt32(uValues);
                break;
            case 9:
                short numEntriesHypers = in.readUint8();
                if (numEntriesHypers > 255) throw new ReflectionMarshalFailureException();
                long hypers[] = new long[numEntriesHypers];
                for (int i = 0; i < numEntriesHypers; i++) {
                    hypers[i] = in.readInt64();
                }
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayHyper(hypers);
                break;
            case 10:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeBoolean(in.readBool());
                break;
            case 11:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeCoordinatePair(readCoordinatePair(in));
                break;
            case 13:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt8(in.readUint8());
                break;
            case 14:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt16(in.readUint16());
                break;
            case 15:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayString(readStringArray(in));
                break;
            case 16:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayCoordinatePairs(readCoordinatePairArray(in));
                break;
            case 17:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeVehicleProfileHandle(in.readUint32());
                break;
            case 18:
                value = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayTrafficEventIds(readTrafficEventIds(in));
                break;
        }
        // The null check is how an unrecognised tag becomes a marshal failure; without it, callers
        // would receive a null criterion value.
        if (value == null) {
            throw new ReflectionMarshalFailureException();
        }
        return value;
    }

    /**
     * Latitude is read before longitude, and each is a signed 32-bit integer, so one pair takes
     * eight bytes.
     */
    private static iRouteCommonTypes.TiRouteWGS84CoordinatePair readCoordinatePair(ReflectionBufferIn in) throws ReflectionOutOfDataException {
        int latitude = in.readInt32();
        int longitude = in.readInt32();
        return new iRouteCommonTypes.TiRouteWGS84CoordinatePair(latitude, longitude);
    }

    /**
     * Each string is read with 255 passed as the limit to readUtf8String, and the array length is
     * capped at 255 by its one-byte count.
     */
    private static String[] readStringArray(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short numberOfEntries = in.readUint8();
        if (numberOfEntries > 255) throw new ReflectionMarshalFailureException();
        String[] array = new String[numberOfEntries];
        for (int i = 0; i < numberOfEntries; i++) {
            array[i] = in.readUtf8String(255);
        }
        return array;
    }

    /**
     * Unlike the other arrays, the count here is 16 bits wide, so up to 65535 pairs of eight bytes
     * each can follow.
     */
    private static iRouteCommonTypes.TiRouteWGS84CoordinatePair[] readCoordinatePairArray(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int numberOfEntries = in.readUint16();
        if (numberOfEntries > 65535) throw new ReflectionMarshalFailureException();
        iRouteCommonTypes.TiRouteWGS84CoordinatePair[] coordinates = new iRouteCommonTypes.TiRouteWGS84CoordinatePair[numberOfEntries];
        for (int i = 0; i < numberOfEntries; i++) {
            coordinates[i] = readCoordinatePair(in);
        }
        return coordinates;
    }

    /**
     * The count is read as 16 bits but limited to 1023; a count of 1024 throws before any ID is
     * read.
     */
    private static long[] readTrafficEventIds(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException  {
        int numberOfEntries = in.readUint16();
        if (numberOfEntries > 1023) throw new ReflectionMarshalFailureException();
        long value[] = new long[numberOfEntries];
        for (int i = 0; i < numberOfEntries; i++) {
            value[i] = in.readUint32();
        }
        return value;
    }

    /**
     * Opcode 30, with the handle as an unsigned 32-bit value.
     */
    @Override
    public final void Invalidate(final long apInvalidatedHandle) throws com.obsatro.reflection2.ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(78);
        writeBuffer.writeUint8(30);
        writeBuffer.writeUint32(apInvalidatedHandle);
        __postMessage(writeBuffer, writeBuffer.getSize());
    }

    /**
     * Opcode 17, followed by a one-byte count and one unsigned 32-bit value per handle.
     */
    @Override
    public final void InvalidateRouteHandle(final long[] apaInvalidatedRouteHandles) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(78);
        writeBuffer.writeUint8(17);
        // These checks run after the header is already in the buffer, but nothing is posted when
        // they throw, and the next call resets the buffer, so the partial header is discarded.
        if (apaInvalidatedRouteHandles == null) throw new com.obsatro.reflection2.ReflectionBadParameterException();
        if (apaInvalidatedRouteHandles.length > 255) throw new com.obsatro.reflection2.ReflectionBadParameterException();
        writeBuffer.writeUint8(apaInvalidatedRouteHandles.length);
        for (int i=0; i<apaInvalidatedRouteHandles.length; i++) {
        writeBuffer.writeUint32(apaInvalidatedRouteHandles[i]);
        }
        __postMessage(writeBuffer, writeBuffer.getSize());
    }

    /**
     * Opcode 29, with the type as 32 bits followed by the peer ID as 16 bits; PlanningProgress and
     * PlanningStarted share this prefix.
     */
    @Override
    public final void PlanningFinished(final long aType,final int aPeerID) throws com.obsatro.reflection2.ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(78);
        writeBuffer.writeUint8(29);
        writeBuffer.writeUint32(aType);
        writeBuffer.writeUint16(aPeerID);
        __postMessage(writeBuffer, writeBuffer.getSize());
    }

    /**
     * Opcode 28, the PlanningFinished layout plus one trailing progress byte.
     */
    @Override
    public final void PlanningProgress(final long aType,final int aPeerID,final short aProgress) throws com.obsatro.reflection2.ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(78);
        writeBuffer.writeUint8(28);
        writeBuffer.writeUint32(aType);
        writeBuffer.writeUint16(aPeerID);
        writeBuffer.writeUint8(aProgress);
        __postMessage(writeBuffer, writeBuffer.getSize());
    }

    /**
     * Opcode 27, the PlanningFinished layout plus one trailing error byte.
     */
    @Override
    public final void PlanningStarted(final long aType,final int aPeerID,final short aError) throws com.obsatro.reflection2.ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(78);
        writeBuffer.writeUint8(27);
        writeBuffer.writeUint32(aType);
        writeBuffer.writeUint16(aPeerID);
        writeBuffer.writeUint8(aError);
        __postMessage(writeBuffer, writeBuffer.getSize());
    }

    /**
     * Opcode 16; the optional handle is written as a presence flag, followed by the 32-bit handle
     * only when the flag is true, so the receiver must read the flag before deciding whether to
     * read the handle.
     */
    @Override
    public final void Route(final long aRouteData,final int aRouteFormatPeerID,final Long aOptionalCustomRouteFormatHandle,final short aErrorTransform) throws com.obsatro.reflection2.ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(78);
        writeBuffer.writeUint8(16);
        writeBuffer.writeUint32(aRouteData);
        writeBuffer.writeUint16(aRouteFormatPeerID);
        if (aOptionalCustomRouteFormatHandle == null) {
            writeBuffer.writeBool(false);
        } else {
            writeBuffer.writeBool(true);
        writeBuffer.writeUint32(aOptionalCustomRouteFormatHandle);
        }
        writeBuffer.writeUint8(aErrorTransform);
        __postMessage(writeBuffer, writeBuffer.getSize());
    }

    /**
     * Opcode 26; the 16-bit peer ID comes before the 32-bit handle here, while Route writes its
     * 32-bit value first.
     */
    @Override
    public final void RouteConstruction(final int aRouteFormatPeerID,final long aKeyValueListHandle) throws com.obsatro.reflection2.ReflectionChannelFailureException, ReflectionMarshalFailureException {
        writeBuffer.resetPosition();
        writeBuffer.writeUint16(78);
        writeBuffer.writeUint8(26);
        writeBuffer.writeUint16(aRouteFormatPeerID);
        writeBuffer.writeUint32(aKeyValueListHandle);
        __postMessage(writeBuffer, writeBuffer.getSize());
    }



    /**
     * The cast throws ClassCastException if the handler does not implement
     * iRouteConstructorFemale, and until this runs __handleMessage refuses every message.
     */
    @Override
    public final void __bindPeer(com.obsatro.reflection2.ReflectionHandler aPeer) {
        peer = (iRouteConstructorFemale)aPeer;
    }

    /**
     * The opcode selects one of four peer calls; the arguments are read in exactly the order the
     * sender wrote them, and the result is whatever the message reports as consumed after
     * decoding.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn message, long aExtraRefId) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, com.obsatro.reflection2.ReflectionUnknownFunctionException  {

        if (peer == null) {
            throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iRoutePlanning is inactive");
        }

        short __opcode = message.readUint8();
        switch (__opcode) {
            // Opcode 31 carries the same fields as opcode 1, in the same order, plus a trailing
            // preferred-routes index byte, and it calls the six-argument ConstructRoute overload.
            case 31: {
                final int pMaleID = message.readUint16();
                Long poOptionRoute;
                boolean isPresentpoOptionRoute = message.readBool();
                // A false flag means no 32-bit value follows, so the next read starts directly at
                // the via-value array.
                if (isPresentpoOptionRoute) {
                poOptionRoute = message.readUint32();
                } else {
                poOptionRoute = null;
                }
                final long[] parMultipleViaValues = readUint32Array(message);
                final long poAutomNode = message.readUint32();
                final iRouteCommonTypes.TiRoutePlanningCriterion[] aCriteria = readCriterions(message);
                final short pPreferredRoutesIndex = message.readUint8();
                peer.ConstructRoute(pMaleID, poOptionRoute, parMultipleViaValues, poAutomNode, aCriteria, pPreferredRoutesIndex);
                break;
            }
            // Fields are a 16-bit ID, an optional route handle, a via-value array, a 32-bit node
            // value and the criteria list.
            case 1: {
                final int anID = message.readUint16();
                Long poOptionRoute;
                boolean isPresentpoOptionRoute = message.readBool();
                if (isPresentpoOptionRoute) {
                poOptionRoute = message.readUint32();
                } else {
                poOptionRoute = null;
                }
                final long[] parMultipleViaValues = readUint32Array(message);
                final long poAutomNode = message.readUint32();
                final iRouteCommonTypes.TiRoutePlanningCriterion[] aCriteria = readCriterions(message);
                peer.ConstructRoute(anID, poOptionRoute, parMultipleViaValues, poAutomNode, aCriteria);
                break;
            }
            case 25: {
                final long poRouteHandle = message.readUint32();
                peer.DestructRoute(poRouteHandle);
                break;
            }
            case 15: {
                final long prRemovedRouteHandle = message.readUint32();
                peer.RemoveRouteHandle(prRemovedRouteHandle);
                break;
            }
            // Any other opcode, including those used only for outgoing messages, such as 16 or 30,
            // is rejected without reading further.
            default:
                throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
        }
        return message.bytesConsumed();
    }
}
