/*
 * Logs outgoing authentication requests and forwards them to an iServicesAuthenticationFemale
 * peer. Authenticate rewrites the password for the log entry only, and the peer still receives the
 * real credentials. Invalidate takes no arguments and is logged and forwarded as it is.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;

@Deprecated
public class ServicesAuthenticationFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iServicesAuthenticationFemale
{
    private final iServicesAuthenticationFemale peer;

    public ServicesAuthenticationFemaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iServicesAuthenticationFemale aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.TO_NAVKIT, "iServicesAuthentication", aContextName);
        peer = aPeer;
    }

    @Override
    public void Authenticate(final String aUsername, final String aPassword) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The password is masked with asterisks before it is logged.
        String localPassword = null;
        // A null password skips masking and leaves localPassword null.
        if (aPassword != null)
        {
            final StringBuilder literalReplacement = new StringBuilder();
            // One asterisk is added per character, so the log keeps only the length. A 5-character
            // password logs as "*****" and an empty one as an empty string.
            for (int i = 0; i < aPassword.length(); ++i)
            {
                literalReplacement.append("*");
            }
            localPassword = literalReplacement.toString();
        }
        // The password piece is joined with + before the call, so a null password shows as the
        // text "null" inside that piece.
        log("Authenticate(aUsername=", aUsername, ", aPassword=" + localPassword + ")");

        // Only the log text is masked; the peer receives the unmasked password.
        peer.Authenticate(aUsername, aPassword);
    }

    @Override
    public void Invalidate() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("Invalidate()");

        peer.Invalidate();
    }
}
