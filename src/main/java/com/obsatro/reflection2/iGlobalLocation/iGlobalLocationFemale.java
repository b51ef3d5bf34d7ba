/*
 * Declares the female role's two requests, Subscribe and Unsubscribe, each carrying a period,
 * under interface id 141.
 */
package com.obsatro.reflection2.iGlobalLocation;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iGlobalLocationFemale extends iGlobalLocation
{
    final static boolean __IS_MALE = false;
    final static boolean __IS_FEMALE = !__IS_MALE;
    final static String __INTERFACE_NAME = "iGlobalLocation";
    /**
     * Same id as the male interface. Both proxies write it as the uint16 header of every outgoing
     * message.
     */
    final static int __INTERFACE_ID = 141;

    void Subscribe( final short period ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void Unsubscribe( final short period ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
