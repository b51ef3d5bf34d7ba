package com.obsatro.reflection2.iSignOnTokens;

/**
 * Shared constants and value types for both roles of the sign-on token interface; the proxies on
 * either side read and write strings with these length limits, so changing one changes the wire
 * contract for both.
 */
public interface iSignOnTokens
{
    // Compile-time constants

    /// Defines standard names for service API

    // Defines the length of the longest token supported by the service
    public static final short KiSignOnTokensAccessTokenValueLength = 4096;

    // Defines the length of the provider id given in an access token
    public static final short KiSignOnTokensProviderLength = 256;

    // Defines the length of the service string given in an access token
    public static final short KiSignOnTokensServiceStringLength = 256;

    // The provider identifier used for a service token meant to authenticate
    // use of the Cambridge web service, more specifically for requests of
    // niche data.
    public static final String KiSignOnTokensServiceTTCambridge = "cambridge";

    // The provider identifier used for a service token meant to authenticate
    // the Maps in Transit web service.
    public static final String KiSignOnTokensServiceTTMIT = "mit";

    // The provider identifier used for a service token meant to authenticate
    // use of the Navigation Cloud web service.
    public static final String KiSignOnTokensServiceTTNavCloud = "navcloud";

    // The provider identifier used for a service token meant to authenticate
    // use of the Perseus web service.
    public static final String KiSignOnTokensServiceTTPerseus = "perseus";

    // The provider idenitifer used for a service token meant to authenticate
    // Places Web Services
    public static final String KiSignOnTokensServiceTTPlaces = "places";

    // Type definitions

    /// Defines possible details for a sign on token error
    final class TiSignOnTokenErrorDetail
    {
        // WARNING: do not instantiate this class, use its constants as an enumeration

        static public final short EiSignOnTokensErrorNone = 0;

        /// Sign on token error: invalid service
        static public final short EiSignOnTokenInvalidService = 1;
    }

    /// Status sent back when subscribing to TiSignOnToken properties of one service or all of them
    final class TiSignOnTokensStatus
    {
        // WARNING: do not instantiate this class, use its constants as an enumeration

        /// Sign on tokens result: success
        static public final short EiSignOnTokensStatusSuccess = 0;

        /// Sign on tokens result: error
        static public final short EiSignOnTokensStatusError = 1;
    }

    /// Defines a structure to hold an access token and related information
    final class TiSignOnTokensAccessToken
    {
        /**
         * Fields are final and copied as given; null strings are not rejected here, so validation
         * happens only when the token is marshalled.
         */
        public TiSignOnTokensAccessToken (String tokenValue_, String providerId_, String tokenService_)
        {
            tokenValue = tokenValue_;
            providerId = providerId_;
            tokenService = tokenService_;
        }

        /**
         * Opaque token text, bounded on the wire by KiSignOnTokensAccessTokenValueLength.
         */
        public final String tokenValue;

        /// providerId: Indicates what party or specifically which instance of Mobility Services generated and serviced the token
        public final String providerId;

        /// tokenService: Indicates what service the token was received for or is valid for
        // For predefined tokenService strings see KiSignOnTokensService*
        public final String tokenService;
    }
};
