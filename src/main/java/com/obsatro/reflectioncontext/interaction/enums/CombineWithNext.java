package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All types for the 'combine with next' field
 */
public enum CombineWithNext {
    /**
     * The byte values are what getByValue matches against; changing one breaks decoding of stored
     * or received values.
     */
    NO_COMBINE((byte) 0), COMBINE_WITH_NEXT_MAIN_MESSAGE((byte) 1), COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE((byte) 2);

    public final byte value;

    private CombineWithNext(byte v) {
        value = v;
    }

    /**
     * Converts a byte to a CombineWithNext enumeration
     * 
     * @param type
     *            numeric which has to be converted
     * @return the corresponding CombineWithNext enumeration, null if no match
     */
    public static CombineWithNext getByValue(byte type) {
        // Linear scan over three constants; an unknown byte gives null, not an exception.
        for (CombineWithNext item : values()) {
            if (item.value == type) {
                return item;
            }
        }
        return null;
    }

}
