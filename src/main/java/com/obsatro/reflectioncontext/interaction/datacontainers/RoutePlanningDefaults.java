/*
 * Holds the default value for each route planning option and turns numeric route planning keys,
 * planning types, update types and criterion values into readable strings for logging. The three
 * SparseArray tables are filled once in the static initializer and are only read afterwards, by
 * the three lookup methods, each of which returns null for a number with no entry.
 * getPlanningValueDecoratorForKey does not use the tables: it switches on the criterion key and
 * reads the criterion value through the accessor that matches that key. Enum-coded values are
 * converted through the enum's fromByte, and other values are formatted as plain numbers or
 * arrays.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import android.util.SparseArray;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAlternative;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningConsiderTraffic;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningCustomNetwork;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningInDriveAlternatives;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningIqRoutes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingHillinessPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingRoadClassPreference;

import java.util.Arrays;

/**
 * Default route planning values and decorator strings for route planning keys and types.
 */
public class RoutePlanningDefaults
{
    public static final RoutePlanningPreference           PREFERENCE_DEFAULT                             = RoutePlanningPreference.FASTEST;

    public static final RoutePlanningIqRoutes             IQ_ROUTES_DEFAULT                              = RoutePlanningIqRoutes.USED;

    public static final RoutePlanningAlternative          ALTERNATIVE_DEFAULT                            = RoutePlanningAlternative.ORIGINAL;

    public static final RoutePlanningConsiderTraffic      CONSIDER_TRAFFIC_DEFAULT                       = RoutePlanningConsiderTraffic.ALWAYS;

    public static final RoutePlanningCustomNetwork        CUSTOM_NETWORK_DEFAULT                         = RoutePlanningCustomNetwork.NONE;

    public static final RoutePlanningInDriveAlternatives  IN_DRIVE_ALTERNATIVES_DEFAULT                  = RoutePlanningInDriveAlternatives.DISABLED;

    public static final RoutePlanningThrillingRoadClassPreference THRILLING_ROAD_CLASS_PREFERENCE_DEFAULT = RoutePlanningThrillingRoadClassPreference.MEDIUM;

    public static final RoutePlanningAvoidRoadsOfPreviousLegs AVOID_ROADS_OF_PREVIOUS_LEGS_DEFAULT        = RoutePlanningAvoidRoadsOfPreviousLegs.DISABLED;

    public static final RoutePlanningThrillingHillinessPreference THRILLING_HILLINESS_PREFERENCE_DEFAULT = RoutePlanningThrillingHillinessPreference.IGNORE;

    /**
     * The avoid and forbid defaults are plain bit masks rather than enums, and zero sets no bit of
     * the mask, so by default no road type flag is on.
     */
    public static final byte                              AVOID_TYPES_DEFAULT                            = 0;

    public static final byte                              FORBID_TYPES_DEFAULT                           = 0;

    // Maps from key and type values to their decorator strings
    private static final SparseArray<String>              ROUTE_PLANNING_KEY_DECORATOR_MAP;

    /**
     * Keyed by planning type; its getter takes a short, which is widened to int for the lookup.
     */
    private static final SparseArray<String>              ROUTE_PLANNING_TYPE_DECORATOR_MAP;

    private static final SparseArray<String>              ROUTE_UPDATE_TYPE_DECORATOR_MAP;

    static
    {
        // The keys are sparse (3, 11 to 19, 24, 26 and 27 have no entry), and a SparseArray stores
        // only the keys that are put, so the gaps cost nothing and a lookup of a missing key
        // yields null.
        ROUTE_PLANNING_KEY_DECORATOR_MAP = new SparseArray<String>();

        // Every key entered here also has a case in getPlanningValueDecoratorForKey, so a new key
        // needs both an entry here and a case there, or its value prints as null.
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(1, "PreferenceKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(2, "IqRoutesKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(4, "AlternativeKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(5, "RouteHandleKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(6, "AvoidRouteOffsetKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(7, "AvoidRouteLengthKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(8, "AvoidRoadTypesKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(9, "DepartureTimeKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(10, "DepartureDateKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(20, "ConsiderTrafficKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(21, "LengthPenaltyKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(22, "ForbidRoadTypesKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(23, "AttractingPolylineKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(25, "PlanningTrackIdKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(28, "CustomNetworkKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(29, "InDriveAlternativesKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(30, "ThrillingRoadClassPreferenceKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(31, "AvoidRoadsOfPreviousLegsKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(32, "ThrillingHillinessPreferenceKey");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(33, "VehicleProfileHandle");
        ROUTE_PLANNING_KEY_DECORATOR_MAP.put(34, "AvoidTrafficEventIdsKey");

        ROUTE_PLANNING_TYPE_DECORATOR_MAP = new SparseArray<String>();
        // The put order does not matter, because SparseArray keeps its keys sorted and get finds 1
        // and 2 whatever order they were inserted in.
        ROUTE_PLANNING_TYPE_DECORATOR_MAP.put(2, "Deviation");
        ROUTE_PLANNING_TYPE_DECORATOR_MAP.put(1, "Requested");

        ROUTE_UPDATE_TYPE_DECORATOR_MAP = new SparseArray<String>();
        ROUTE_UPDATE_TYPE_DECORATOR_MAP.put(2, "Forced");
        ROUTE_UPDATE_TYPE_DECORATOR_MAP.put(1, "Proposal");
    }

    /**
     * This method returns a string decorator for the value of a route planning
     * criterion, to ease printing in logging scenarios.
     *
     * @param criterion
     *        planning criterion currently processed.
     * @return Criterion value decorator string, or null for an unknown key
     * @throws ReflectionBadParameterException
     */
    public static final String getPlanningValueDecoratorForKey(final iRouteCommonTypes.TiRoutePlanningCriterion criterion)
    throws ReflectionBadParameterException
    {
        // Stays null unless a case below matches, so an unknown key such as 3 returns null rather
        // than throwing.
        String stringRep = null;
        // The key decides both which accessor of criterion.value is read and how the result is
        // formatted. The order of the cases has no effect, since each case either ends in break or
        // falls into a shared group.
        switch (criterion.key)
        {
            case 4: // AlternativeKey
                // The int value is cast to byte before fromByte, which keeps only its low 8 bits:
                // 3 stays 3, but 259 also becomes 3. Any exception thrown by fromByte is not
                // caught here and reaches the caller.
                stringRep = RoutePlanningAlternative.fromByte((byte) criterion.value
                        .getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            case 20: // ConsiderTrafficKey
                stringRep = RoutePlanningConsiderTraffic.fromByte((byte) criterion.value
                        .getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            case 28: // CustomNetworkKey
                stringRep = RoutePlanningCustomNetwork.fromByte((byte) criterion.value
                        .getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            case 29: // InDriveAlternativesKey
                stringRep = RoutePlanningInDriveAlternatives.fromByte((byte) criterion.value
                        .getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            case 2: // IqRoutesKey
                stringRep = RoutePlanningIqRoutes.fromByte((byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            case 1: // PreferenceKey
                stringRep = RoutePlanningPreference.fromByte((byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            // These eight keys share one format: the raw int32 is printed in decimal with no enum
            // conversion, so 1500 becomes "1500", and a road type mask appears as its decimal sum.
            case 6: // AvoidRouteOffsetKey
            case 7: // AvoidRouteLengthKey
            case 22: // ForbidRoadTypesKey
            case 9: // DepartureTimeKey
            case 10: // DepartureDateKey
            case 8: // AvoidRoadTypesKey
            case 21: // LengthPenaltyKey
            case 25: // PlanningTrackIdKey
                stringRep = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
                break;

            // The route handle is read through the unsigned accessor rather than the int32 one,
            // and its result is printed with Long.toString.
            case 5: // RouteHandleKey
                stringRep = Long.toString((criterion.value.getEiRoutePlanningCriterionTypeUnsignedInt32()));
                break;
            case 23: // AttractingPolylineKey
                // Arrays.toString prints the elements in brackets separated by commas, or "null"
                // if the accessor returns null.
                stringRep = Arrays.toString((criterion.value.getEiRoutePlanningCriterionTypeArrayCoordinatePairs()));
                break;
            case 33: // VehicleProfileHandle
                stringRep = Long.toString((criterion.value.getEiRoutePlanningCriterionTypeVehicleProfileHandle()));
                break;
            case 30: // ThrillingRoadClassPreferenceKey
                stringRep = RoutePlanningThrillingRoadClassPreference.fromByte((byte) criterion.value
                        .getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            case 31: // AvoidRoadsOfPreviousLegsKey
                stringRep = RoutePlanningAvoidRoadsOfPreviousLegs.fromByte((byte) criterion.value
                        .getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            case 34: // AvoidTrafficEventIdsKey
                stringRep = Arrays.toString(criterion.value.getEiRoutePlanningCriterionTypeArrayTrafficEventIds());
                break;
            case 32: // ThrillingHillinessPreferenceKey
                stringRep = RoutePlanningThrillingHillinessPreference.fromByte((byte) criterion.value
                        .getEiRoutePlanningCriterionTypeInt32()).toString();
                break;
            default:
                // Unknown keys have no decorator
        }

        return stringRep;
    }

    /**
     * Retrieves a string decorator for a route planning key.
     *
     * @param key a route planning criterion key
     * @return the route planning key decorator, or null if unknown
     */
    public static final String getRoutePlanningKeyDecorator(final int key)
    {
        // SparseArray.get returns null when the key has no entry; for example, key 3 gives null
        // and key 20 gives "ConsiderTrafficKey".
        return ROUTE_PLANNING_KEY_DECORATOR_MAP.get(key);
    }

    /**
     * Retrieves a string decorator for a route planning type.
     *
     * @param type a route planning type
     * @return the route planning type decorator, or null if unknown
     */
    public static final String getRoutePlanningTypeDecorator(final short type)
    {
        // The short is widened to int, so 1 gives "Requested", 2 gives "Deviation" and any other
        // value gives null.
        return ROUTE_PLANNING_TYPE_DECORATOR_MAP.get(type);
    }

    /**
     * Retrieves a string decorator for a route update type.
     *
     * @param type a route update type
     * @return the route update type decorator, or null if unknown
     */
    public static final String getRouteUpdateTypeDecorator(final short type)
    {
        // 1 gives "Proposal", 2 gives "Forced" and any other value gives null.
        return ROUTE_UPDATE_TYPE_DECORATOR_MAP.get(type);
    }
}
