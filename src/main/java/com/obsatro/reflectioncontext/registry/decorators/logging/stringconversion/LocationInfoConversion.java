/*
 * Turns location-info reflection values (attributes, attribute values, coordinate pairs, key-value
 * pairs, reference points and search areas) into readable log strings, and pulls typed values out
 * of attribute values with fallback defaults. The array formatters wrap their output in brackets
 * and hand each element to a single-element formatter. attributeValueToString dispatches on the
 * numeric type tag and delegates to coordinatePairToString and keyValuePairsToString for nested
 * data. The extractor methods check the tag before calling the matching getter, and log through
 * Timber on a wrong type or a ReflectionBadParameterException. All methods are static and share no
 * state, so they can be called in any order.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;

import java.util.Arrays;

import timber.log.Timber;

/**
 * The Class LocationInfoConversion.
 */
public final class LocationInfoConversion {

    /**
     * Sentinel returned by locationInfoAttributeValueToLocationHandle for null input, a tag other
     * than 3, or a failed getter; callers compare against it rather than against a real handle.
     */
    public static final long INVALID_LOCATION_HANDLE = -1;

    // ---------------------------------------------------------------------------

    /**
     * Attribute to string.
     * @param anAttribute - TiLocationInfoAttribute
     * @return the string
     */
    public static String attributeToString(
            final iLocationInfo.TiLocationInfoAttribute anAttribute) {

        // A null attribute gives null, which attributesToString's StringBuilder then prints as the
        // text "null".
        if (anAttribute == null) {
            return null;
        }

        // For example, an attribute named x holding string value abc renders as (name=x,
        // value="abc").
        return "(name=" + anAttribute.name + ", value="
                + attributeValueToString(anAttribute.value) + ")";
    }

    /**
     * Attribute value to string.
     * @param anAttributeValue - TiLocationInfoAttributeValue
     * @return the string
     */
    public static String attributeValueToString(
            final iLocationInfo.TiLocationInfoAttributeValue anAttributeValue) {
        if (anAttributeValue == null) {
            return null;
        }

        String result;
        try {
            // The tag decides which typed getter is called; any ReflectionBadParameterException
            // from a getter is caught below and turns the whole result into an empty string. The
            // case labels are not in numeric order, which has no effect on a switch.
            switch (anAttributeValue.type) {
                // nil
                case 1:
                    // Nil yields null, so a nil value and a null input look the same to the
                    // caller, and both print as "null" when appended.
                    result = null;
                    break;

                // string
                case 2:
                    // The quotes keep an empty string visible in logs: an empty value renders as
                    // two quote marks rather than nothing.
                    result = "\""
                    + anAttributeValue.getEiLocationInfoAttributeTypeString() + "\"";
                    break;

                // unsigned int16
                case 14:
                    result = Integer.toString(anAttributeValue.getEiLocationInfoAttributeTypeUnsignedInt16());
                    break;

                // unsigned int8
                case 13:
                    result = Short.toString(anAttributeValue.getEiLocationInfoAttributeTypeUnsignedInt8());
                    break;

                // unsigned int32
                case 5:
                    result = Long.toString(anAttributeValue.getEiLocationInfoAttributeTypeUnsignedInt32());
                    break;

                // int32
                case 4:
                    result = Integer.toString(anAttributeValue.getEiLocationInfoAttributeTypeInt32());
                    break;

                // hyper
                case 6:
                    result = Long.toString(anAttributeValue.getEiLocationInfoAttributeTypeHyper());
                    break;

                // array of int32
                case 7:
                    // Arrays.toString gives the bracketed, comma-space form, e.g. [1, 2, 3], and
                    // "null" for a null array; the same holds for the other array cases.
                    result = Arrays.toString(anAttributeValue.getEiLocationInfoAttributeTypeArrayInt32());
                    break;

                // array of unsigned int32
                case 8:
                    result = Arrays.toString(anAttributeValue.getEiLocationInfoAttributeTypeArrayUnsignedInt32());
                    break;

                // array of hyper
                case 9:
                    result = Arrays.toString(anAttributeValue.getEiLocationInfoAttributeTypeArrayHyper());
                    break;

                // array of string
                case 15:
                    result = Arrays.toString(anAttributeValue.getEiLocationInfoAttributeTypeArrayString());
                    break;

                // boolean
                case 10:
                    result = Boolean.toString(anAttributeValue.getEiLocationInfoAttributeTypeBoolean());
                    break;

                // coordinate pair
                case 11:
                    // coordinatePairToString returns null for a null pair, so result may be null
                    // here as well as in the nil case.
                    result = coordinatePairToString(anAttributeValue
                            .getEiLocationInfoAttributeTypeCoordinatePair());
                    break;

                // location handle
                case 3:
                    result = Long.toString(anAttributeValue.getEiLocationInfoAttributeTypeLocationHandle());
                    break;

                // key value pairs
                case 12:
                    result = keyValuePairsToString(anAttributeValue
                            .getEiLocationInfoAttributeTypeKeyValuePairs());
                    break;

                // Unknown tags never throw; for example, tag 99 produces Unknown attribute type:
                // "99".
                default:
                    result = "Unknown attribute type: \""
                            + anAttributeValue.type + "\"";
                    break;
            }
        } catch (ReflectionBadParameterException e) {
            Timber.e(e, "A ReflectionBadParameterException occurred: %s", e.getMessage());
            // Returning "" rather than null keeps a failed read distinguishable from a nil value,
            // which returns null.
            return "";
        }
        return result;
    }

    /**
     * Attribute values to string.
     *
     * @param attributeValues the attribute values
     * @return the string
     */
    public static String attributeValuesToString(
            final iLocationInfo.TiLocationInfoAttributeValue[] attributeValues) {

        if (attributeValues == null) {
            return null;
        }

        // The delimiter starts empty and becomes ", " after the first element, so values a and b
        // give [a, b] and an empty array gives [].
        final StringBuilder sb = new StringBuilder();
        String delimiter = "";
        sb.append("[");

        for (final iLocationInfo.TiLocationInfoAttributeValue value : attributeValues) {
            // A null element reaches attributeValueToString, which returns null, and it is
            // appended as "null".
            sb.append(delimiter).append(attributeValueToString(value));
            delimiter = ", ";
        }

        sb.append("]");

        return sb.toString();
    }

    /**
     * Attributes to string.
     *
     * @param anAttribute the an attribute
     * @return the string
     */
    public static String attributesToString(
            final iLocationInfo.TiLocationInfoAttribute[] anAttribute) {

        if (anAttribute == null) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        String delimiter = "";
        sb.append("[");

        for (final iLocationInfo.TiLocationInfoAttribute a : anAttribute) {
            // Same delimiter pattern as attributeValuesToString; null attributes print as "null"
            // through attributeToString.
            sb.append(delimiter).append(attributeToString(a));
            delimiter = ", ";
        }

        sb.append("]");

        return sb.toString();
    }

    /**
     * Coordinate pair to string.
     * @param aCoordinatePair - TiLocationInfoWGS84CoordinatePair
     * @return the string
     */
    public static String coordinatePairToString(
            final iLocationInfo.TiLocationInfoWGS84CoordinatePair aCoordinatePair) {

        // The micro-degree fields are printed unscaled, with no space after the comma, e.g.
        // [52370000,4890000].
        return aCoordinatePair == null ? null
                : "[" + aCoordinatePair.latitudeMicroDegrees + ","
                        + aCoordinatePair.longitudeMicroDegrees + "]";
    }

    /**
     * Key value pairs to string.
     *
     * @param pairs the interface keyvalue pairs
     *
     * @return the string
     */
    public static String keyValuePairsToString(final iLocationInfo.TiLocationInfoKeyValuePair[] pairs) {

        if (pairs == null) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        String delimiter = "";
        sb.append("[");

        for (final iLocationInfo.TiLocationInfoKeyValuePair p : pairs) {
            sb.append(delimiter);
            // Null pairs are written out explicitly so the element count in the log still matches
            // the array length.
            if (p == null) {
                sb.append("null");
            } else {
                // Key and value are appended directly, so a null key or value shows as "null"
                // inside the parentheses.
                sb.append("(").append("key=").append(p.key).append(", ").append("value=").append(p.value).append(")");
            }
            delimiter = ", ";
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Get the TiLocationInfoKeyValuePair's from the TiLocationInfoAttributeValue.
     *
     * @param attributeValue the attribute value
     *
     * @return the key value pair
     *
     */
    public static iLocationInfo.TiLocationInfoKeyValuePair[] locationInfoAttributeToKeyValuePair(
            final iLocationInfo.TiLocationInfoAttributeValue attributeValue) {

        // An empty array rather than null lets callers iterate the result without a null check.
        if (attributeValue == null) {
            return new iLocationInfo.TiLocationInfoKeyValuePair[0];
        }

        // key value pairs
        if (attributeValue.type == 12) {
            try {
                return attributeValue.getEiLocationInfoAttributeTypeKeyValuePairs();
            } catch (final ReflectionBadParameterException e) {
                // After logging, control falls through to the empty-array return, so a failed read
                // looks like a pair list with no entries.
                Timber.e(e, "A ReflectionBadParameterException occurred: %s", e.getMessage());
            }
        }
        return new iLocationInfo.TiLocationInfoKeyValuePair[0];
    }

    /**
     * Get the location handle from the TiLocationInfoAttributeValue.
     *
     * @param attributeValue the attribute value
     * @return the long
     */
    public static long locationInfoAttributeValueToLocationHandle(
            final iLocationInfo.TiLocationInfoAttributeValue attributeValue) {
        // The same -1 sentinel covers null input, the wrong tag and a getter failure, so callers
        // cannot tell these cases apart.
        if (attributeValue == null) {
            return INVALID_LOCATION_HANDLE;
        }

        // location handle
        if (attributeValue.type == 3) {
            try {
                return attributeValue.getEiLocationInfoAttributeTypeLocationHandle();
            } catch (final ReflectionBadParameterException e) {
                Timber.e(e, "A ReflectionBadParameterException occurred: %s", e.getMessage());
                return INVALID_LOCATION_HANDLE;
            }
        }
        // Every tag other than 3, including nil, logs a warning with the numeric tag before the
        // sentinel is returned.
        Timber.w("routeInfoAttributeToLong: Wrong type [%d]", attributeValue.type);
        return INVALID_LOCATION_HANDLE;
    }

    /**
     * Get long from the TiLocationInfoAttributeValue.
     *
     * @param attributeValue the attribute value
     * @return the long
     */
    public static long locationInfoAttributeValueToLong(
            final iLocationInfo.TiLocationInfoAttributeValue attributeValue) {

        // 0 is returned for null input, wrong types and failures, and also for a stored zero, so a
        // 0 result does not prove a value was present.
        if (attributeValue == null) {
            return 0;
        }

        // unsigned int32 or int32
        if (attributeValue.type == 5) {
            try {
                return attributeValue.getEiLocationInfoAttributeTypeUnsignedInt32();
            } catch (final ReflectionBadParameterException e) {
                Timber.e(e, "A ReflectionBadParameterException occurred: %s", e.getMessage());
                return 0;
            }
        } else if (attributeValue.type == 4) {
            try {
                return attributeValue.getEiLocationInfoAttributeTypeInt32();
            } catch (final ReflectionBadParameterException e) {
                Timber.e(e, "A ReflectionBadParameterException occurred: %s", e.getMessage());
                return 0;
            }
        }
        // Any other tag logs a warning and yields 0.
        Timber.w("routeInfoAttributeToLong: Wrong type [%d]", attributeValue.type);
        return 0;
    }

    /**
     * Get String from the TiLocationInfoAttributeValue.
     *
     * @param attributeValue the attribute value
     * @return the string
     */
    public static String locationInfoAttributeValueToString(
            final iLocationInfo.TiLocationInfoAttributeValue attributeValue) {

        // The empty string stands for null input, nil, a wrong type and a failed read alike.
        if (attributeValue == null) {
            return "";
        }

        // 2 is string, 1 is nil
        if (attributeValue.type != 2) {
            // Nil is an expected way to have no string, so only the other non-string tags produce
            // a warning.
            if (attributeValue.type != 1) {
                Timber.w("locationInfoAttributeValueToString: Wrong type [%d]", attributeValue.type);
            }
            return "";
        }

        try {

            return attributeValue.getEiLocationInfoAttributeTypeString();

        } catch (final ReflectionBadParameterException e) {
            Timber.e(e, "A ReflectionBadParameterException occurred: %s", e.getMessage());
            return "";
        }
    }

    /**
     * Reference point to string.
     *
     * @param referencePoint the reference point
     * @return the string
     */
    public static String referencePointToString(
            final iLocationInfo.TiLocationInfoReferencePoint referencePoint) {

        if (referencePoint == null) {
            return null;
        }

        try {
            final StringBuilder sb = new StringBuilder();

            // Reference points use their own tag numbering, in which 1 is a coordinate pair and 2
            // is a location handle, unlike the attribute-value tags above.
            switch (referencePoint.type) {
                // location handle
                case 2:
                    sb.append("LocationHandle(").append(referencePoint.getEiLocationInfoReferencePointTypeLocationHandle()).append(")");
                    break;
                // coordinate pair
                case 1:
                    // The pair formatter nests inside the label, e.g. CoordinatePair([1,2]), or
                    // CoordinatePair(null) when the getter returns null.
                    sb.append("CoordinatePair(")
                            .append(coordinatePairToString(referencePoint.getEiLocationInfoReferencePointTypeCoordinatePair()))
                            .append(")");
                    break;
                default:
                    // Unknown tags return at once and bypass the builder.
                    return "Unknown reference point type: \"" + referencePoint.type + "\"";
            }
            return sb.toString();
        } catch (final ReflectionBadParameterException e) {
            // Unlike attributeValueToString, a getter failure here yields null rather than an
            // empty string.
            Timber.e(e, "ReflectionBadParameterException: ");
            return null;
        }
    }

    /**
     * Reply status.
     *
     * @param replyStatus the reply status
     *
     * @return the string
     */
    public static String replyStatusToString(final short replyStatus) {

        // Status codes 0 to 4 map to names; any other value is reported with its number, e.g. 7
        // gives Unknown reply status: "7".
        switch (replyStatus) {
            case 0:
                return "Success";
            case 1:
                return "EndOfResults";
            case 2:
                return "Closed";
            case 3:
                return "BadParameters";
            case 4:
                return "ProcessingProblem";
            default:
                return "Unknown reply status: \"" + replyStatus + "\"";
        }
    }

    /**
     * Search area to string.
     *
     * @param searchArea the search area
     * @return the string
     */
    public static String searchAreaToString(
            final iLocationInfo.TiLocationInfoSearchArea searchArea) {

        if (searchArea == null) {
            return null;
        }

        try {
            final StringBuilder sb = new StringBuilder();

            // Search-area tags 1 to 4 select the around-location, around-coordinate-pair,
            // around-route and polygon payloads.
            switch (searchArea.type) {
                // around location
                case 1:
                    final iLocationInfo.TiLocationInfoAreaTypeLocation pArgLocation = searchArea
                            .getEiLocationInfoSearchAreaTypeAroundLocation();
                    // A null payload returns a short marker instead of reaching the field reads
                    // below, which would throw a NullPointerException.
                    if (pArgLocation == null) {
                        return "Location(null)";
                    }
                    sb.append("Location").append("(")
                            .append("maximumDistanceMeters=")
                            .append(pArgLocation.maximumDistanceMeters)
                            .append(", ").append("location=")
                            .append(pArgLocation.location)
                            .append(")");
                    break;

                // around coordinate pair
                case 2:
                    final iLocationInfo.TiLocationInfoAreaTypeCoordinatePair pArgCoordinate = searchArea
                            .getEiLocationInfoSearchAreaTypeAroundCoordinatePair();
                    // Same null guard as the location case, applied before the payload fields are
                    // read.
                    if (pArgCoordinate == null) {
                        return "CoordinatePair(null)";
                    }
                    sb.append("CoordinatePair").append("(")
                            .append("maximumDistanceMeters=")
                            .append(pArgCoordinate.maximumDistanceMeters)
                            .append(", ").append("coordinatePair=")
                            .append(coordinatePairToString(pArgCoordinate.coordinatePair))
                            .append(")");
                    break;

                // around route
                case 3:
                    final iLocationInfo.TiLocationInfoAreaTypeRoute pArgRoute = searchArea.getEiLocationInfoSearchAreaTypeAroundRoute();
                    // Same null guard, returning Route(null) before the route fields are read.
                    if (pArgRoute == null) {
                        return "Route(null)";
                    }
                    // All four route fields are printed in a fixed order: maximumDistanceMeters,
                    // routeHandle, startOffsetMeters, endOffsetMeters.
                    sb.append("Location").append("(")
                            .append("maximumDistanceMeters=")
                            .append(pArgRoute.maximumDistanceMeters)
                            .append(", ").append("routeHandle=")
                            .append(pArgRoute.routeHandle).append(", ")
                            .append("startOffsetMeters=")
                            .append(pArgRoute.startOffsetMeters)
                            .append(", ").append("endOffsetMeters=")
                            .append(pArgRoute.endOffsetMeters).append(")");
                    break;

                // polygon
                case 4:
                    final iLocationInfo.TiLocationInfoWGS84CoordinatePair[] pArgPolygon = searchArea
                            .getEiLocationInfoSearchAreaTypePolygon();
                    // Same null guard for the polygon vertex array.
                    if (pArgPolygon == null) {
                        return "Polygon(null)";
                    }
                    sb.append("Polygon");
                    sb.append("[");
                    String delimiter = "";
                    // Each vertex uses the bracketed pair form with the usual delimiter, so two
                    // vertices give Polygon[[1,2], [3,4]]; null vertices print as "null".
                    for (final iLocationInfo.TiLocationInfoWGS84CoordinatePair pArgCoordinate2 : pArgPolygon) {
                        sb.append(delimiter).append(coordinatePairToString(pArgCoordinate2));
                        delimiter = ", ";
                    }
                    sb.append("]");
                    break;

                default:
                    return "Unknown search area type: \""
                            + searchArea.type + "\"";
            }
            return sb.toString();
        } catch (final ReflectionBadParameterException e) {
            // A failed getter makes the whole description null, even if part of it was already
            // built.
            Timber.e(e, "ReflectionBadParameterException: ");
            return null;
        }
    }

    /**
     * Table id to string.
     *
     * @param tableId the table ID
     * @return the string
     */
    public static String tableIdToString(final int tableId) {
        // Only the listed IDs have names; unlisted values such as 4, 6, 9 and 10 fall to the
        // default and are reported with their number.
        switch (tableId) {
            case 1:
                return "AddressEntry";
            case 2:
                return "CurrentLocation";
            case 3:
                return "RecentDestinations";
            case 5:
                return "POIs";
            case 7:
                return "LastStop";
            case 8:
                return "LocalSearch";
            case 11:
                return "Locations";
            case 12:
                return "Handles";
            case 13:
                return "SafetyLocations";
            case 14:
                return "ItineraryLocations";
            case 15:
                return "MarkedLocations";
            case 16:
                return "UserLocations";
            default:
                return "Unknown table ID: \"" + tableId + "\"";
        }
    }

}
