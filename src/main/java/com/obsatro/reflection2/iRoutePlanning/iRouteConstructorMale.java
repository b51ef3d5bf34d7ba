package com.obsatro.reflection2.iRoutePlanning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Callback side of the route planning interface. The proxy decodes incoming messages and invokes
 * these methods, with unsigned wire values widened to the next larger Java type.
 */
public interface iRouteConstructorMale extends iRoutePlanning {

    /*
     * method: RouteConstruction
     * <br>read required parameter requestHandle
     * <br>read required parameter routehandle
     */
    public void RouteConstruction(int requestHandle, long routehandle) 
    throws
    ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /*
     * method: PlanningStarted
     * <br>read required parameter estimatehandle
     * <br>read required parameter requestHandle
     * <br>read required parameter numberOfAlternativeRoutes
     */
    public void PlanningStarted(long estimatehandle, int requestHandle, short numberOfAlternativeRoutes) 
    throws
    ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /*
     * method: PlanningProgress
     * <br>read required parameter estimatehandle
     * <br>read required parameter requestHandle
     * <br>read required parameter progress
     */
    public void PlanningProgress(long estimatehandle, int requestHandle, short progress) 
    throws
    ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /*
     * method: PlanningFinished
     * <br>read required parameter estimatehandle
     * <br>read required parameter requestHandle
     */
    public void PlanningFinished(long estimatehandle, int requestHandle) 
    throws
    ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /*
     * method: Invalidate
     * <br>read required parameter view
     */
    public void Invalidate(long view) 
    throws
    ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /*
     * method: InvalidateRouteHandle
     * <br>read required parameter routehandles
     */
    public void InvalidateRouteHandle(long[/* 0 - 255 */] routehandles) 
    throws
    ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /*
     * method: Route
     * <br>read required parameter routehandle
     * <br>read required parameter requestHandle
     * <br>read optional parameter optionalHandle
     * <br>read required parameter result
     */
    public void Route(long routehandle, int requestHandle, Long optionalHandle, short result) 
    throws
    ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * The interface id is the first uint16 of every request the proxy writes. Changing it breaks
     * compatibility with the remote side.
     */
    public static final String __INTERFACE_NAME = "iRoutePlanning";
    public static final int __INTERFACE_ID = 78;
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;
}
