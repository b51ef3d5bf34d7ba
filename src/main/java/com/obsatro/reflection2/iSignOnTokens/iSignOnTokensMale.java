package com.obsatro.reflection2.iSignOnTokens;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Messages sent towards the male side: a request for a service's access token, optionally passing
 * the current token along.
 */
public interface iSignOnTokensMale extends iSignOnTokens
{
    /**
     * token may be null; it is sent as a false presence flag.
     */
    void GetAccessToken (short clientId, String service, final iSignOnTokens.TiSignOnTokensAccessToken token) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    // Auto-generated per-interface values - do not modify

    /// Identifier of this interface, which is unique throughout the system
    public final static int __INTERFACE_ID = 184;

    /// Interface name of this interface
    public final static String __INTERFACE_NAME = "iSignOnTokens";

    /// Whether this interface is used in the female role
    public final static boolean __IS_FEMALE = false;

    /// Whether this interface is used in the male role
    public final static boolean __IS_MALE = true;
};
