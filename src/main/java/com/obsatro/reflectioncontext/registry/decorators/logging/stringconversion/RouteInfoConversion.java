/*
 * Reads typed values out of route info attributes, with one reader per Java result type plus a
 * lookup that names table IDs. Each reader first handles a null attribute, then switches on the
 * attribute's type code and calls only the accessor that matches that code. Null input, type 1, an
 * unmatched type (logged as a warning) and an accessor exception (logged as an error) all end in
 * the reader's default: false, 0, an empty array or an empty string. The methods are static and
 * share no state, so they can be called in any order.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;

import logging.core.Logger;

/**
 * Utilities for conversion of {@link iRouteInfo} types to strings.
 */
public final class RouteInfoConversion {

    /**
     * Only type 10 reaches the boolean accessor; every other path returns false, so a caller
     * cannot tell a stored false from a missing or mismatched attribute.
     */
    public static boolean routeInfoAttributeToBoolean(iRouteInfo.TiRouteInfoAttribute attribute) {
        if (attribute == null) {
            return false;
        }
        switch (attribute.type) {
            case 1:
                return false;
            case 10:
                try {
                    return attribute.getEiRouteInfoAttributeTypeBoolean();
                } catch (ReflectionBadParameterException e) {
                    // The exception is logged and then control breaks out to the shared default
                    // return rather than rethrowing, so a failed read never reaches the caller.
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            default:
                Logger.warning("routeInfoAttributeToBoolean: Wrong type [%d]", attribute.type);
                break;
        }
        return false;
    }

    /**
     * Only type 4 is read here, so an attribute of type 5, which routeInfoAttributeToLong accepts,
     * yields 0 plus a warning.
     */
    public static int routeInfoAttributeToInt(iRouteInfo.TiRouteInfoAttribute attribute) {
        if (attribute == null) {
            return 0;
        }
        switch (attribute.type) {
            case 1:
                return 0;
            case 4:
                try {
                    return attribute.getEiRouteInfoAttributeTypeInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            default:
                Logger.warning("routeInfoAttributeToInt: Wrong type [%d]", attribute.type);
                break;
        }
        return 0;
    }

    /**
     * Every fallback returns a new zero-length array instead of null, so callers can loop over the
     * result directly; for type 7 the accessor's array is returned as is.
     */
    public static int[] routeInfoAttributeToIntArray(iRouteInfo.TiRouteInfoAttribute attribute) {
        if (attribute == null) {
            return new int[0];
        }
        switch (attribute.type) {
            case 1:
                return new int[0];
            case 7:
                try {
                    return attribute.getEiRouteInfoAttributeTypeArrayInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            default:
                Logger.warning("routeInfoAttributeToLongArray: Wrong type [%d]", attribute.type);
                break;
        }
        return new int[0];
    }

    /**
     * Accepts types 4 and 5; the int read for type 4 widens with its sign kept, so -1 stays -1.
     */
    public static long routeInfoAttributeToLong(iRouteInfo.TiRouteInfoAttribute attribute) {
        if (attribute == null) {
            return 0;
        }
        switch (attribute.type) {
            case 1:
                return 0;
            case 4:
                try {
                    return attribute.getEiRouteInfoAttributeTypeInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            case 5:
                try {
                    return attribute.getEiRouteInfoAttributeTypeUnsignedInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            default:
                Logger.warning("routeInfoAttributeToLong: Wrong type [%d]", attribute.type);
                break;
        }
        return 0;
    }

    /**
     * Type 7 is widened element by element into a new long array, while type 8 is returned
     * straight from its own accessor.
     */
    public static long[] routeInfoAttributeToLongArray(iRouteInfo.TiRouteInfoAttribute attribute) {
        if (attribute == null) {
            return new long[0];
        }
        switch (attribute.type) {
            case 1:
                return new long[0];
            case 7:
                try {
                    int[] intResult = attribute.getEiRouteInfoAttributeTypeArrayInt32();
                    // A null int array becomes an empty long array here, before the length lookup
                    // below would dereference it.
                    if (intResult == null) {
                        return new long[0];
                    }
                    long[] longResult = new long[intResult.length];
                    for (int i = 0; i < intResult.length; i++) {
                        // Plain widening keeps the sign of each element, so {5, -2} becomes {5L,
                        // -2L}.
                        longResult[i] = intResult[i];
                    }
                    return longResult;
                } catch (ReflectionBadParameterException e) {
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            case 8:
                try {
                    return attribute.getEiRouteInfoAttributeTypeArrayUnsignedInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            default:
                Logger.warning("routeInfoAttributeToLongArray: Wrong type [%d]", attribute.type);
                break;
        }
        return new long[0];
    }

    /**
     * Only type 2 is read; every fallback returns "", which looks the same as a stored empty
     * string.
     */
    public static String routeInfoAttributeToString(iRouteInfo.TiRouteInfoAttribute attribute) {
        if (attribute == null) {
            return "";
        }
        switch (attribute.type) {
            case 1:
                return "";
            case 2:
                try {
                    return attribute.getEiRouteInfoAttributeTypeString();
                } catch (ReflectionBadParameterException e) {
                    Logger.error(e, "ReflectionBadParameterException: ");
                }
                break;
            default:
                Logger.warning("routeInfoAttributeToString: Wrong type [%d]", attribute.type);
                break;
        }
        return "";
    }

    /**
     * IDs 1 to 6 map to fixed names; any other value, such as 9, gives Unknown table ID: "9".
     */
    public static String tableIdToString(int tableId) {
        switch (tableId) {
            case 1:
                return "RoadList";
            case 2:
                return "Instructions";
            case 3:
                return "LaneGuidance";
            case 4:
                return "SafetyInfo";
            case 5:
                return "TrafficEvents";
            case 6:
                return "RouteComparison";
            default:
                return "Unknown table ID: \"" + tableId + "\"";
        }
    }
}
