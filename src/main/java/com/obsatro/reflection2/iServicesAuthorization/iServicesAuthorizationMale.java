package com.obsatro.reflection2.iServicesAuthorization;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/*********************************************************
 * iServicesAuthorization
 * 
 * This interface allows to query which services are available and information on servie authorization, that is: user subscription to the services.
 * 
 *********************************************************/
public interface iServicesAuthorizationMale extends iServicesAuthorization
{

    /**
     * Marks this side as the receiver of the replies and State.
     */
    boolean __IS_FEMALE = false;

    boolean __IS_MALE = !__IS_FEMALE;

    String __INTERFACE_NAME = "iServicesAuthorization";

    int __INTERFACE_ID = 121; // Unique id for this interface

    /*********************************************************
     * SubscriptionInfo
     * 
     * Subscription status information sent in response to a GetSubscriptionInfo() request
     * 
     * @param subscriptions - Subscription entries list
     * 
     *********************************************************/
    void SubscriptionInfo(final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptions)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    /*********************************************************
     * AssociationSubscriptionInfo
     * 
     * Subscription status information sent in response to a GetAssociationSubscriptionInfo() request
     * 
     * @param associationId - Association Id; Id passed in the request to correlate the response
     * @param status - Status of the request
     * @param subscriptions - Subscription entries list
     * 
     *********************************************************/
    void AssociationSubscriptionInfo(final int associationId,
                                     final short status,
                                     final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptions)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    /*********************************************************
     * State
     * 
     * Sent when the authorization state changes
     * 
     *********************************************************/
    void State(short state, short error, int progress)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
