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
 * Turns female calls into wire messages and turns incoming male messages into calls on the bound
 * handler. Every request shares one output buffer, so calls from more than one thread must not
 * overlap.
 */
public final class iVehicleProfileFemaleProxy extends ReflectionProxyHandler implements iVehicleProfileFemale
{
	public iVehicleProfileFemaleProxy(ReflectionFramework framework)
	{
		super(framework);
	}
	
	/**
	 * Reads the result code as uint8 and then the reason string, in that order. Every reply type
	 * except ProfileUpdated reads it right after the request identifier.
	 */
	private static final TiVehicleProfileResult readResult(ReflectionBufferIn buffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		short result = buffer.readUint8();
		String reason = buffer.readUtf8String(KiVehicleProfileMaxStringLength);
		
		return new TiVehicleProfileResult(result, reason);
	}

	/**
	 * Wire layout is a uint8 count, then for each pair a key, a uint8 type tag and a value whose
	 * encoding depends on the tag. The count is capped at 255 so it fits in one byte.
	 */
	private static final void writePairs(ReflectionBufferOut buffer, TiVehicleProfileKeyValuePair[] pairs)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (pairs == null)
			throw new ReflectionBadParameterException();
		
		if (pairs.length > KiVehicleProfileMaxKeys)
			throw new ReflectionBadParameterException();
		
		buffer.writeUint8(pairs.length);
		for (int i = 0; i < pairs.length; ++i)
		{
			TiVehicleProfileKeyValuePair pair = pairs[i];
			// A null pair or value throws once the count and earlier pairs are already in the
			// buffer. This is harmless because each request resets the buffer before writing.
			if (pair == null)
				throw new ReflectionBadParameterException();
			
			buffer.writeUtf8String(pair.key, KiVehicleProfileMaxStringLength);
			
			TiVehicleProfileAttributeValue value = pair.value;
			if (value == null)
				throw new ReflectionBadParameterException();
			
			// The tag is written before the switch, so a type outside the four known ones is sent
			// as a bare tag with no value, and readPairs on the other side rejects it.
			buffer.writeUint8(value.type);
			switch(value.type)
			{
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeString:
				buffer.writeUtf8String(value.getEiVehicleProfileAttributeTypeString(), KiVehicleProfileMaxStringLength);	
				break;
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeInt32:
				buffer.writeInt32(value.getEiVehicleProfileAttributeTypeInt32());
				break;
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeUnsignedInt32:
				buffer.writeUint32(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
				break;
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeBoolean:
				buffer.writeBool(value.getEiVehicleProfileAttributeTypeBoolean());
				break;
			}
		}
	}
	
	private static final long[] readProfileIds(ReflectionBufferIn buffer)
			throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		// A count above 32 is treated as a malformed message, not trimmed, so a longer list from
		// the peer makes the whole message fail.
		short elemCount = buffer.readUint8();
		if (elemCount > KiVehicleProfileMaxNumberInListingBlock)
			throw new ReflectionMarshalFailureException();
			
		long[] array = new long[elemCount];
		for (int i = 0; i < elemCount; ++i)
		{
			long profileId = buffer.readUint32();
			array[i] = profileId;
		}
		
		return array;
	}

	private static final TiVehicleProfileKeyValuePair[] readPairs(ReflectionBufferIn buffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		short elemCount = buffer.readUint8();
		if (elemCount > KiVehicleProfileMaxKeys)
			throw new ReflectionMarshalFailureException();
			
		TiVehicleProfileKeyValuePair[] array = new TiVehicleProfileKeyValuePair[elemCount]; 
		for (int i = 0; i < elemCount; ++i)
		{
			String key = buffer.readUtf8String(KiVehicleProfileMaxStringLength);
			
			// Stays null for an unknown type tag, and the check below turns that into a marshal
			// failure, because the reader cannot tell how many bytes to skip.
			TiVehicleProfileAttributeValue value = null;
			short type = buffer.readUint8();
			switch(type)
			{
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeString:
				value = TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(buffer.readUtf8String(KiVehicleProfileMaxStringLength));
				break;
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeInt32:
				value = TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeInt32(buffer.readInt32());
				break;
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeUnsignedInt32:
				value = TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(buffer.readUint32());
				break;
			case TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeBoolean:
				value = TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeBoolean(buffer.readBool());
				break;
			}
			
			if (value == null)
				throw new ReflectionMarshalFailureException();
			
			TiVehicleProfileKeyValuePair pair = new TiVehicleProfileKeyValuePair(key, value);
			array[i] = pair;
		}
		
		return array;
	}

	/**
	 	Activate a profile.
		In cases of technical errors, the iVehicleProfileMale.VehicleProfile() notification
		receives the body of the reply as a string.
		Activating a non existing profile results in an OK. All future profile identifier set
		results will be extended with the newly introduced identifier.
	*/
	public final void ActivateProfile(long requestIdentifier, long profileIdentifier)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Resetting first drops anything left over from an earlier request, including one that
		// threw partway through writing.
		outBuffer.resetPosition();
		// Every outgoing request has the same header: uint16 interface id, uint8 message id,
		// uint32 request identifier. Request ids run 7 to 13.
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(12);	// __MESSAGE_ID_ActivateProfile
		// writeUint32 takes the low 32 bits, so request and profile identifiers must fit in 0 to
		// 4294967295.
		outBuffer.writeUint32(requestIdentifier);		
		outBuffer.writeUint32(profileIdentifier);
		__postMessage(outBuffer, outBuffer.getSize());		
	}

	// Create a new profile with the given content.  The supplied profile can contain
	// 0 or more key-value pairs. This supports the base requirement by defining a standard profile that cannot
	// be edited.
	//
	// An error might be returned if the content of the profile does not satisfy some non-
	// technical business requirement.
	//
	// If for some reason, the profile is not identified as new, the old profile id is returned
	// along with an error.
	//
	// In cases of technical errors, the iVehicleProfileMale.VehicleProfile() notification
	// receives the body of the reply as a string.
	public final void CreateProfile(long requestIdentifier, TiVehicleProfileKeyValuePair[] keyValuePairs)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(7);	// __MESSAGE_ID_CreateProfile
		outBuffer.writeUint32(requestIdentifier);
		
        // Can throw after the header is written, and then nothing is posted.
        writePairs(outBuffer, keyValuePairs); 
		
		__postMessage(outBuffer, outBuffer.getSize());		
	}
	
	/**
		Delete a non-standard profile.
		If the profile does not exist, that is a state that is acceptable and an according response
		is returned as success. The profile id of the non existing profile is always returned, and the actually
		existing deleted profile id is returned as 0.
		If the specified profile id is of a standard profile, the response will return that profile id
		as the deleted one.
		In any other return case, the actually deleted profile id is the same as the demanded one.
	*/
	public final void DeleteProfile(long requestIdentifier, long profileIdentifier)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(10);	// __MESSAGE_ID_DeleteProfile
		outBuffer.writeUint32(requestIdentifier);		
		outBuffer.writeUint32(profileIdentifier);
		__postMessage(outBuffer, outBuffer.getSize());		
	}
	
	/**
		Request the maintain of the active profile id.
		If the same Identifier is put into the extension, the iVehicleProfileMale
		will only emit the notification when a new identifier goes active.
		If a profile is already active at the time the GetActiveProfile is issued, the Identifier
		of this profile will be unicasted to the sender of the imposed message.
	*/
	public final void GetActiveProfile(long requestIdentifier)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(13);	// __MESSAGE_ID_GetActiveProfile
		outBuffer.writeUint32(requestIdentifier);
		__postMessage(outBuffer, outBuffer.getSize());		
	}

	/**
		Get the complete data of the profile with the given id
		If requested a non-existing profile, the returned body is empty.
	*/
	public final void GetProfileData(long requestIdentifier, long profileIdentifier)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(9);	// __MESSAGE_ID_GetProfileData
		outBuffer.writeUint32(requestIdentifier);		
		outBuffer.writeUint32(profileIdentifier);
		__postMessage(outBuffer, outBuffer.getSize());		
	}

	/**
	 * Get the set of returned identifiers for all stored profiles
	 * In all cases, a list of 0 up to KiVehicleProfileMaxNumberInListingBlock identifiers are returned
	 * */
	public final void GetProfileList(long requestIdentifier)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(8);	// __MESSAGE_ID_GetProfileList
		outBuffer.writeUint32(requestIdentifier);
		__postMessage(outBuffer, outBuffer.getSize());		
	}

	/**
	 * Update a profile. The supplied profile must have an existing identifier to be updated, otherwise it is an error. 
	 * Empty list of key-value pairs are acceptable - the profile will be created with just the new identifier. 
	 * If a key is provided twice in the list the behavior is undefined.
	 * Passing a standard profile handle to this function results in an error.
	 * */
	public final void UpdateProfile(long requestIdentifier, long profileIdentifier, TiVehicleProfileKeyValuePair[] keyValuePairs)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(11);	// __MESSAGE_ID_UpdateProfile
		outBuffer.writeUint32(requestIdentifier);
		outBuffer.writeUint32(profileIdentifier);
		
        writePairs(outBuffer, keyValuePairs); 
		
		__postMessage(outBuffer, outBuffer.getSize());		
	}

	/* Binds the male peer that receives the incoming notifications */
	public final void __bindPeer(ReflectionHandler maleHandler)
	{
		// The cast throws ClassCastException if the handler is not an iVehicleProfileMale.
		this.maleHandler = (iVehicleProfileMale)maleHandler;
	}
	
	/**
	 * Handle messages coming in from iVehicleProfile's Male
	 */
	public final int __handleMessage(ReflectionBufferIn buffer, long messageLength)
	 	throws ReflectionBadParameterException
		     , ReflectionChannelFailureException
		     , ReflectionInactiveInterfaceException
		     , ReflectionMarshalFailureException
		     , ReflectionOutOfDataException
		     , ReflectionUnknownFunctionException
	{
		// Messages that arrive before a male handler is bound are rejected, not queued.
		if (maleHandler == null)
			throw new ReflectionInactiveInterfaceException(__INTERFACE_NAME  + " is inactive");

		// Reply ids run 14 to 20, which keeps them apart from the request ids. The interface id is
		// not read here, so the caller must already have consumed it.
		int messageId = buffer.readUint8();
		
		switch(messageId)
		{
		/** 
		 * ActiveProfile event carrying the current active profile 
		 * In: - a GetActiveProfile function
		 */
		case 20:	// __MESSAGE_ID_ActiveProfile
			{
				long requestIdentifier = buffer.readUint32();
				TiVehicleProfileResult result = readResult(buffer);			
				long profileIdentifier = buffer.readUint32();
				
				maleHandler.ActiveProfile(requestIdentifier, result, profileIdentifier);
			}
			break;
		/** 
		 * ProfileUpdated event carrying the UpdateProfile / CreateProfile result.
		 * In: - UpdateProfile / CreateProfile function
		 */
		case 18:	// __MESSAGE_ID_ProfileUpdated
			{
				// Unlike the other replies, ProfileUpdated carries the profile identifier before
				// the result. The read order has to match the sender exactly.
				long requestIdentifier = buffer.readUint32();
				long profileIdentifier = buffer.readUint32();
				TiVehicleProfileResult result = readResult(buffer);			
				TiVehicleProfileKeyValuePair[] keyValuePairs = readPairs(buffer);				

				maleHandler.ProfileUpdated(requestIdentifier, profileIdentifier, result, keyValuePairs);
			}
			break;
		/** 
		 * ProfileData event carrying the GetProfileData result.
		 * In: - GetProfileData function
		 */
		case 16:	// __MESSAGE_ID_ProfileData
			{
				long requestIdentifier = buffer.readUint32();
				TiVehicleProfileResult result = readResult(buffer);			
				long profileIdentifier = buffer.readUint32();
				TiVehicleProfileKeyValuePair[] keyValuePairs = readPairs(buffer);				

				maleHandler.ProfileData(requestIdentifier, result, profileIdentifier, keyValuePairs);
			}
			break;
		/** 
		 * ProfileDeleted event carrying the DeleteProfile result.
		 * In: - DeleteProfile function
		 */
		case 17:	// __MESSAGE_ID_ProfileDeleted
			{
				long requestIdentifier = buffer.readUint32();
				TiVehicleProfileResult result = readResult(buffer);
				long profileIdentifier = buffer.readUint32();

				maleHandler.ProfileDeleted(requestIdentifier, result, profileIdentifier);
			}
			break;
		/** 
		 * ProfileList event carrying the GetProfileList result.
		 * In: - GetProfileList function
		 */
		case 15:	// __MESSAGE_ID_ProfileList
			{
				long requestIdentifier = buffer.readUint32();
				TiVehicleProfileResult result = readResult(buffer);			
				long[] profileIdentifiers = readProfileIds(buffer);				

				maleHandler.ProfileList(requestIdentifier, result, profileIdentifiers);
			}
			break;
		/** 
		 * ProfileActivated event carrying the ActivateProfile result.
		 * In: - ActivateProfile function
		 */
		case 19:	// __MESSAGE_ID_ProfileActivated
			{
				long requestIdentifier = buffer.readUint32();
				TiVehicleProfileResult result = readResult(buffer);
				long profileIdentifier = buffer.readUint32();

				maleHandler.ProfileActivated(requestIdentifier, result, profileIdentifier);
			}
			break;
		/** 
		 * VehicleProfile event carrying a request result.
		 */
		case 14:	// __MESSAGE_ID_VehicleProfile
			{
				long requestIdentifier = buffer.readUint32();
				TiVehicleProfileResult result = readResult(buffer);
				long profileIdentifier = buffer.readUint32();

				maleHandler.VehicleProfile(requestIdentifier, result, profileIdentifier);
			}
			break;
		default:
			// Unknown ids throw before the remaining payload is read.
			throw new ReflectionUnknownFunctionException();
		}

		// Returns how many bytes were read, so the caller can check that result against
		// messageLength.
		return buffer.bytesConsumed();
	}

	private iVehicleProfileMale maleHandler = null;
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	
}
