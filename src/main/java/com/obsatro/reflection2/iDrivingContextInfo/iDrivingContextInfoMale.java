/*
 * Declares the callbacks that receive decoded query results, along with the interface id 139 that
 * the proxy writes as each message header.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iDrivingContextInfoMale extends iDrivingContextInfo {
    final static int __INTERFACE_ID = 139;
    final static String __INTERFACE_NAME = "iDrivingContextInfo";
    final static boolean __IS_FEMALE = false;
    final static boolean __IS_MALE = true;

    /**
     * The proxy calls Result for function id 6 and ResultSet for function id 7, passing the
     * request id and count as read.
     */
    public void Result(int request, short resultCnt, TiDrivingContextInfoAttributeValue[][] result) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void ResultSet(int request, short resultSetCnt, TiDrivingContextInfoAttributeValue[][][] results) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
