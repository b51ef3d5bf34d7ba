/*
 * Encodes iMapErrorReport requests into binary messages and decodes incoming replies into
 * callbacks on a bound peer. Each outgoing method rewinds the shared outBuffer, writes the
 * interface id 171 as a 16-bit value and then a one-byte function id, appends its arguments in a
 * fixed order, and posts the buffer through __postMessage. Incoming messages reach
 * __handleMessage, which needs __bindPeer to have set a peer first. It reads a one-byte function
 * id, rebuilds the payload with the static read helpers and calls the matching iMapErrorReportMale
 * method. Optional values travel as a boolean presence flag, followed by the value only when the
 * flag is true.
 */
package com.obsatro.reflection2.iMapErrorReport;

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
 * Acts as the requesting side of interface 171: the iMapErrorReportFemale methods become outgoing
 * messages, and replies are turned into calls on the bound iMapErrorReportMale peer.
 */
public final class iMapErrorReportFemaleProxy extends ReflectionProxyHandler implements iMapErrorReportFemale
{
    /**
     * Receiver of decoded replies; it stays null until __bindPeer runs, and while it is null every
     * incoming message is rejected as inactive.
     */
    private iMapErrorReportMale      peer     = null;
    /**
     * One buffer serves every outgoing call, and each call rewinds it with resetPosition before
     * writing, so bytes from an earlier request never lead a new message.
     */
    private ReflectionBufferOut      outBuffer = new ReflectionBufferOut();

    public iMapErrorReportFemaleProxy(ReflectionFramework framework) {
        super(framework);
    }

/* --- marshalling helpers for iMapErrorReport --- */

    private static TiMapErrorReportBoundingBoxDetails readBoundingBoxDetails(ReflectionBufferIn argBuffer) throws ReflectionOutOfDataException {
        final TiMapErrorReportWGS84CoordinatePair southWest = readCoordinatePair(argBuffer);
        final TiMapErrorReportWGS84CoordinatePair northEast = readCoordinatePair(argBuffer);
        final TiMapErrorReportBoundingBox rectangle = new TiMapErrorReportBoundingBox(southWest, northEast);
        final TiMapErrorReportDisplayPoint boxCenter = readDisplayPoint(argBuffer);
        return new TiMapErrorReportBoundingBoxDetails(rectangle, boxCenter);
    }

    /**
     * Writes a tagged union: first the type byte, then a coordinate pair for type 0 or a 32-bit
     * location handle for type 1. For any other type only the tag byte is written. A null location
     * is refused before anything is written.
     */
    private static void writeSearchLocation(ReflectionBufferOut argBuffer, TiMapErrorReportSearchLocation argValue) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (null == argValue)
            throw new ReflectionBadParameterException();

        argBuffer.writeUint8(argValue.type);
        switch(argValue.type) {
            case 0: // coordinatePair
                writeCoordinatePair(argBuffer, argValue.getEiMapErrorReportSearchTypeCoordinatePair());
                break;
            case 1: // locationHandle
                argBuffer.writeUint32(argValue.getEiMapErrorReportSearchTypeLocationHandle());
                break;
        }
    }

    /**
     * Writes latitude and then longitude as signed 32-bit values, 8 bytes in all;
     * readCoordinatePair reads them back in the same order.
     */
    private static void writeCoordinatePair(ReflectionBufferOut argBuffer, TiMapErrorReportWGS84CoordinatePair argValue) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (null == argValue)
            throw new ReflectionBadParameterException();

        argBuffer.writeInt32(argValue.latitudeMicroDegrees);
        argBuffer.writeInt32(argValue.longitudeMicroDegrees);
    }

    /**
     * Inverse of writeCoordinatePair: two signed int32 reads, latitude first.
     */
    private static TiMapErrorReportWGS84CoordinatePair readCoordinatePair(ReflectionBufferIn argBuffer) throws ReflectionOutOfDataException {
        final int latitudeMicroDegrees = argBuffer.readInt32();
        final int longitudeMicroDegrees = argBuffer.readInt32();
        return new TiMapErrorReportWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
    }

    /**
     * A display point is a coordinate pair followed by an int32 heading, 12 bytes. It is reused
     * for box centers, road directions, entry roads and incoming turn edges.
     */
    private static TiMapErrorReportDisplayPoint readDisplayPoint(ReflectionBufferIn argBuffer) throws ReflectionOutOfDataException {
        final TiMapErrorReportWGS84CoordinatePair position = readCoordinatePair(argBuffer);
        final int heading = argBuffer.readInt32();
        return new TiMapErrorReportDisplayPoint(position, heading);
    }

    /**
     * All the list readers here share one array layout: a one-byte count, so 0 to 255 elements,
     * followed by that many elements read back to back. A count of zero yields an empty array, not
     * null.
     */
    private static TiMapErrorReportLocalizedStreetName[] readLocalizedStreetNames(ReflectionBufferIn argBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiMapErrorReportLocalizedStreetName[] value;
        final short arrayCount = argBuffer.readUint8();
        if (arrayCount > 255)
            throw new ReflectionMarshalFailureException();
        value = new TiMapErrorReportLocalizedStreetName[arrayCount];
        for (int i2 = 0; i2 < arrayCount; i2++) {
            // Both strings are read for every element, the spelled text with a limit of 16383 and
            // ttsText with a limit of 255, in that order.
            final String spelledText = argBuffer.readUtf8String(16383);
            final String ttsText = argBuffer.readUtf8String(255);
            value[i2] = new TiMapErrorReportLocalizedStreetName(spelledText, ttsText);
        }
        return value;
    }

    /**
     * Each control point is a searchTokenId int32 followed by a coordinate pair, 12 bytes. For
     * example, a count byte of 2 consumes 1 + 2*12 = 25 bytes.
     */
    private static TiMapErrorReportControlPoint[] readControlPoints(ReflectionBufferIn argBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiMapErrorReportControlPoint[] value;
        final short arrayCount3 = argBuffer.readUint8();
        if (arrayCount3 > 255)
            throw new ReflectionMarshalFailureException();
        value = new TiMapErrorReportControlPoint[arrayCount3];
        for (int i4 = 0; i4 < arrayCount3; i4++) {
            final int searchTokenId = argBuffer.readInt32();
            final TiMapErrorReportWGS84CoordinatePair location = readCoordinatePair(argBuffer);
            value[i4] = new TiMapErrorReportControlPoint(searchTokenId, location);
        }
        return value;
    }

    /**
     * Each entry road is a bearing byte, a display point and a leaveCost int32, so 1 + 12 + 4 = 17
     * bytes per element.
     */
    private static TiMapErrorReportEntryRoad[] readEntryRoads(ReflectionBufferIn argBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiMapErrorReportEntryRoad[] value;
        final short arrayCount2 = argBuffer.readUint8();
        if (arrayCount2 > 255)
            throw new ReflectionMarshalFailureException();
        value = new TiMapErrorReportEntryRoad[arrayCount2];
        for (int i3 = 0; i3 < arrayCount2; i3++) {
            final short bearing = argBuffer.readUint8();
            final TiMapErrorReportDisplayPoint entry = readDisplayPoint(argBuffer);
            final int leaveCost = argBuffer.readInt32();
            value[i3] = new TiMapErrorReportEntryRoad(bearing, entry, leaveCost);
        }
        return value;
    }

    /**
     * Each turn descriptor is an id byte and a restriction byte forming the maneuver, then the
     * incoming edge display point and a baseRoadId byte, so 2 + 12 + 1 = 15 bytes per element.
     */
    private static TiMapErrorReportTurnDescriptor[] readTurnDescriptors(ReflectionBufferIn argBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiMapErrorReportTurnDescriptor[] value;
        final short arrayCount4 = argBuffer.readUint8();
        if (arrayCount4 > 255)
            throw new ReflectionMarshalFailureException();
        value = new TiMapErrorReportTurnDescriptor[arrayCount4];
        for (int i5 = 0; i5 < arrayCount4; i5++) {
            final short id = argBuffer.readUint8();
            final short restriction = argBuffer.readUint8();
            final TiMapErrorReportTurn maneuver = new TiMapErrorReportTurn(id, restriction);
            final TiMapErrorReportDisplayPoint incomingEdge = readDisplayPoint(argBuffer);
            final short baseRoadId = argBuffer.readUint8();
            value[i5] = new TiMapErrorReportTurnDescriptor(maneuver, incomingEdge, baseRoadId);
        }
        return value;
    }

    /**
     * Every request method follows the same pattern. It rewinds outBuffer, writes the 16-bit
     * interface id 171 (the value of iMapErrorReportMale.__INTERFACE_ID) and the function id,
     * appends its arguments and posts. Here function 32 carries four int32 values, so the message
     * is 2 + 1 + 16 = 19 bytes.
     */
    @Override
    public final void AdjustSelection(int argSelectionId, int argDeltaNorth, int argDeltaEast, int argHeading)
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The rewind must come first; without it, the previous request's bytes would stay at the
        // front of the buffer ahead of this message.
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(32);
        outBuffer.writeInt32(argSelectionId);
        outBuffer.writeInt32(argDeltaNorth);
        outBuffer.writeInt32(argDeltaEast);
        outBuffer.writeInt32(argHeading);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Takes no arguments, so the message is only the 3-byte header carrying function id 2.
     */
    @Override
    public final void EndSession()
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(2);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 30, followed by three int32 values: 3 + 12 = 15 bytes.
     */
    @Override
    public final void GetSnapPoints(int argSearchTokenId, int argCenterLatInMicroDegrees, int argCenterLonInMicroDegrees)
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(30);
        outBuffer.writeInt32(argSearchTokenId);
        outBuffer.writeInt32(argCenterLatInMicroDegrees);
        outBuffer.writeInt32(argCenterLonInMicroDegrees);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 21; the road filter goes out as one unsigned byte between the search window and the
     * center point. A null center throws ReflectionBadParameterException from writeCoordinatePair
     * after the header is already in outBuffer. Nothing is posted, and the next call's rewind
     * discards those bytes.
     */
    @Override
    public final void GetTurnByCoordinates(int argSelectionId, int argSearchWindow, short argIncomingRoadFilter, TiMapErrorReportWGS84CoordinatePair argCenter)
                                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(21);
        outBuffer.writeInt32(argSelectionId);
        outBuffer.writeInt32(argSearchWindow);
        outBuffer.writeUint8(argIncomingRoadFilter);
        writeCoordinatePair(outBuffer, argCenter);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 18: two int32 values and then the type as a single byte, 12 bytes in all.
     */
    @Override
    public final void GetTurnsOnIntersection(int argSelectionId, int argSearchTokenId, short argType)
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(18);
        outBuffer.writeInt32(argSelectionId);
        outBuffer.writeInt32(argSearchTokenId);
        outBuffer.writeUint8(argType);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 19 uses the GetTurnByCoordinates layout without the filter byte, so a null center
     * is refused the same way before posting.
     */
    @Override
    public final void GetTurnsOnIntersectionByCoordinates(int argSelectionId, int argSearchWindow, TiMapErrorReportWGS84CoordinatePair argCenter)
                                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(19);
        outBuffer.writeInt32(argSelectionId);
        outBuffer.writeInt32(argSearchWindow);
        writeCoordinatePair(outBuffer, argCenter);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 40: two int32 values, then the usage byte.
     */
    @Override
    public final void ReportDrivingDirectionError(int argSearchToken, int argCorrectedDirection, short argUsage)
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(40);
        outBuffer.writeInt32(argSearchToken);
        outBuffer.writeInt32(argCorrectedDirection);
        outBuffer.writeUint8(argUsage);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 42 carries three int32 values, 15 bytes in all.
     */
    @Override
    public final void ReportMaxLegalSpeedError(int argOriginSearchToken, int argDestinationSearchToken, int argMaxLegalSpeed)
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(42);
        outBuffer.writeInt32(argOriginSearchToken);
        outBuffer.writeInt32(argDestinationSearchToken);
        outBuffer.writeInt32(argMaxLegalSpeed);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 41. The spelled name is always written, with a limit of 16383. argTTSName is
     * optional: a null value sends a false flag alone, otherwise a true flag is followed by the
     * string with a limit of 255.
     */
    @Override
    public final void ReportStreetNameError(int argSearchToken, int argStreetNameChoiceIndex, String argSpelledName, String argTTSName)
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(41);
        outBuffer.writeInt32(argSearchToken);
        outBuffer.writeInt32(argStreetNameChoiceIndex);
        outBuffer.writeUtf8String(argSpelledName, 16383);
        if (null == argTTSName)
            outBuffer.writeBool(false);
        else
        {
            outBuffer.writeBool(true);
            outBuffer.writeUtf8String(argTTSName, 255);
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 43. The turn list is a count byte followed by an id byte and a restriction byte per
     * turn, so three turns add 1 + 3*2 = 7 bytes. A null array, more than 255 entries or a null
     * element throws ReflectionBadParameterException, possibly after earlier fields were written.
     * That partial message is never posted.
     */
    @Override
    public final void ReportTurnRestrictionsError(int argSearchToken, int argDrivingSide, short argDays, TiMapErrorReportTurn[] argTurnDetails)
                                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(43);
        outBuffer.writeInt32(argSearchToken);
        outBuffer.writeInt32(argDrivingSide);
        outBuffer.writeUint8(argDays);
        if (null == argTurnDetails)
            throw new ReflectionBadParameterException();
        // The count has to fit in the single length byte written next.
        if (argTurnDetails.length > 255)
            throw new ReflectionBadParameterException();
        outBuffer.writeUint8(argTurnDetails.length);
        for (int i = 0; i < argTurnDetails.length; i++) {
            TiMapErrorReportTurn turn = argTurnDetails[i];
            if (null == turn)
                throw new ReflectionBadParameterException();
            outBuffer.writeUint8(turn.id);
            outBuffer.writeUint8(turn.restriction);
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 10: the selection id, then the tagged search location written by
     * writeSearchLocation.
     */
    @Override
    public final void SelectForDrivingDirection(int argSelectionId, TiMapErrorReportSearchLocation argLocation)
                                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(10);
        outBuffer.writeInt32(argSelectionId);
        writeSearchLocation(outBuffer, argLocation);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 14. argLastMaxSpeedCandidate is sent as a presence flag plus an int32 only when it
     * is non-null, and the driving side byte always comes last.
     */
    @Override
    public final void SelectForMaxLegalSpeed(int argSelectionId, TiMapErrorReportSearchLocation argLocation, Integer argLastMaxSpeedCandidate, short argDrivingSide)
                                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(14);
        outBuffer.writeInt32(argSelectionId);
        writeSearchLocation(outBuffer, argLocation);
        if (null == argLastMaxSpeedCandidate)
            outBuffer.writeBool(false);
        else
        {
            outBuffer.writeBool(true);
            outBuffer.writeInt32(argLastMaxSpeedCandidate);
        }
        outBuffer.writeUint8(argDrivingSide);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 12: the search location followed by the driving side byte.
     */
    @Override
    public final void SelectForStreetName(int argSelectionId, TiMapErrorReportSearchLocation argLocation, short argDrivingSide)
                                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(12);
        outBuffer.writeInt32(argSelectionId);
        writeSearchLocation(outBuffer, argLocation);
        outBuffer.writeUint8(argDrivingSide);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 16 has the same payload layout as SelectForDrivingDirection.
     */
    @Override
    public final void SelectIntersectionForTurnRestrictions(int argSelectionId, TiMapErrorReportSearchLocation argLocation)
                                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(16);
        outBuffer.writeInt32(argSelectionId);
        writeSearchLocation(outBuffer, argLocation);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Function 1 takes no arguments, so the message is 3 bytes.
     */
    @Override
    public final void StartSession()
                                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(171);
        outBuffer.writeUint8(1);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Casting to iMapErrorReportMale means binding any other handler type fails with
     * ClassCastException. Binding null is accepted and makes __handleMessage reject messages
     * again.
     */
    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        this.peer = (iMapErrorReportMale) peer;
    }
    /**
     * Decodes one reply. The function id byte selects the case, each case reads its fields in the
     * fixed order the sender wrote them and calls exactly one peer method, and unknown ids throw
     * ReflectionUnknownFunctionException.
     */
    @Override
    public final int  __handleMessage(ReflectionBufferIn argBuffer, long stamp)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
               ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // This check runs before anything is read, so a message arriving at an unbound proxy
        // leaves argBuffer unread.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iMapErrorReport is inactive");
        }
        final short functionId = argBuffer.readUint8();
        switch (functionId) {
        case 11:
            final int selectionId2 = argBuffer.readInt32();
            final short selectionStatus2 = argBuffer.readUint8();
            // Selection replies share one shape: the selection id, a status byte, then a presence
            // flag. When the flag is false, the details argument passed to the peer is null.
            TiMapErrorReportDrivingDirectionDetails details2 = null;
            boolean hasDrivingDirectionDetails = argBuffer.readBool();
            if (hasDrivingDirectionDetails)
            {
                final int selectionToken = argBuffer.readInt32();
                final TiMapErrorReportBoundingBoxDetails boxDetails = readBoundingBoxDetails(argBuffer);
                final TiMapErrorReportDisplayPoint roadDirection = readDisplayPoint(argBuffer);
                final TiMapErrorReportDisplayPoint corrected = readDisplayPoint(argBuffer);
                // corrections is one unsigned byte, 0 to 255.
                final short corrections = argBuffer.readUint8();
                details2 = new TiMapErrorReportDrivingDirectionDetails(selectionToken, boxDetails, roadDirection, corrected, corrections);
            }
            peer.DrivingDirectionSelection(selectionId2, selectionStatus2, details2);
            break;
        case 13:
            final int selectionId3 = argBuffer.readInt32();
            final short selectionStatus3 = argBuffer.readUint8();
            TiMapErrorReportStreetNameDetails details3 = null;
            boolean hasStreetNameDetails = argBuffer.readBool();
            if (hasStreetNameDetails)
            {
                final int selectionToken3 = argBuffer.readInt32();
                final TiMapErrorReportBoundingBoxDetails boxDetails3 = readBoundingBoxDetails(argBuffer);
                // After the box the fields follow in this order: street name candidates, the city
                // name with a limit of 255, then the control points.
                final TiMapErrorReportLocalizedStreetName[] candidates = readLocalizedStreetNames(argBuffer);
                final String cityName = argBuffer.readUtf8String(255);
                final TiMapErrorReportControlPoint[] controlPoints = readControlPoints(argBuffer);
                details3 = new TiMapErrorReportStreetNameDetails(selectionToken3, boxDetails3, candidates, cityName, controlPoints);
            }
            peer.StreetNameSelection(selectionId3, selectionStatus3, details3);
            break;
        case 15:
            final int selectionId4 = argBuffer.readInt32();
            final short selectionStatus4 = argBuffer.readUint8();
            TiMapErrorReportMaxLegalSpeedDetails details4 = null;
            boolean hasMaxLegalSpeedDetails = argBuffer.readBool();
            if (hasMaxLegalSpeedDetails)
            {
                final int selectionToken4 = argBuffer.readInt32();
                final TiMapErrorReportBoundingBoxDetails boxDetails4 = readBoundingBoxDetails(argBuffer);
                Integer defaultValue = null;
                boolean hasDefaultValue = argBuffer.readBool();
                if (hasDefaultValue) {
                   defaultValue = argBuffer.readInt32();
                }
                // authority is read with a limit of 3. defaultValue and speed are both optional
                // int32 values, each preceded by its own presence flag, and an absent one reaches
                // the peer as a null Integer.
                final String authority = argBuffer.readUtf8String(3);
                Integer speed = null;
                boolean hasSpeed = argBuffer.readBool();
                if (hasSpeed) {
                   speed = argBuffer.readInt32();
                }
                final TiMapErrorReportControlPoint[] controlPoints2 = readControlPoints(argBuffer);
                details4 = new TiMapErrorReportMaxLegalSpeedDetails(selectionToken4, boxDetails4, defaultValue, authority, speed, controlPoints2);
            }
            peer.MaxLegalSpeedSelection(selectionId4, selectionStatus4, details4);
            break;
        case 17:
            final int selectionId5 = argBuffer.readInt32();
            final short selectionStatus5 = argBuffer.readUint8();
            TiMapErrorReportIntersectionDetails details5 = null;
            boolean hasIntersectionDetails = argBuffer.readBool();
            if (hasIntersectionDetails)
            {
                final int selectionToken5 = argBuffer.readInt32();
                final TiMapErrorReportBoundingBoxDetails boxDetails5 = readBoundingBoxDetails(argBuffer);
                final TiMapErrorReportEntryRoad[] entries = readEntryRoads(argBuffer);
                details5 = new TiMapErrorReportIntersectionDetails(selectionToken5, boxDetails5, entries);
            }
            peer.IntersectionSelection(selectionId5, selectionStatus5, details5);
            break;
        case 20:
            final int selectionId6 = argBuffer.readInt32();
            final short selectionStatus6 = argBuffer.readUint8();
            TiMapErrorReportTurnsOnIntersectionDetails details6 = null;
            boolean hasTurnsDetails = argBuffer.readBool();
            if (hasTurnsDetails)
            {
                // Unlike the other selection details, this payload has no selection token and no
                // bounding box: only the incoming road byte and the turn descriptor list.
                final short incomingRoad = argBuffer.readUint8();
                final TiMapErrorReportTurnDescriptor[] details7 = readTurnDescriptors(argBuffer);
                details6 = new TiMapErrorReportTurnsOnIntersectionDetails(incomingRoad, details7);
            }
            peer.TurnsOnIntersection(selectionId6, selectionStatus6, details6);
            break;
        case 22:
            final int selectionId7 = argBuffer.readInt32();
            final short selectionStatus7 = argBuffer.readUint8();
            // turnId is boxed so that an absent value can be passed to peer.Turn as null.
            Short turnId = null;
            boolean hasTurnId = argBuffer.readBool();
            if (hasTurnId) {
               turnId = argBuffer.readUint8();
            }
            peer.Turn(selectionId7, selectionStatus7, turnId);
            break;
        case 31:
            final int selectionId8 = argBuffer.readInt32();
            final short selectionStatus8 = argBuffer.readUint8();
            TiMapErrorReportControlPoint[] controlPoints3;
            // Here the flag guards a whole array, so a missing list arrives as null, while a
            // present list can still be empty when its count byte is 0.
            boolean hasControlPoints = argBuffer.readBool();
            if (hasControlPoints)
            {
                controlPoints3 = readControlPoints(argBuffer);
            } else {
                controlPoints3 = null;
            }
            peer.SnapPoints(selectionId8, selectionStatus8, controlPoints3);
            break;
        case 33:
            final int selectionId9 = argBuffer.readInt32();
            final short selectionStatus9 = argBuffer.readUint8();
            // These details carry a bounding box and control points but no selection token.
            TiMapErrorReportAdjustedSelectionDetails details8 = null;
            boolean hasAdjustedDetails = argBuffer.readBool();
            if (hasAdjustedDetails)
            {
                final TiMapErrorReportBoundingBoxDetails boxDetails6 = readBoundingBoxDetails(argBuffer);
                final TiMapErrorReportControlPoint[] controlPoints4 = readControlPoints(argBuffer);
                details8 = new TiMapErrorReportAdjustedSelectionDetails(boxDetails6, controlPoints4);
            }
            peer.AdjustedSelection(selectionId9, selectionStatus9, details8);
            break;
        // Function 44 has no presence flag; the search token id and the result code byte are
        // always present.
        case 44:
            final int searchTokenId = argBuffer.readInt32();
            final short resultCode = argBuffer.readUint8();
            peer.ReportResult(searchTokenId, resultCode);
            break;
        default:
            throw new ReflectionUnknownFunctionException();
        }
        // Reports how far decoding advanced through argBuffer to the caller.
        return argBuffer.bytesConsumed();
    }
}
