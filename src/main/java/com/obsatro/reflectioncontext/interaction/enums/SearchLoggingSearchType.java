/*
 * Gives three search kinds short codes 0 to 2 and maps a code back to its constant.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum SearchLoggingSearchType {

    FREE_TEXT_SEARCH((short)2),
    ON_DEVICE((short) 0),
    ONLINE((short) 1);

    public final short value;

    private SearchLoggingSearchType(short v) {
        value = v;
    }

    public static SearchLoggingSearchType getByValue(short v) {
        for (SearchLoggingSearchType value : SearchLoggingSearchType.values()) {
            if (v == value.value) {
                return value;
            }
        }
        // Any other code, for example 3, yields null.
        return null;
    }


}
