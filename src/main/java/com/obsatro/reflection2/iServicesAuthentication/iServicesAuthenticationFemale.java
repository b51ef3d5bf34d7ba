/*
 * Declares the authentication requests the female side can send, tagged with interface id 119 and
 * the flag that marks this as the female side.
 */
package com.obsatro.reflection2.iServicesAuthentication;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iServicesAuthenticationFemale extends iServicesAuthentication
{

    boolean __IS_FEMALE = true;

    boolean __IS_MALE = !__IS_FEMALE;

    String __INTERFACE_NAME = "iServicesAuthentication";

    int __INTERFACE_ID = 119; // Unique id for this interface

    /**
     * The proxy sends this as function id 1 and Invalidate as function id 2.
     */
    void Authenticate(String username, String password)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    void Invalidate() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
