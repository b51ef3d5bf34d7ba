/*
 * Names the navigation menu states: idle, destination shown, route calculation and guidance.
 */
package vwg.vw.prerelease.app4entry.model.navigation;

public enum MenuMode {
    IDLE,
    SHOW_DESTINATION,
    ROUTE_CALCULATION,
    GUIDANCE
}
