/*
 * Maps search logging action kinds to short codes 0 to 5 and looks a code up by linear scan.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum SearchLoggingActionType {

    ARRIVE((short) 5),
    DETAIL((short) 2),
    NAVIGATE((short)3),
    PARKING((short)1),
    PHONE((short)4),
    SELECT((short)0);

    public final short value;

    private SearchLoggingActionType(short v) {
        value = v;
    }

    public static SearchLoggingActionType getByValue(short v) {
        for (SearchLoggingActionType value : SearchLoggingActionType.values()) {
            if (v == value.value) {
                return value;
            }
        }
        // Unmatched codes, such as 6 or -1, return null.
        return null;
    }
}
