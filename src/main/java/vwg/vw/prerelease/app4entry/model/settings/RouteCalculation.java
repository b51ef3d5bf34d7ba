/*
 * Maps each route calculation setting to a RoutePreference. SETTINGS_ID is the setting key, and
 * the default is "FASTEST".
 */
package vwg.vw.prerelease.app4entry.model.settings;

import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;

public enum RouteCalculation {

    FASTEST(RoutePreference.FAST),
    SHORTEST(RoutePreference.SHORT),
    ECO(RoutePreference.ECO);

    public static final String SETTINGS_ID = "Calculation";
    public static final String DEFAULT_VALUE = RouteCalculation.FASTEST.name();

    private final RoutePreference mode;

    RouteCalculation(RoutePreference mode) {
        this.mode = mode;
    }

    public RoutePreference getMode() {
        return this.mode;
    }
}
