package vwg.vw.prerelease.app4entry.util;

import java.util.List;

/**
 * {@link java.util.List List} utilities.
 */
public class ListUtils {

    /**
     * Get first index of specified String in specified List of Strings
     *
     * @param list {@link java.util.List List} of Strings
     * @param value String to find
     * @return index of value or -1 if String is not found
     */
    public static int indexOf(List<String> list, String value) {
        // Relies on List.indexOf, which compares with equals. A null list throws
        // NullPointerException.
        return list.indexOf(value);
    }
}
