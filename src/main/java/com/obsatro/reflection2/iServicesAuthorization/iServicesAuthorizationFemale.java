/*
 * Declares the authorization requests the female side can send under interface id 121: a
 * subscription query, a query tied to an association id and name, and Invalidate.
 */
package com.obsatro.reflection2.iServicesAuthorization;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iServicesAuthorizationFemale extends iServicesAuthorization
{

    boolean __IS_FEMALE = true;

    boolean __IS_MALE = !__IS_FEMALE;

    String __INTERFACE_NAME = "iServicesAuthorization";

    int __INTERFACE_ID = 121; // Unique id for this interface

    void GetSubscriptionInfo() throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    /**
     * Sent as function id 2, with associationId first and associationName second under a 255
     * limit.
     */
    void GetAssociationSubscriptionInfo(int associationId, String associationName)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    void Invalidate() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
