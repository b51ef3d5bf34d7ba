/*
 * Lists the route modes. Each toString returns a lowercase label, for example "eco" for ECO.
 */
package vwg.vw.prerelease.app4entry.routing.options;

/**
 * Routing mode options.
 */

public enum RoutePreference {
    FAST("fast"),
    SHORT("short"),
    ECO("eco");

    private final String label;

    RoutePreference(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
