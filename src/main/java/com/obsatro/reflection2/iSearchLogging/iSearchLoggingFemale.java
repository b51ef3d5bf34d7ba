/*
 * Declares the sending side of iSearchLogging, interface 146: LogSearch passes one search and its
 * actions tagged with a request id. The flags mark this as the female side, and iSearchLoggingMale
 * uses the same id and name with the opposite flags.
 */
package com.obsatro.reflection2.iSearchLogging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iSearchLoggingFemale extends iSearchLogging {

    public final static boolean __IS_FEMALE = true;
    public final static boolean __IS_MALE = false;
    public final static int __INTERFACE_ID = 146;
    public final static String __INTERFACE_NAME = "iSearchLogging";

    void LogSearch(int requestId, iSearchLogging.TiSearchLoggingSearch searchData, iSearchLogging.TiSearchLoggingAction[] actions) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
