/*
 * Reads and writes the destination and home range-warning switches in AppSettings, and reports
 * availability from AppStateManager.isOnline. Both switches count as on while they have never been
 * stored.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class WarningRangeViewModel
        extends ViewModel {
    /**
     * Both collaborators are fetched when the instance is created, through field initialisers.
     */
    private AppSettings preferences = ServiceLocator.get(AppSettings.class);
    private AppStateManager homeRangeSettings = ServiceLocator.get(AppStateManager.class);


    public boolean isWarningRangeAvailable() {
        return homeRangeSettings.isOnline();
    }


    public boolean isDestinationWarningEnabled() {
        return preferences.getFlag("warning_range_destination_enabled", true);
    }


    public boolean isHomeWarningEnabled() {
        return preferences.getFlag("warning_range_home_enabled", true);
    }


    public void setDestinationWarningEnabled(boolean enabled) {
        preferences.store("warning_range_destination_enabled", enabled);
    }


    public void setHomeWarningEnabled(boolean enabled) {
        preferences.store("warning_range_home_enabled", enabled);
        // Disabling, or enabling while background guidance is inactive, leaves the
        // already-displayed flag untouched.
        if (enabled && AppStateManager.isBackgroundGuidanceActive()) {
            // Let the home range warning be shown again
            preferences.store("warning_range_home_already_displayed", false);
        }
    }
}
