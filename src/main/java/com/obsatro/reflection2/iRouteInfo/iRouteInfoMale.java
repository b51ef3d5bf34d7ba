/*
 * Declares the callbacks that iRouteInfoFemaleProxy.__handleMessage calls as it decodes incoming
 * messages, along with constants that identify this interface and its side.
 */
package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iRouteInfoMale
               extends iRouteInfo
{
    static final boolean __IS_MALE       = true;
    static final boolean __IS_FEMALE     = false;

    /**
     * 124 is 0x007c, the id the proxy writes ahead of every request.
     */
    static final int    __INTERFACE_ID   = 124;
    static final String __INTERFACE_NAME = "iRouteInfo";


    //----------------------------------------------
    // Interface functions

    void Changed(long changeId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void QueryHandle(long queryHandle, long queryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void RealTimeTrigger(int queryId, long entryType, long entryState, long entryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void RealTimeTriggerStatus(int queryId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * The proxy passes the array built by readAttributes, which may be empty but is never null.
     */
    void Result(long queryHandle, long startIndex, short status, iRouteInfo.TiRouteInfoAttribute[] result) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
