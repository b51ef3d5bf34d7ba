package vwg.vw.prerelease.app4entry.settings2;

/**
 * Marker interface for the settings pages.
 */
public interface SettingsPage {
}
