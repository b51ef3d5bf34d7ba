/*
 * Declares the value types and constants shared by both sides of the destination prediction
 * interface. The two proxies marshal these fields in declaration order: each coordinate as an
 * int32, and each probability and trust level as a single unsigned byte.
 */
package com.obsatro.reflection2.iDestinationPrediction;

public interface iDestinationPrediction 
{
	
	final static class wgs84CoordinatePair 
	{
		public final int latitudeMicroDegrees;
		public final int longitudeMicroDegrees;
		
		public wgs84CoordinatePair(
			int argLatitudeMicroDegrees,
			int argLongitudeMicroDegrees)
		{
			this.latitudeMicroDegrees = argLatitudeMicroDegrees;
			this.longitudeMicroDegrees = argLongitudeMicroDegrees;
		}
	};
	
	/**
	 * Upper bound on the length of a prediction array, whose count goes out as one byte. Above 30,
	 * the sender throws ReflectionBadParameterException and the receiver throws
	 * ReflectionMarshalFailureException.
	 */
	final static byte KiMaxPredictedDestinations = 30;
	final static short KiLocationIdMaxLength = 16383;
	
	//Definition of enumeration EiDestinationPredictionResult.
	final static class TiDestinationPredictionResult
	{
		public final static short EiDestinationPredictionResultOK = 0;
		public final static short EiDestinationPredictionResultNoData = 1;
		public final static short EiDestinationPredictionResultBadInput = 2;
		public final static short EiDestinationPredictionResultInternalError = 3;
		public final static short EiDestinationPredictionResultNoActiveMap = 4;		
	};
	
	final static class TiDestinationPrediction {
		public final String iLocationId;
		public final short iProbability;
		public final short iTrustLevel;
		
		public TiDestinationPrediction(String argLocationId, short argProbability, short argTrustLevel) {
			this.iLocationId = argLocationId;
			this.iProbability = argProbability;
			this.iTrustLevel = argTrustLevel;
		}
	}
	
}
