package com.obsatro.reflection2.iDestinationPrediction;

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

public final class iDestinationPredictionMaleProxy
	extends ReflectionProxyHandler
	implements iDestinationPredictionMale
{	
			
	//Our female peer with which we are communicating.
	private iDestinationPredictionFemale femalePeer;
	
	//Buffer used for sending.
	private ReflectionBufferOut outBuffer;
	
	/** Constructor.
	 *
	 * @param argReflectionFramework Reference to the reflection framework.
	 */
	public iDestinationPredictionMaleProxy(ReflectionFramework argReflectionFramework)
	{
		super(argReflectionFramework);
		
		this.femalePeer = null;
		//Allocate the sending buffer.
		this.outBuffer = new ReflectionBufferOut();
	}
	
	/** Implementation of iDestinationPrediction interface.
	 */
	public final void DestinationPrediction(int argPredictionId, 
			iDestinationPrediction.TiDestinationPrediction[] argPredictions, short argPredictionResult) 
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
		this.outBuffer.resetPosition();
		//The interface identifier for iDestinationPrediction is 166.
		outBuffer.writeUint16(166);
		//And next the function identifier.
		outBuffer.writeUint8(3); //which is DestinationPrediction
		//Writing argPredictionId of type dword::.
		outBuffer.writeInt32(argPredictionId);
		
		//Writing argPredictions of type array< TiDestinationPrediction, uint8 >.
		//First the array-base. A null array is not valid even if it has 0 entries.
		if(argPredictions == null) {
			throw new ReflectionBadParameterException(); //Missing array.
		}
		
		if(argPredictions.length > iDestinationPrediction.KiMaxPredictedDestinations) {
			throw new ReflectionBadParameterException();
		}
		
		// Safe as a uint8, because the length was capped at 30 just above.
		outBuffer.writeUint8(argPredictions.length);
		for(int i=0; i<argPredictions.length; i++) {
			iDestinationPrediction.TiDestinationPrediction prediction = argPredictions[i];
			// Several entries may already be written when a null element is found; the message is
			// then never posted.
			if(prediction == null) {
				throw new ReflectionBadParameterException();
			}
			
			outBuffer.writeUtf8String(prediction.iLocationId, iDestinationPrediction.KiLocationIdMaxLength);
			outBuffer.writeUint8(prediction.iProbability);
			outBuffer.writeUint8(prediction.iTrustLevel);
		}
		
		
		
		//Writing argPredictionResult of type byte::.
		outBuffer.writeUint8(argPredictionResult);
		
		//Finally do the sending.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	
	public void __bindPeer(ReflectionHandler argFemalePeer)
	{
		//This is my female peer.
		this.femalePeer = (iDestinationPredictionFemale)argFemalePeer;
	}
	
	public int __handleMessage(ReflectionBufferIn argBuffer, long argSenderID)
		throws ReflectionChannelFailureException, 
				ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, 
				ReflectionOutOfDataException, ReflectionUnknownFunctionException 
	{
		//Verify that we know the peer.
		if (femalePeer == null)
		{
			throw new ReflectionInactiveInterfaceException("iDestinationPrediction is inactive");
		}
		
		//Handling the notification.
		
		//Reading the function identifier.
		short function_id = argBuffer.readUint8();
		
		// Only PredictDestination (1) is valid here; every other id throws.
		if (function_id != 1) {
			//Incoming function ID is not valid for this interface.
			throw new ReflectionUnknownFunctionException();
		}
						
		int argPredictionId;
		//Reading argPredictionId of type dword::.
		argPredictionId = argBuffer.readInt32();
		
		short argHistoryAgeInDays;
		//Reading argHistoryAgeInDays of type byte::.
		argHistoryAgeInDays = argBuffer.readUint8();
		
		Long argPredictionTimeUtc;
		//Reading argPredictionTimeUtc of type optional< dateTime:: >.
		Boolean argHasValuePredictionTimeUtc = argBuffer.readBool();
		
		// The time is read only when its flag is true; otherwise it stays null, matching how the
		// sender omits it.
		if(argHasValuePredictionTimeUtc)
		{
			//The classmember to read is indeed present.
			argPredictionTimeUtc = argBuffer.readUint32();
		}
		else
		{
			//This is an optional, absent classmember.
			argPredictionTimeUtc = null;
		}
		
		// Position stays null unless its presence flag is set, mirroring the sender.
		iDestinationPrediction.wgs84CoordinatePair argCurrentPosition = null;
		Boolean hasCurrentPosition;
		hasCurrentPosition = argBuffer.readBool();
		if(hasCurrentPosition)
		{
			int latitude = argBuffer.readInt32();
			int longitude = argBuffer.readInt32();
			argCurrentPosition = new iDestinationPrediction.wgs84CoordinatePair(latitude, longitude);
		}
		
		//We can now call the user-provided function.
		this.femalePeer.PredictDestination(argPredictionId, argHistoryAgeInDays, argPredictionTimeUtc, argCurrentPosition);
		
		
		//Finally determine the number of bytes consumed.
		return argBuffer.bytesConsumed();
	}
	
}
