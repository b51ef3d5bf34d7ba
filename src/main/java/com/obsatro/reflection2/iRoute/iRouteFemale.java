/*
 * Lists the requests of interface 74, "iRoute", marked as the female side. Every method returns
 * void, so no result comes back from the call itself. In iRouteFemaleProxy each method is sent as
 * a message, and replies reach an iRouteMale peer, carrying the same requestId where one was
 * passed.
 */
package com.obsatro.reflection2.iRoute;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iRouteFemale extends iRoute {

	String __INTERFACE_NAME = "iRoute";
	int __INTERFACE_ID = 74;
	boolean __IS_MALE = false;
	boolean __IS_FEMALE = true;

	 /**
	  * Release is the only request without a requestId, and the only one that can throw
	  * ReflectionBadParameterException.
	  */
	 public void Release(long[] handles) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 public void GetLocationDistance(int requestId,long departureHandle,long destinationHandle) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 public void GetLocationHandle(int requestId,long locationId,long locationType) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 public void GetRouteSummary(int requestId,long locationHandle,short summaryType) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 public void RequestActiveRoute(int requestId,long routeHandle) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
}
