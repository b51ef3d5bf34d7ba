/*
 * Declares the limits and short code sets shared by both sides of the authentication service:
 * maximum username and password lengths, error codes, and the states reported through State
 * messages.
 */
package com.obsatro.reflection2.iServicesAuthentication;

public interface iServicesAuthentication
{

    /**
     * Both limits are 255, the same literal the proxies pass when reading and writing the username
     * and password strings.
     */
    short KiServicesAuthenticationMaxUsernameStringLength = 255;

    short KiServicesAuthenticationMaxPasswordStringLength = 255;

    // 0 = None
    // 1 = Authenticator unavailable
    // 2 = Other
    final class TiServicesAuthenticationError
    {
        public static final short EiServicesAuthenticationErrorNone = 0;

        public static final short EiServicesAuthenticationErrorAuthenticatorUnavailable = 1;

        public static final short EiServicesAuthenticationErrorOther = 2;
    }

    // 0 = Not performed yet
    // 1 = In progress
    // 2 = Authenticated
    // 3 = Refused
    // 4 = Error
    final class TiServicesAuthenticationState
    {
        public static final short EiServicesAuthenticationStateNotPerformedYet = 0;

        public static final short EiServicesAuthenticationStateInProgress = 1;

        public static final short EiServicesAuthenticationStateAuthenticated = 2;

        public static final short EiServicesAuthenticationStateRefused = 3;

        public static final short EiServicesAuthenticationStateError = 4;
    }

}
