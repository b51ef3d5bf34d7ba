/*
 * Result side of destination prediction, function 3 under interface ID 166. The female proxy
 * decodes the result into this callback, and the male proxy implements it by sending.
 */
package com.obsatro.reflection2.iDestinationPrediction;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iDestinationPredictionMale extends iDestinationPrediction
{
	
	//Unique ID for the interface.
	public static final int __INTERFACE_ID = 166;
	public static final String __INTERFACE_NAME = "iDestinationPrediction";
	public static final boolean __IS_FEMALE = false;
	public static final boolean __IS_MALE = true;
	
	/**
	 * The male proxy posts nothing and throws ReflectionBadParameterException for a null array,
	 * more than KiMaxPredictedDestinations entries, or a null element.
	 */
	public void DestinationPrediction(
		int argPredictionId,
		iDestinationPrediction.TiDestinationPrediction[] argPredictions,
		short argPredictionResult)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	
}
