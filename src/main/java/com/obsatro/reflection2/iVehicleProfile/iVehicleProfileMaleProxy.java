package com.obsatro.reflection2.iVehicleProfile;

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
 * Proxy for interface iVehicleProfile: outgoing calls are marshalled into one shared buffer and
 * posted, and incoming messages are decoded and passed to the bound peer. Because every send
 * rewrites the same buffer, sends must not overlap.
 */
public final class iVehicleProfileMaleProxy extends ReflectionProxyHandler implements iVehicleProfileMale
{
    /**
    * Constructs a new proxy handler of {@link iVehicleProfileMaleProxy} for interface iVehicleProfile.
    * @param reflectionFramework The framework instance that the proxy is created for
    */
    public iVehicleProfileMaleProxy(final ReflectionFramework reflectionFramework)
    {
        // The peer starts unbound, so incoming messages are rejected until __bindPeer is called.
        super(reflectionFramework);
        peer = null;
        outBuffer = new ReflectionBufferOut();
    }

    /**
     * Generates a response message containing the status of the active profile.
     * @param id Message identifier
     * @param result Result of the previous operation containing an error code and failure reason
     * @param activeProfileId Identifier of the active profile 
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void ActiveProfile(final long id, final iVehicleProfile.TiVehicleProfileResult result, final long activeProfileId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The buffer is shared by every send, so the position is reset first. Without the reset
        // the previous message would remain in front of this one.
        outBuffer.resetPosition();
        // Every message has the same header: the interface id as uint16, then the function code as
        // uint8, then the uint32 message id.
        outBuffer.writeUint16(FunctionId.IVEHICLEPROFILE);
        outBuffer.writeUint8(FunctionCode.ACTIVEPROFILE);
        outBuffer.writeUint32(id);
        // writeResult throws on a null result before posting. Because the buffer is reset at the
        // start of each send, a partial message is overwritten by the next one.
        writeResult(outBuffer, result);
        outBuffer.writeUint32(activeProfileId);
        
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Generates a response message containing the status of the activation request.
     * @param id Message identifier
     * @param result Result of the previous operation containing an error code and failure reason
     * @param profileId Identifier of the profile being activated 
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void ProfileActivated(final long id, final iVehicleProfile.TiVehicleProfileResult result, final long profileId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(FunctionId.IVEHICLEPROFILE);
        outBuffer.writeUint8(FunctionCode.PROFILEACTIVATED);
        outBuffer.writeUint32(id);
        writeResult(outBuffer, result);
        outBuffer.writeUint32(profileId);
        
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Generates a response message containing the data of a vehicle profile.
     * @param id Message identifier
     * @param result Result of the previous operation containing an error code and failure reason
     * @param profileId Identifier of the vehicle profile
     * @param data Data requested for the vehicle profile 
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void ProfileData(final long id, final iVehicleProfile.TiVehicleProfileResult result, final long profileId, final iVehicleProfile.TiVehicleProfileKeyValuePair[] data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(FunctionId.IVEHICLEPROFILE);
        outBuffer.writeUint8(FunctionCode.PROFILEDATA);
        outBuffer.writeUint32(id);
        writeResult(outBuffer, result);
        outBuffer.writeUint32(profileId);
        writePairs(outBuffer, data);
        
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Generates a response message containing the status of the delete request.
     * @param id Message identifier
     * @param result Result of the previous operation containing an error code and failure reason
     * @param profileId Identifier of the deleted vehicle profile 
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void ProfileDeleted(final long id, final iVehicleProfile.TiVehicleProfileResult result, final long profileId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(FunctionId.IVEHICLEPROFILE);
        outBuffer.writeUint8(FunctionCode.PROFILEDELETED);
        outBuffer.writeUint32(id);
        writeResult(outBuffer, result);
        outBuffer.writeUint32(profileId);
        
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Generates a response message containing the IDs of the stored vehicle profiles.
     * @param id Message identifier
     * @param result Result of the previous operation containing an error code and failure reason
     * @param ids Array of the existing profile IDs (at most 32)
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void ProfileList(final long id, final iVehicleProfile.TiVehicleProfileResult result, final long[] ids) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(FunctionId.IVEHICLEPROFILE);
        outBuffer.writeUint8(FunctionCode.PROFILELIST);
        outBuffer.writeUint32(id);
        writeResult(outBuffer, result);
        // A null or oversized id list is rejected after the header and result are written. No
        // message is posted in that case, and the buffer is reset by the next send.
        ReflectionBufferOut buf = outBuffer;
        if (ids == null)
        {
            throw new ReflectionBadParameterException();
        }
        // The wire format allows at most 32 ids. The count is sent as a single uint8 followed by
        // one uint32 per id, so 32 ids take 1 + 128 bytes.
        if (ids.length > 32)
        {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(ids.length);
        for (int i = 0; i < ids.length; i++)
        {
            buf.writeUint32(ids[i]);
        }
        
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Generates a response message for the profile "update" request.
     * @param id Message identifier
     * @param profileId Identifier of the updated profile
     * @param result Result of the previous operation containing an error code and failure reason 
     * @param data Key-value pairs of the profile 
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void ProfileUpdated(final long id, final long profileId, final iVehicleProfile.TiVehicleProfileResult result, final iVehicleProfile.TiVehicleProfileKeyValuePair[] data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(FunctionId.IVEHICLEPROFILE);
        outBuffer.writeUint8(FunctionCode.PROFILEUPDATED);
        outBuffer.writeUint32(id);
        // This message puts profileId before the result, while the other replies put it after. The
        // field order must match what the receiver reads.
        outBuffer.writeUint32(profileId);
        writeResult(outBuffer, result);
        writePairs(outBuffer, data);
        
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Generates a response message containing the identifier of the created profile.
     * @param id Message identifier
     * @param result Result of the previous operation containing an error code and failure reason
     * @param createdProfileId Identifier of the created vehicle profile 
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void VehicleProfile(final long id, final iVehicleProfile.TiVehicleProfileResult result, final long createdProfileId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(FunctionId.IVEHICLEPROFILE);
        outBuffer.writeUint8(FunctionCode.VEHICLEPROFILE);
        outBuffer.writeUint32(id);
        writeResult(outBuffer, result);
        outBuffer.writeUint32(createdProfileId);
        
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void __bindPeer(final ReflectionHandler peer)
    {
        // The cast throws ClassCastException if the handler does not implement
        // iVehicleProfileFemale.
        this.peer = (iVehicleProfileFemale) peer;
    }
    
    @Override
    public final int __handleMessage(final ReflectionBufferIn functionInput, final long messageId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        // Messages that arrive before a peer is bound are refused as inactive and are not silently
        // dropped.
        if (peer == null)
        {
            throw new ReflectionInactiveInterfaceException("iVehicleProfile is inactive");
        }
        // The header has already been consumed, so the function code byte comes first. Fields must
        // then be read in exactly the order the sender wrote them.
        switch (functionInput.readUint8())
        {
            case FunctionCode.CREATEPROFILE:
                {
                    final long id = functionInput.readUint32();
                    final iVehicleProfile.TiVehicleProfileKeyValuePair[] data = readPairs(functionInput);
                    peer.CreateProfile(id, data);
                    break;
                }
            case FunctionCode.GETPROFILELIST:
                {
                    final long id = functionInput.readUint32();
                    peer.GetProfileList(id);
                    break;
                }
            case FunctionCode.GETPROFILEDATA:
                {
                    final long id = functionInput.readUint32();
                    final long profileId = functionInput.readUint32();
                    peer.GetProfileData(id, profileId);
                    break;
                }
            case FunctionCode.DELETEPROFILE:
                {
                    final long id = functionInput.readUint32();
                    final long profileId = functionInput.readUint32();
                    peer.DeleteProfile(id, profileId);
                    break;
                }
            case FunctionCode.UPDATEPROFILE:
                {
                    final long id = functionInput.readUint32();
                    final long profileId = functionInput.readUint32();
                    final iVehicleProfile.TiVehicleProfileKeyValuePair[] data = readPairs(functionInput);
                    peer.UpdateProfile(id, profileId, data);
                    break;
                }
            case FunctionCode.ACTIVATEPROFILE:
                {
                    final long id = functionInput.readUint32();
                    final long profileId = functionInput.readUint32();
                    peer.ActivateProfile(id, profileId);
                    break;
                }
            case FunctionCode.GETACTIVEPROFILE:
                {
                    final long id = functionInput.readUint32();
                    peer.GetActiveProfile(id);
                    break;
                }
            // Codes 14 to 20 are outgoing replies only, so receiving one here is treated as an
            // unknown function.
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // Returns the number of bytes read, which tells the caller how much of the input this
        // message used.
        return functionInput.bytesConsumed();
    }
    
    /**
     * Encodes a result as a uint8 code followed by a UTF-8 reason limited to 255. A null result is
     * a bad parameter.
     */
    private static void writeResult(final ReflectionBufferOut buf, final iVehicleProfile.TiVehicleProfileResult s) throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        if (s == null)
        {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(s.result);
        buf.writeUtf8String(s.reason, 255);
    }
    
    /**
     * Encodes a key/value array as a uint8 count followed by, for each entry, a key, a type byte,
     * and a value whose layout depends on the type. Null arrays, null entries and null values are
     * all rejected. More than 255 entries does not fit in the count byte.
     */
    private static void writePairs(final ReflectionBufferOut buf, final iVehicleProfile.TiVehicleProfileKeyValuePair[] s) throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        if (s == null)
        {
            throw new ReflectionBadParameterException();
        }
        if (s.length > 255)
        {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(s.length);
        for (int i = 0; i < s.length; ++i)
        {
            final iVehicleProfile.TiVehicleProfileKeyValuePair pair = s[i];
            if (pair == null)
            {
                throw new ReflectionBadParameterException();
            }
            buf.writeUtf8String(pair.key, 255);
            final iVehicleProfile.TiVehicleProfileAttributeValue value = pair.value;
            if (value == null)
            {
                throw new ReflectionBadParameterException();
            }
            // The type byte is always written. For a type outside 1 to 4 no value follows, and
            // readPairs rejects such an entry.
            buf.writeUint8(value.type);
            // 1 = string, 2 = int32, 3 = unsigned int32, 4 = boolean
            switch (value.type)
            {
                case 1:
                    {
                        buf.writeUtf8String(value.getEiVehicleProfileAttributeTypeString(), 255);
                        break;
                    }
                case 2:
                    {
                        buf.writeInt32(value.getEiVehicleProfileAttributeTypeInt32());
                        break;
                    }
                case 3:
                    {
                        buf.writeUint32(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                        break;
                    }
                case 4:
                    {
                        buf.writeBool(value.getEiVehicleProfileAttributeTypeBoolean());
                        break;
                    }
                default:
                    break;
            }
        }
    }
    
    /**
     * The mirror image of writePairs. Any type byte outside 1 to 4 leaves value null and raises a
     * marshal failure instead of producing a pair without a value.
     */
    private static iVehicleProfile.TiVehicleProfileKeyValuePair[] readPairs(final ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        final short length = buf.readUint8();
        // A uint8 can never exceed 255, so this check never fires. A zero count yields an empty
        // array.
        if (length > 255)
        {
            throw new ReflectionMarshalFailureException();
        }
        final iVehicleProfile.TiVehicleProfileKeyValuePair[] pairs = new iVehicleProfile.TiVehicleProfileKeyValuePair[length];
        for (int i = 0; i < pairs.length; ++i)
        {
            final String key = buf.readUtf8String(255);
            final short type = buf.readUint8();
            iVehicleProfile.TiVehicleProfileAttributeValue value = null;
            // 1 = string, 2 = int32, 3 = unsigned int32, 4 = boolean
            switch (type)
            {
                case 1:
                    {
                        final String stringValue = buf.readUtf8String(255);
                        value = iVehicleProfile.TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(stringValue);
                        break;
                    }
                case 2:
                    {
                        final int int32Value = buf.readInt32();
                        value = iVehicleProfile.TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeInt32(int32Value);
                        break;
                    }
                case 3:
                    {
                        final long unsignedInt32Value = buf.readUint32();
                        value = iVehicleProfile.TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(unsignedInt32Value);
                        break;
                    }
                case 4:
                    {
                        final boolean booleanValue = buf.readBool();
                        value = iVehicleProfile.TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeBoolean(booleanValue);
                        break;
                    }
                default:
                    break;
            }
            if (value == null)
            {
                throw new ReflectionMarshalFailureException();
            }
            pairs[i] = new iVehicleProfile.TiVehicleProfileKeyValuePair(key, value);
        }
        return pairs;
    }
    
    /**
     * Codes 7 to 13 are requests received from the peer, and codes 14 to 20 are replies sent by
     * this proxy. Both sides must use the same numbers.
     */
    @SuppressWarnings("unused")
    private static class FunctionCode
    {
        public static final short VEHICLEPROFILE = 14;
        public static final short PROFILELIST = 15;
        public static final short PROFILEDATA = 16;
        public static final short PROFILEDELETED = 17;
        public static final short PROFILEUPDATED = 18;
        public static final short PROFILEACTIVATED = 19;
        public static final short ACTIVEPROFILE = 20;
        public static final short CREATEPROFILE = 7;
        public static final short GETPROFILELIST = 8;
        public static final short GETPROFILEDATA = 9;
        public static final short DELETEPROFILE = 10;
        public static final short UPDATEPROFILE = 11;
        public static final short ACTIVATEPROFILE = 12;
        public static final short GETACTIVEPROFILE = 13;
    }
    
    @SuppressWarnings("unused")
    private static class FunctionId
    {
        public static final int IVEHICLEPROFILE = 0xca;
    }
    private iVehicleProfileFemale peer;
    private ReflectionBufferOut outBuffer;
}
