/*
 * Client-side proxy for the iRouteInfo channel. Each request method writes its arguments into one
 * shared output buffer after a 16-bit interface id (0x007c) and a one-byte message type, then
 * posts the buffer to the peer with __postMessage. Incoming messages go the other way through
 * __handleMessage, which reads a message-type byte, decodes the payload with the static read
 * helpers, and calls the matching callback on the iRouteInfoMale handler stored by __bindPeer.
 * __bindPeer has to run before any message arrives, because __handleMessage refuses to dispatch
 * while no handler is bound. The read helpers nest (attribute lists, attributes, road shield data,
 * coordinate pairs, key/value pairs) and each consumes its fields in a fixed wire order.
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

public final class iRouteInfoFemaleProxy
                          extends ReflectionProxyHandler
                          implements iRouteInfoFemale
{
    public iRouteInfoFemaleProxy(final ReflectionFramework framework)
    {
        super(framework);
    }

    //----------------------------------------------
    // Reading helper functions

    private static iRouteInfo.TiRouteInfoAttribute[] readAttributes(final ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // An attribute list is one count byte followed by that many tagged attributes, each
        // decoded by readAttribute; a count of 0 yields an empty array, never null.
        int size = buffer.readUint8();
        if (size > 255 )
        {
            throw new ReflectionMarshalFailureException();
        }
        iRouteInfo.TiRouteInfoAttribute[] result = new iRouteInfo.TiRouteInfoAttribute[size];
        for (int i = 0; i < size ; ++i)
        {
            result[i] = readAttribute(buffer);
        }
        return result;
    }

    /**
     * Decodes one tagged union: a type byte selects the variant and the bytes that follow it. For
     * example 07 02 followed by two 4-byte ints yields an Int32 array of length 2, while a tag
     * such as 0x0f matches no case, leaves result null and ends in
     * ReflectionMarshalFailureException.
     */
    private static iRouteInfo.TiRouteInfoAttribute readAttribute(final ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        iRouteInfo.TiRouteInfoAttribute result = null;

        int tag = buffer.readUint8();
        switch (tag)
        {
            case 0x01: 
            {
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeNil();
                break;
            }
            case 0x02: 
            {
                // Free-text values are read with limit 65535, unlike the short limits used for the
                // road shield fields.
                String value0 = buffer.readUtf8String(65535);
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeString(value0);
                break;
            }
            case 0x03: 
            {
                // A location handle is an unsigned 32-bit value held in a long so values above
                // Integer.MAX_VALUE stay positive; case 0x05 reads the same wire form but builds a
                // different variant.
                long value0 = buffer.readUint32();
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeLocationHandle(value0);
                break;
            }
            case 0x04: 
            {
                int value0 = buffer.readInt32();
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeInt32(value0);
                break;
            }
            case 0x05: 
            {
                long value0 = buffer.readUint32();
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeUnsignedInt32(value0);
                break;
            }
            case 0x06: 
            {
                // Hyper is a signed 64-bit value, so it fits a long as read.
                long value0 = buffer.readInt64();
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeHyper(value0);
                break;
            }
            case 0x07: 
            {
                // The array variants (0x07, 0x08, 0x09, 0x0b) share one layout: a count byte, then
                // that many elements of the element type.
                int size0 = buffer.readUint8();
                if (size0 > 255 )
                {
                    throw new ReflectionMarshalFailureException();
                }
                int[] value0 = new int[size0];
                for (int i0 = 0; i0 < size0 ; ++i0)
                {
                    value0[i0] = buffer.readInt32();
                }
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayInt32(value0);
                break;
            }
            case 0x08: 
            {
                int size0 = buffer.readUint8();
                if (size0 > 255 )
                {
                    throw new ReflectionMarshalFailureException();
                }
                long[] value0 = new long[size0];
                for (int i0 = 0; i0 < size0 ; ++i0)
                {
                    value0[i0] = buffer.readUint32();
                }
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayUnsignedInt32(value0);
                break;
            }
            case 0x09: 
            {
                int size0 = buffer.readUint8();
                if (size0 > 255 )
                {
                    throw new ReflectionMarshalFailureException();
                }
                long[] value0 = new long[size0];
                for (int i0 = 0; i0 < size0 ; ++i0)
                {
                    value0[i0] = buffer.readInt64();
                }
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayHyper(value0);
                break;
            }
            case 0x0a: 
            {
                boolean value0 = buffer.readBool();
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoolean(value0);
                break;
            }
            case 0x0b: 
            {
                int size0 = buffer.readUint8();
                if (size0 > 255 )
                {
                    throw new ReflectionMarshalFailureException();
                }
                String[] value0 = new String[size0];
                for (int i0 = 0; i0 < size0 ; ++i0)
                {
                    value0[i0] = buffer.readUtf8String(65535);
                }
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayString(value0);
                break;
            }
            case 0x0c: 
            {
                // Road shield info carries its own bounded nested lists; see readRoadShieldInfo.
                iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo value0 = readRoadShieldInfo(buffer);
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeRoadShieldInfo(value0);
                break;
            }
            case 0x0d: 
            {
                // A bounding box is two coordinate pairs read back to back, four 32-bit ints in
                // all; the first pair read becomes the first constructor argument.
                iRouteInfo.TiRouteInfoWGS84CoordinatePair value0 = readCoordinatePair(buffer);
                iRouteInfo.TiRouteInfoWGS84CoordinatePair value1 = readCoordinatePair(buffer);
                iRouteInfo.TiRouteInfoBoundingBox structValue0 = new iRouteInfo.TiRouteInfoBoundingBox(value0, value1);
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoundingBox(structValue0);
                break;
            }
            case 0x0e: 
            {
                // Key/value pairs use readValue, whose tag numbers differ from the ones here: a
                // string is 0x01 there but 0x02 here.
                iRouteInfo.TiRouteInfoKeyValuePair[] value0 = readKeyValuePairs(buffer);
                result = iRouteInfo.TiRouteInfoAttribute.EiRouteInfoAttributeTypeKeyValuePairs(value0);
                break;
            }
        }

        // An unmatched tag leaves result null, and that ends here as a marshal failure instead of
        // a null attribute reaching the handler.
        if (null == result)
        {
            throw new ReflectionMarshalFailureException();
        }

        return result;
    }

    /**
     * Reads country code and road type (each with limit 3), then a count byte capped at 16 and
     * that many shields; a count of 17 or more throws ReflectionMarshalFailureException before any
     * shield is read.
     */
    private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(final ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        String countryCode = buffer.readUtf8String(3);
        String roadType = buffer.readUtf8String(3);
        int size0 = buffer.readUint8();
        if (size0 > 16 )
        {
            throw new ReflectionMarshalFailureException();
        }
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[] value0 = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[size0];
        for (int i0 = 0; i0 < size0 ; ++i0)
        {
            value0[i0] = readRoadShield(buffer);
        }
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo structValue0 = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo(countryCode, roadType, value0);
        return structValue0;
    }

    /**
     * Wire order is roadNr (limit 16), imageId, the affix count and affixes, then roadName (limit
     * 512); the affix list sits between imageId and roadName, so reordering these reads would
     * misalign every later field. At most 4 affixes are accepted, each an int16 followed by a
     * string with limit 16.
     */
    private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield readRoadShield(final ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        String roadNr = buffer.readUtf8String(16);
        short imageId = buffer.readInt16();
        int size0 = buffer.readUint8();
        if (size0 > 4 )
        {
            throw new ReflectionMarshalFailureException();
        }
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[] value0 = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[size0];
        for (int i0 = 0; i0 < size0 ; ++i0)
        {
            short value1 = buffer.readInt16();
            String value2 = buffer.readUtf8String(16);
            iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix structValue1 = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix(value1, value2);
            value0[i0] = structValue1;
        }
        String roadName = buffer.readUtf8String(512);
        iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield structValue0 = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield(roadNr, imageId, value0, roadName);
        return structValue0;
    }

    /**
     * Latitude is read before longitude, and both stay as the integers read from the wire; no
     * conversion happens here.
     */
    private static iRouteInfo.TiRouteInfoWGS84CoordinatePair readCoordinatePair(final ReflectionBufferIn buffer) throws ReflectionOutOfDataException
    {
        int latitudeTimes10E5 = buffer.readInt32();
        int longitudeTimes10E5 = buffer.readInt32();
        iRouteInfo.TiRouteInfoWGS84CoordinatePair structValue0 = new iRouteInfo.TiRouteInfoWGS84CoordinatePair(latitudeTimes10E5, longitudeTimes10E5);
        return structValue0;
    }

    /**
     * A count byte, then for each pair a 16-bit key and a tagged value; keys are not checked for
     * duplicates, so repeated keys are kept in wire order.
     */
    private static iRouteInfo.TiRouteInfoKeyValuePair[] readKeyValuePairs(final ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        int size0 = buffer.readUint8();
        if (size0 > 255 )
        {
            throw new ReflectionMarshalFailureException();
        }
        iRouteInfo.TiRouteInfoKeyValuePair[] result = new iRouteInfo.TiRouteInfoKeyValuePair[size0];
        for (int i0 = 0; i0 < size0 ; ++i0)
        {
            int key = buffer.readUint16();
            iRouteInfo.TiRouteInfoValue value = readValue(buffer);
            iRouteInfo.TiRouteInfoKeyValuePair structValue0 = new iRouteInfo.TiRouteInfoKeyValuePair(key, value);
            result[i0] = structValue0;
        }
        return result;
    }

    /**
     * A value union with seven variants tagged 0x01 to 0x07; it has no nil, location handle,
     * hyper, road shield, bounding box or nested key/value variant, so none of those can appear
     * inside a key/value pair. Any other tag throws ReflectionMarshalFailureException.
     */
    private static iRouteInfo.TiRouteInfoValue readValue(final ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        iRouteInfo.TiRouteInfoValue result = null;

        int tag = buffer.readUint8();
        switch (tag)
        {
            case 0x01: 
            {
                String value0 = buffer.readUtf8String(65535);
                result = iRouteInfo.TiRouteInfoValue.EiRouteInfoValueTypeString(value0);
                break;
            }
            case 0x02: 
            {
                int value0 = buffer.readInt32();
                result = iRouteInfo.TiRouteInfoValue.EiRouteInfoValueTypeInt32(value0);
                break;
            }
            case 0x03: 
            {
                long value0 = buffer.readUint32();
                result = iRouteInfo.TiRouteInfoValue.EiRouteInfoValueTypeUnsignedInt32(value0);
                break;
            }
            case 0x04: 
            {
                int size0 = buffer.readUint8();
                if (size0 > 255 )
                {
                    throw new ReflectionMarshalFailureException();
                }
                int[] value0 = new int[size0];
                for (int i0 = 0; i0 < size0 ; ++i0)
                {
                    value0[i0] = buffer.readInt32();
                }
                result = iRouteInfo.TiRouteInfoValue.EiRouteInfoValueTypeArrayInt32(value0);
                break;
            }
            case 0x05: 
            {
                int size0 = buffer.readUint8();
                if (size0 > 255 )
                {
                    throw new ReflectionMarshalFailureException();
                }
                long[] value0 = new long[size0];
                for (int i0 = 0; i0 < size0 ; ++i0)
                {
                    value0[i0] = buffer.readUint32();
                }
                result = iRouteInfo.TiRouteInfoValue.EiRouteInfoValueTypeArrayUnsignedInt32(value0);
                break;
            }
            case 0x06: 
            {
                boolean value0 = buffer.readBool();
                result = iRouteInfo.TiRouteInfoValue.EiRouteInfoValueTypeBoolean(value0);
                break;
            }
            case 0x07: 
            {
                int size0 = buffer.readUint8();
                if (size0 > 255 )
                {
                    throw new ReflectionMarshalFailureException();
                }
                String[] value0 = new String[size0];
                for (int i0 = 0; i0 < size0 ; ++i0)
                {
                    value0[i0] = buffer.readUtf8String(65535);
                }
                result = iRouteInfo.TiRouteInfoValue.EiRouteInfoValueTypeArrayString(value0);
                break;
            }
        }

        if (null == result)
        {
            throw new ReflectionMarshalFailureException();
        }

        return result;
    }


    //----------------------------------------------
    // Interface functions

    // Posting a message to the peer (male/server) interface
    public final void CloseQuery(final long queryHandle, final long queryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Every request first rewinds the shared buffer so its message is written from the start.
        buffer.resetPosition();
        // 0x007c is 124, the __INTERFACE_ID of iRouteInfoMale; the byte after it is the message
        // type, 4 for CloseQuery.
        buffer.writeUint16(0x007c);
        buffer.writeUint8(4);
        buffer.writeUint32(queryHandle);
        buffer.writeUint32(queryId);
        __postMessage(buffer, buffer.getSize());
    }

    // Posting a message to the peer (male/server) interface
    public final void Query(final long queryHandle, final long queryId, final short queryType, final String queryText0, final String queryText1, final String queryText2, final long startIndex, final long count, final boolean test) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(0x007c);
        // Message type 11; the fields follow in this fixed order with no field tags, so the order
        // of these writes defines the layout.
        buffer.writeUint8(11);
        buffer.writeUint32(queryHandle);
        buffer.writeUint32(queryId);
        // queryType is held in a short but goes out as one unsigned byte.
        buffer.writeUint8(queryType);
        buffer.writeUtf8String(queryText0, 65535);
        buffer.writeUtf8String(queryText1, 65535);
        buffer.writeUtf8String(queryText2, 65535);
        buffer.writeUint32(startIndex);
        buffer.writeUint32(count);
        buffer.writeBool(test);
        __postMessage(buffer, buffer.getSize());
    }

    // Posting a message to the peer (male/server) interface
    public final void Requery(final long queryHandle, final long queryId, final long startIndex, final long count) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(0x007c);
        // Message type 6 carries the same handle, id, startIndex and count fields as Query,
        // without the query type, texts or test flag.
        buffer.writeUint8(6);
        buffer.writeUint32(queryHandle);
        buffer.writeUint32(queryId);
        buffer.writeUint32(startIndex);
        buffer.writeUint32(count);
        __postMessage(buffer, buffer.getSize());
    }

    // Posting a message to the peer (male/server) interface
    public final void StartRealTimeTriggers(final int queryId, final short queryType, final String queryText) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(0x007c);
        buffer.writeUint8(7);
        // queryId goes out in 16 bits here, matching the 16-bit queryId read from incoming
        // messages 0x08 and 0x0c, whereas Query, Requery and CloseQuery send a 32-bit id.
        buffer.writeUint16(queryId);
        buffer.writeUint8(queryType);
        buffer.writeUtf8String(queryText, 65535);
        __postMessage(buffer, buffer.getSize());
    }

    // Posting a message to the peer (male/server) interface
    public final void StopRealTimeTriggers(final int queryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(0x007c);
        // Message type 9 carries only the 16-bit trigger query id.
        buffer.writeUint8(9);
        buffer.writeUint16(queryId);
        __postMessage(buffer, buffer.getSize());
    }

    //----------------------------------------------
    // Other members

    public final void __bindPeer(final ReflectionHandler peer)
    {
        // The cast throws ClassCastException when peer does not implement iRouteInfoMale; a bound
        // handler is what lets __handleMessage dispatch.
        male = (iRouteInfoMale)peer;
    }

    public final int __handleMessage(final ReflectionBufferIn in, final long esize) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        // Nothing has been read from in when this throws, so the message payload is left
        // unconsumed.
        if (null == male) {
            throw new ReflectionInactiveInterfaceException("iRouteInfo is inactive");
        }

        // Reading starts at the message-type byte; the interface id that outgoing messages carry
        // is not read here.
        int messageType = in.readUint8();
        switch (messageType)
        {
            case 0x05: 
            {
                long changeId = in.readUint32();
                male.Changed(changeId);
                break;
            }
            case 0x08: 
            {
                int queryId = in.readUint16();
                // Statuses are unsigned bytes held in a short so values 128 to 255 stay positive.
                short status = in.readUint8();
                male.RealTimeTriggerStatus(queryId, status);
                break;
            }
            case 0x03: 
            {
                long handle = in.readUint32();
                long startIndex = in.readUint32();
                short status = in.readUint8();
                // Handle, startIndex and status come before the attribute list on the wire.
                iRouteInfo.TiRouteInfoAttribute[] result = readAttributes(in);
                male.Result(handle, startIndex, status, result);
                break;
            }
            case 0x02: 
            {
                long queryHandle = in.readUint32();
                long queryId = in.readUint32();
                male.QueryHandle(queryHandle, queryId);
                break;
            }
            case 0x0c: 
            {
                int queryId = in.readUint16();
                long entryType = in.readUint32();
                long entryState = in.readUint32();
                long entryId = in.readUint32();
                male.RealTimeTrigger(queryId, entryType, entryState, entryId);
                break;
            }
            // Any other type is rejected, including the request types this proxy sends (4, 6, 7,
            // 9, 11).
            default:
                throw new ReflectionUnknownFunctionException();
        }

        return in.bytesConsumed();
    }

    /**
     * A single output buffer is reused by every request method, and each one resets it before
     * writing.
     */
    private ReflectionBufferOut buffer = new ReflectionBufferOut();
    /**
     * Stays null until __bindPeer runs; __handleMessage checks it before reading anything.
     */
    private iRouteInfoMale male = null;
}
