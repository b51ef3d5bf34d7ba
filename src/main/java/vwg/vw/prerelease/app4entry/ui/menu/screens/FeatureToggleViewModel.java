/*
 * Exposes one feature flag to the menu, read from CarDataManager's electric-vehicle check on every
 * call.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class FeatureToggleViewModel extends ViewModel {
    private CarDataManager featureSettings = ServiceLocator.get(CarDataManager.class);
    public boolean isFeatureEnabled() {
        return featureSettings.isElectric();
    }
}
