package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class RouteTypeViewModel
        extends ViewModel {
    private AppSettings preferences;


    public RouteTypeViewModel() {
        this.preferences = ServiceLocator.get(AppSettings.class);
    }


    /**
     * The getter and the setter both go to the preferred route option, so a value just set is
     * read back here.
     */
    public int getRouteType() {
        return preferences.getPreferredRouteOption();
    }


    public void setRouteType(int routeType) {
        preferences.setPreferredRouteOption(routeType);
    }
}
