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

/**
 * The female side sends function 1 and accepts only function 3.
 */
public final class iDestinationPredictionFemaleProxy
	extends ReflectionProxyHandler
	implements iDestinationPredictionFemale
{	
			
	//Our male peer with which we are communicating.
	private iDestinationPredictionMale malePeer;
	
	//Buffer used for sending.
	private ReflectionBufferOut outBuffer;
	
	/** Constructor.
	 *
	 * @param argReflectionFramework Reference to the reflection framework.
	 */
	public iDestinationPredictionFemaleProxy(ReflectionFramework argReflectionFramework)
	{
		super(argReflectionFramework);
		
		this.malePeer = null;
		//Allocate the sending buffer.
		this.outBuffer = new ReflectionBufferOut();
	}
	
	
	private static iDestinationPrediction.TiDestinationPrediction[] readPredictions(
	        ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		short elementsCount;
		elementsCount = in.readUint8();
		// A count of 31..255 fails before the array is allocated.
		if(elementsCount > iDestinationPrediction.KiMaxPredictedDestinations) {
			throw new ReflectionMarshalFailureException();
		}
		iDestinationPrediction.TiDestinationPrediction[] predictions = 
			new iDestinationPrediction.TiDestinationPrediction[elementsCount];
		for(int i=0; i<elementsCount; i++) {
			// The field order here, id then probability then trust, must match the write loop in
			// the male proxy.
			String locationId = in.readUtf8String(iDestinationPrediction.KiLocationIdMaxLength);
			short probability = in.readUint8();
			short trustLevel = in.readUint8();
			predictions[i] = new iDestinationPrediction.TiDestinationPrediction(locationId, probability, trustLevel);
		}
		return predictions;
	}

	/** Implementation of iDestinationPrediction interface.
	 */
	public final void PredictDestination(int argPredictionId, short argHistoryAgeInDays, 
				Long argPredictionTimeUtc, iDestinationPrediction.wgs84CoordinatePair argCurrentPosition) 
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
		// Layout is 166 (uint16), 1 (uint8), id (int32), age (uint8), then the optional time and
		// the optional position.
		this.outBuffer.resetPosition();
		//The interface identifier for iDestinationPrediction is 166.
		outBuffer.writeUint16(166);
		//And next the function identifier.
		outBuffer.writeUint8(1); //which is PredictDestination
		//Writing argPredictionId of type dword::.
		outBuffer.writeInt32(argPredictionId);
		
		//Writing argHistoryAgeInDays of type byte::.
		outBuffer.writeUint8(argHistoryAgeInDays);
		
		//Writing argPredictionTimeUtc of type optional< dateTime:: >.
		//The optional is preceded by a bool.
		if(argPredictionTimeUtc == null)
		{
			outBuffer.writeBool(false);
		}
		else
		{
			outBuffer.writeBool(true);
			
			// The Long is written as a uint32, so the time has to fit in 32 unsigned bits.
			outBuffer.writeUint32(argPredictionTimeUtc);
		}
		
		//Writing argCurrentPosition of type optional< iDestinationPrediction::wgs84CoordinatePair >.
		outBuffer.writeBool(argCurrentPosition != null);
		if(argCurrentPosition != null)
		{
			outBuffer.writeInt32(argCurrentPosition.latitudeMicroDegrees);
			outBuffer.writeInt32(argCurrentPosition.longitudeMicroDegrees);
		}
		
		//Finally do the sending.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	
	/**
	 * This cast fails if the handler is not an iDestinationPredictionMale.
	 */
	public void __bindPeer(ReflectionHandler argMalePeer)
	{
		//This is my male peer.
		this.malePeer = (iDestinationPredictionMale)argMalePeer;
	}
	
	public int __handleMessage(ReflectionBufferIn argBuffer, long argSenderID)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, 
				ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, 
				ReflectionOutOfDataException, ReflectionUnknownFunctionException 
	{
		//Function that is invoked when a incoming event from the peer
		//arrives to this female-type interface.
		
		//Verify that we know the peer.
		if (malePeer == null)
		{
			// Messages that arrive before a peer is bound are refused.
			throw new ReflectionInactiveInterfaceException("iDestinationPrediction is inactive");
		}
		
		//Handling the notification.
		
		//Reading the function identifier.
		short function_id = argBuffer.readUint8();
		
		// Only DestinationPrediction (3) is valid here; every other id throws.
		if (function_id != 3) {
			throw new ReflectionUnknownFunctionException();
		}		
				
		// Fields are read in the order id, prediction list, then result byte.
		int argPredictionId;
		//Reading argPredictionId of type dword::.
		argPredictionId = argBuffer.readInt32();
		
		iDestinationPrediction.TiDestinationPrediction[] argPredictions;
		argPredictions = readPredictions(argBuffer);
		
		short argPredictionResult;
		//Reading argPredictionResult of type byte::.
		argPredictionResult = argBuffer.readUint8();
		
		//We can now call the user-provided function.
		this.malePeer.DestinationPrediction(argPredictionId, argPredictions, argPredictionResult);
		
		
		//Finally determine the number of bytes consumed.
		return argBuffer.bytesConsumed();
	}
	
}
