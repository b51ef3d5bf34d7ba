package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iProperty.iProperty;

/**
 * Utility class to converting property entries to string.
 */
public class PropertyConversion {
    /**
     * Converts property entries to string.
     *
     * @param pair The property entry.
     * @return The string representation of the property entry, or an empty string on error.
     */
    public static String propertyKeyValuePairToString(iProperty.TiPropertyKeyValuePair pair) {
        // Stays empty when the discriminator is neither 1 nor 2, or when a getter throws, so
        // callers cannot tell an unsupported entry from a failed one.
        String returnString = "";
        try {
            // Only discriminators 1 and 2 are rendered; each reads the matching getter, so the
            // case value must stay paired with its getter.
            switch (pair.value.discriminator) {
                case 1:
                    returnString = pair.key + " " + pair.value.getEiPropertyDataTypeNumber();
                    break;

                case 2:
                    returnString = pair.key + " " + pair.value.getEiPropertyDataTypeString();
                    break;

                default:
                    break;
            }
        } catch (ReflectionBadParameterException ignore) {
            //NOTE: we could reach this catch block only if the discriminant was changed inside the struct
            //So it means we cant do anything with it
        }
        return returnString;
    }

    /**
     * Converts property entries to string.
     *
     * @param pair The property entry array.
     * @return The string representation of the property entry array, or an empty string on error.
     */
    public static String propertyKeyValuePairsToString(iProperty.TiPropertyKeyValuePair[] pair) {
        String result = "";
        // A null array throws a NullPointerException here rather than returning an empty string.
        for (iProperty.TiPropertyKeyValuePair keyValue : pair) {
            // Every entry, including the last, gets a trailing ", ". Two entries give "a 1, b x, "
            // and an empty array gives "".
            result += propertyKeyValuePairToString(keyValue) + ", ";
        }
        return result;
    }
}
