/*
 * Converts the male side of the iMapErrorReport interface to binary messages and passes incoming
 * messages to a bound female peer. Each outgoing method rewrites the one shared outBuffer from the
 * start. It writes a uint16 171, a one-byte function code of its own, sessionRef and lastFragment,
 * then any payload, and hands the buffer to __postMessage. __handleMessage reads a one-byte
 * function id, decodes that function's arguments in a fixed order with the static read helpers,
 * and calls the matching peer method, so __bindPeer must run before any message arrives. The
 * static write helpers reject null parts and lists longer than 255 with
 * ReflectionBadParameterException before anything is posted.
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

public final class iMapErrorReportMaleProxy extends ReflectionProxyHandler implements iMapErrorReportMale {

    /**
     * Stays null until __bindPeer runs, and while it is null __handleMessage refuses every message
     * with ReflectionInactiveInterfaceException.
     */
    private iMapErrorReportFemale peer      = null;
    /**
     * Reused by every outgoing method; each call resets its position, so a message is built from
     * scratch and not appended to the previous one.
     */
    private ReflectionBufferOut   outBuffer = new ReflectionBufferOut();

    /**
     * Decodes a tagged union: a uint8 tag, then 0 means two int32 coordinates (latitude, then
     * longitude) and 1 means a uint32 location handle. For example, tag 1 followed by a handle
     * value reads one byte plus one uint32 and yields the handle variant.
     */
    private static TiMapErrorReportSearchLocation readSearchLocation(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short variant = inBuffer.readUint8();
        TiMapErrorReportSearchLocation response = null; {
            switch (variant) {
                case 0:
                    response = TiMapErrorReportSearchLocation.EiMapErrorReportSearchTypeCoordinatePair(readWGS84CoordinatePair(inBuffer));
                break;
                case 1:
                    response = TiMapErrorReportSearchLocation.EiMapErrorReportSearchTypeLocationHandle(inBuffer.readUint32());
                break;
            }
        }
        // Any tag other than 0 or 1 leaves response null, so unknown variants become a marshal
        // failure instead of returning null to the caller.
        if (response == null) throw(new ReflectionMarshalFailureException());
        return (response);
    }

    /**
     * Hands the framework to ReflectionProxyHandler; the peer is attached later through
     * __bindPeer.
     */
    public iMapErrorReportMaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    /**
     * Payload after the common header is a presence flag, then, if the details are non-null,
     * bounding box details followed by a length-prefixed control point list. A null part inside
     * the details makes a helper throw before __postMessage, so a half-written message is never
     * sent.
     */
    @Override
    public final void AdjustedSelection(int sessionRef, short lastFragment, TiMapErrorReportAdjustedSelectionDetails userSelectionDetails)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            // Must come before any write so the message starts at the beginning of the shared
            // buffer.
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(33);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (userSelectionDetails == null) {
                // A null details object is sent as a single false flag with no further fields,
                // which the receiver can tell apart from an empty selection.
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                writeBoundingBoxDetails(outBuffer, userSelectionDetails.boundingBoxDetails);
                writeControlPoints(outBuffer, userSelectionDetails.controlPoints);
            }
        }
        // The whole buffer up to its current size is posted, so every field written above is part
        // of the one message.
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Non-null details are written as selectionId, bounding box details, from point, to point and
     * currentDirection as one uint8. Traced, that is one int32, seven int32s for the box (two
     * coordinate pairs plus a midpoint pair and angle), three int32s per display point and one
     * byte.
     */
    @Override
    public final void DrivingDirectionSelection(int sessionRef, short lastFragment, TiMapErrorReportDrivingDirectionDetails userSelectionDetails)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(11);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (userSelectionDetails == null) {
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                outBuffer.writeInt32(userSelectionDetails.selectionId);
                writeBoundingBoxDetails(outBuffer, userSelectionDetails.boundingBoxDetails);
                writeDisplayPoint(outBuffer, userSelectionDetails.fromPoint);
                writeDisplayPoint(outBuffer, userSelectionDetails.toPoint);
                outBuffer.writeUint8(userSelectionDetails.currentDirection);
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Non-null details carry selectionId, bounding box details and the entry road list, which
     * writeEntryRoads prefixes with a one-byte count and limits to 255 roads.
     */
    @Override
    public final void IntersectionSelection(int sessionRef, short lastFragment, TiMapErrorReportIntersectionDetails userSelectionDetails)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(17);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (userSelectionDetails == null) {
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                outBuffer.writeInt32(userSelectionDetails.selectionId);
                writeBoundingBoxDetails(outBuffer, userSelectionDetails.boundingBoxDetails);
                writeEntryRoads(outBuffer, userSelectionDetails.entryRoads);
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Inside the details each nullable number has its own presence flag, so currentMaxLegalSpeed
     * and actualHeading can be absent on their own while the outer details are present.
     */
    @Override
    public final void MaxLegalSpeedSelection(int sessionRef, short lastFragment, TiMapErrorReportMaxLegalSpeedDetails userSelectionDetails)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(15);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (userSelectionDetails == null) {
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                outBuffer.writeInt32(userSelectionDetails.selectionId);
                writeBoundingBoxDetails(outBuffer, userSelectionDetails.boundingBoxDetails);
                {
                    // The null check runs before the Integer is unboxed for writeInt32, so a
                    // missing speed becomes a false flag instead of a NullPointerException.
                    if (userSelectionDetails.currentMaxLegalSpeed == null) {
                        outBuffer.writeBool(false); 
                    }
                    else {
                        outBuffer.writeBool(true); 
                        outBuffer.writeInt32(userSelectionDetails.currentMaxLegalSpeed);
                    }
                }
                // countryCode is written with a limit of 3 and has no presence flag of its own,
                // unlike the two numbers around it.
                outBuffer.writeUtf8String(userSelectionDetails.countryCode, 3);
                {
                    if (userSelectionDetails.actualHeading == null) {
                        outBuffer.writeBool(false); 
                    }
                    else {
                        outBuffer.writeBool(true); 
                        outBuffer.writeInt32(userSelectionDetails.actualHeading);
                    }
                }
                // Control points come last here, after actualHeading, and the receiver must read
                // them in that order.
                writeControlPoints(outBuffer, userSelectionDetails.controlPoints);
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Sends only the common header, with no payload and no presence flag, which is why it cannot
     * raise ReflectionBadParameterException.
     */
    @Override
    public final void ReportResult(int sessionRef, short lastFragment)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(44);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Here the array itself is optional: null sends a false flag, while a non-null array goes
     * through writeControlPoints, which still rejects null elements and more than 255 entries.
     */
    @Override
    public final void SnapPoints(int sessionRef, short lastFragment, TiMapErrorReportControlPoint[] snapPoints)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(31);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (snapPoints == null) {
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                writeControlPoints(outBuffer, snapPoints);
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Non-null details are written as selectionId, bounding box, street name list, currentLocale
     * and control points, in that fixed order.
     */
    @Override
    public final void StreetNameSelection(int sessionRef, short lastFragment, TiMapErrorReportStreetNameDetails userSelectionDetails)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(13);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (userSelectionDetails == null) {
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                outBuffer.writeInt32(userSelectionDetails.selectionId);
                writeBoundingBoxDetails(outBuffer, userSelectionDetails.boundingBoxDetails);
                writeLocalizedStreetNames(outBuffer, userSelectionDetails.streetNames);
                // currentLocale has a limit of 255, while each street name in the list above
                // allows up to 16383.
                outBuffer.writeUtf8String(userSelectionDetails.currentLocale, 255);
                writeControlPoints(outBuffer, userSelectionDetails.controlPoints);
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * The optional restriction is sent as one uint8 after a presence flag. No helper runs, so this
     * method declares no ReflectionBadParameterException.
     */
    @Override
    public final void Turn(int sessionRef, short lastFragment, Short turnRestriction)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(22);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (turnRestriction == null) {
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                outBuffer.writeUint8(turnRestriction.shortValue());
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Non-null details carry the entry road id as a single uint8, then the turn descriptor list.
     */
    @Override
    public final void TurnsOnIntersection(int sessionRef, short lastFragment, TiMapErrorReportTurnsOnIntersectionDetails userSelectionDetails)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        {
            outBuffer.resetPosition();
            outBuffer.writeUint16(171);
            outBuffer.writeUint8(20);
            outBuffer.writeInt32(sessionRef);
            outBuffer.writeUint8(lastFragment);
        }
        {
            if (userSelectionDetails == null) {
                outBuffer.writeBool(false); 
            }
            else {
                outBuffer.writeBool(true); 
                outBuffer.writeUint8(userSelectionDetails.entryRoadId);
                writeTurnDescriptors(outBuffer, userSelectionDetails.turns);
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * The cast makes binding fail with ClassCastException for any handler that is not an
     * iMapErrorReportFemale, before the field changes.
     */
    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        this.peer = (iMapErrorReportFemale) peer;
    }
    @Override
    public final int __handleMessage(ReflectionBufferIn inBuffer, long inBufferSize)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer == null)
            throw(new ReflectionInactiveInterfaceException("iMapErrorReport is inactive"));
        int bytesConsumed = 0;
        // Read as uint8 into a short, so the id is always in 0..255.
        short functionId = inBuffer.readUint8();
        {		
            // The cases are not in numeric order; inside each case, though, the order of reads is
            // the wire format, and swapping two reads would misalign every field after them.
            switch(functionId) {
                case 1:
                    peer.StartSession();
                break;
                case 2:
                    peer.EndSession();
                break;
                // Three int32 values are read in sequence: sessionRef, openingRef and mapVersion.
                case 30:
                    int sessionRef = inBuffer.readInt32();
                    int openingRef = inBuffer.readInt32();
                    int mapVersion = inBuffer.readInt32();
                    peer.GetSnapPoints(sessionRef, openingRef, mapVersion);
                break;
                case 40:
                    int sessionRef40 = inBuffer.readInt32();
                    int openingRef40 = inBuffer.readInt32();
                    short streetNameCount = inBuffer.readUint8();
                    peer.ReportDrivingDirectionError(sessionRef40, openingRef40, streetNameCount);
                break;
                // The current name allows up to 16383 and is always present. The new name follows
                // a presence flag and stays null when the flag is false, so the peer receives
                // null, not an empty string.
                case 41:
                    int sessionRef41 = inBuffer.readInt32();
                    int openingRef41 = inBuffer.readInt32();
                    String localizedCurrentName = inBuffer.readUtf8String(16383);
                    String localizedNewName = null;
                    boolean newName = inBuffer.readBool(); 
                    if (newName) localizedNewName = inBuffer.readUtf8String(255);
                    peer.ReportStreetNameError(sessionRef41, openingRef41, localizedCurrentName, localizedNewName);
                break;
                case 42:
                    int sessionRef42 = inBuffer.readInt32();
                    int openingRef42 = inBuffer.readInt32();
                    int currentMaxLegalSpeed = inBuffer.readInt32();
                    peer.ReportMaxLegalSpeedError(sessionRef42, openingRef42, currentMaxLegalSpeed);
                break;
                // A standalone count byte comes before the turn list, and readTurns then reads its
                // own separate length byte, so two count bytes appear back to back on the wire.
                case 43:
                    int sessionRef43 = inBuffer.readInt32();
                    int openingRef43 = inBuffer.readInt32();
                    short streetNameCount43 = inBuffer.readUint8();
                    TiMapErrorReportTurn[] streetNames43 = readTurns(inBuffer);
                    peer.ReportTurnRestrictionsError(sessionRef43, openingRef43, streetNameCount43, streetNames43);
                break;
                // Cases 10, 12, 14 and 16 all read a tagged search location right after
                // sessionRef, using readSearchLocation.
                case 10:
                    int sessionRef10 = inBuffer.readInt32();
                    TiMapErrorReportSearchLocation TiMapErrorReportSearchLocation10 = readSearchLocation(inBuffer);
                    peer.SelectForDrivingDirection(sessionRef10, TiMapErrorReportSearchLocation10);
                break;
                case 12:
                    int sessionRef12 = inBuffer.readInt32();
                    TiMapErrorReportSearchLocation TiMapErrorReportSearchLocation12 = readSearchLocation(inBuffer);
                    short streetNameCount12 = inBuffer.readUint8();
                    peer.SelectForStreetName(sessionRef12, TiMapErrorReportSearchLocation12, streetNameCount12);
                break;
                case 16:
                    int sessionRef16 = inBuffer.readInt32();
                    TiMapErrorReportSearchLocation TiMapErrorReportSearchLocation16 = readSearchLocation(inBuffer);
                    peer.SelectIntersectionForTurnRestrictions(sessionRef16, TiMapErrorReportSearchLocation16);
                break;
                // The speed presence flag and the optional int32 come before the street name
                // count, so the count byte is read only after the optional speed.
                case 14:
                    int sessionRef14 = inBuffer.readInt32();
                    TiMapErrorReportSearchLocation TiMapErrorReportSearchLocation14 = readSearchLocation(inBuffer);
                    Integer currentMaxLegalSpeed14 = null;
                    boolean currentMaxLegalSpeedExists = inBuffer.readBool(); 
                    if (currentMaxLegalSpeedExists) currentMaxLegalSpeed14 = inBuffer.readInt32();
                    short streetNameCount14 = inBuffer.readUint8();
                    peer.SelectForMaxLegalSpeed(sessionRef14, TiMapErrorReportSearchLocation14, currentMaxLegalSpeed14, streetNameCount14);
                break;
                // The entry road id is read as one uint8 here and in case 21, but as an int32 in
                // case 32.
                case 18:
                    int sessionRef18 = inBuffer.readInt32();
                    int openingRef18 = inBuffer.readInt32();
                    short entryRoadId = inBuffer.readUint8();
                    peer.GetTurnsOnIntersection(sessionRef18, openingRef18, entryRoadId);
                break;
                case 19:
                    int sessionRef19 = inBuffer.readInt32();
                    int openingRef19 = inBuffer.readInt32();
                    TiMapErrorReportWGS84CoordinatePair fromPoint = readWGS84CoordinatePair(inBuffer);
                    peer.GetTurnsOnIntersectionByCoordinates(sessionRef19, openingRef19, fromPoint);
                break;
                case 21:
                    int sessionRef21 = inBuffer.readInt32();
                    int openingRef21 = inBuffer.readInt32();
                    short entryRoadId21 = inBuffer.readUint8();
                    TiMapErrorReportWGS84CoordinatePair fromPoint21 = readWGS84CoordinatePair(inBuffer);
                    peer.GetTurnByCoordinates(sessionRef21, openingRef21, entryRoadId21, fromPoint21);
                break;
                // Four int32 values are read: sessionRef, openingRef, entry road id and turn id.
                case 32:
                    int sessionRef32 = inBuffer.readInt32();
                    int openingRef32 = inBuffer.readInt32();
                    int entryRoadId32 = inBuffer.readInt32();
                    int turnId = inBuffer.readInt32();
                    peer.AdjustSelection(sessionRef32, openingRef32, entryRoadId32, turnId);
                break;
                default: {
                    throw(new ReflectionUnknownFunctionException());
                }
            }
        }
        // bytesConsumed starts at zero, so the method returns exactly what inBuffer reports for
        // this message.
        bytesConsumed += inBuffer.bytesConsumed();
        return(bytesConsumed);
    }
    /**
     * Writes the south-west corner, the north-east corner and then the midpoint display point. A
     * null details object or box throws here, and a null midPoint throws inside writeDisplayPoint.
     */
    private static void writeBoundingBoxDetails(ReflectionBufferOut outBuffer, TiMapErrorReportBoundingBoxDetails boundingBoxDetails)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (boundingBoxDetails == null) throw(new ReflectionBadParameterException());
        TiMapErrorReportBoundingBox boundingBox = boundingBoxDetails.boundingBox;
        if (boundingBox == null) throw(new ReflectionBadParameterException());
        writeWGS84CoordinatePair(outBuffer, boundingBox.southWestCorner);
        writeWGS84CoordinatePair(outBuffer, boundingBox.northEastCorner);
        writeDisplayPoint(outBuffer, boundingBoxDetails.midPoint);
    }
    /**
     * Writes the coordinate pair and then the angle as an int32, three int32 values in all; a null
     * point or coordinates is rejected.
     */
    private static void writeDisplayPoint(ReflectionBufferOut outBuffer, TiMapErrorReportDisplayPoint point)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (point == null) throw(new ReflectionBadParameterException());
        writeWGS84CoordinatePair(outBuffer, point.coordinates);
        outBuffer.writeInt32(point.angle);
    }
    /**
     * Latitude comes before longitude, the same order readWGS84CoordinatePair uses when decoding.
     */
    private static void writeWGS84CoordinatePair(ReflectionBufferOut outBuffer, TiMapErrorReportWGS84CoordinatePair coordinatePair)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (coordinatePair == null) throw(new ReflectionBadParameterException());
        outBuffer.writeInt32(coordinatePair.latitudeMicroDegrees);
        outBuffer.writeInt32(coordinatePair.longitudeMicroDegrees);
    }
    /**
     * Writes a one-byte count, then for each point its int32 id and coordinate pair. For example,
     * three points produce the byte 3 followed by three id-latitude-longitude triples.
     */
    private static void writeControlPoints(ReflectionBufferOut outBuffer, TiMapErrorReportControlPoint[] controlPoints)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (controlPoints == null) throw(new ReflectionBadParameterException());
        // The count is sent as a single uint8, so longer arrays are refused instead of writing a
        // count that does not match the data.
        if (controlPoints.length > 255) throw(new ReflectionBadParameterException());
        outBuffer.writeUint8(controlPoints.length);
        for (int controlPointsIndex = 0; controlPointsIndex < controlPoints.length; controlPointsIndex += 1) {
            TiMapErrorReportControlPoint controlPoint = controlPoints[controlPointsIndex];
            // A null element throws after earlier elements are already in the buffer, but the
            // exception stops the caller before __postMessage, so nothing partial is sent.
            if (controlPoint == null) throw(new ReflectionBadParameterException());
            outBuffer.writeInt32(controlPoint.id);
            writeWGS84CoordinatePair(outBuffer, controlPoint.coordinates);
        }
    }
    /**
     * Each road is written as a uint8 id, a display point and an int32 intersection entry angle,
     * after a one-byte count capped at 255.
     */
    private static void writeEntryRoads(ReflectionBufferOut outBuffer, TiMapErrorReportEntryRoad[] entryRoads)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (entryRoads == null) throw(new ReflectionBadParameterException());
        if (entryRoads.length > 255) throw(new ReflectionBadParameterException());
        outBuffer.writeUint8(entryRoads.length);
        for (int entryRoadsIndex = 0; entryRoadsIndex < entryRoads.length; entryRoadsIndex += 1) {
            TiMapErrorReportEntryRoad entryRoad = entryRoads[entryRoadsIndex];
            if (entryRoad == null) throw(new ReflectionBadParameterException());
            outBuffer.writeUint8(entryRoad.id);
            writeDisplayPoint(outBuffer, entryRoad.displayPoint);
            outBuffer.writeInt32(entryRoad.intersectionEntryAngle);
        }
    }
    /**
     * Each entry is a street name limited to 16383 followed by a locale limited to 255, after a
     * one-byte count; an empty array sends only a zero count.
     */
    private static void writeLocalizedStreetNames(ReflectionBufferOut outBuffer, TiMapErrorReportLocalizedStreetName[] streetNames)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (streetNames == null) throw(new ReflectionBadParameterException());
        if (streetNames.length > 255) throw(new ReflectionBadParameterException());
        outBuffer.writeUint8(streetNames.length);
        for (int streetNamesIndex = 0; streetNamesIndex < streetNames.length; streetNamesIndex += 1) {
            TiMapErrorReportLocalizedStreetName streetName = streetNames[streetNamesIndex];
            if (streetName == null) throw(new ReflectionBadParameterException());
            outBuffer.writeUtf8String(streetName.streetName, 16383);
            outBuffer.writeUtf8String(streetName.locale, 255);
        }
    }
    /**
     * Each descriptor is written as turn id, restriction, display point and turnType; the uint8
     * fields are one byte each. A null descriptor or a null turn inside one is refused.
     */
    private static void writeTurnDescriptors(ReflectionBufferOut outBuffer, TiMapErrorReportTurnDescriptor[] descriptors)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (descriptors == null) throw(new ReflectionBadParameterException());
        if (descriptors.length > 255) throw(new ReflectionBadParameterException());
        outBuffer.writeUint8(descriptors.length);
        for (int descriptorsIndex = 0; descriptorsIndex < descriptors.length; descriptorsIndex += 1) {
            TiMapErrorReportTurnDescriptor descriptor = descriptors[descriptorsIndex];
            if (descriptor == null) throw(new ReflectionBadParameterException());
            TiMapErrorReportTurn turn = descriptor.turn;
            if (turn == null) throw(new ReflectionBadParameterException());
            outBuffer.writeUint8(turn.id);
            outBuffer.writeUint8(turn.restriction);
            writeDisplayPoint(outBuffer, descriptor.displayPoint);
            outBuffer.writeUint8(descriptor.turnType);
        }
    }
    /**
     * Reads two int32 values, latitude first, matching the order writeWGS84CoordinatePair uses.
     */
    private static TiMapErrorReportWGS84CoordinatePair readWGS84CoordinatePair(ReflectionBufferIn inBuffer) throws ReflectionOutOfDataException {
        int latitudeMicroDegrees = inBuffer.readInt32();
        int longitudeMicroDegrees = inBuffer.readInt32();
        return(new TiMapErrorReportWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees));
    }
    /**
     * Reads a one-byte count, then one id byte and one restriction byte per turn. For example, a
     * count of 2 consumes four more bytes and returns two turns; a count of 0 returns an empty
     * array, not null.
     */
    private static TiMapErrorReportTurn[] readTurns(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short ifTurnsExistsList = inBuffer.readUint8();
        if (ifTurnsExistsList > 255) throw(new ReflectionMarshalFailureException());
        TiMapErrorReportTurn[] response = new TiMapErrorReportTurn[ifTurnsExistsList];
        for (int ifTurnsExistsEntry = 0; ifTurnsExistsEntry < ifTurnsExistsList; ifTurnsExistsEntry += 1) {
            short id = inBuffer.readUint8();
            short restriction = inBuffer.readUint8();
            TiMapErrorReportTurn ifTurnsExistsListElement = new TiMapErrorReportTurn(id, restriction);
            response[ifTurnsExistsEntry] = ifTurnsExistsListElement;
        }
        return(response);
    }
}
