/*
 * Request side of destination prediction, function 1 under interface ID 166. The female proxy
 * implements PredictDestination by sending the request, and the male proxy decodes it and calls
 * this method. A null time or position is sent as an absent optional.
 */
package com.obsatro.reflection2.iDestinationPrediction;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iDestinationPredictionFemale extends iDestinationPrediction
{
	
	//Unique ID for the interface.
	public static final int __INTERFACE_ID = 166;
	public static final String __INTERFACE_NAME = "iDestinationPrediction";
	public static final boolean __IS_FEMALE = true;
	public static final boolean __IS_MALE = false;
	
	
	public void PredictDestination(
		int argPredictionId,
		short argHistoryAgeInDays,
		Long argPredictionTimeUtc,
		wgs84CoordinatePair argCurrentPosition)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	
}
