package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import android.annotation.SuppressLint;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iMapSelection.iMapSelection;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Default MapAttribute conversion.
 *
 */
public class MapAttributeConversion {

    /**
     * Get products from MapAttribute array.
     *
     * @param attribute the attribute
     * @param key map attribute key
     *
     * @return map of products
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> attributeArrayProductString(final iMapSelection.TiMapSelectionAttributePair[] attribute, final short key) {
        // Products from every pair whose key matches are merged; a repeated productId keeps the
        // last stringValue seen.
        final Map<Integer, String> products = new HashMap<Integer, String>();
        // The array, each pair and pair.value are dereferenced with no null check, so a null among
        // them throws NullPointerException.
        for (final iMapSelection.TiMapSelectionAttributePair pair : attribute) {
            if (pair.key != key) {
                continue;
            }
            try {
                // array of product strings
                if (pair.value.type == 12) {
                    final iMapSelection.TiMapSelectionProductString[] productStrings = pair.value.getEiMapSelectionAttributeTypeArrayProductString();
                    for (final iMapSelection.TiMapSelectionProductString productString : productStrings) {
                        products.put(productString.productId, productString.stringValue);
                    }
                }
            } catch (final ReflectionBadParameterException e) {
                // A bad pair is logged and skipped, so the remaining pairs are still scanned.
                Timber.d("Incorrect format of map attribute: EiMapSelectionAttributeTypeArrayProductString");
            }
        }
        return products;
    }

    /**
     * Get string attribute from attributes array.
     *
     * @param attribute the attribute
     * @param key map attribute key
     *
     * @return the string representation of an attribute, or "" if no attribute that matches the key is found
     */
    public static String attributeString(final iMapSelection.TiMapSelectionAttributePair[] attribute, final short key) {
        // The first matching key of string type wins. A matching key with another type, or one
        // whose getter fails, moves on to later pairs.
        for (final iMapSelection.TiMapSelectionAttributePair pair : attribute) {
            if (pair.key != key) {
                continue;
            }

            try {
                // string
                if (pair.value.type == 2) {
                    return pair.value.getEiMapSelectionAttributeTypeString();
                }
            } catch (final ReflectionBadParameterException e) {
                Timber.d("Incorrect format of map attribute: EiMapSelectionAttributeTypeString");
            }
        }
        // "" is returned when no pair matches, so it cannot be told apart from a stored empty
        // string.
        return "";
    }

    /**
     * Convert single map selection attribute pair to string.
     *
     * @param aPair a pair to convert to string
     *
     * @return the string representation of the pair
     */
    public static String attributeKeyValuePairToString(final iMapSelection.TiMapSelectionAttributePair aPair) {
        String result = "";
        try {
            // string
            if (aPair.value.type == 2) {
                final String stringValue = aPair.value.getEiMapSelectionAttributeTypeString();
                // Output shape is "<key> <value>", for example "7 Berlin"; non-string values give
                // "".
                result = aPair.key + " " + stringValue;
            }
        } catch (final ReflectionBadParameterException doNothing) {

        }
        return result;
    }

    /**
     * Image map selection attributes pairs to string.
     *
     * @param attributes an array of pairs of attributes to be converted to string
     *
     * @return a string representing the array of attributes
     */
    public static String attributeyKeyValuePairsToString(final iMapSelection.TiMapSelectionAttributePair[] attributes) {
        String result = "";
        for (int i = 0; i < attributes.length; i++) {
            // Every entry, including the last and non-string ones, is followed by ", "; two pairs
            // give "3 a, 4 b, ".
            result += attributeKeyValuePairToString(attributes[i]) + ", ";
        }
        return result;
    }
}
