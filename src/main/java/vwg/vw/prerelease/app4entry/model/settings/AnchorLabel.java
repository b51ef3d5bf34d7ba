/*
 * Labels for an Anchor; UNDEFINED sits beside two concrete labels.
 */
package vwg.vw.prerelease.app4entry.model.settings;

public enum AnchorLabel {
    UNDEFINED,
    NAVIGATION_GLOBAL,
    ELECTRICAL
}
