package com.obsatro.reflection2.iServicesAuthentication;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/*********************************************************
 * iServicesAuthentication
 * 
 * This service provides credentials for authentication.
 * 
 *********************************************************/
public interface iServicesAuthenticationMale extends iServicesAuthentication
{

    /**
     * Marks this side as the receiver of State and Credentials.
     */
    boolean __IS_FEMALE = false;

    boolean __IS_MALE = !__IS_FEMALE;

    String __INTERFACE_NAME = "iServicesAuthentication";

    /**
     * Must match the female interface id 119.
     */
    int __INTERFACE_ID = 119; // Unique id for this interface

    /*********************************************************
     * State
     * 
     * Sent when the authentication state changes
     * 
     *********************************************************/
    void State(short state, short error, int progress)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /*********************************************************
     * Credentials
     * 
     * Sent when providing the credentials to the authenticator
     * 
     *********************************************************/
    void Credentials(String credentials)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
