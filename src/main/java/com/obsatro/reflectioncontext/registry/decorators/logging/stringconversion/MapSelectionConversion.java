package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iMapSelection.iMapSelection;

import java.util.Arrays;

import timber.log.Timber;

/**
 * The Class MapSelectionConversion.
 */
public class MapSelectionConversion {
    /**
     * Convert an attribute value item to string.
     *
     * @param attributeValue - the value to be converted to string
     *
     * @return String representation of TiMapSelectionAttributeValue
     *
     */
    public static String mapSelectionAttributeValueToString(final iMapSelection.TiMapSelectionAttributeValue attributeValue) {
        // The attribute value is dereferenced without a null check.
        final StringBuilder attrRetVal = new StringBuilder();
        try {
            switch (attributeValue.type) {
                // nil
                case 1:
                    // Nil returns null instead of an empty string.
                    return null;
                // int32
                case 3:
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeInt32());
                    break;
                // unsigned int32
                case 4:
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeUnsignedInt32());
                    break;
                // hyper
                case 5:
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeHyper());
                    break;
                // array of int32
                case 6:
                    attrRetVal.append(Arrays.toString(attributeValue.getEiMapSelectionAttributeTypeArrayInt32()));
                    break;
                // array of unsigned int32
                case 7:
                    attrRetVal.append(Arrays.toString(attributeValue.getEiMapSelectionAttributeTypeArrayUnsignedInt32()));
                    break;
                // array of hyper
                case 8:
                    attrRetVal.append(Arrays.toString(attributeValue.getEiMapSelectionAttributeTypeArrayHyper()));
                    break;
                // array of string
                case 9:
                    attrRetVal.append(Arrays.toString(attributeValue.getEiMapSelectionAttributeTypeArrayString()));
                    break;
                // boolean
                case 11:
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeBoolean());
                    break;
                // bounding box
                case 10:
                    attrRetVal.append("[(bottomLeft.latitudeMicroDegrees=");
                    // Each of these four appends calls the getter again; a mismatch on the first
                    // one throws before any text is added.
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeBoundingBox().bottomLeft.latitudeMicroDegrees);
                    attrRetVal.append(", bottomLeft.longitudeMicroDegrees=");
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeBoundingBox().bottomLeft.longitudeMicroDegrees);
                    attrRetVal.append("), topRight.latitudeMicroDegrees=");
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeBoundingBox().topRight.latitudeMicroDegrees);
                    attrRetVal.append(", topRight.longitudeMicroDegrees=");
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeBoundingBox().topRight.longitudeMicroDegrees);
                    attrRetVal.append(")] ");
                    break;
                // string
                case 2:
                    // This last case has no break; an unknown type appends nothing and returns "".
                    attrRetVal.append(attributeValue.getEiMapSelectionAttributeTypeString());

            }

        } catch (final ReflectionBadParameterException e) {
            Timber.e(e, "ReflectionBadParameterException: ");
            // A getter mismatch yields null, the same as nil.
            return null;
        }

        return attrRetVal.toString();
    }

    /**
     * Convert an array of map selection map items including their carried attributes to string.
     *
     * @param mapSelectionMapArray - an array of map selection items to be converted to string
     *
     * @return a string representation of TiMapSelectionMap[]
     *
     */
    public static String mapSelectionMapArrayToString(final iMapSelection.TiMapSelectionMap[] mapSelectionMapArray) {
        if (mapSelectionMapArray == null) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        String delimiter = "";
        for (final iMapSelection.TiMapSelectionMap mapSelectionMap : mapSelectionMapArray) {
            sb.append(delimiter);
            // Null entries print as "null"; the array is bracketed but each map is wrapped in
            // parentheses.
            sb.append(mapSelectionMap == null ? "null" : mapSelectionMapToString(mapSelectionMap));
            delimiter = ", ";
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Convert a map selection map item including its carried attributes to string.
     *
     * @param mapSelectionMap - map selection item to be converted to string
     *
     * @return a string representation of TiMapSelectionMap
     *
     */
    public static String mapSelectionMapToString(final iMapSelection.TiMapSelectionMap mapSelectionMap) {
        if (mapSelectionMap == null) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("(").append("handle=").append(mapSelectionMap.handle).append(", ").
        append("attributes=");
        String delimiter = "";
        // mapSelectionMap.attributes is iterated with no null check; attributes follow
        // "attributes=" without surrounding brackets.
        for (final iMapSelection.TiMapSelectionAttributePair attribute : mapSelectionMap.attributes) {
            sb.append(delimiter);
            if (attribute == null) {
                sb.append("null");
            } else {
                sb.append("(").append("key=").append(attribute.key).
                append(", ").append("value=").append(mapSelectionAttributeValueToString(attribute.value))
                .append(")");
            }
            delimiter = ", ";
        }
        sb.append(")");

        return sb.toString();
    }

}
