package com.obsatro.reflectioncontext.utils;

import java.util.Arrays;

/**
 * Overloads pick primitive comparison or null-tolerant object and array comparison by argument
 * type.
 */
public class EqualsUtils {

    public static boolean isEqual(int first, int second) {
        return (first == second);
    }

    public static boolean isEqual(long first, long second) {
        return (first == second);
    }

    /**
     * Two nulls count as equal; a null on only one side counts as unequal.
     */
    public static boolean isEqual(Object first, Object second) {
        // Note  the first object might be null
        if (first == null) return second == null;
        else return (first.equals(second));
    }

    public static boolean isEqual(boolean first, boolean second) {
        return (first == second);
    }

    public static boolean isEqual(long[] first, long[] second) {
        // Note that first or second may be null.
        return Arrays.equals(first, second);
    }

    public static boolean isEqual(Object[] first, Object[] second) {
        // Note that first or second may be null.
        // Note that deepEquals requires dispatch to Object specific implementations if available
        return Arrays.deepEquals(first, second);
    }

}
