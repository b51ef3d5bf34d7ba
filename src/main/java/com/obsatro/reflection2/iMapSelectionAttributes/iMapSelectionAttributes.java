package com.obsatro.reflection2.iMapSelectionAttributes;

/**
 * Map selection attribute keys and values.
 */
public interface iMapSelectionAttributes {

    /* Map selection attributes */
    /** Short name of map. */
    public static final byte KiMapSelectionAttributesName = 1;

    /** Map Provider List. */
    public static final byte KiMapSelectionAttributesProviders = 2;

    /** Map Provider AND. */
    public static final byte KiMapSelectionAttributesProvidersAnd = 3;

    /** Map Provider List Navteq. */
    public static final byte KiMapSelectionAttributesProvidersNavteq = 4;

    /** Map Provider List Navinfo. */
    public static final byte KiMapSelectionAttributesProvidersNavinfo = 5;

    /** Map Provider List GeoSmart. */
    public static final byte KiMapSelectionAttributesProvidersGeoSmart = 7;

    /** Map Provider List Mapa. */
    public static final byte KiMapSelectionAttributesProvidersMapa = 8;

    /** Map Provider List Navionics. */
    public static final byte KiMapSelectionAttributesProvidersNavionics = 9;
    
    /** Map Provider List CentroGps. */
    public static final byte KiMapSelectionAttributesProvidersCentroGps = 10;

    /** Map Provider List MapEar. */
    public static final byte KiMapSelectionAttributesProvidersMapEar = 11;

    /** Map Provider List Zenrin. */
    public static final byte KiMapSelectionAttributesProvidersZenrin = 6;

    /** Map Provider List Sensis. */
    public static final byte KiMapSelectionAttributesProvidersSensis = 2;

    /** Map Provider List TeleAtlas. */
    public static final byte KiMapSelectionAttributesProvidersTeleAtlas = 1;

    /** Map Release Date. */
    public static final byte KiMapSelectionAttributesReleaseDate = 5;

    /** Map Release Number. */
    public static final byte KiMapSelectionAttributesReleaseNumber = 6;

    /** Bounding Box of map. */
    public static final byte KiMapSelectionAttributesBoundingBox = 4;

    /** Map Build Number. */
    public static final byte KiMapSelectionAttributesBuildNumber = 7;

    /** Map Copyright. */
    public static final byte KiMapSelectionAttributesCopyright = 8;

    /** Requires Activation. */
    public static final byte KiMapSelectionAttributesRequiresActivation = 9;
    
    /** Routing Restrictions */
    public static final byte KiMapSelectionAttributesRestrictionsNcv = 2;

    
    /**
     * Restriction values are a separate group from the attribute keys, so they reuse numbers such
     * as 1 and 2 that keys like Name and Providers also use; read them only as the value of a
     * restriction attribute.
     */
    public static final byte KiMapSelectionAttributesRestrictionsTruck = 1;
    
    
    /**
     * Zero means no routing restrictions; Truck is 1 and Ncv is 2.
     */
    public static final byte KiMapSelectionAttributesRestrictionsNone = 0;

    /** Time Domains Supported. */
    public static final byte KiMapSelectionAttributesTimeDomainsSupported = 10;

    /* Map Error Stati */
    public static final byte KiMapSelectionAttributesMapOk = 2;
    /**
     * Error status values are their own group and overlap key numbers; MapOk is 2, Unknown is 1,
     * and statuses 3 to 9 all mean a failed map.
     */
    public static final byte KiMapSelectionAttributesMapBadCertificate = 3;
    public static final byte KiMapSelectionAttributesMapBadDBVersion = 4;
    public static final byte KiMapSelectionAttributesMapCorruptFiles = 5;
    public static final byte KiMapSelectionAttributesMapMissingFiles = 6;
    public static final byte KiMapSelectionAttributesMapAwaitValidation = 7;
    public static final byte KiMapSelectionAttributesMapInitializationError = 8;
    public static final byte KiMapSelectionAttributesMapCannotOpen = 9;
    /**
     * Unknown is 1, below MapOk, so a status cannot be treated as an error just because it is
     * nonzero.
     */
    public static final byte KiMapSelectionAttributesMapUnknown = 1;

    /**
     * Key numbers 16 to 25 continue after the error statuses; keys 11 to 15 are declared further
     * down.
     */
    public static final byte KiMapSelectionAttributesPNA = 16;

    public static final byte KiMapSelectionAttributesPatchLevel = 17;

    public static final byte KiMapSelectionAttributesLastActivationStatus = 18;

    /**
     * StorageType is the key; the four values after it are its possible values and overlap other
     * key numbers.
     */
    public static final byte KiMapSelectionAttributesStorageType = 19;
    public static final byte KiMapSelectionAttributesStorageTypeInternal = 1;
    public static final byte KiMapSelectionAttributesStorageTypeSdCard = 2;
    public static final byte KiMapSelectionAttributesStorageTypeUsb = 3;
    /**
     * Unknown storage is 4 rather than 0, so a zero storage type is not a declared value.
     */
    public static final byte KiMapSelectionAttributesStorageTypeUnknown = 4;

    public static final byte KiMapSelectionAttributesLocationPath = 20;

    /** TMC tables. */
    public static final byte KiMapSelectionAttributesTmcTables = 21;

    /**
     * Slope data, publishing number, localized name and 3D objects take keys 22 to 25; a new key
     * needs an unused number above 25.
     */
    public static final byte KiMapSelectionAttributesSlopeDataSupported = 22;

    public static final byte KiMapSelectionAttributesPublishingNumber = 23;

    /** Map localized display name. */
    public static final byte KiMapSelectionAttributesLocalizedName = 24;
    
    /** Map 3D buildings and objects information. */
    public static final byte KiMapSelectionAttributesObjects3DInfo = 25;
    
    /** TomTom product identifier. */
    public static final byte KiMapSelectionAttributesTTCProductID = 0;

    /** TomTom products. */
    public static final byte KiMapSelectionAttributesTTCProducts = 1;
    /**
     * Keys 11 to 15 are grouped here out of numeric order; TTCProductID and TTCProducts just above
     * reuse 0 and 1 as their own group.
     */
    public static final byte KiMapSelectionAttributesSpeedProfilesSupported = 12;
    public static final byte KiMapSelectionAttributesAverageSpeedsSupported = 13;
    public static final byte KiMapSelectionAttributesAcceleratedRoutePlanningSupported = 14;
    /** Country codes */
    public static final byte KiMapSelectionAttributesCountryCodes = 15;
    /**
     * Key 11 sits after 15 in the listing; its number still fills the gap between
     * TimeDomainsSupported (10) and SpeedProfilesSupported (12).
     */
    public static final byte KiMapSelectionAttributesVehicleRestrictionsSupported = 11;
    
    
    /* Business flags */

    /** Flag: 3D landmarks are available. */
    public static final byte EiMapSelectionAttributesLandmarksAvailable = 2;
    
    /** Flag: 3D buildings are available. */
    public static final byte EiMapSelectionAttributes3DBuildingsAvailable = 1;

}
