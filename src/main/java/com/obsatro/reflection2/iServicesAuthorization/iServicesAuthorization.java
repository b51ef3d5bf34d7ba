package com.obsatro.reflection2.iServicesAuthorization;

/*********************************************************
 * iServicesAuthorization
 * 
 * This interface allows to query which services are available and information on servie authorization, that is: user subscription to the services.
 * 
 *********************************************************/
public interface iServicesAuthorization
{

    /**
     * The proxies check list sizes against literals 255 and 300 rather than these constants; keep
     * both in step.
     */
    short KiServicesAuthorizationMaxUsernameLength = 255;

    short KiServicesAuthorizationMaxSubscriptionListSize = 255;

    short KiServicesAuthorizationMaxSubscriptionProductNameLength = 255;

    /**
     * Country lists travel with a uint16 count, which is why this limit may exceed 255 while the
     * subscription list count is a single byte.
     */
    short KiServicesAuthorizationMaxCountryListSize = 300;

    /**
     * Each country code is written and read as an ASCII string of at most 2 characters.
     */
    byte KiServicesAuthorizationISOCountryCodeSize = 2;

    /*********************************************************
     * TiServicesAuthorizationSubscriptionEntry
     * 
     * Subscription entry
     * 
     * @field serviceId - type TiServicesAuthorizationServiceId; Enumeration of services for which the subscriptions are managed.
     * @field productName - type Utf8String(255); Name of the commercial product being subscribed to
     * @field availableCountries - type StringList<KiServicesAuthorizationMaxCountryListSize,AsciiString<KiServicesAuthorizationISOCountryCodeSize>>; Country codes to which this subscription is valid
     * @field startDate - type Long; Start of the subscription
     * @field endDate - type Long; End of the subscription
     * @field available - type Bool; Whether subscription is available
     * 
     *********************************************************/
    final class TiServicesAuthorizationSubscriptionEntry
    {
        public final short serviceId; // short(TiServicesAuthorizationServiceId)

        public final String productName;

        public final String[] availableCountries;

        /**
         * Sent as uint32, so only values from 0 to 4294967295 survive the round trip.
         */
        public final long startDate;

        public final long endDate;

        public final boolean available;

        public TiServicesAuthorizationSubscriptionEntry(final short serviceId,
                                                        final String productName,
                                                        final String[] availableCountries,
                                                        final long startDate,
                                                        final long endDate,
                                                        final boolean available)
        {
            super();
            this.serviceId = serviceId;
            this.productName = productName;
            this.availableCountries = availableCountries;
            this.startDate = startDate;
            this.endDate = endDate;
            this.available = available;
        }
    }

    /*********************************************************
     * TiServicesAuthorizationServiceId
     * 
     * Enumeration of services for which the subscriptions are managed.
     * 
     * @constant 0 EiServicesAuthorizationServiceIdUnknown No service specified
     * @constant 1 EiServicesAuthorizationServiceIdTraffic Live Traffic
     * @constant 2 EiServicesAuthorizationServiceIdSafetyAlerts Safety Alerts
     * @constant 3 EiServicesAuthorizationServiceIdLocalSearch Local Search
     * @constant 4 EiServicesAuthorizationServiceIdQuickGPSFix Quick GPS Fix
     * @constant 5 EiServicesAuthorizationServiceIdWeather Weather
     * @constant 6 EiServicesAuthorizationServiceIdFuelPrices Fuel Prices
     * 
     *********************************************************/
    final class TiServicesAuthorizationServiceId
    {
        /**
         * Sent as a uint8 serviceId; values must stay within 0..255.
         */
        public static final short EiServicesAuthorizationServiceIdUnknown = 0;

        public static final short EiServicesAuthorizationServiceIdTraffic = 1;

        public static final short EiServicesAuthorizationServiceIdSafetyAlerts = 2;

        public static final short EiServicesAuthorizationServiceIdLocalSearch = 3;

        public static final short EiServicesAuthorizationServiceIdQuickGPSFix = 4;

        public static final short EiServicesAuthorizationServiceIdWeather = 5;

        public static final short EiServicesAuthorizationServiceIdFuelPrices = 6;
    }

    /*********************************************************
     * TiServicesAuthorizationState
     * 
     * State of the request for authorization
     * 
     * @constant 0 EiServicesAuthorizationStateNotPerformedYet Not performed yet
     * @constant 1 EiServicesAuthorizationStateInProgress Authorization request is being processed
     * @constant 2 EiServicesAuthorizationStateFinished Authorization request finished
     * @constant 3 EiServicesAuthorizationStateError Authorization request failed
     * 
     *********************************************************/
    final class TiServicesAuthorizationState
    {
        /**
         * Sent as the state byte of State, function id 13.
         */
        public static final short EiServicesAuthorizationStateNotPerformedYet = 0;

        public static final short EiServicesAuthorizationStateInProgress = 1;

        public static final short EiServicesAuthorizationStateFinished = 2;

        public static final short EiServicesAuthorizationStateError = 3;
    }

    /*********************************************************
     * TiServicesAuthorizationError
     * 
     * Error reason for authorization request failure.
     * 
     * @constant 0 EiServicesAuthorizationErrorNone None
     * @constant 1 EiServicesAuthorizationErrorNotAuthenticated Not authenticated
     * @constant 2 EiServicesAuthorizationErrorOther Other error
     * 
     *********************************************************/
    final class TiServicesAuthorizationError
    {
        /**
         * Sent as the error byte of State, function id 13.
         */
        public static final short EiServicesAuthorizationErrorNone = 0;

        public static final short EiServicesAuthorizationErrorNotAuthenticated = 1;

        public static final short EiServicesAuthorizationErrorOther = 2;
    }

}
