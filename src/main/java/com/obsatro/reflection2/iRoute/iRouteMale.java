/*
 * Lists the callbacks of interface 74, "iRoute", marked as the male side. In iRouteFemaleProxy
 * each incoming message is decoded and passed to one of these methods. Replies to requests carry
 * the requestId of the original call. ProgressOnRoute has no request id and is delivered without
 * any request.
 */
package com.obsatro.reflection2.iRoute;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iRouteMale extends iRoute {

	String __INTERFACE_NAME = "iRoute";
	int __INTERFACE_ID = 74;
	boolean __IS_MALE = true;
	boolean __IS_FEMALE = false;

	 /**
	  * The Long is null when the reply's presence flag was false. The same holds for the Long
	  * parameters of LocationDistance and LocationHandle.
	  */
	 public void ActiveRoute(int requestId,Long routeHandle) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 public void LocationDistance(int requestId,Long distance,Long costs) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 public void LocationHandle(int requestId,Long locationHandle) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 public void ProgressOnRoute(long routeHandle,long travelDistance,long travelTime,boolean onRoute) throws ReflectionChannelFailureException,ReflectionMarshalFailureException;
	 /**
	  * Each of the three structure parameters may be null, since the proxy reads each one only
	  * when its presence flag is set.
	  */
	 public void RouteSummary(int requestId,iRoute.TiRouteSummary routeSummary,iRoute.TiRouteSummaryComparison _summaryComparison,iRoute.TiRouteSummaryLocations routeSummaryLocations) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException;
}
