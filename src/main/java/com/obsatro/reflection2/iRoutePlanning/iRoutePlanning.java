/*
 * Declares the numeric constants used in route planning: constants named as keys are small
 * identifiers, and the remaining groups are the values that settings such as preference, road
 * types, traffic, alternatives and hilliness can take. The road-type groups are single-bit flags
 * that can be combined, while the other groups are consecutive small numbers. The interface holds
 * constants only and declares no methods.
 */
package com.obsatro.reflection2.iRoutePlanning;

public interface iRoutePlanning
{
    // === Constants === //

    /// Route planning preferences.
    public static final byte KiRoutePlanningPreferenceIsFastest             = 0;
    /**
     * The preference values run consecutively from 0 to 3, unlike the road-type constants, which
     * are separate bits.
     */
    public static final byte KiRoutePlanningPreferenceIsShortest            = 1;
    public static final byte KiRoutePlanningPreferenceIsMostEconomic        = 2;
    public static final byte KiRoutePlanningPreferenceIsThrilling           = 3;

    /// Avoiding route types.
    public static final byte KiRoutePlanningAvoidRoadTypesHighway           = 1;
    /**
     * Each road-type value is a distinct power of two, so several can be OR-ed into one mask; for
     * example, avoiding highways and ferries gives 1 | 8 = 9.
     */
    public static final byte KiRoutePlanningAvoidRoadTypesTollRoads         = 2;
    public static final byte KiRoutePlanningAvoidRoadTypesUnpavedRoads      = 4;
    public static final byte KiRoutePlanningAvoidRoadTypesFerry             = 8;
    public static final byte KiRoutePlanningAvoidRoadTypesHighOccupancyVehiclesLanes = 16;
    public static final byte KiRoutePlanningAvoidRoadTypesNoCommercialVehicleRoads = 32;
    public static final byte KiRoutePlanningAvoidRoadTypesTunnels           = 64;
    /**
     * Declared as short because 128 is outside Java's byte range of -128 to 127; the other flags
     * in the group fit in a byte.
     */
    public static final short KiRoutePlanningAvoidRoadTypesBorderCrossings   = 128;

    /// Kinds of alternative routes.
    public static final byte KiRoutePlanningAlternativeIsOriginal           = 0;
    /**
     * The alternative kinds run from 0 to 3, with 0 marking the original route.
     */
    public static final byte KiRoutePlanningAlternativeIsAlternative        = 1;
    public static final byte KiRoutePlanningAlternativeIsAvoidRoadBlock     = 2;
    public static final byte KiRoutePlanningAlternativeIsAvoidRoutePart     = 3;

    /// Specifies whether traffic shall influence the route calculation.
    public static final byte KiRoutePlanningConsiderTrafficNever            = 2;
    /**
     * Here Never is 2 and Always is 1, and 0 is not assigned, so code must compare against these
     * constants rather than treat the value as a boolean.
     */
    public static final byte KiRoutePlanningConsiderTrafficAlways           = 1;

    /// IqRoutes usage.
    public static final byte KiRoutePlanningIqRoutesNotUsed                 = 0;
    public static final byte KiRoutePlanningIqRoutesUsed                    = 1;

    /// Thrilling preference road class preference: Indicates the road class which shall be preferred
    public static final byte KiRoutePlanningThrillingRoadClassPreferenceMajor = 0;
    public static final byte KiRoutePlanningThrillingRoadClassPreferenceMedium = 1;
    public static final byte KiRoutePlanningThrillingRoadClassPreferenceMinor = 2;

    /// Attribute to control whether traffic is considered during route planning.
    public static final byte KiRoutePlanningConsiderTrafficKey              = 20;
    /**
     * Key numbers from 1 to 34 all fit in a byte; every key declared in this interface has a
     * distinct number.
     */
    public static final byte KiRoutePlanningLengthPenaltyKey                = 21;

    /// Attribute to exclude road types
    public static final byte KiRoutePlanningForbidRoadTypesKey              = 22;
    /**
     * The forbid flags reuse the avoid flags' bit values one for one, so a mask built from either
     * group has the same numeric value.
     */
    public static final byte KiRoutePlanningForbidRoadTypesHighway          = 1;
    public static final byte KiRoutePlanningForbidRoadTypesTollRoads        = 2;
    public static final byte KiRoutePlanningForbidRoadTypesUnpavedRoads     = 4;
    public static final byte KiRoutePlanningForbidRoadTypesFerry            = 8;
    public static final byte KiRoutePlanningForbidRoadTypesHighOccupancyVehiclesLanes = 16;
    public static final byte KiRoutePlanningForbidRoadTypesNoCommercialVehicleRoads = 32;
    public static final byte KiRoutePlanningForbidRoadTypesTunnels          = 64;
    /**
     * Declared as short for the same reason as the matching avoid flag: 128 does not fit in a
     * byte.
     */
    public static final short KiRoutePlanningForbidRoadTypesBorderCrossings  = 128;

    /// Polyline the route is attracted to.
    public static final byte KiRoutePlanningAttractingPolylineKey           = 23;

    /// Alternative routes algorithms.
    public static final byte KiRoutePlanningAlternativeRoutesAlgorithmKey   = 26;
    /**
     * Only two algorithm values exist, 0 and 1.
     */
    public static final byte KiRoutePlanningAlternativeRoutesAlgorithmA     = 0;
    public static final byte KiRoutePlanningAlternativeRoutesAlgorithmB     = 1;

    public static final byte KiRoutePlanningIncludeAlternativesInReplanningKey = 27;

    /// Custom network parameter.
    public static final byte KiRoutePlanningCustomNetworkKey                = 28;
    /**
     * 0 means no custom network; 1 means the route follows the personal network strictly.
     */
    public static final byte KiRoutePlanningCustomNetworkNone               = 0;
    public static final byte KiRoutePlanningCustomNetworkStrictlyFollowPersonalNetwork = 1;

    /// In-drive alternatives.
    public static final byte KiRoutePlanningInDriveAlternativesKey          = 29;
    /**
     * 0 disables and 1 enables in-drive alternatives.
     */
    public static final byte KiRoutePlanningInDriveAlternativesDisabled     = 0;
    public static final byte KiRoutePlanningInDriveAlternativesEnabled      = 1;

    /// Thrilling hilliness preference:
    public static final byte KiRoutePlanningThrillingHillinessPreferenceKey = 32;
    /**
     * The hilliness values run from 0 to 2, with 0 ignoring hilliness.
     */
    public static final byte KiRoutePlanningThrillingHillinessPreferenceIgnoreHilly = 0;
    public static final byte KiRoutePlanningThrillingHillinessPreferencePreferHilly = 1;
    public static final byte KiRoutePlanningThrillingHillinessPreferenceAvoidHilly = 2;

    /// Vehicle profile used for route calculation
    public static final byte KiRoutePlanningVehicleProfileHandle            = 33;
    
    /// Specific traffic events to be excluded from the calculation
    public static final byte KiRoutePlanningAvoidTrafficEventIdsKey          = 34;

    /**
     * From here on, keys are not declared in numeric order, so before adding a key, check its
     * number against every key in the interface, not just its neighbours.
     */
    public static final byte KiRoutePlanningAvoidRouteOffsetKey             = 6;

    public static final byte KiRoutePlanningAvoidRouteLengthKey             = 7;

    public static final byte KiRoutePlanningAvoidRoadTypesKey               = 8;

    public static final byte KiRoutePlanningArrivalDateKey                  = 12;

    /**
     * These values are declared before their key, 31, and follow the usual 1 for enabled and 0 for
     * disabled.
     */
    public static final byte KiRoutePlanningAvoidRoadsOfPreviousLegsEnabled = 1;
    public static final byte KiRoutePlanningAvoidRoadsOfPreviousLegsDisabled = 0;
    public static final byte KiRoutePlanningAvoidRoadsOfPreviousLegsKey     = 31;

    public static final byte KiRoutePlanningThrillingRoadClassPreferenceKey = 30;

    public static final byte KiRoutePlanningRouteHandleKey                  = 5;

    public static final byte KiRoutePlanningAlternativeKey                  = 4;

    public static final byte KiRoutePlanningIqRoutesKey                     = 2;

    /**
     * Dates and times use separate keys: departure time 9, departure date 10, arrival time 11 and
     * arrival date 12.
     */
    public static final byte KiRoutePlanningDepartureDateKey                = 10;
    public static final byte KiRoutePlanningDepartureTimeKey                = 9;
    public static final byte KiRoutePlanningArrivalTimeKey                  = 11;
    public static final byte KiRoutePlanningNumberOfAlternativesKey         = 24;
    public static final byte KiRoutePlanningTrackIdKey                      = 25;

    /**
     * Key 1, the lowest key number in the interface.
     */
    public static final byte KiRoutePlanningPreferenceKey                   = 1;
}
