/*
 * Mirrors iSignOnTokensFemaleProxy for the male role. GetAccessToken is encoded as message 0x01 on
 * interface 184 and posted. Incoming messages 0x0b and 0x0c are decoded and passed to the bound
 * iSignOnTokensFemale as AccessToken and AccessTokenRevoked. A peer must be bound with __bindPeer
 * before messages arrive, or __handleMessage throws ReflectionInactiveInterfaceException. Both
 * directions share the token layout of three length-bounded UTF-8 strings, but only GetAccessToken
 * prefixes it with a presence flag, so only there may the token be null.
 */
package com.obsatro.reflection2.iSignOnTokens;

import com.obsatro.reflection2.ReflectionBadParameterException;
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

public final class iSignOnTokensMaleProxy extends ReflectionProxyHandler implements iSignOnTokensMale
{
    public iSignOnTokensMaleProxy (ReflectionFramework framework)
    {
        super (framework);
    }

    // Message senders

    @Override
    public final void GetAccessToken (short clientId, final String service, final iSignOnTokens.TiSignOnTokensAccessToken token) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Both sends on this proxy share outBuffer, so it is rewound before the header is written.
        outBuffer.resetPosition ();

        outBuffer.writeUint16 (iSignOnTokensMale.__INTERFACE_ID);
        outBuffer.writeUint8 ((short)0x01);

        // Write message argument byte
        outBuffer.writeUint8 (clientId);

        // Write message argument string
        outBuffer.writeUtf8String (service, iSignOnTokens.KiSignOnTokensServiceStringLength);

        // An absent token is sent as a single false flag with no strings. For example,
        // GetAccessToken(3, KiSignOnTokensServiceTTPlaces, null) writes 184, 0x01, 3, the service
        // string and false.
        if (token == null)
        {
            outBuffer.writeBool (false);
        }
        else
        {
            outBuffer.writeBool (true);
            // Write nested object of type TiSignOnTokensAccessToken
            {
                // These inline writes match writeAccessToken in iSignOnTokensFemaleProxy but skip
                // its null check, since this branch already knows token is non-null.
                outBuffer.writeUtf8String (token.tokenValue, iSignOnTokens.KiSignOnTokensAccessTokenValueLength);
                outBuffer.writeUtf8String (token.providerId, iSignOnTokens.KiSignOnTokensProviderLength);
                outBuffer.writeUtf8String (token.tokenService, iSignOnTokens.KiSignOnTokensServiceStringLength);
            }
        }

        __postMessage (outBuffer, outBuffer.getSize ());
    }

    // Handler registration

    @Override
    public final void __bindPeer (ReflectionHandler peerHandler)
    {
        // The cast throws ClassCastException if the peer is not an iSignOnTokensFemale; until a
        // peer is bound, every incoming message is rejected.
        this.femaleHandler = (iSignOnTokensFemale) peerHandler;
    }

    /**
     * Processes an incoming message for this interface
     */
    @Override
    public final int __handleMessage (ReflectionBufferIn data, long timeStamp) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        if (femaleHandler == null)
        {
            throw new ReflectionInactiveInterfaceException ("iSignOnTokens is inactive");
        }

        final short messageId = data.readUint8 ();
        switch (messageId)
        {
        // Reads clientId, requestId, token and detail in exactly the order the female proxy's
        // AccessToken writes them.
        case (short)0x0b:
            {
                // Read in the self-determining Object of type TiSignOnTokensAccessToken
                final short clientId = data.readUint8 ();
                final short requestId = data.readUint8 ();
                // No presence flag is read, matching the female proxy, which refuses null tokens.
                // readAccessToken always builds a new object, so tokenObj is never null here.
                iSignOnTokens.TiSignOnTokensAccessToken tokenObj = readAccessToken (data);
                final short detail = data.readUint8 ();

                femaleHandler.AccessToken (clientId, requestId, tokenObj, detail);
            }
            break;
        // Message 0x0c holds only the token; any id other than 0x0b or 0x0c falls to the default
        // branch and throws.
        case (short)0x0c:
            {
                // Read in the self-determining Object of type TiSignOnTokensAccessToken
                iSignOnTokens.TiSignOnTokensAccessToken tokenObj = readAccessToken (data);

                femaleHandler.AccessTokenRevoked (tokenObj);
            }
            break;
        default:
            throw new ReflectionUnknownFunctionException ();
        }

        // Return number of bytes read from the buffer
        return data.bytesConsumed ();
    }

    // Private methods

    private static iSignOnTokens.TiSignOnTokensAccessToken readAccessToken (ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // Limits of 4096, 256 and 256 apply in turn. The read order is the wire order, so it must
        // stay in step with writeAccessToken in the female proxy.
        final String tokenValueObj = buffer.readUtf8String (iSignOnTokens.KiSignOnTokensAccessTokenValueLength);
        final String providerIdObj = buffer.readUtf8String (iSignOnTokens.KiSignOnTokensProviderLength);
        final String tokenServiceObj = buffer.readUtf8String (iSignOnTokens.KiSignOnTokensServiceStringLength);

        return new iSignOnTokens.TiSignOnTokensAccessToken (tokenValueObj, providerIdObj, tokenServiceObj);
    }

    // Private members

    private iSignOnTokensFemale femaleHandler = null;

    /**
     * One buffer is reused for every GetAccessToken message rather than being allocated for each
     * call.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut ();
};
