/*
 * Logs incoming authorization callbacks and then forwards them to an iServicesAuthorizationMale
 * peer without changing any argument. State and SubscriptionInfo render their codes and entries
 * through ServicesAuthorizationConversion. AssociationSubscriptionInfo passes its error code and
 * entry array directly to the inherited log method, so their text form depends on how log formats
 * those objects. Every method logs first and forwards second.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ServicesAuthorizationConversion;

@Deprecated
public class ServicesAuthorizationMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iServicesAuthorizationMale
{
    /**
     * The receiver of every forwarded callback, set once in the constructor.
     */
    private final iServicesAuthorizationMale peer;

    public ServicesAuthorizationMaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iServicesAuthorizationMale aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.FROM_NAVKIT, "iServicesAuthorization", aContextName);
        peer = aPeer;
    }

    @Override
    public void AssociationSubscriptionInfo(final int aRequestId, final short aError, final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] aEntries) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The error short and the entry array are handed to log without conversion. The peer gets
        // the same values and array reference.
        log("AssociationSubscriptionInfo(aRequestId=", aRequestId, ", aError=", aError, ", aEntries=", aEntries, ")");

        peer.AssociationSubscriptionInfo(aRequestId, aError, aEntries);
    }

    @Override
    public void State(final short aState, final short aError, final int aErrorCodeDetails) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The state, error and detail codes are converted only for the log text; the peer still
        // receives the raw numbers.
        log("State(aState=", ServicesAuthorizationConversion.stateToString(aState), ", aError=", ServicesAuthorizationConversion.errorToString(aError), ", aErrorCodeDetails=", ServicesAuthorizationConversion.errorCodeDetailsToString(aErrorCodeDetails), ")");

        peer.State(aState, aError, aErrorCodeDetails);
    }

    @Override
    public void SubscriptionInfo(final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] aEntries) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The entry array is rendered by ServicesAuthorizationConversion for the log; the peer
        // receives the same array.
        log("SubscriptionInfo(aEntries=", ServicesAuthorizationConversion.subscriptionEntriesToString(aEntries), ")");

        peer.SubscriptionInfo(aEntries);
    }
}
