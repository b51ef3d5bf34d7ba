/*
 * Sends the iSignOnTokens female-role calls as messages, and decodes the one message the male role
 * sends before handing it to a bound iSignOnTokensMale. Each sender rewinds the shared outBuffer
 * and writes the 16-bit interface id (184). It then writes an 8-bit message id (0x0b for
 * AccessToken, 0x0c for AccessTokenRevoked), appends the arguments and posts the buffer.
 * __bindPeer must run before __handleMessage, which otherwise throws
 * ReflectionInactiveInterfaceException. The field order written here must match what
 * iSignOnTokensMaleProxy reads, and the order read for message 0x01 must match what its
 * GetAccessToken writes.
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

public final class iSignOnTokensFemaleProxy extends ReflectionProxyHandler implements iSignOnTokensFemale
{
    public iSignOnTokensFemaleProxy (ReflectionFramework framework)
    {
        super (framework);
    }

    // Message senders

    @Override
    public final void AccessToken (short clientId, short requestId, final iSignOnTokens.TiSignOnTokensAccessToken token, short detail) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // outBuffer is shared by both senders, so each message begins by rewinding it before the
        // header is written.
        outBuffer.resetPosition ();

        outBuffer.writeUint16 (iSignOnTokensFemale.__INTERFACE_ID);
        outBuffer.writeUint8 ((short)0x0b);

        // Write message argument byte
        outBuffer.writeUint8 (clientId);

        // Write message argument byte
        outBuffer.writeUint8 (requestId);

        // The token is required here: writeAccessToken throws ReflectionBadParameterException on
        // null before any string is written, so nothing is posted. Unlike GetAccessToken, no
        // presence flag precedes the token.
        writeAccessToken (outBuffer, token);

        // Write message argument byte
        outBuffer.writeUint8 (detail);

        // detail goes last because iSignOnTokensMaleProxy reads clientId, requestId, the three
        // token strings and then detail; reordering any write here breaks decoding there.
        __postMessage (outBuffer, outBuffer.getSize ());
    }

    @Override
    public final void AccessTokenRevoked (final iSignOnTokens.TiSignOnTokensAccessToken token) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition ();

        outBuffer.writeUint16 (iSignOnTokensFemale.__INTERFACE_ID);
        // Message 0x0c carries only the token, with the same three-string layout and the same null
        // rule as AccessToken.
        outBuffer.writeUint8 ((short)0x0c);

        writeAccessToken (outBuffer, token);

        __postMessage (outBuffer, outBuffer.getSize ());
    }

    // Handler registration

    @Override
    public final void __bindPeer (ReflectionHandler peerHandler)
    {
        // The cast throws ClassCastException if the peer is not an iSignOnTokensMale; until a peer
        // is bound, every incoming message is rejected.
        this.maleHandler = (iSignOnTokensMale) peerHandler;
    }

    /**
     * Processes an incoming message for this interface
     */
    @Override
    public final int __handleMessage (ReflectionBufferIn data, long timeStamp) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        if (maleHandler == null)
        {
            throw new ReflectionInactiveInterfaceException ("iSignOnTokens is inactive");
        }

        final short messageId = data.readUint8 ();
        // Only message 0x01, as written by iSignOnTokensMaleProxy.GetAccessToken, is understood
        // here; any other id raises ReflectionUnknownFunctionException.
        switch (messageId)
        {
        case (short)0x01:
            {
                final short clientId = data.readUint8 ();
                final String service = data.readUtf8String (iSignOnTokens.KiSignOnTokensServiceStringLength);
                // Read in the optional access token
                iSignOnTokens.TiSignOnTokensAccessToken tokenObj = null;

                // A true flag means tokenValue, providerId and tokenService follow, each bounded
                // by its length constant. A false flag leaves tokenObj null, so GetAccessToken
                // receives null for an absent token.
                if (data.readBool ())
                {
                    final String tokenValueObj = data.readUtf8String (iSignOnTokens.KiSignOnTokensAccessTokenValueLength);
                    final String providerIdObj = data.readUtf8String (iSignOnTokens.KiSignOnTokensProviderLength);
                    final String tokenServiceObj = data.readUtf8String (iSignOnTokens.KiSignOnTokensServiceStringLength);

                    tokenObj = new iSignOnTokens.TiSignOnTokensAccessToken (tokenValueObj, providerIdObj, tokenServiceObj);
                }

                maleHandler.GetAccessToken (clientId, service, tokenObj);
            }
            break;
        default:
            throw new ReflectionUnknownFunctionException ();
        }

        // Return number of bytes read from the buffer
        return data.bytesConsumed ();
    }

    /**
     * Writes a token as three UTF-8 strings bounded by 4096, 256 and 256. readAccessToken in
     * iSignOnTokensMaleProxy reads them back in the same order.
     */
    private static void writeAccessToken (ReflectionBufferOut buffer, final iSignOnTokens.TiSignOnTokensAccessToken obj) throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        if (obj == null)
        {
            throw new ReflectionBadParameterException ();
        }
        buffer.writeUtf8String (obj.tokenValue, iSignOnTokens.KiSignOnTokensAccessTokenValueLength);
        buffer.writeUtf8String (obj.providerId, iSignOnTokens.KiSignOnTokensProviderLength);
        buffer.writeUtf8String (obj.tokenService, iSignOnTokens.KiSignOnTokensServiceStringLength);
    }

    // Private members

    private iSignOnTokensMale maleHandler = null;

    /**
     * One buffer is reused by every sender on this proxy rather than being allocated for each
     * message.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut ();
};
