/*
 * Gives each route instruction a byte code and converts codes back to constants. The declared
 * codes cover every value from 0x00 to 0x2D exactly once, so fromByte returns a constant for bytes
 * 0 to 45 and null for the rest.
 */
package com.obsatro.reflectioncontext.interaction.enums;

/**
 * <p>
 * Possible types for RouteInstructionMessage
 * </p>
 * e.g. ARRIVE, Keep _TO THE_ RIGHT , Straight
 */
public enum RouteInstructionMessage {
    /**
     * Constants are grouped by kind of manoeuvre rather than by numeric order, so ordinal() is
     * unrelated to value.
     */
    NONE((byte) 0x00),
    ARRIVE((byte) 0x01),
    ARRIVE_LEFT((byte) 0x02),
    ARRIVE_RIGHT((byte) 0x03),
    /**
     * Via-point codes sit at the top of the range: 0x2A approach, 0x2B left, 0x2C right, 0x2D
     * reached.
     */
    VIA_POINT_APPROACH((byte) 0x2A),
    VIA_POINT_REACHED((byte) 0x2D),
    VIA_POINT_LEFT((byte) 0x2B),
    VIA_POINT_RIGHT((byte) 0x2C),
    DEPART((byte) 0x04),
    STRAIGHT((byte) 0x05),
    FOLLOW((byte) 0x26),
    AHEAD_KEEP_RIGHT((byte) 0x16),
    KEEP_RIGHT((byte) 0x06),
    BEAR_RIGHT((byte) 0x07),
    AHEAD_RIGHT_TURN((byte) 0x17),
    TURN_RIGHT((byte) 0x08),
    SHARP_RIGHT((byte) 0x09),
    AHEAD_KEEP_LEFT((byte) 0x18),
    KEEP_LEFT((byte) 0x0A),
    BEAR_LEFT((byte) 0x0B),
    AHEAD_LEFT_TURN((byte) 0x19),
    TURN_LEFT((byte) 0x0C),
    SHARP_LEFT((byte) 0x0D),
    ENTER_MOTORWAY((byte) 0x0F),
    ENTER_FREEWAY((byte) 0x10),
    ENTER_HIGHWAY((byte) 0x11),
    AHEAD_TAKE_FERRY((byte) 0x1E),
    TAKE_FERRY((byte) 0x15),
    TAKE_NTH_RIGHT((byte) 0x1F),
    TAKE_NTH_LEFT((byte) 0x20),
    AHEAD_UTURN((byte) 0x1A),
    MAKE_UTURN((byte) 0x0E),
    TRY_MAKE_UTURN((byte) 0x25),
    ROUNDABOUT_CROSS((byte) 0x21),
    ROUNDABOUT_BACK((byte) 0x24),
    ROUNDABOUT_RIGHT((byte) 0x22),
    ROUNDABOUT_LEFT((byte) 0x23),
    AHEAD_EXIT((byte) 0x1B),
    TAKE_EXIT((byte) 0x12),
    AHEAD_EXIT_RIGHT((byte) 0x1C),
    MOTORWAY_EXIT_RIGHT((byte) 0x14),
    AHEAD_EXIT_LEFT((byte) 0x1D),
    MOTORWAY_EXIT_LEFT((byte) 0x13),
    SWITCH_PARALLEL((byte) 0x27),
    SWITCH_MAIN_ROAD((byte) 0x28),
    ENTRANCE_RAMP((byte) 0x29);

    public final byte value;

    private RouteInstructionMessage(byte v) {
        value = v;
    }

    /**
     * Converts a byte to RouteInstructionMessage type
     * 
     * @param type
     *            which is a byte
     * @return the corresponding RouteInstructionMessage, null if no match
     */
    public static RouteInstructionMessage fromByte(byte type) {
        // A linear scan over all 46 constants that returns the first whose code equals the input.
        // For example, 0x2D yields VIA_POINT_REACHED.
        for (RouteInstructionMessage item : values()) {
            if (type == item.value) {
                return item;
            }

        }

        // Reached for any byte above 0x2D or below zero, such as 0x2E or -1.
        return null;
    }
}
