/*
 * Maps the byte codes 0 and 1 to left and right driving sides; fromByte scans the constants and
 * returns null for any other byte.
 */
package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Possible driving sides
 */
public enum DrivingSide {
    LEFT((byte) 0),
    RIGHT((byte) 1);

    public final byte value;

    private DrivingSide(byte b) {
        this.value = b;
    }

    public static DrivingSide fromByte(byte value) {
        for (DrivingSide b : DrivingSide.values()) {
            if (b.value == value) {
                return b;
            }
        }

        return null;
    }
}
