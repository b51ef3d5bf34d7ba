/*
 * Carries the male side of authentication over the reflection channel, mirroring the female proxy.
 * State and Credentials are encoded into one reused buffer and posted with interface id 119 and
 * function ids 11 and 12. Incoming Authenticate (1) and Invalidate (2) messages are decoded and
 * forwarded to the bound female-side handler. __bindPeer must run before the first incoming
 * message, because __handleMessage throws ReflectionInactiveInterfaceException while no peer is
 * bound.
 */
package com.obsatro.reflection2.iServicesAuthentication;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

public final class iServicesAuthenticationMaleProxy extends ReflectionProxyHandler
    implements iServicesAuthenticationMale
{

    private iServicesAuthenticationFemale femalePeer;

    public iServicesAuthenticationMaleProxy(final ReflectionFramework framework)
    {
        super(framework);
        femalePeer = null;
    }

    // Proxy dispatcher fucntions
    public final void __bindPeer(final ReflectionHandler peer)
    {
        // A peer that does not implement iServicesAuthenticationFemale makes this cast throw
        // ClassCastException.
        femalePeer = (iServicesAuthenticationFemale) peer;
    }

    public final int __handleMessage(final ReflectionBufferIn in,
                                     final long iID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException,
        ReflectionOutOfDataException, ReflectionInactiveInterfaceException,
        ReflectionUnknownFunctionException
    {
        int winning = 0;

        if (null == femalePeer)
        {
            throw new ReflectionInactiveInterfaceException("iServicesAuthentication is inactive");
        }

        final short iFunc = in.readUint8();

        switch (iFunc)
        {
            case 1:
                // Authenticate
                final String username = in.readUtf8String(255); // Max number of characters in
                                                                // username is 255
                final String password = in.readUtf8String(255); // Max number of characters in
                                                                // password is 255
                femalePeer.Authenticate(username, password);
                break;

            case 2:
                // Invalidate
                femalePeer.Invalidate();
                break;

            default:
                throw new ReflectionUnknownFunctionException();
        }

        // The count the buffer reports after the arguments are read is returned to the caller.
        winning = in.bytesConsumed();
        return winning;
    }

    private ReflectionBufferOut outBuffer;

    {
        outBuffer = new ReflectionBufferOut();
    }

    public final void State(final short state, final short error, final int progress)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthenticationMale.__INTERFACE_ID);
        // For example, State(2, 0, 100) posts 119 and 11, then 2 for Authenticated, 0 for no error
        // and 100 as the Uint16 progress; the female proxy reads the fields back in this order.
        outBuffer.writeUint8(11); // Function Id
        outBuffer.writeUint8(state);
        outBuffer.writeUint8(error);
        outBuffer.writeUint16(progress);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Credentials(final String credentials)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthenticationMale.__INTERFACE_ID);
        outBuffer.writeUint8(12); // Function Id
        // The string is sent with a 255 limit, the same limit the female proxy passes when reading
        // it back.
        outBuffer.writeUtf8String(credentials, 255); // Max number of characters in username is 255
        __postMessage(outBuffer, outBuffer.getSize());
    }

}
