package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Possible junction types
 */
public enum JunctionType {
    /**
     * Declaration order differs from numeric order; lookups use value, not ordinal, so reordering
     * constants is harmless but changing a value is not.
     */
    BIFURCATION((byte) 2), REGULAR((byte) 0), ROUNDABOUT((byte) 1);

    public final byte value;

    private JunctionType(byte v) {
        value = v;
    }

    /**
     * Returns JunctionType for a given byte
     * 
     * @param type
     *            of junction as byte
     * @return JunctionType if given type is found, null if not
     */
    public static JunctionType getByValue(byte type) {
        // Unknown bytes give null.
        for (JunctionType item : values()) {
            if (item.value == type) {
                return item;
            }
        }
        return null;
    }

}
