/*
 * Converts calls on iRouteInfoMale into binary messages posted through the reflection framework,
 * and turns incoming messages into calls on a bound iRouteInfoFemale peer. Each outgoing method
 * resets one shared outBuffer, writes the uint16 constant 124 and a uint8 function id, then its
 * arguments in a fixed order, and posts the buffer. Nested structures are written by static
 * helpers that reject null objects and over-long arrays with ReflectionBadParameterException.
 * Incoming messages are dispatched only after __bindPeer has set the peer; the function id decides
 * which fields are read and which peer method receives them.
 */
package com.obsatro.reflection2.iRouteInfo;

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
 * Outgoing calls use the function ids 5, 2, 12, 8 and 3, and incoming messages use 11, 4, 6, 7 and
 * 9, so the two directions share no id.
 */
public final class iRouteInfoMaleProxy extends ReflectionProxyHandler implements iRouteInfoMale {

    /**
     * Stays null until __bindPeer runs, and while it is null __handleMessage throws
     * ReflectionInactiveInterfaceException instead of reading anything.
     */
    private iRouteInfoFemale peer = null;
    /**
     * One buffer serves every outgoing call, and resetPosition at the start of each call discards
     * whatever the previous call wrote.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iRouteInfoMaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    /**
     * Writes one road shield: roadNumber with bound 16, roadType as int16, a uint8 affix count of
     * at most 4, each affix as an int16 type followed by its content with bound 16, and finally
     * iconSetId with bound 512.
     */
    private static void writeRoadShield(ReflectionBufferOut reflectionBufferOut, iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUtf8String(data.roadNumber, 16);
        reflectionBufferOut.writeInt16(data.roadType);

        // The limit is checked only after roadNumber and roadType are already in the buffer, so a
        // shield with 5 affixes throws part-way through the message.
        if (data.affixes.length > 4) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUint8(data.affixes.length);
        for (int i = 0; i < data.affixes.length; i++) {


            iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix dataEiiRoadShieldInfoAffix = data.affixes[i];
            // A null affix entry is rejected rather than skipped, which keeps the written count
            // equal to the number of affixes that follow.
            if (dataEiiRoadShieldInfoAffix == null) {
                throw new ReflectionBadParameterException();
            }
            reflectionBufferOut.writeInt16(dataEiiRoadShieldInfoAffix.affixType);
            reflectionBufferOut.writeUtf8String(dataEiiRoadShieldInfoAffix.affixContent, 16);



        }
        reflectionBufferOut.writeUtf8String(data.iconSetId, 512);
    }

    /**
     * Writes country and stateCode, each with bound 3, then a uint8 shield count followed by each
     * shield in array order through writeRoadShield, which also rejects null entries.
     */
    private static void writeRoadShieldInfo(ReflectionBufferOut reflectionBufferOut, iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUtf8String(data.country, 3);
        reflectionBufferOut.writeUtf8String(data.stateCode, 3);

        // At most 16 shields are accepted: an array of 17 throws after both codes have been
        // written.
        if (data.roadShields.length > 16) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUint8(data.roadShields.length);
        for (int i = 0; i < data.roadShields.length; i++) {


            iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield dataEiiRoadShieldInfo = data.roadShields[i];
            writeRoadShield(reflectionBufferOut, dataEiiRoadShieldInfo);



        }
    }

    /**
     * Writes a uint8 type tag, then the payload that tag selects. Scalar tags write one value.
     * Array tags write a uint8 count of at most 255 and then the elements. Tags 12, 13 and 14
     * write nested structures. A tag outside 2 to 14 writes only the tag byte and no payload.
     */
    private static void writeAttribute(ReflectionBufferOut reflectionBufferOut, iRouteInfo.TiRouteInfoAttribute data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        // The tag goes first so that a reader knows which payload layout follows it.
        reflectionBufferOut.writeUint8(data.type);
        switch (data.type) {
            case 6:
                reflectionBufferOut.writeInt64(data.getEiRouteInfoAttributeTypeHyper());
                break;
            case 9:
                // The count travels as a single unsigned byte, whose largest value is 255, so an
                // array of 256 hyper values is rejected before anything is written for it.
                if (data.getEiRouteInfoAttributeTypeArrayHyper().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(data.getEiRouteInfoAttributeTypeArrayHyper().length);
                for (int i = 0; i < data.getEiRouteInfoAttributeTypeArrayHyper().length; i++) {


                    reflectionBufferOut.writeInt64(data.getEiRouteInfoAttributeTypeArrayHyper()[i]);



                }
                break;
            case 4:
                reflectionBufferOut.writeInt32(data.getEiRouteInfoAttributeTypeInt32());
                break;
            case 7:
                // Same count rule as the hyper array, with 32-bit signed elements.
                if (data.getEiRouteInfoAttributeTypeArrayInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(data.getEiRouteInfoAttributeTypeArrayInt32().length);
                for (int i = 0; i < data.getEiRouteInfoAttributeTypeArrayInt32().length; i++) {


                    reflectionBufferOut.writeInt32(data.getEiRouteInfoAttributeTypeArrayInt32()[i]);



                }
                break;
            case 5:
                reflectionBufferOut.writeUint32(data.getEiRouteInfoAttributeTypeUnsignedInt32());
                break;
            case 8:
                // Same count rule again; here each element is written with writeUint32, not
                // writeInt32.
                if (data.getEiRouteInfoAttributeTypeArrayUnsignedInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(data.getEiRouteInfoAttributeTypeArrayUnsignedInt32().length);
                for (int i = 0; i < data.getEiRouteInfoAttributeTypeArrayUnsignedInt32().length; i++) {


                    reflectionBufferOut.writeUint32(data.getEiRouteInfoAttributeTypeArrayUnsignedInt32()[i]);



                }
                break;
            case 2:
                // A single string attribute uses bound 65535, the same bound applied to each
                // element of the string array in tag 11.
                reflectionBufferOut.writeUtf8String(data.getEiRouteInfoAttributeTypeString(), 65535);
                break;
            case 11:
                if (data.getEiRouteInfoAttributeTypeArrayString().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(data.getEiRouteInfoAttributeTypeArrayString().length);
                for (int i = 0; i < data.getEiRouteInfoAttributeTypeArrayString().length; i++) {


                    reflectionBufferOut.writeUtf8String(data.getEiRouteInfoAttributeTypeArrayString()[i], 65535);



                }
                break;
            case 3:
                // The location handle travels as an unsigned 32-bit value, like the tag 5
                // attribute.
                reflectionBufferOut.writeUint32(data.getEiRouteInfoAttributeTypeLocationHandle());
                break;
            case 10:
                reflectionBufferOut.writeBool(data.getEiRouteInfoAttributeTypeBoolean());
                break;
            case 13:
                // A bounding box must be non-null; its southWestCorner is written before its
                // northEastCorner, and each corner is two int32 values.
                iRouteInfo.TiRouteInfoBoundingBox dataEiiRouteInfoAttributeBoundingBox = data.getEiRouteInfoAttributeTypeBoundingBox();
                if (dataEiiRouteInfoAttributeBoundingBox == null) {
                    throw new ReflectionBadParameterException();
                }
                writeCoordinatePair(reflectionBufferOut, dataEiiRouteInfoAttributeBoundingBox.southWestCorner);
                writeCoordinatePair(reflectionBufferOut, dataEiiRouteInfoAttributeBoundingBox.northEastCorner);
                break;
            case 12:
                // A null road shield info is rejected inside writeRoadShieldInfo.
                writeRoadShieldInfo(reflectionBufferOut, data.getEiRouteInfoAttributeTypeRoadShieldInfo());
                break;
            case 14:
                // Null and over-long pair arrays are rejected inside writeKeyValuePairs.
                writeKeyValuePairs(reflectionBufferOut, data.getEiRouteInfoAttributeTypeKeyValuePairs());
                break;
        }
    }

    /**
     * Follows the same tag-then-payload pattern as writeAttribute, but with its own numbering: 1
     * string, 2 int32, 3 uint32, 4 int32 array, 5 uint32 array, 6 boolean, 7 string array. Any
     * other tag writes only the tag byte.
     */
    private static void writeValue(ReflectionBufferOut reflectionBufferOut, iRouteInfo.TiRouteInfoValue data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUint8(data.type);
        switch (data.type) {
            case 2:
                reflectionBufferOut.writeInt32(data.getEiRouteInfoValueTypeInt32());
                break;
            case 4:
                // Array counts are again capped at 255 because each count is written as a single
                // uint8.
                if (data.getEiRouteInfoValueTypeArrayInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(data.getEiRouteInfoValueTypeArrayInt32().length);
                for (int i = 0; i < data.getEiRouteInfoValueTypeArrayInt32().length; i++) {


                    reflectionBufferOut.writeInt32(data.getEiRouteInfoValueTypeArrayInt32()[i]);



                }
                break;
            case 3:
                reflectionBufferOut.writeUint32(data.getEiRouteInfoValueTypeUnsignedInt32());
                break;
            case 5:
                if (data.getEiRouteInfoValueTypeArrayUnsignedInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(data.getEiRouteInfoValueTypeArrayUnsignedInt32().length);
                for (int i = 0; i < data.getEiRouteInfoValueTypeArrayUnsignedInt32().length; i++) {


                    reflectionBufferOut.writeUint32(data.getEiRouteInfoValueTypeArrayUnsignedInt32()[i]);



                }
                break;
            case 1:
                reflectionBufferOut.writeUtf8String(data.getEiRouteInfoValueTypeString(), 65535);
                break;
            case 7:
                if (data.getEiRouteInfoValueTypeArrayString().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(data.getEiRouteInfoValueTypeArrayString().length);
                for (int i = 0; i < data.getEiRouteInfoValueTypeArrayString().length; i++) {


                    reflectionBufferOut.writeUtf8String(data.getEiRouteInfoValueTypeArrayString()[i], 65535);



                }
                break;
            case 6:
                reflectionBufferOut.writeBool(data.getEiRouteInfoValueTypeBoolean());
                break;
        }
    }

    /**
     * Writes latitude before longitude, each as a signed 32-bit integer.
     */
    private static void writeCoordinatePair(ReflectionBufferOut reflectionBufferOut, iRouteInfo.TiRouteInfoWGS84CoordinatePair data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeInt32(data.latitudeMicroDegrees);
        reflectionBufferOut.writeInt32(data.longitudeMicroDegrees);
    }

    /**
     * Writes a uint8 count, then each pair as a uint16 key followed by its value through
     * writeValue. Null arrays, arrays longer than 255 and null pairs all throw
     * ReflectionBadParameterException.
     */
    private static void writeKeyValuePairs(ReflectionBufferOut reflectionBufferOut, iRouteInfo.TiRouteInfoKeyValuePair[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (data == null) {
            throw new ReflectionBadParameterException();
        }
        if (data.length > 255) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUint8(data.length);
        for (int i = 0; i < data.length; i++) {


            iRouteInfo.TiRouteInfoKeyValuePair dataEiiRouteInfoKeyValuePair = data[i];
            // A null pair is rejected so that the count already written still matches the pairs
            // that follow.
            if (dataEiiRouteInfoKeyValuePair == null) {
                throw new ReflectionBadParameterException();
            }
            reflectionBufferOut.writeUint16(dataEiiRouteInfoKeyValuePair.key);
            writeValue(reflectionBufferOut, dataEiiRouteInfoKeyValuePair.value);



        }
    }

    /**
     * Message layout: 124 as uint16, function id 5 as uint8, then receivedQueryReference as
     * uint32.
     */
    @Override
    public final void Changed(long receivedQueryReference) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(124);
        outBuffer.writeUint8(5);
        outBuffer.writeUint32(receivedQueryReference);
        // getSize is read after every field has been written, and that size is passed along with
        // the buffer.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function id 2; totalResults is written before receivedQueryReference, and both are uint32.
     */
    @Override
    public final void QueryHandle(long totalResults, long receivedQueryReference) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(124);
        outBuffer.writeUint8(2);
        outBuffer.writeUint32(totalResults);
        outBuffer.writeUint32(receivedQueryReference);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function id 12: triggerId as uint16, then receivedQueryReference, indexStart and indexEnd,
     * each as uint32.
     */
    @Override
    public final void RealTimeTrigger(int triggerId, long receivedQueryReference, long indexStart, long indexEnd) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(124);
        outBuffer.writeUint8(12);
        outBuffer.writeUint16(triggerId);
        outBuffer.writeUint32(receivedQueryReference);
        outBuffer.writeUint32(indexStart);
        outBuffer.writeUint32(indexEnd);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function id 8: the trigger id as uint16, followed by triggerStatus as uint8.
     */
    @Override
    public final void RealTimeTriggerStatus(int id, short triggerStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(124);
        outBuffer.writeUint8(8);
        outBuffer.writeUint16(id);
        outBuffer.writeUint8(triggerStatus);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function id 3: index and receivedQueryReference as uint32, resultStatus as uint8, then a
     * uint8 attribute count and each attribute in array order.
     */
    @Override
    public final void Result(long index, long receivedQueryReference, short resultStatus, iRouteInfo.TiRouteInfoAttribute[] attributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(124);
        outBuffer.writeUint8(3);
        outBuffer.writeUint32(index);
        outBuffer.writeUint32(receivedQueryReference);
        outBuffer.writeUint8(resultStatus);
        // These checks run after the header fields are already buffered. Because every call resets
        // outBuffer first, the partial message left by a throw here is dropped by the next call.
        if (attributes == null) {
            throw new ReflectionBadParameterException();
        }
        if (attributes.length > 255) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(attributes.length);
        // Each element goes through writeAttribute, so a null attribute or a bad nested array
        // throws in the middle of the loop.
        for (int i = 0; i < attributes.length; i++) {


            iRouteInfo.TiRouteInfoAttribute attributesEiiRouteInfoAttribute = attributes[i];
            writeAttribute(outBuffer, attributesEiiRouteInfoAttribute);



        }
        // The message is posted only after every attribute has been written, so any exception in
        // the loop means nothing is posted.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Must run before incoming messages can be handled. The cast throws ClassCastException if the
     * handler passed in does not implement iRouteInfoFemale.
     */
    @Override
    public final void __bindPeer(ReflectionHandler newPeer) {
        peer = (iRouteInfoFemale) newPeer;
    }

    /**
     * Reads one message's function id and its fields in a fixed order, calls the matching peer
     * method, and returns how many bytes of the input were used.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn reflectionBufferIn, long timestamp) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iRouteInfo is inactive");
        }
        // The first byte read from the input is the function id as an unsigned byte.
        short functionId = reflectionBufferIn.readUint8();
        switch (functionId) {
            // Query: two uint32 values, a uint8 query type, three strings with bound 65535, index
            // and count as uint32, and a boolean flag, read in exactly that order.
            case 11:
                long dataSynchronousQuory = reflectionBufferIn.readUint32();
                long dataQueryReference = reflectionBufferIn.readUint32();
                short dataQueryType = reflectionBufferIn.readUint8();
                String dataFirstString = reflectionBufferIn.readUtf8String(65535);
                String dataSecondString = reflectionBufferIn.readUtf8String(65535);
                String dataThirdString = reflectionBufferIn.readUtf8String(65535);
                long dataIndex = reflectionBufferIn.readUint32();
                long dataCount = reflectionBufferIn.readUint32();
                boolean dataFlag = reflectionBufferIn.readBool();
                peer.Query(dataSynchronousQuory, dataQueryReference, dataQueryType, dataFirstString, dataSecondString, dataThirdString, dataIndex, dataCount, dataFlag);
                break;
            // CloseQuery: two uint32 values.
            case 4:
                long dataSynchronousClose = reflectionBufferIn.readUint32();
                long dataQueryReferenceClose = reflectionBufferIn.readUint32();
                peer.CloseQuery(dataSynchronousClose, dataQueryReferenceClose);
                break;
            // Requery: four uint32 values, passed to the peer in the order they were read.
            case 6:
                long dataSynchronousReQuory = reflectionBufferIn.readUint32();
                long dataQueryReferenceReQuory = reflectionBufferIn.readUint32();
                long dataIndexReQuery = reflectionBufferIn.readUint32();
                long dataCountReQuory = reflectionBufferIn.readUint32();
                peer.Requery(dataSynchronousReQuory, dataQueryReferenceReQuory, dataIndexReQuery, dataCountReQuory);
                break;
            // StartRealTimeTriggers: a uint16 trigger id, a uint8 interval, and a string with
            // bound 65535.
            case 7:
                int dataRealTimeTrigger = reflectionBufferIn.readUint16();
                short dataTriggerInterval = reflectionBufferIn.readUint8();
                String dataJasonListOfSummedPlaces = reflectionBufferIn.readUtf8String(65535);
                peer.StartRealTimeTriggers(dataRealTimeTrigger, dataTriggerInterval, dataJasonListOfSummedPlaces);
                break;
            // StopRealTimeTriggers: a single uint16 trigger id.
            case 9:
                int dataStopRealTimeTrigger = reflectionBufferIn.readUint16();
                peer.StopRealTimeTriggers(dataStopRealTimeTrigger);
                break;
            // Any other function id throws, and the peer is not called.
            default:
                throw new ReflectionUnknownFunctionException();
        }

        // Reports how many bytes this message took from the input.
        return reflectionBufferIn.bytesConsumed();
    }
}
