/*
 * Declares the request side of iMapInfo: one Query call under interface id 182, which a bound peer
 * handles.
 */
package com.obsatro.reflection2.iMapInfo;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapInfoFemale extends iMapInfo {
    public static final int __INTERFACE_ID = 182;
    public static final String __INTERFACE_NAME = "iMapInfo";
    public static final boolean __IS_FEMALE = true;
    public static final boolean __IS_MALE = false;

    /**
     * The proxy writes eTable as one byte and the two int arguments as 16-bit fields, so values
     * must fit those widths.
     */
    void Query(long hQuerySession, short eTable, String parameter1, String parameter2, String parameter3, int eReplyVectorBufferSize, int eReplyStartIndex) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
