/*
 * Lists the avoidance choices for routing. Each constant's toString returns its lowercase label,
 * for example "toll_road" for TOLL_ROAD, rather than the constant name.
 */
package vwg.vw.prerelease.app4entry.routing.options;

/**
 * Routing options available for avoidances.
 */

public enum AvoidanceOption {
    FERRY("ferry"),
    CAR_TRAINS("car_trains"),
    HIGHWAY("highway"),
    TOLL_ROAD("toll_road"),
    DIRT_ROAD("dirt_road"),
    TUNNEL("tunnel");

    private final String label;

    AvoidanceOption(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
