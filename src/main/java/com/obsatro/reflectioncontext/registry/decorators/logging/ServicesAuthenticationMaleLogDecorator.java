/*
 * Logs incoming authentication callbacks and forwards them unchanged to an
 * iServicesAuthenticationMale peer. Credentials logs the user name as it is. State turns its
 * state, error and detail code into readable text through ServicesAuthenticationConversion. In
 * both methods the log entry is written before the peer is called.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ServicesAuthenticationConversion;

@Deprecated
public class ServicesAuthenticationMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iServicesAuthenticationMale
{
    private final iServicesAuthenticationMale peer;

    public ServicesAuthenticationMaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iServicesAuthenticationMale aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.FROM_NAVKIT, "iServicesAuthentication", aContextName);
        peer = aPeer;
    }

    @Override
    public void Credentials(final String aUsername) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The user name goes to log and to the peer as it is; no masking is applied here.
        log("Credentials(aUsername=", aUsername, ")");

        peer.Credentials(aUsername);
    }

    @Override
    public void State(final short aState, final short aError, final int aErrorDetailCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // All three codes are converted for the log text only. The peer receives the original
        // short and int values.
        log("State(aState=", ServicesAuthenticationConversion.stateToString(aState), ", aError=", ServicesAuthenticationConversion.errorToString(aError), ", aErrorDetailCode=", ServicesAuthenticationConversion.errorDetailCodeToString(aErrorDetailCode), ")");

        peer.State(aState, aError, aErrorDetailCode);
    }
}
