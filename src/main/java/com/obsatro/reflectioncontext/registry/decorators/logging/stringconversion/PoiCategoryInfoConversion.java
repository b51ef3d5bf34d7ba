package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo;

import java.util.Arrays;

/**
 * The Class PoiCategoryInfoConversion.
 */

public class PoiCategoryInfoConversion {

    /**
     * Adds a comma when aStringBuilder already contains a previous item.
     *
     * @param aStringBuilder String builder already containing part of the string for which the comma is to be conditionally added
     * @return String builder with the conditional comma added
     */
    private static StringBuilder addCommaWhenNotFirstItem(final StringBuilder aStringBuilder) {
        // The builder starts with "(", so a length above 1 means an item is already present; the
        // helper depends on that one-character prefix.
        if (aStringBuilder.length() > 1) {
            aStringBuilder.append(", ");
        }
        return aStringBuilder;
    }

    /**
     * Convert an array of arrays of attribute values to string.
     *
     * @param theArrays - an array of arrays to be converted to string
     * @return string representation of TiPoiCategoryInfoAttributeValue[][]
     * @throws ReflectionBadParameterException The ReflectionBadParameterException
     */
    public static String attributeValueArrayToString(final iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[][] theArrays)
            throws ReflectionBadParameterException {
        // Null becomes the text "null" here, whereas the LocationInfo converters return a null
        // reference for null input.
        if (theArrays == null) {
            return "null";
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < theArrays.length; ++i) {
            // Each inner array is labelled with its index, for example "(aResults[0]=(a, 1),
            // aResults[1]=null)".
            addCommaWhenNotFirstItem(sb).append("aResults[").append(i).append("]=").append(attributeValuesToString(theArrays[i]));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Convert an attribute value item to string.
     *
     * @param item to be converted to stringBuilder
     *
     * @return String representation of TiPoiCategoryInfoAttributeValue
     *
     * @throws ReflectionBadParameterException The ReflectionBadParameterException
     */
    private static Object attributeValueToString(final iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue item)
            throws ReflectionBadParameterException {
        if (item == null) {
            return "null";
        }
        // Unlike the other converters, a getter mismatch is not caught but propagates to the
        // caller.
        switch (item.type) {
            // nil
            case 1:
                // Nil prints as the word "nil", not as null.
                return "nil";
            // string
            case 2:
                return item.getEiPoiCategoryInfoAttributeTypeString();
            // boolean
            case 3:
                return item.getEiPoiCategoryInfoAttributeTypeBoolean();
            // unsigned int16
            case 4:
                return item.getEiPoiCategoryInfoAttributeTypeUnsignedInt16();
            // unsigned int32
            case 5:
                return item.getEiPoiCategoryInfoAttributeTypeUnsignedInt32();
            // array of unsigned int32
            case 6:
                return Arrays.toString(item.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32());
            default:
                return "unknown";
        }
    }

    /**
     * Convert an array of attribute values to string.
     *
     * @param attributes - an array of attributes to be converted to string
     * @return string representation of TiPoiCategoryInfoAttributeValue[]
     * @throws ReflectionBadParameterException The ReflectionBadParameterException
     */
    private static String attributeValuesToString(final iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[] attributes)
            throws ReflectionBadParameterException {
        if (attributes == null) {
            return "null";
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (final iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue attribute : attributes) {
            addCommaWhenNotFirstItem(sb).append(attributeValueToString(attribute));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Convert a replyStatus to string.
     *
     * @param replyStatus the replyStatus
     * @return string representation of EiPoiCategoryInfoReplyStatus, an unknown replyStatus is converted
     *         to "Unknown reply status" with its number
     */
    public static String replyStatusToString(final short replyStatus) {
        // These codes differ from the location-info ones: there is no Closed here, so 2 means
        // BadParameters.
        switch (replyStatus) {
            case 0:
                return "Success";
            case 1:
                return "EndOfResults";
            case 2:
                return "BadParameters";
            case 3:
                return "ProcessingProblem";
            default:
                return "Unknown reply status: \"" + replyStatus + "\"";
        }
    }

}
