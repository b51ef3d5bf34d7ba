/*
 * Declares the reply side of iSearchLogging, interface 146: Result reports a status for a request
 * id, and its proxy delivers incoming LogSearch messages to a bound iSearchLoggingFemale.
 */
package com.obsatro.reflection2.iSearchLogging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iSearchLoggingMale extends iSearchLogging {

    public final static boolean __IS_FEMALE = false;
    public final static boolean __IS_MALE = true;
    public final static int __INTERFACE_ID = 146;
    public final static String __INTERFACE_NAME = "iSearchLogging";

    void Result(int requestId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
