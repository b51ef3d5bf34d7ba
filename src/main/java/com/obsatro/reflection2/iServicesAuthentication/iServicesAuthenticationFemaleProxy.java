/*
 * Carries the female side of authentication over the reflection channel. Outgoing Authenticate and
 * Invalidate calls are encoded into one reused buffer and posted. Incoming messages are decoded
 * and forwarded to a bound male-side handler. Every outgoing message starts with interface id 119
 * and a function id byte, and incoming State and Credentials messages arrive as function ids 11
 * and 12. __bindPeer must run before any message arrives, otherwise __handleMessage throws
 * ReflectionInactiveInterfaceException.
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

public final class iServicesAuthenticationFemaleProxy extends ReflectionProxyHandler
    implements iServicesAuthenticationFemale
{

    private iServicesAuthenticationMale malePeer;

    public iServicesAuthenticationFemaleProxy(final ReflectionFramework framework)
    {
        super(framework);
        malePeer = null;
    }

    // Proxy dispatcher fucntions
    public final void __bindPeer(final ReflectionHandler peer)
    {
        // The cast throws ClassCastException if the peer does not implement
        // iServicesAuthenticationMale.
        malePeer = (iServicesAuthenticationMale) peer;
    }

    public final int __handleMessage(final ReflectionBufferIn in,
                                     final long iID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException,
        ReflectionOutOfDataException, ReflectionInactiveInterfaceException,
        ReflectionUnknownFunctionException
    {
        int winning = 0;

        if (null == malePeer)
        {
            throw new ReflectionInactiveInterfaceException("iServicesAuthentication is inactive");
        }

        // This byte selects the function, and each case then reads its arguments in the exact
        // order the male proxy writes them, so the two must change together.
        final short iFunc = in.readUint8();

        switch (iFunc)
        {
            case 11:
                // State
                final short state = in.readUint8();
                final short error = in.readUint8();
                final int progress = in.readUint16();
                malePeer.State(state, error, progress);
                break;

            case 12:
                // Credentials
                final String credentials = in.readUtf8String(255); // Max number of characters in
                                                                   // username is 255
                malePeer.Credentials(credentials);
                break;

            default:
                throw new ReflectionUnknownFunctionException();
        }

        // Returns the count the input buffer reports as consumed, covering the function id and all
        // arguments read.
        winning = in.bytesConsumed();
        return winning;
    }

    private ReflectionBufferOut outBuffer;

    {
        outBuffer = new ReflectionBufferOut();
    }

    public final void Authenticate(final String username, final String password)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // One buffer serves every outgoing call, so each call resets it first; Authenticate("a",
        // "b") writes 119, then 1, then both strings, each passed with a 255 limit.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthenticationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(1); // Function Id
        outBuffer.writeUtf8String(username, 255); // Max number of characters in username is 255
        outBuffer.writeUtf8String(password, 255); // Max number of characters in password is 255
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Invalidate() throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthenticationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(2); // Function Id
        __postMessage(outBuffer, outBuffer.getSize());
    }

}
