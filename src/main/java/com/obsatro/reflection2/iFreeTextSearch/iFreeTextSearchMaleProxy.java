/*
 * Turns free-text-search results into binary messages and sends them out, and turns incoming
 * binary requests back into calls on a bound peer. Each send method resets the one shared
 * outBuffer and writes message number 201, a function number from 101 to 104 and the request id.
 * It then writes the payload through the static write helpers and posts the buffer with its
 * current size. On the incoming side, __handleMessage reads a function number and decodes that
 * call's parameters in wire order with the read helpers. It then calls the peer set by __bindPeer
 * and returns the bytes consumed.
 */
package com.obsatro.reflection2.iFreeTextSearch;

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
 * Outgoing calls are written with ReflectionBadParameterException for bad arguments, while
 * malformed incoming data raises ReflectionMarshalFailureException, so the two directions report
 * errors differently.
 */
public final class iFreeTextSearchMaleProxy extends ReflectionProxyHandler implements iFreeTextSearchMale {

    /**
     * Peer Female interface for receiving requests
     */
    private iFreeTextSearchFemale peer = null;
    
    /**
     * This outBuffer is used in the iFreeTextSearchMaleProxy.
     */
    private ReflectionBufferOut outBuffer;
    
    /**
     * Constructor.
     *
     * @param reflFrameworkIn reference to reflection framework
     */
    public iFreeTextSearchMaleProxy(ReflectionFramework reflFrameworkIn) {
        super(reflFrameworkIn);
        // The proxy creates one output buffer and reuses it for every send; each send method
        // resets its position before writing, so messages never stack up in it.
        this.outBuffer = new ReflectionBufferOut();
    }

    /**
    * \param buffer reflection buffer where the object should be read from
    * \return the object that was read
    */
    private static iFreeTextSearch.TFTSWGS84Coordinate readCoordinate(
            ReflectionBufferIn buffer) throws ReflectionOutOfDataException {
        // Reads two signed 32-bit values, latitude first and then longitude, the same order
        // writeCoordinate uses, so a coordinate always takes 8 bytes; no range check is made on
        // either value.
        int latitude = buffer.readInt32();
        int longitude = buffer.readInt32();
        return new iFreeTextSearch.TFTSWGS84Coordinate(latitude, longitude);
    }

    /**
    * \param buffer reflection buffer where the object should be written to
    * \param obj the object to be written to the buffer
    */
    private static void writeMatchAddresses(ReflectionBufferOut buffer, 
            iFreeTextSearch.TFTSMatchAddresses obj) 
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // A null container is rejected before anything is written; otherwise the address list
        // comes first and the moreAvailable flag follows as the last field.
        if(obj == null) throw new ReflectionBadParameterException();
        writeAddressRecords(buffer, obj.addresses);
        buffer.writeBool(obj.moreAvailable);
    }

    /**
    * \param buffer reflection buffer where the object should be written to
    * \param obj the object to be written to the buffer
    */
    private static void writeRectangle(ReflectionBufferOut buffer, 
            iFreeTextSearch.TFTSRectangle obj) 
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // Writes bottomLeft then topRight through writeCoordinate, so a rectangle is 16 bytes on
        // the wire and a null corner throws like a null rectangle.
        if(obj == null) throw new ReflectionBadParameterException();
        writeCoordinate(buffer, obj.bottomLeft);
        writeCoordinate(buffer, obj.topRight);
    }

    /**
    * \param buffer reflection buffer where the object should be written to
    * \param obj the object to be written to the buffer
    */
    private static void writeCoordinate(ReflectionBufferOut buffer, 
            iFreeTextSearch.TFTSWGS84Coordinate obj) 
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // Latitude is written before longitude, which matches the order readCoordinate expects
        // when reading.
        if(obj == null) throw new ReflectionBadParameterException();
        buffer.writeInt32(obj.latitude);
        buffer.writeInt32(obj.longitude);
    }

    /**
    * \param buffer reflection buffer where the object should be written to
    * \param obj the object to be written to the buffer
    */
    private static void writeAddressRecords(ReflectionBufferOut buffer, 
            iFreeTextSearch.TFTSMatchAddressRecord[] obj) 
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // Both a null array and more than 500 records are rejected before the uint16 count is
        // written; for example, 3 records write a count of 3 and then 3 record bodies back to
        // back.
        if(obj == null) throw new ReflectionBadParameterException();
        if(obj.length > 500) throw new ReflectionBadParameterException();
        buffer.writeUint16(obj.length);
        for (int i = 0; i < obj.length; i++) {
            iFreeTextSearch.TFTSMatchAddressRecord tmp_obj_i = obj[i];
            // A null element throws partway through the message; the earlier records stay in
            // outBuffer, but the caller then skips __postMessage and the next send resets the
            // buffer.
            if(tmp_obj_i == null) throw new ReflectionBadParameterException();
            buffer.writeUint32(tmp_obj_i.locationHandle);
            buffer.writeUtf8String(tmp_obj_i.countryCode, 4095);
            buffer.writeUtf8String(tmp_obj_i.stateCode, 4095);
            writeStrings(buffer, tmp_obj_i.place);
            writeStrings(buffer, tmp_obj_i.postalCode);
            buffer.writeUtf8String(tmp_obj_i.mapCode, 4095);
            iFreeTextSearch.TFTSAddressDetails tmp = tmp_obj_i.addressDetails;
            if(tmp == null) throw new ReflectionBadParameterException();
            // The addressType byte acts as a tag: it is written first, and only the details
            // variant that matches it follows.
            buffer.writeUint8(tmp.addressType);
            // The cases are 1 street, 2 place, 3 map code, 4 political division and 5 coordinates.
            // Any other tag writes only the tag byte and goes straight on to the common tail of
            // the record.
            switch(tmp.addressType) {
            case 1:
                iFreeTextSearch.TFTSStreetDetails __tmp__ = tmp.getEFTSAddressTypeStreet();
                // When the getter for the tagged variant returns null, the record is refused
                // rather than being sent with its tag but without the body.
                if(__tmp__ == null) throw new ReflectionBadParameterException();
                iFreeTextSearch.TFTSStreetDetails tmp_union = __tmp__;
                buffer.writeUtf8String(tmp_union.streetName, 4095);
                buffer.writeUtf8String(tmp_union.houseNumber, 4095);
                buffer.writeUtf8String(tmp_union.houseNumberFromInput, 4095);
                break;
            case 2:
                iFreeTextSearch.TFTSPlaceDetails __tmp____ = tmp.getEFTSAddressTypePlace();
                if(__tmp____ == null) throw new ReflectionBadParameterException();
                iFreeTextSearch.TFTSPlaceDetails tmp_union_ = __tmp____;
                buffer.writeUint8(tmp_union_.placeType);
                buffer.writeUtf8String(tmp_union_.placeName, 4095);
                // Place details end with a 16-byte bounding box written by writeRectangle, after
                // the uint8 placeType and the name.
                writeRectangle(buffer, tmp_union_.placeBoundingBox);
                break;
            case 4:
                iFreeTextSearch.TFTSPoliticalDivisionDetails __tmp______ = tmp.getEFTSAddressTypePoliticalDivision();
                if(__tmp______ == null) throw new ReflectionBadParameterException();
                iFreeTextSearch.TFTSPoliticalDivisionDetails tmp_union__ = __tmp______;
                writeRectangle(buffer, tmp_union__.boundingBox);
                break;
            case 3:
                iFreeTextSearch.TFTSMapCodeDetails __tmp________ = tmp.getEFTSAddressTypeMapCode();
                if(__tmp________ == null) throw new ReflectionBadParameterException();
                iFreeTextSearch.TFTSMapCodeDetails tmp_union___ = __tmp________;
                buffer.writeUtf8String(tmp_union___.closestStreetName, 4095);
                break;
            case 5:
                iFreeTextSearch.TFTSCoordinatesDetails __tmp__________ = tmp.getEFTSAddressTypeCoordinates();
                if(__tmp__________ == null) throw new ReflectionBadParameterException();
                iFreeTextSearch.TFTSCoordinatesDetails tmp_union____ = __tmp__________;
                buffer.writeUtf8String(tmp_union____.closestStreetName, 4095);
                break;
            }
            // After the variant, every record ends with the same tail: coordinate, distance as
            // int32, score as int16 and the fuzzyMatch flag.
            writeCoordinate(buffer, tmp_obj_i.coordinate);
            buffer.writeInt32(tmp_obj_i.distance);
            buffer.writeInt16(tmp_obj_i.score);
            buffer.writeBool(tmp_obj_i.fuzzyMatch);
        }
    }

    /**
    * \param buffer reflection buffer where the object should be written to
    * \param obj the object to be written to the buffer
    */
    private static void writePoiRecords(ReflectionBufferOut buffer, 
            iFreeTextSearch.TFTSMatchPoiRecord[] obj) 
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // POI lists use the same limits as address lists: non-null, at most 500 entries, with a
        // uint16 count prefix.
        if(obj == null) throw new ReflectionBadParameterException();
        if(obj.length > 500) throw new ReflectionBadParameterException();
        buffer.writeUint16(obj.length);
        for (int i = 0; i < obj.length; i++) {
            iFreeTextSearch.TFTSMatchPoiRecord tmp_obj_i = obj[i];
            if(tmp_obj_i == null) throw new ReflectionBadParameterException();
            // The order of the fields here is the wire layout; the three string-array fields each
            // carry their own uint8 count through writeStrings.
            buffer.writeUint32(tmp_obj_i.locationHandle);
            buffer.writeUint32(tmp_obj_i.categoryCode);
            writeStrings(buffer, tmp_obj_i.brandNames);
            buffer.writeUtf8String(tmp_obj_i.poiName, 4095);
            buffer.writeUtf8String(tmp_obj_i.address, 4095);
            writeStrings(buffer, tmp_obj_i.place);
            writeStrings(buffer, tmp_obj_i.postalCode);
            buffer.writeUtf8String(tmp_obj_i.mapCode, 4095);
            buffer.writeUtf8String(tmp_obj_i.countryCode, 4095);
            buffer.writeUtf8String(tmp_obj_i.stateCode, 4095);
            buffer.writeUtf8String(tmp_obj_i.telephone, 4095);
            writeCoordinate(buffer, tmp_obj_i.coordinate);
            buffer.writeInt32(tmp_obj_i.distance);
            buffer.writeInt16(tmp_obj_i.score);
            buffer.writeBool(tmp_obj_i.fuzzyMatch);
            // The two hierarchy flags and then detour distance and detour time close each POI
            // record, after the fields it shares with address records.
            buffer.writeBool(tmp_obj_i.hasParents);
            buffer.writeBool(tmp_obj_i.hasChildren);
            buffer.writeInt32(tmp_obj_i.detourDistance);
            buffer.writeInt32(tmp_obj_i.detourTime);
        }
    }

    /**
    * \param buffer reflection buffer where the object should be written to
    * \param obj the object to be written to the buffer
    */
    private static void writeStrings(ReflectionBufferOut buffer, 
            String[] obj) 
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // A string array may hold at most 100 entries, and its count is sent as a single uint8. An
        // empty array writes just a zero byte.
        if(obj == null) throw new ReflectionBadParameterException();
        if(obj.length > 100) throw new ReflectionBadParameterException();
        buffer.writeUint8(obj.length);
        for (int i = 0; i < obj.length; i++) {
            // Elements are passed straight to writeUtf8String without a null check of their own,
            // with the same 4095 argument as every other string write in this class.
            buffer.writeUtf8String(obj[i], 4095);
        }
    }

    /**
    * \param buffer reflection buffer where the object should be read from
    * \return the object that was read
    */
    private static iFreeTextSearch.TFTSShape[] readShapes(ReflectionBufferIn buffer) 
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // The shape count comes from a single byte, so it can reach 255; values above 31 are
        // refused before the array is allocated.
        int tmp_n = buffer.readUint8();
        if(tmp_n > 31) throw new ReflectionMarshalFailureException();
        iFreeTextSearch.TFTSShape[] tmp = new iFreeTextSearch.TFTSShape[tmp_n];
        for(int i=0; i<tmp_n; i++) {
            iFreeTextSearch.TFTSShape tmp_i = null;
            // Each shape starts with a uint8 tag. Tag 1 is a circle (coordinate and int32 radius,
            // 12 bytes), tag 2 a rectangle (two coordinates, 16 bytes) and tag 3 a route corridor
            // (uint32 handle and three int32 values, 16 bytes).
            short shapeType = buffer.readUint8();
            iFreeTextSearch.TFTSShape tmp_b = null;
            switch (shapeType) {
                case 1:
                    iFreeTextSearch.TFTSWGS84Coordinate centre = readCoordinate(buffer);
                    int radius = buffer.readInt32();
                    tmp_b = iFreeTextSearch.TFTSShape.EFTSShapeTypeCircle(new iFreeTextSearch.TFTSCircle(centre, radius));
                    break;
                case 2:
                    iFreeTextSearch.TFTSWGS84Coordinate bottomLeft = readCoordinate(buffer);
                    iFreeTextSearch.TFTSWGS84Coordinate topRight = readCoordinate(buffer);
                    tmp_b = iFreeTextSearch.TFTSShape.EFTSShapeTypeRectangle(new iFreeTextSearch.TFTSRectangle(bottomLeft, topRight));
                    break;
                case 3:
                    long routeHandle = buffer.readUint32();
                    int leftOffset = buffer.readInt32();
                    int rightOffset = buffer.readInt32();
                    int passAheadDistance = buffer.readInt32();
                    tmp_b = iFreeTextSearch.TFTSShape.EFTSShapeTypeRouteCorridor(new iFreeTextSearch.TFTSRouteCorridor(routeHandle, leftOffset, rightOffset, passAheadDistance));
                    break;
            }
        
            // An unknown tag leaves tmp_b null, and this throws before the rest of the buffer is
            // read under a wrong layout.
            if(tmp_b == null) throw new ReflectionMarshalFailureException();
            tmp_i = tmp_b;
            tmp[i] = tmp_i;
        }
        return tmp;
    }

    /**
    * \param buffer reflection buffer where the object should be read from
    * \return the object that was read
    */
    private static long[] readUint32List(ReflectionBufferIn buffer) 
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // The count is a uint16 capped at 4096, so it is checked before the array is allocated.
        // Each entry is a uint32 held in a long, because values above 2147483647 do not fit in an
        // int.
        int tmp_n = buffer.readUint16();
        if(tmp_n > 4096) throw new ReflectionMarshalFailureException();
        long[] tmp = new long[tmp_n];
        for(int i=0; i<tmp_n; i++) {
            long tmp_i = buffer.readUint32();
            tmp[i] = tmp_i;
        }
        return tmp;
    }

    /**
    * \param requestId request identifier
    * \param result request result
    */
    @Override
    public final void FtsDone(int requestId, byte result) 
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Resetting the position first keeps bytes from the previous message out of this one; the
        // header is the uint16 message number and then the uint8 function number.
        outBuffer.resetPosition();

        /* message number */
        outBuffer.writeUint16(201);
        /* function number */
        outBuffer.writeUint8(101);

        // The request id goes out as a uint16, the same width __handleMessage reads for incoming
        // request ids.
        outBuffer.writeUint16(requestId);
        outBuffer.writeInt8(result);

        // The size is taken after all writes, so the posted length covers header and payload only.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
    * \param requestId request identifier
    * \param addresses address suggestions
    */
    @Override
    public final void FtsResultAddresses(int requestId, 
            iFreeTextSearch.TFTSMatchAddresses addresses) 
            throws ReflectionBadParameterException, ReflectionChannelFailureException, 
            ReflectionMarshalFailureException {
        // Function number 102 carries address results, 103 POI results and 104 POI category
        // suggestions; 101 is the done notice.
        outBuffer.resetPosition();

        /* message number */
        outBuffer.writeUint16(201);
        /* function number */
        outBuffer.writeUint8(102);

        outBuffer.writeUint16(requestId);
        // If addresses is null, the header has already been written but the exception skips
        // __postMessage, so nothing is sent.
        writeMatchAddresses(outBuffer, addresses);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
    * \param requestId request identifier
    * \param poiSuggestion POI category suggestions
    */
    @Override
    public final void FtsResultPoiSuggestions(int requestId, 
            iFreeTextSearch.TFTSMatchPoiCategory[] poiSuggestion) 
            throws ReflectionBadParameterException, ReflectionChannelFailureException, 
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();

        /* message number */
        outBuffer.writeUint16(201);
        /* function number */
        outBuffer.writeUint8(104);

        outBuffer.writeUint16(requestId);
        // The null and length checks come after the header is written; a failure here still posts
        // nothing, because the exception leaves before __postMessage.
        if(poiSuggestion == null) throw new ReflectionBadParameterException();
        // Each category carries its own nested address list through writeMatchAddresses. That list
        // has its own limit of 500, so one message can hold up to 500 times 500 address records.
        if(poiSuggestion.length > 500) throw new ReflectionBadParameterException();
        outBuffer.writeUint16(poiSuggestion.length);
        for (int i = 0; i < poiSuggestion.length; i++) {
            iFreeTextSearch.TFTSMatchPoiCategory tmp_poiSuggestion_i = poiSuggestion[i];
            if(tmp_poiSuggestion_i == null) throw new ReflectionBadParameterException();
            outBuffer.writeUint32(tmp_poiSuggestion_i.categoryCode);
            outBuffer.writeUtf8String(tmp_poiSuggestion_i.categoryName, 4095);
            outBuffer.writeUtf8String(tmp_poiSuggestion_i.matchedName, 4095);
            outBuffer.writeUtf8String(tmp_poiSuggestion_i.searchTextSuggestion, 4095);
            writeMatchAddresses(outBuffer, tmp_poiSuggestion_i.nearAddressSuggestions);
            outBuffer.writeInt16(tmp_poiSuggestion_i.score);
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
    * \param requestId request identifier
    * \param pois matching POIs
    */
    @Override
    public final void FtsResultPois(int requestId, 
            iFreeTextSearch.TFTSMatchPois pois) 
            throws ReflectionBadParameterException, ReflectionChannelFailureException, 
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();

        /* message number */
        outBuffer.writeUint16(201);
        /* function number */
        outBuffer.writeUint8(103);

        outBuffer.writeUint16(requestId);
        // The null check on the container comes before writePoiRecords, which itself checks the
        // inner array.
        if(pois == null) throw new ReflectionBadParameterException();
        writePoiRecords(outBuffer, pois.pois);
        outBuffer.writeBool(pois.moreAvailable);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
    * \param handler iFreeTextSearch interface
    */
    @Override
    public final void __bindPeer(ReflectionHandler handler) 
            {
        // The cast fails with ClassCastException for a handler that does not implement
        // iFreeTextSearchFemale. Until this runs, __handleMessage refuses every message as
        // inactive.
        peer = (iFreeTextSearchFemale) handler;
    }

    /**
    * \param buffer data buffer
    * \param handle external handle
    * \return number of extracted bytes
    * \throws ReflectionBadParameterException
    * \throws ReflectionChannelFailureException
    * \throws ReflectionInactiveInterfaceException
    * \throws ReflectionMarshalFailureException
    * \throws ReflectionOutOfDataException
    * \throws ReflectionUnknownFunctionException
    */
    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long handle) 
            throws ReflectionBadParameterException, ReflectionChannelFailureException, 
            ReflectionInactiveInterfaceException, 
            ReflectionMarshalFailureException, ReflectionOutOfDataException, 
            ReflectionUnknownFunctionException {
        /* check if peer exists */
        if (peer == null) throw new ReflectionInactiveInterfaceException("iFreeTextSearch is inactive");

        /* get function number */
        short funcNr = buffer.readUint8();

        /* variables s.t. parameters can be shared between different cases */
        int requestId;
        long currentMemorySetIdentifier;
        long[] memSet;
        int maxAddressCount;
        int maxPoiCount;
        iFreeTextSearch.TFTSWGS84Coordinate referenceCoordinate;
        iFreeTextSearch.TFTSShape[] searchShapes;
        int nrOfSuggestions;
        long memorySetId;
        String language;
        short matchDepth;
        // Each case reads its parameters in the exact wire order before it calls the peer. A read
        // failure therefore throws before the peer sees a partial request, and function numbers
        // outside 2 to 6 are refused.
        switch(funcNr) {
            case 2:
                /* FtsNextPage */
                requestId = buffer.readUint16();
                // The memory set identifier is an unsigned 32-bit value, so it is held in a long.
                currentMemorySetIdentifier = buffer.readUint32();
                peer.FtsNextPage(requestId, currentMemorySetIdentifier);
                break;
            // Cancel carries no parameters; only the function byte is consumed.
            case 3:
                /* FtsCancel */
                peer.FtsCancel();
                break;
            case 4:
                /* FtsSetMaxResultCount */
                maxAddressCount = buffer.readUint16();
                maxPoiCount = buffer.readUint16();
                peer.FtsSetMaxResultCount(maxAddressCount, maxPoiCount);
                break;
            case 5:
                /* Release */
                memSet = readUint32List(buffer);
                peer.Release(memSet);
                break;
            case 6:
                /* FtsRequest */
                requestId = buffer.readUint16();
                // The request layout is uint16 id, text, 8-byte reference coordinate, tagged shape
                // list, uint16 suggestion count, uint32 memory set id, language text and a uint8
                // match depth.
                String freeText = buffer.readUtf8String(4095);
                referenceCoordinate = readCoordinate(buffer);
                searchShapes = readShapes(buffer);
                nrOfSuggestions = buffer.readUint16();
                memorySetId = buffer.readUint32();
                language = buffer.readUtf8String(4095);
                matchDepth = buffer.readUint8();
                peer.FtsRequest(requestId, freeText, referenceCoordinate, searchShapes, nrOfSuggestions, memorySetId, language, matchDepth);
                break;
            default:
                throw new ReflectionUnknownFunctionException();
        }

        // The count returned is taken from the buffer itself, so it includes the function number
        // byte read at the top of this method.
        return buffer.bytesConsumed();
    }
}
