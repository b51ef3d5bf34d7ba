/*
 * Logs outgoing authorization requests and forwards each one to an iServicesAuthorizationFemale
 * peer with the same arguments. Two of the three methods take no arguments, so their log entry is
 * just the method name. The user name in GetAssociationSubscriptionInfo is wrapped in quote
 * characters in the log.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;

@Deprecated
public class ServicesAuthorizationFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iServicesAuthorizationFemale
{
    private final iServicesAuthorizationFemale peer;

    public ServicesAuthorizationFemaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iServicesAuthorizationFemale aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.TO_NAVKIT, "iServicesAuthorization", aContextName);
        peer = aPeer;
    }

    @Override
    public void GetAssociationSubscriptionInfo(final int aRequestId, final String aUsername) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The quote pieces around the user name make leading or trailing spaces visible in the log
        // entry.
        log("GetAssociationSubscriptionInfo(aRequestId=", aRequestId, ", aUsername=\"", aUsername, "\")");

        peer.GetAssociationSubscriptionInfo(aRequestId, aUsername);
    }

    @Override
    public void GetSubscriptionInfo() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // There are no arguments to show, so the entry only records that the call passed through
        // before it is forwarded.
        log("GetSubscriptionInfo()");

        peer.GetSubscriptionInfo();
    }

    @Override
    public void Invalidate() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("Invalidate()");

        peer.Invalidate();
    }
}
