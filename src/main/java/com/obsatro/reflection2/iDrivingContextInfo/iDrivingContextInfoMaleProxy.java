/*
 * Serves one side of the iDrivingContextInfo channel by converting calls to and from a flat byte
 * stream in a fixed field order. Result and ResultSet write a header (function id 139 as uint16,
 * then a selector byte) and their arguments into the single reused outBuffer, using the static
 * write helpers, and send it with __postMessage. __handleMessage reads a selector byte, unmarshals
 * the arguments of Query, QuerySet or CloseQuery and calls the bound femalePeer. __bindPeer must
 * run before any incoming message, or the message is rejected as inactive. Counts are sent as one
 * unsigned byte and are checked against fixed maximums before anything is written.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

/**
 * Reflection 2 proxy class for the iDrivingContextInfo interface.
 * This class serves as the proxy for a given instance of the interface.
 */

public final class iDrivingContextInfoMaleProxy extends com.obsatro.reflection2.ReflectionProxyHandler implements iDrivingContextInfoMale {

    // Peer object
    private com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale femalePeer = null;

    // For efficient outgoing messages, the buffer used is stored here
    private com.obsatro.reflection2.ReflectionBufferOut outBuffer = new com.obsatro.reflection2.ReflectionBufferOut();


    /**
     * Constructor
     *
     * @param frame The framework reference
     */
    public iDrivingContextInfoMaleProxy(com.obsatro.reflection2.ReflectionFramework frame) {
        // Passes the framework to the base handler; femalePeer stays null here, so incoming
        // messages fail until __bindPeer is called.
        super(frame);
    }

    // ---- Helper functions to marshal and unmarshal complex types ----

    private static void writeAttributeValue(com.obsatro.reflection2.ReflectionBufferOut buf, com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoAttributeValue var)
        throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {


        // Nil pointer reference check
        if (var == null) {
            // A missing value is rejected before any byte is written for it.
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }

        // The tag byte comes first so the reader can choose the payload layout. For example, tag
        // 11 is followed by two int32 values, latitude then longitude, which makes 9 bytes in all.
        buf.writeUint8(var.type);
        // Tags that are not listed reach the empty default and write nothing after the tag byte.
        switch (var.type) {
            case 2:
                // 65535 is passed to writeUtf8String as the length limit for string values.
                buf.writeUtf8String(var.getEiDrivingContextInfoAttributeTypeString(), 65535);
                break;
            case 4:
                buf.writeInt32(var.getEiDrivingContextInfoAttributeTypeInt32());
                break;
            case 6:
                buf.writeInt64(var.getEiDrivingContextInfoAttributeTypeHyper());
                break;
            case 5:
                buf.writeUint32(var.getEiDrivingContextInfoAttributeTypeUnsignedInt32());
                break;
            case 10:
                buf.writeBool(var.getEiDrivingContextInfoAttributeTypeBoolean());
                break;
            case 11:
                {
                    com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoWGS84CoordinatePair val = var.getEiDrivingContextInfoAttributeTypeCoordinatePair();
                    if (val == null) {
                        throw new com.obsatro.reflection2.ReflectionBadParameterException();
                    }
                    buf.writeInt32(val.latitudeMicroDegrees);
                    buf.writeInt32(val.longitudeMicroDegrees);
                    break;
                }
            case 3:
                buf.writeUint32(var.getEiDrivingContextInfoAttributeTypeRouteHandle());
                break;
            case 7:
                // The element count is written as a single unsigned byte, so arrays longer than
                // 255 are refused here rather than written.
                if (var.getEiDrivingContextInfoAttributeTypeArrayInt32().length > 255) {
                    throw new com.obsatro.reflection2.ReflectionBadParameterException();
                }
                buf.writeUint8(var.getEiDrivingContextInfoAttributeTypeArrayInt32().length);
                for (int i = 0; i < var.getEiDrivingContextInfoAttributeTypeArrayInt32().length; ++i) {
                    buf.writeInt32(var.getEiDrivingContextInfoAttributeTypeArrayInt32()[i]);
                }
                break;
            case 9:
                if (var.getEiDrivingContextInfoAttributeTypeArrayHyper().length > 255) {
                    throw new com.obsatro.reflection2.ReflectionBadParameterException();
                }
                buf.writeUint8(var.getEiDrivingContextInfoAttributeTypeArrayHyper().length);
                for (int i1 = 0; i1 < var.getEiDrivingContextInfoAttributeTypeArrayHyper().length; ++i1) {
                    buf.writeInt64(var.getEiDrivingContextInfoAttributeTypeArrayHyper()[i1]);
                }
                break;
            case 8:
                if (var.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32().length > 255) {
                    throw new com.obsatro.reflection2.ReflectionBadParameterException();
                }
                buf.writeUint8(var.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32().length);
                for (int i2 = 0; i2 < var.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32().length; ++i2) {
                    buf.writeUint32(var.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32()[i2]);
                }
                break;
            case 13:
        // Delegates to writeRoadShieldInfo, which also throws ReflectionBadParameterException on a
        // null value.
        iDrivingContextInfoMaleProxy.writeRoadShieldInfo(buf, var.getEiDrivingContextInfoAttributeTypeRoadShieldInformation());
                break;
            default:
        }

    }

    /**
     * Writes one road shield in this order: roadNumber (limit 16), roadType as int16, an affix
     * count byte followed by each affix's type and content, and then iconSetId (limit 512).
     */
    private static void writeRoadShield(com.obsatro.reflection2.ReflectionBufferOut buf, com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield var)
        throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {


        // Nil pointer reference check
        if (var == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }

        buf.writeUtf8String(var.roadNumber, 16);
        buf.writeInt16(var.roadType);
        {
            // At most 4 affixes are allowed; a null entry inside the array is rejected as a bad
            // parameter.
            if (var.affixes.length > 4) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            buf.writeUint8(var.affixes.length);
            for (int i = 0; i < var.affixes.length; ++i) {
                {
                    com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix val = var.affixes[i];
                    if (val == null) {
                        throw new com.obsatro.reflection2.ReflectionBadParameterException();
                    }
                    buf.writeInt16(val.affixType);
                    buf.writeUtf8String(val.affixContent, 16);
                }
            }
        }
        buf.writeUtf8String(var.iconSetId, 512);
    }

    /**
     * Writes country and stateCode with a limit of 3 each, then a count byte and up to 16 road
     * shields, each in the layout of writeRoadShield.
     */
    private static void writeRoadShieldInfo(com.obsatro.reflection2.ReflectionBufferOut buf, com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo var)
        throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {


        // Nil pointer reference check
        if (var == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }

        buf.writeUtf8String(var.country, 3);
        buf.writeUtf8String(var.stateCode, 3);
        {
            if (var.roadShields.length > 16) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            buf.writeUint8(var.roadShields.length);
            for (int i = 0; i < var.roadShields.length; ++i) {
        iDrivingContextInfoMaleProxy.writeRoadShield(buf, var.roadShields[i]);
            }
        }
    }

    /**
     * Writes one row of attribute values as a count byte (at most 255) followed by each value in
     * tagged form; a null row is rejected.
     */
    private static void writeAttributeValues(com.obsatro.reflection2.ReflectionBufferOut buf, com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoAttributeValue[] values)
        throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {

        if (values == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }

        if (values.length > 255) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        buf.writeUint8(values.length);
        for (int i = 0; i < values.length; ++i) {
        iDrivingContextInfoMaleProxy.writeAttributeValue(buf, values[i]);
        }

    }

    /**
     * Writes a row count and then each row. For example, 2 rows of 3 values give the byte 2, then
     * the byte 3 and three values, then the byte 3 and three more values.
     */
    private static void writeAttributeValueMatrix(com.obsatro.reflection2.ReflectionBufferOut buf, com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] values)
        throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {

        if (values == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }

        if (values.length > 255) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        buf.writeUint8(values.length);
        for (int i = 0; i < values.length; ++i) {
        iDrivingContextInfoMaleProxy.writeAttributeValues(buf, values[i]);
        }

    }


    /**
     * Reads a count byte and throws a marshal failure above 31. Each entry is then read as type,
     * paramValue, a presence flag with an optional param2Value, a presence flag with an optional
     * param3Value, and priority; an absent optional value becomes null.
     */
    private static com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoQueryParameters[] readQueryParameters(com.obsatro.reflection2.ReflectionBufferIn buf)
        throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException {

        com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoQueryParameters [] ret;
        int readsize = buf.readUint8();
        if (readsize > 31) {
            throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
        }
        ret = new com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoQueryParameters[readsize];
        for (int i = 0; i < readsize; ++i) {
        com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoQueryParameters val;
        short type = buf.readUint8();
        String paramValue = buf.readUtf8String(16383);
        boolean isPresentparam2Value = buf.readBool();
        String param2Value = isPresentparam2Value ? buf.readUtf8String(16383) : null;
        boolean isPresentparam3Value = buf.readBool();
        String param3Value = isPresentparam3Value ? buf.readUtf8String(16383) : null;
        short priority = buf.readUint8();
        val = new com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoQueryParameters(type, paramValue, param2Value, param3Value, priority);
            ret[i] = val;
        }

        return ret;
    }

    /**
     * Sends selector 6. The layout is handle (int32), result (uint8) and one attribute matrix.
     * outBuffer is reset first because ResultSet uses the same buffer.
     */
    @Override
    public final void Result(int handle, short result, com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoAttributeValue [][] values)
                throws com.obsatro.reflection2.ReflectionBadParameterException,
                       com.obsatro.reflection2.ReflectionChannelFailureException,
                       com.obsatro.reflection2.ReflectionMarshalFailureException {

        // Reset buffer position
        outBuffer.resetPosition();

        // Marshall function id
        outBuffer.writeUint16(139);

        // Marshall function selector
        outBuffer.writeUint8(6);

        outBuffer.writeInt32(handle);
        outBuffer.writeUint8(result);
        // A null or oversized matrix throws before __postMessage, so nothing is sent for that
        // call.
        iDrivingContextInfoMaleProxy.writeAttributeValueMatrix(outBuffer, values);

        // Send parameter buffer
        __postMessage(outBuffer, outBuffer.getSize());

    } // Result()

    /**
     * Sends selector 7. The layout is handle, result, a count of at most 31 matrices and then each
     * matrix in the layout used by Result.
     */
    @Override
    public final void ResultSet(int handle, short result, com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoAttributeValue [][][] values)
                throws com.obsatro.reflection2.ReflectionBadParameterException,
                       com.obsatro.reflection2.ReflectionChannelFailureException,
                       com.obsatro.reflection2.ReflectionMarshalFailureException {

        // Reset buffer position
        outBuffer.resetPosition();

        // Marshall function id
        outBuffer.writeUint16(139);

        // Marshall function selector
        outBuffer.writeUint8(7);

        outBuffer.writeInt32(handle);
        outBuffer.writeUint8(result);
        {
            if (values == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            // The matrix count must fit the limit of 31 as well as the unsigned byte it is written
            // into.
            if (values.length > 31) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            outBuffer.writeUint8(values.length);
            for (int i = 0; i < values.length; ++i) {
        iDrivingContextInfoMaleProxy.writeAttributeValueMatrix(outBuffer, values[i]);
            }
        }

        // Send parameter buffer
        __postMessage(outBuffer, outBuffer.getSize());

    } // ResultSet()


    // -------- Support functions ---------


    @Override
    public final void __bindPeer(com.obsatro.reflection2.ReflectionHandler peer) {

        // Set peer object
        femalePeer = (com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale)peer;

    } // __bindPeer()


    /**
     * Dispatches an incoming message to the peer, including parameter unmarshalling.
     *
     * @param buf The incoming buffer
     * @param istream The incoming stream number
     * @return The number of bytes that were consumed
     */
    @Override
    public final int __handleMessage(com.obsatro.reflection2.ReflectionBufferIn buf, long istream)
        throws com.obsatro.reflection2.ReflectionBadParameterException,
               com.obsatro.reflection2.ReflectionChannelFailureException,
               com.obsatro.reflection2.ReflectionInactiveInterfaceException,
               com.obsatro.reflection2.ReflectionMarshalFailureException,
               com.obsatro.reflection2.ReflectionOutOfDataException,
               com.obsatro.reflection2.ReflectionUnknownFunctionException {

        // Check if peer is defined
        if (femalePeer == null) {
            // Checking the peer first means no bytes are read from buf when no peer is bound.
            throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iDrivingContextInfo is inactive");
        }

        // Switch on function id
        int func = buf.readUint8();
	// The following labels are used to handle the branching that is needed when leaving a parameter case
	func_error: {
        // Selector 1 maps to Query, 4 to QuerySet and 3 to CloseQuery. Any other value throws
        // ReflectionUnknownFunctionException before the peer is called.
        switch (func) {

            case 1:
            {
                // Unmarshall parameter list
                int queryHandle;
                // Fields must be read in exactly the order the sender wrote them; reading one out
                // of order shifts every later field.
                queryHandle = buf.readInt32();
                short type;
                type = buf.readUint8();
                String param1;
                param1 = buf.readUtf8String(16383);
                boolean ispresentparam2 = buf.readBool();
                String param2 = null;
                if (ispresentparam2) {
                    param2 = buf.readUtf8String(16383);
                }
                boolean ispresentparam3 = buf.readBool();
                String param3 = null;
                if (ispresentparam3) {
                    param3 = buf.readUtf8String(16383);
                }
                short priority;
                priority = buf.readUint8();
                boolean onlyOnChange;
                onlyOnChange = buf.readBool();
                boolean ispresentupdateInterval = buf.readBool();
                Long updateInterval = null;
                if (ispresentupdateInterval) {
                    // updateInterval is boxed so that an absent value can reach the peer as null;
                    // the uint32 read fits in a long.
                    updateInterval = Long.valueOf(buf.readUint32());
                }

                // Generate call
                femalePeer.Query(queryHandle, type, param1, param2, param3, priority, onlyOnChange, updateInterval);

                // Leaves the labelled block and goes on to the bytesConsumed return, skipping the
                // default case.
                break func_error;
            } // Query

            case 4:
            {
                // Unmarshall parameter list
                int querysetHandle;
                querysetHandle = buf.readInt32();
                com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoQueryParameters [] queries;
                { 

    // The query list is limited to 31 entries by readQueryParameters.
    queries = iDrivingContextInfoMaleProxy.readQueryParameters(buf);
                }
                boolean onlyOnChange;
                onlyOnChange = buf.readBool();
                boolean ispresentonlyWithBasicCertaintyAndHigher = buf.readBool();
                Long onlyWithBasicCertaintyAndHigher = null;
                if (ispresentonlyWithBasicCertaintyAndHigher) {
                    // Like updateInterval, this value is null when its presence flag is false.
                    onlyWithBasicCertaintyAndHigher = Long.valueOf(buf.readUint32());
                }

                // Generate call
                femalePeer.QuerySet(querysetHandle, queries, onlyOnChange, onlyWithBasicCertaintyAndHigher);

                break func_error;
            } // QuerySet

            case 3:
            {
                // Unmarshall parameter list
                int querysetHandle;
                querysetHandle = buf.readInt32();

                // Generate call
                femalePeer.CloseQuery(querysetHandle);

                break func_error;
            } // CloseQuery


            default:
                // Unknown function id
                throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
        } // switch
	} // func_error

        // Returns how many bytes this message used from buf.
        return buf.bytesConsumed();

    } // __handleMessage()

} // iDrivingContextInfoMaleProxy
