package com.obsatro.reflection2.iLocationInfoTypes;

/**
 * Byte constants shared by the location interfaces; the values travel as numbers, so renumbering
 * an existing constant changes the meaning of data already exchanged.
 */
public interface iLocationInfoTypes {
  /**
   * @name Location types
   * @brief Define location types
   */
  final static byte KiLocationInfoTypesLocationTypeAny          = 0;  ///< Any location
  /**
   * Location type codes. 0 means any type, so a real location type must never take the value 0.
   */
  final static byte KiLocationInfoTypesLocationTypePoi          = 1;  ///< Point of Interest
  final static byte KiLocationInfoTypesLocationTypeFavorite     = 2;  ///< User specified favorite
  final static byte KiLocationInfoTypesLocationTypeHome         = 3;  ///< User specified home address
  final static byte KiLocationInfoTypesLocationTypeSpot         = 4;  ///< (Map)Spot at location
  final static byte KiLocationInfoTypesLocationTypeAddress      = 5;  ///< Address
  final static byte KiLocationInfoTypesLocationTypeCityCenter   = 6;  ///< City center
  final static byte KiLocationInfoTypesLocationTypeLastStop     = 7;  ///< Last stop
  final static byte KiLocationInfoTypesLocationTypeLocalSearch  = 8;  ///< Local search
  final static byte KiLocationInfoTypesLocationTypeWork         = 9;  ///< User specified work address

  /**
   * @name Location mark reasons
   * @brief Define location mark reasons
   */
  final static byte KiLocationInfoTypesMarkReasonGeneric           = 0; ///< No specific reason for the mark
  /**
   * Mark reason codes. 0 is the generic reason used when no specific cause applies.
   */
  final static byte KiLocationInfoTypesMarkReasonUser              = 1; ///< The user marks the location explicitly
  final static byte KiLocationInfoTypesMarkReasonDeviatedFromRoute = 2; ///< The user deviated from the route

  /**
   * @name Safety Locations types
   * @brief Define Safety Locations types
   */
  final static byte KiLocationInfoTypesSafetyLocationUnspecified       =  0; ///< Unspecified safety Location type
  /**
   * Safety location type codes. 0 means unspecified, and 1 to 6 name concrete camera or area
   * kinds.
   */
  final static byte KiLocationInfoTypesSafetyLocationCameraMobile      =  1; ///< Mobile Safety Camera type
  final static byte KiLocationInfoTypesSafetyLocationSpeedEnforcement  =  2; ///< Speed Enforcement Safety Camera type
  final static byte KiLocationInfoTypesSafetyLocationCameraRedLight    =  3; ///< Red-Light Safety Camera type
  final static byte KiLocationInfoTypesSafetyLocationAreaAverageSpeed  =  4; ///< Average Speed Area type
  final static byte KiLocationInfoTypesSafetyLocationAreaRestricted    =  5; ///< Restricted Area type
  final static byte KiLocationInfoTypesSafetyLocationAreaBlackSpot     =  6; ///< Blackspot Area type

  /**
   * @name Table ids
   */
  final static byte KiLocationInfoTypesTableAddressEntry        = 1;
  /**
   * Table ids are not contiguous: 4, 6, 9 and 10 are not defined here, so a new table must not
   * reuse a number without checking every user.
   */
  final static byte KiLocationInfoTypesTableCurrentLocation     = 2;

  final static byte KiLocationInfoTypesTableRecentDestinations  = 3;
  final static byte KiLocationInfoTypesTablePOIs                = 5;
  final static byte KiLocationInfoTypesTableLastStop            = 7;
  final static byte KiLocationInfoTypesTableLocalSearch         = 8;
  final static byte KiLocationInfoTypesTableLocations           = 11;
  final static byte KiLocationInfoTypesTableLocationHandles     = 12;
  final static byte KiLocationInfoTypesTableSafetyLocations     = 13;
  final static byte KiLocationInfoTypesTableItineraryLocations  = 14;
  final static byte KiLocationInfoTypesTableMarkedLocations     = 15;
  final static byte KiLocationInfoTypesTableUserLocations       = 16;
}
