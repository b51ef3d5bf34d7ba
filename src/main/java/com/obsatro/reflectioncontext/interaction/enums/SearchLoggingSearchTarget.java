/*
 * Assigns search targets short codes 0 to 10 and finds the constant for a code, or null.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum SearchLoggingSearchTarget {

    /**
     * Ordinals follow declaration order, not codes: ALONG_ROUTE has ordinal 0 but code 9.
     */
    ALONG_ROUTE((short) 9),
    IN_CITY((short)8),
    NEAR_ADDRESS((short)3),
    NEAR_DESTINATION((short)4),
    NEAR_FAVORITE((short)2),
    NEAR_HOME((short)5),
    NEAR_LAT_LON((short)7),
    NEAR_POI((short)6),
    NEAR_POINT_ON_MAP((short)1),
    NEAR_YOU((short)0),
    RECENT_DESTINATION((short)10);

    public final short value;

    private SearchLoggingSearchTarget(short v) {
        value = v;
    }

    public static SearchLoggingSearchTarget getByValue(short v) {
        for (SearchLoggingSearchTarget value : SearchLoggingSearchTarget.values()) {
            if (v == value.value) {
                return value;
            }
        }
        // Codes above 10 return null.
        return null;
    }


}
