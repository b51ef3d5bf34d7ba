/*
 * Provides a null-aware emptiness test plus two joins, one for arrays and one for any Iterable,
 * that put the separator only between items.
 */
package vwg.vw.prerelease.app4entry.util;

/**
 * Object joining
 */

public class StringUtils {
    public static boolean isEmpty(CharSequence val) {
        return val == null || val.length() == 0;
    }

    public static String join(CharSequence separator, Object[] objects) {
        StringBuilder sb = new StringBuilder();
        // first suppresses the separator before the first item, so join(", ", ["a", "b"]) gives
        // "a, b" and an empty input gives an empty string.
        boolean first = true;

        for (Object obj : objects) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            // StringBuilder.append(Object) writes a null item as the text null.
            sb.append(obj);
        }

        return sb.toString();
    }

    public static String join(final String separator, final Iterable objects) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;

        for (Object o : objects) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(o);
        }

        return sb.toString();
    }
}
