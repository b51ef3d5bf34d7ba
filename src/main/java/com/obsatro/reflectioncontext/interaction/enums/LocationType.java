package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All supported location types which can be used.
 */
public enum LocationType {
    /**
     * Values run 0x00 to 0x08 with no gaps; a new type should take the next free byte so existing
     * values keep their meaning.
     */
    ANY((byte) 0x00),
    POI((byte) 0x01),
    FAVORITE((byte) 0x02),
    HOME((byte) 0x03),
    SPOT((byte) 0x04),
    ADDRESS((byte) 0x05),
    CITYCENTER((byte) 0x06),
    LASTSTOP((byte) 0x07),
    LOCALSEARCH((byte) 0x08);

    public final byte value;

    private LocationType(byte v) {
        value = v;
    }

    /**
     * Returns LocationType
     * 
     * @param type
     *            Given way of searching for example, HOME
     * @return LocationType if byte type is found, null if its not
     */
    public static LocationType getByValue(byte type) {
        // Unknown bytes return null.
        for (LocationType item : values()) {
            if (item.value == type) {
                return item;
            }
        }
        return null;
    }
}
