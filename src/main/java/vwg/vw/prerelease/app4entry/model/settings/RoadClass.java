/*
 * Maps each road class setting to an AvoidanceOption.
 */
package vwg.vw.prerelease.app4entry.model.settings;

import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;

public enum RoadClass {

    FERRY(AvoidanceOption.FERRY),
    CAR_TRAINS(AvoidanceOption.CAR_TRAINS),
    HIGHWAY(AvoidanceOption.HIGHWAY),
    TOLL_ROAD(AvoidanceOption.TOLL_ROAD),
    DIRT_ROAD(AvoidanceOption.DIRT_ROAD),
    TUNNEL(AvoidanceOption.TUNNEL);

    /**
     * Empty, so by default no road class is selected.
     */
    public static final RoadClass[] DEFAULT_VALUES = new RoadClass[] {};

    private final AvoidanceOption type;

    RoadClass(AvoidanceOption type) {
        this.type = type;
    }

    /**
     * Matches against the AvoidanceOption constant's name, not this enum's name. For example,
     * "TUNNEL" finds the constant wrapping AvoidanceOption.TUNNEL, and any string no constant
     * matches, null included, throws IllegalArgumentException.
     */
    public static RoadClass fromName(String name) {
        for (RoadClass value : RoadClass.values()) {
            if (value.type.name().equals(name)) {
                return value;
            }
        }

        throw new IllegalArgumentException("Unrecognized allowed route class for: '" + name + "'");
    }

    public AvoidanceOption getType() {
        return this.type;
    }
}
