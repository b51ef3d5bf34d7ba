/*
 * Encodes calls on the free-text search interface into messages for the reflection framework, and
 * decodes incoming result messages for a bound handler. Each outgoing method resets the one shared
 * output buffer, then writes interface ID 201, a function ID and its arguments in a fixed order.
 * It then posts the buffer through __postMessage. Incoming messages reach __handleMessage, which
 * reads a function code, rebuilds address, POI or category results with the static reader helpers,
 * and calls the matching method on the peer set by __bindPeer. A peer must be bound before any
 * message is handled, or an inactive-interface exception is thrown.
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
 * Holds no per-query state: QueryID values are written and read back as given, and matching
 * results to requests is left to the peer.
 */
public final class iFreeTextSearchFemaleProxy extends ReflectionProxyHandler implements iFreeTextSearchFemale {

    // constructor
    public iFreeTextSearchFemaleProxy(ReflectionFramework parent) {
        super(parent);
    }
    
    // var for reflection communication
    private iFreeTextSearchMale peer = null;
    /**
     * Single buffer reused by every outgoing call. Each call rewinds it with resetPosition before
     * writing, so a message must be posted before the next call starts writing into it. If a call
     * throws partway, the partial content is overwritten after the next reset.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    
    // atoms
    static private TFTSMatchAddresses readMatchAddresses(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // Reads back to back a uint16 count, then for each record: handle, ID, house number, two
        // string arrays, post code, a tagged details union, location, score, rank and the
        // exact-house-number flag. A single more-results flag follows the whole list. The order
        // must match the sender exactly, because a wrong read misaligns every later field.
        int arrAddrMatchesSize = inBuffer.readUint16();
        // Counts above 500 are rejected before the array is allocated. For example, 501 throws
        // while 500 reads 500 records, and 0 gives an empty array and goes straight to the flag.
        if (arrAddrMatchesSize > 500) throw new ReflectionMarshalFailureException();
        TFTSMatchAddressRecord[] arrAddrMatches = new TFTSMatchAddressRecord[arrAddrMatchesSize];
        for (int i = 0; i < arrAddrMatchesSize; i++) {
            long arrAddrMatchesHandle = inBuffer.readUint32();
            String arrAddrMatchesID = inBuffer.readUtf8String(4095);
            String arrAddrMatchesHouseNumber = inBuffer.readUtf8String(4095);
            String[] arrArrAddrMatchesAddrLines = readStringArray(inBuffer);
            String[] arrArrAddrMatchesQualifiers = readStringArray(inBuffer);
            String arrAddrMatchesPostCode = inBuffer.readUtf8String(4095);
            TFTSAddressDetails arrAddrMatchesDetails = null;
            // The tag picks the payload that follows: 1 street (three strings), 2 place (category
            // byte, name, bounding rectangle), 3 map code (one string), 4 political division
            // (rectangle), 5 coordinates (one string).
            short arrAddrMatchesDetailsType = inBuffer.readUint8();
            switch (arrAddrMatchesDetailsType) {
                case 1: {
                    String arrAddrMatchesDetailsEFTSAddressTypeStreetStreetName = inBuffer.readUtf8String(4095);
                    String arrAddrMatchesDetailsEFTSAddressTypeStreetCityName = inBuffer.readUtf8String(4095);
                    String arrAddrMatchesDetailsEFTSAddressTypeStreetCountryName = inBuffer.readUtf8String(4095);
                    arrAddrMatchesDetails = TFTSAddressDetails.EFTSAddressTypeStreet(new TFTSStreetDetails(arrAddrMatchesDetailsEFTSAddressTypeStreetStreetName, arrAddrMatchesDetailsEFTSAddressTypeStreetCityName, arrAddrMatchesDetailsEFTSAddressTypeStreetCountryName));
                    break;
                }
                case 2: {
                    short arrAddrMatchesDetailsEFTSAddressTypePlacePlaceCatID = inBuffer.readUint8();
                    String arrAddrMatchesDetailsEFTSAddressTypePlacePlaceName = inBuffer.readUtf8String(4095);
                    TFTSRectangle arrAddrMatchesDetailsEFTSAddressTypePlacePlaceBoundingBox = readRectangle(inBuffer);
                    arrAddrMatchesDetails = TFTSAddressDetails.EFTSAddressTypePlace(new TFTSPlaceDetails(arrAddrMatchesDetailsEFTSAddressTypePlacePlaceCatID, arrAddrMatchesDetailsEFTSAddressTypePlacePlaceName, arrAddrMatchesDetailsEFTSAddressTypePlacePlaceBoundingBox));
                    break;
                }
                case 3: {
                    String arrAddrMatchesDetailsEFTSAddressTypeMapCodeMapCode = inBuffer.readUtf8String(4095);
                    arrAddrMatchesDetails = TFTSAddressDetails.EFTSAddressTypeMapCode(new TFTSMapCodeDetails(arrAddrMatchesDetailsEFTSAddressTypeMapCodeMapCode));
                    break;
                }
                case 4: {
                    TFTSRectangle arrAddrMatchesDetailsEFTSAddressTypePoliticalDivisionBoundingBox = readRectangle(inBuffer);
                    arrAddrMatchesDetails = TFTSAddressDetails.EFTSAddressTypePoliticalDivision(new TFTSPoliticalDivisionDetails(arrAddrMatchesDetailsEFTSAddressTypePoliticalDivisionBoundingBox));
                    break;
                }
                case 5: {
                    String arrAddrMatchesDetailsEFTSAddressTypeCoordinatesCoordinatesString = inBuffer.readUtf8String(4095);
                    arrAddrMatchesDetails = TFTSAddressDetails.EFTSAddressTypeCoordinates(new TFTSCoordinatesDetails(arrAddrMatchesDetailsEFTSAddressTypeCoordinatesCoordinatesString));
                    break;
                }
            }
            // Any tag outside 1–5 leaves details null, and the whole list is rejected here because
            // the payload layout for such a tag is unknown.
            if (arrAddrMatchesDetails == null) throw new ReflectionMarshalFailureException();
            TFTSWGS84Coordinate arrAddrMatchesLocation = readCoordinate(inBuffer);
            int arrAddrMatchesScore = inBuffer.readInt32();
            short arrAddrMatchesRank = inBuffer.readInt16();
            boolean arrAddrMatchesFTSFlagExactHN = inBuffer.readBool();
            arrAddrMatches[i] = new TFTSMatchAddressRecord(arrAddrMatchesHandle, arrAddrMatchesID, arrAddrMatchesHouseNumber, arrArrAddrMatchesAddrLines, arrArrAddrMatchesQualifiers, arrAddrMatchesPostCode, arrAddrMatchesDetails, arrAddrMatchesLocation, arrAddrMatchesScore, arrAddrMatchesRank, arrAddrMatchesFTSFlagExactHN);
        }
        // The more-results flag belongs to the list, not to a record, so it is read once after the
        // loop.
        boolean addressesFTSMoreResults = inBuffer.readBool();
        return new TFTSMatchAddresses(arrAddrMatches, addressesFTSMoreResults);
    }
    /**
     * Writes latitude then longitude as 32-bit signed values, mirroring readCoordinate. A null
     * coordinate is rejected as a bad parameter before anything is written for it.
     */
    static private void writeCoordinate(ReflectionBufferOut outBuffer, TFTSWGS84Coordinate coordinate) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // &null
        if (coordinate == null) throw new ReflectionBadParameterException();

        // Export latitude
        outBuffer.writeInt32(coordinate.latitude);
        // Export longitude
        outBuffer.writeInt32(coordinate.longitude);
        return;
    }
    /**
     * Reads a uint8 count followed by that many strings, each read with a 4095 limit. It is shared
     * by address records (address lines, qualifiers) and POI records (categories, phones, URLs).
     */
    static private String[] readStringArray(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short arrStringSize = inBuffer.readUint8();
        // A uint8 count can reach 255, but anything above 100 is rejected. A count byte of 2 reads
        // two strings; 101 throws before any string is read.
        if (arrStringSize > 100) throw new ReflectionMarshalFailureException();
        String[] arrString = new String[arrStringSize];
        for (int i = 0; i < arrStringSize; i++) {
            arrString[i] = inBuffer.readUtf8String(4095);
        }
        return arrString;
    }
    /**
     * The bottom-left corner comes before top-right. FtsRequest writes rectangle shapes in the
     * same order, and place and political-division details both rely on it.
     */
    static private TFTSRectangle readRectangle(ReflectionBufferIn inBuffer) throws ReflectionOutOfDataException {
        // Import bottomLeft
        TFTSWGS84Coordinate bottomLeft = readCoordinate(inBuffer);

        // Import topRight
        TFTSWGS84Coordinate topRight = readCoordinate(inBuffer);

        return new TFTSRectangle(bottomLeft, topRight);
    }
    /**
     * Latitude precedes longitude, each a signed 32-bit integer, matching writeCoordinate. Only
     * running out of data can fail here; values are not range-checked.
     */
    static private TFTSWGS84Coordinate readCoordinate(ReflectionBufferIn inBuffer) throws ReflectionOutOfDataException {
        // Import latitude
        int latitude = inBuffer.readInt32();

        // Import longitude
        int longitude = inBuffer.readInt32();

        return new TFTSWGS84Coordinate(latitude, longitude);
    }
    /**
     * Reads a uint16 count capped at 500, then each POI record field by field. Unlike
     * readMatchAddresses, it does not read a more-results flag; __handleMessage reads that right
     * after this returns.
     */
    static private TFTSMatchPoiRecord[] readMatchPoiRecords(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int arrPoiRecordSize = inBuffer.readUint16();
        if (arrPoiRecordSize > 500) throw new ReflectionMarshalFailureException();
        TFTSMatchPoiRecord[] arrPoiRecord = new TFTSMatchPoiRecord[arrPoiRecordSize];
        for (int i = 0; i < arrPoiRecordSize; i++) {
            long arrPoiRecordHandle = inBuffer.readUint32();
            long arrPoiRecordParentHandle = inBuffer.readUint32();
            String[] arrArrPoiRecordCatsStrings = readStringArray(inBuffer);
            String arrPoiRecordName = inBuffer.readUtf8String(4095);
            String arrPoiRecordPhoneticName = inBuffer.readUtf8String(4095);
            String[] arrArrPoiRecordPhonesStrings = readStringArray(inBuffer);
            String[] arrArrPoiRecordURLsStrings = readStringArray(inBuffer);
            String arrPoiRecordStreet = inBuffer.readUtf8String(4095);
            String arrPoiRecordCity = inBuffer.readUtf8String(4095);
            String arrPoiRecordCountry = inBuffer.readUtf8String(4095);
            String arrPoiRecordISOCode = inBuffer.readUtf8String(4095);
            TFTSWGS84Coordinate arrPoiRecordLocation = readCoordinate(inBuffer);
            int arrPoiRecordScore = inBuffer.readInt32();
            short arrPoiRecordRank = inBuffer.readInt16();
            boolean arrPoiRecordFTSFlagOpenAtTime = inBuffer.readBool();
            boolean arrPoiRecordFTSFlagOpenIndefinitely = inBuffer.readBool();
            boolean arrPoiRecordFTSFlagSponsored = inBuffer.readBool();
            int arrPoiRecordDistance = inBuffer.readInt32();
            int arrPoiRecordCompassDirection = inBuffer.readInt32();
            arrPoiRecord[i] = new TFTSMatchPoiRecord(arrPoiRecordHandle, arrPoiRecordParentHandle, arrArrPoiRecordCatsStrings, arrPoiRecordName, arrPoiRecordPhoneticName, arrArrPoiRecordPhonesStrings, arrArrPoiRecordURLsStrings, arrPoiRecordStreet, arrPoiRecordCity, arrPoiRecordCountry, arrPoiRecordISOCode, arrPoiRecordLocation, arrPoiRecordScore, arrPoiRecordRank, arrPoiRecordFTSFlagOpenAtTime, arrPoiRecordFTSFlagOpenIndefinitely, arrPoiRecordFTSFlagSponsored, arrPoiRecordDistance, arrPoiRecordCompassDirection);
        }
        return arrPoiRecord;
    }
    /**
     * Reads suggested POI categories: a uint16 count capped at 500, then for each category its ID,
     * name, phonetic name, ISO code, a nested address list and a rank.
     */
    static private TFTSMatchPoiCategory[] readMatchPoiCategories(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int arrCategorySize = inBuffer.readUint16();
        if (arrCategorySize > 500) throw new ReflectionMarshalFailureException();
        TFTSMatchPoiCategory[] arrCategory = new TFTSMatchPoiCategory[arrCategorySize];
        for (int i = 0; i < arrCategorySize; i++) {
            long arrCategoryID = inBuffer.readUint32();
            String arrCategoryName = inBuffer.readUtf8String(4095);
            String arrCategoryPhoneticName = inBuffer.readUtf8String(4095);
            String arrCategoryISOCode = inBuffer.readUtf8String(4095);
            // Each category carries a full address list with its own 500 cap and more-results
            // flag. That list must be consumed completely before the category's rank can be read.
            TFTSMatchAddresses arrCategoryResults = readMatchAddresses(inBuffer);
            short arrCategoryRank = inBuffer.readInt16();
            arrCategory[i] = new TFTSMatchPoiCategory(arrCategoryID, arrCategoryName, arrCategoryPhoneticName, arrCategoryISOCode, arrCategoryResults, arrCategoryRank);
        }
        return arrCategory;
    }
    
    // iFreeTextSearchFemale
    @Override
    public final void FtsCancel() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Rewinding first discards whatever an earlier call left in the shared buffer. Cancel
        // carries no QueryID, only the interface and function IDs.
        outBuffer.resetPosition();
        // write the interface ID
        outBuffer.writeUint16(201); // InterfaceID:iFreeTextSearch
        // write the function ID
        outBuffer.writeUint8(3); // FunctionID:FtsCancel
        // post the finalized message to the framework
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Asks for the next page of a result list. The message carries QueryID as uint16, then the
     * list session handle as uint32.
     */
    @Override
    public final void FtsNextPage(int QueryID, long ListSessionHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        // write the interface ID
        outBuffer.writeUint16(201); // InterfaceID:iFreeTextSearch
        // write the function ID
        outBuffer.writeUint8(2); // FunctionID:FtsNextPage
        // QueryID
        outBuffer.writeUint16(QueryID);

        // ListSessionHandle
        outBuffer.writeUint32(ListSessionHandle);
        // post the finalized message to the framework
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Starts a search. Validation happens while writing, so a bad argument throws after earlier
     * fields are already in the buffer. Nothing is posted in that case, and the next call's reset
     * discards the partial message.
     */
    @Override
    public final void FtsRequest(int QueryID, String Query, TFTSWGS84Coordinate CenterPosition, TFTSShape[] Shapes, int DistanceNorm, long transactionID, String language, short FilterLevel) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Wire order: QueryID, query text (4095 limit passed to the writer), center coordinate,
        // shape list, distance norm, transaction ID, language, filter level. The receiver must
        // read them in exactly this order.
        outBuffer.resetPosition();
        // write the interface ID
        outBuffer.writeUint16(201); // InterfaceID:iFreeTextSearch
        // write the function ID
        outBuffer.writeUint8(6); // FunctionID:FtsRequest
        // QueryID
        outBuffer.writeUint16(QueryID);

        // Query
        outBuffer.writeUtf8String(Query, 4095);

        // CenterPosition
        writeCoordinate(outBuffer, CenterPosition);

        // Shapes
        {
            // &null
            if (Shapes == null) throw new ReflectionBadParameterException();

            // Export size uint8
            if (Shapes.length > 31) throw new ReflectionBadParameterException();
            // The count is written as uint8 but capped at 31 above. For example, 32 shapes throw
            // before any shape is written, and an empty array writes a zero count and no shapes.
            outBuffer.writeUint8(Shapes.length);

            // Export elements
            for (int i = 0; i < Shapes.length; i++) {
                // &null
                if (Shapes[i] == null) throw new ReflectionBadParameterException();
                // *switch*
                outBuffer.writeUint8(Shapes[i].shapeType);
                // The tag byte is written before the payload so the receiver can choose the
                // layout: 1 circle (center, radius), 2 rectangle (bottom-left, top-right), 3 route
                // corridor (route handle, start offset, width, length).
                switch (Shapes[i].shapeType) {
                    case 1: {
                        // The getter for the tagged variant must return non-null, so a shape
                        // tagged as a circle but holding no circle is rejected. A circle with
                        // center (a, b) and radius r is written as tag 1, a, b, r.
                        TFTSCircle TMapDataBaseShapeCircle = Shapes[i].getEFTSShapeTypeCircle();
                        // &null
                        if (TMapDataBaseShapeCircle == null) throw new ReflectionBadParameterException();

                        // Export center
                        writeCoordinate(outBuffer, TMapDataBaseShapeCircle.center);

                        // Export Radius
                        outBuffer.writeInt32(TMapDataBaseShapeCircle.radius);
                        break;
                    }
                    case 2: {
                        TFTSRectangle TMapDataBaseShapeRectangle = Shapes[i].getEFTSShapeTypeRectangle();
                        // &null
                        if (TMapDataBaseShapeRectangle == null) throw new ReflectionBadParameterException();

                        // Export bottomLeft
                        writeCoordinate(outBuffer, TMapDataBaseShapeRectangle.bottomLeft);

                        // Export topRight
                        writeCoordinate(outBuffer, TMapDataBaseShapeRectangle.topRight);
                        break;
                    }
                    case 3: {
                        TFTSRouteCorridor TMapDataBaseShapeRouteCorridor = Shapes[i].getEFTSShapeTypeRouteCorridor();
                        // &null
                        if (TMapDataBaseShapeRouteCorridor == null) throw new ReflectionBadParameterException();

                        // Export routeHandle
                        outBuffer.writeUint32(TMapDataBaseShapeRouteCorridor.routeHandle);

                        // Export startOffset
                        outBuffer.writeInt32(TMapDataBaseShapeRouteCorridor.startOffset);

                        // Export corridorWidth
                        outBuffer.writeInt32(TMapDataBaseShapeRouteCorridor.corridorWidth);

                        // Export corridorLength
                        outBuffer.writeInt32(TMapDataBaseShapeRouteCorridor.corridorLength);
                        break;
                    }
                }
            }
        }

        // DistanceNorm
        outBuffer.writeUint16(DistanceNorm);

        // transactionID
        outBuffer.writeUint32(transactionID);

        // language
        outBuffer.writeUtf8String(language, 4095);

        // FilterLevel
        outBuffer.writeUint8(FilterLevel);
        // post the finalized message to the framework
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Sets the maximum result count for a query. Both QueryID and MaxResultCount are written as
     * uint16 after the interface and function IDs.
     */
    @Override
    public final void FtsSetMaxResultCount(int QueryID, int MaxResultCount) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        // write the interface ID
        outBuffer.writeUint16(201); // InterfaceID:iFreeTextSearch
        // write the function ID
        outBuffer.writeUint8(4); // FunctionID:FtsSetMaxResultCount
        // QueryID
        outBuffer.writeUint16(QueryID);

        // MaxResultCount
        outBuffer.writeUint16(MaxResultCount);
        // post the finalized message to the framework
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Releases search results by handle. The list is sent as a uint16 count followed by one uint32
     * per handle.
     */
    @Override
    public final void Release(long[] arrSearchResultHandle) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The function ID is 5. A null array is rejected before the count is written, but after
        // the two IDs are already in the buffer.
        outBuffer.resetPosition();
        // write the interface ID
        outBuffer.writeUint16(201); // InterfaceID:iFreeTextSearch
        // write the function ID
        outBuffer.writeUint8(5); // FunctionID:Release
        // arrSearchResultHandle
        {
            // &null
            if (arrSearchResultHandle == null) throw new ReflectionBadParameterException();

            // Export size uint16
            if (arrSearchResultHandle.length > 4096) throw new ReflectionBadParameterException();
            // Up to 4096 handles are accepted. An empty array sends just a zero count, and 4097
            // handles throw before the count is written.
            outBuffer.writeUint16(arrSearchResultHandle.length);

            // Export elements
            for (int i = 0; i < arrSearchResultHandle.length; i++) {
                // Each long goes out as uint32, the same width used to read handles in address and
                // POI records.
                outBuffer.writeUint32(arrSearchResultHandle[i]);
            }
        }
        // post the finalized message to the framework
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    // method for binding peer
    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        // Casts the generic handler to the male interface, so a handler of another type fails here
        // with ClassCastException instead of at dispatch. A new call replaces any earlier peer.
        this.peer = (iFreeTextSearchMale)peer;
    }
    
    // dispatch incoming messages to the bound peer
    @Override
    public final int __handleMessage(ReflectionBufferIn inBuffer, long currentTime) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // check if we're active
        if (peer == null) {
            // Throw an exception if we don't have a peer bound
            throw new ReflectionInactiveInterfaceException("iFreeTextSearch is inactive");
        }
        
        // switch on the function code
        switch (inBuffer.readUint8()) {
            // FtsDone
            case 101: {
                // QueryID
                int QueryID = inBuffer.readUint16();

                // Error
                byte Error = inBuffer.readInt8();
                // dispatch handler
                peer.FtsDone(QueryID, Error);
                break;
            }
            // FtsResultAddresses
            case 102: {
                // QueryID
                int QueryID = inBuffer.readUint16();

                // Addresses
                TFTSMatchAddresses Addresses = readMatchAddresses(inBuffer);
                // dispatch handler
                peer.FtsResultAddresses(QueryID, Addresses);
                break;
            }
            // FtsResultPois
            case 103: {
                // QueryID
                int QueryID = inBuffer.readUint16();

                // Pois
                TFTSMatchPoiRecord[] arrPoiRecord = readMatchPoiRecords(inBuffer);
                // For POIs, the more-results flag follows the record list and is read here; the
                // two are then combined into one TFTSMatchPois. Without this read, the flag would
                // stay unconsumed and bytesConsumed would come out one field short.
                boolean PoisMoreResults = inBuffer.readBool();
                // dispatch handler
                peer.FtsResultPois(QueryID, new TFTSMatchPois(arrPoiRecord, PoisMoreResults));
                break;
            }
            // FtsResultPoiSuggestions
            case 104: {
                // QueryID
                int QueryID = inBuffer.readUint16();

                // Categories
                TFTSMatchPoiCategory[] arrCategory = readMatchPoiCategories(inBuffer);
                // dispatch handler
                peer.FtsResultPoiSuggestions(QueryID, arrCategory);
                break;
            }
            default: {
                // Function codes other than 101–104 are rejected right after the code byte, before
                // any argument is read.
                throw new ReflectionUnknownFunctionException();
            }
        }
        // Reports how much of the input this message used, including the function code and every
        // decoded field. Any exception thrown earlier, including one from the peer's handler,
        // propagates instead of reaching this return.
        return inBuffer.bytesConsumed();
    }

}
