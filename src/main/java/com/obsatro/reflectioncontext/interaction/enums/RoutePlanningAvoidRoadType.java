/*
 * Maps road types to distinct one-bit byte flags for combining.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum RoutePlanningAvoidRoadType {

    FERRY((byte) 0x08),
    HIGH_OCCUPANCY_VEHICLE_LANES((byte) 0x10),
    HIGHWAY((byte) 0x01),
    NO_COMMERCIAL_VEHICLES_ROADS((byte) 0x20),
    TOLL_ROADS((byte) 0x02),
    UNPAVED_ROADS((byte) 0x04);

    /**
     * Bits run from 0x01 to 0x20; HIGHWAY OR FERRY gives 0x09.
     */
    public final byte value;

    private RoutePlanningAvoidRoadType(byte v) {
        value = v;
    }
}
