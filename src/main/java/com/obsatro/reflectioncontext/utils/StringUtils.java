/*
 * Formats android Pair objects as text, either one pair at a time or as a list of pairs
 * concatenated with no separator between entries.
 */
package com.obsatro.reflectioncontext.utils;

import android.util.Pair;

import java.util.List;

public class StringUtils {
    /**
     * The pair and both of its elements must be non-null, because calling toString on a null
     * element throws NullPointerException.
     */
    public static String pairToString(Pair<? extends Object, ? extends Object> pair) {
        StringBuilder rv = new StringBuilder();
        rv.append("Pair: ");
        rv.append("value = ").append(pair.first.toString());
        rv.append(", key = ").append(pair.second.toString());
        return rv.toString();
    }

    public static String pairsToString(List<? extends Pair<? extends Object, ? extends Object>> pairs) {
        StringBuilder rv = new StringBuilder();
        for (Pair<? extends Object, ? extends Object> p : pairs) {
            rv.append(pairToString(p));
        }
        return rv.toString();
    }
}
