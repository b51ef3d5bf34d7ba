package com.obsatro.reflection2.iSignOnTokens;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Messages sent towards the female side: a reply to GetAccessToken carrying the caller's clientId
 * and requestId, and a notice that a token was revoked.
 */
public interface iSignOnTokensFemale extends iSignOnTokens
{
    /**
     * The token is mandatory here; the proxy throws ReflectionBadParameterException for a null
     * token, unlike GetAccessToken where it is optional.
     */
    void AccessToken (short clientId, short requestId, iSignOnTokens.TiSignOnTokensAccessToken token, short detail) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * Carries the token that is no longer valid; a null token is rejected the same way as in
     * AccessToken.
     */
    void AccessTokenRevoked (iSignOnTokens.TiSignOnTokensAccessToken token) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    // Auto-generated per-interface values - do not modify

    /// Identifier of this interface, which is unique throughout the system
    public final static int __INTERFACE_ID = 184;

    /// Interface name of this interface
    public final static String __INTERFACE_NAME = "iSignOnTokens";

    /// Whether this interface is used in the female role
    public final static boolean __IS_FEMALE = true;

    /// Whether this interface is used in the male role
    public final static boolean __IS_MALE = false;
};
