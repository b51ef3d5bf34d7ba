/*
 * Renders route info attributes and status codes as text for logging. attributeToString switches
 * on the attribute's type code and formats the value from the matching accessor, putting strings
 * in quotes and passing arrays through Arrays.toString. attributesToString joins these
 * per-attribute results into one bracketed, comma-separated list. Two lookups turn real-time
 * trigger and reply status codes into names, and any other code gets an "Unknown ..." text that
 * carries the raw value.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;

import java.util.Arrays;

import logging.core.Logger;

/**
 * Utilities for conversion of {@link iRouteInfo} types to strings.
 */
public class RouteInfoMaleConversion {

    /**
     * Returns null for a null attribute and for type 1. If an accessor throws, the error is logged
     * and the initial "" is returned, because the assignment in that case is never reached. For
     * example, type 2 holding abc gives "abc" with its quotes, and type 7 holding {1, 2} gives [1,
     * 2].
     */
    public static String attributeToString(iRouteInfo.TiRouteInfoAttribute attribute) {
        if (attribute == null) {
            return null;
        }
        String returnValue = "";
        try {
            switch (attribute.type) {
                case 1:
                    returnValue = null;
                    break;
                case 2:
                    returnValue = "\"" + attribute.getEiRouteInfoAttributeTypeString() + "\"";
                    break;
                case 4:
                    returnValue = Integer.toString(attribute.getEiRouteInfoAttributeTypeInt32());
                    break;
                case 5:
                    returnValue = Long.toString(attribute.getEiRouteInfoAttributeTypeUnsignedInt32());
                    break;
                case 6:
                    returnValue = Long.toString(attribute.getEiRouteInfoAttributeTypeHyper());
                    break;
                case 3:
                    returnValue = Long.toString(attribute.getEiRouteInfoAttributeTypeLocationHandle());
                    break;
                case 7:
                    returnValue = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayInt32());
                    break;
                case 8:
                    returnValue = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayUnsignedInt32());
                    break;
                case 9:
                    returnValue = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayHyper());
                    break;
                case 10:
                    returnValue = Boolean.toString(attribute.getEiRouteInfoAttributeTypeBoolean());
                    break;
                case 11:
                    returnValue = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayString());
                    break;
                // Unrecognised types still produce text that carries the code, so type 12 gives
                // Unknown attribute type: "12".
                default:
                    returnValue = "Unknown attribute type: \"" + attribute.type + "\"";
                    break;
            }
        } catch (ReflectionBadParameterException e) {
            Logger.error(e, "ReflectionBadParameterException: ");
        }
        return returnValue;
    }

    /**
     * A null array returns null, and an empty array gives []. An element that converts to null
     * shows as the word null, since StringBuilder writes "null" for a null String, e.g. [null,
     * "abc", 7].
     */
    public static String attributesToString(iRouteInfo.TiRouteInfoAttribute[] attributes) {
        if (attributes == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");

        // The separator stays empty for the first element and becomes ", " after it, so the list
        // has no leading comma.
        String sep = "";
        for (iRouteInfo.TiRouteInfoAttribute attribute : attributes) {
            stringBuilder.append(sep);

            stringBuilder.append(attributeToString(attribute));

            sep = ", ";
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Codes 0 to 2 map to fixed names; any other value, such as 5, gives Unknown status: "5".
     */
    public static String realTimeTriggerStatusToString(short realTimeTriggerStatus) {
        switch (realTimeTriggerStatus) {
            case 0:
                return "Started";
            case 1:
                return "Stopped";
            case 2:
                return "Failure";
            default:
                return "Unknown status: \"" + realTimeTriggerStatus + "\"";
        }
    }

    /**
     * Codes 0 to 5 map to fixed names; any other value gives Unknown reply status with the raw
     * code in quotes.
     */
    public static String replyStatusToString(short replyStatus) {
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
                return "NoRoute";
            case 5:
                return "OutOfResources";
            default:
                return "Unknown reply status: \"" + replyStatus + "\"";
        }
    }
}
