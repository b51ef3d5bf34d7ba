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
     * The getter reads the map style while the setter writes the selected tab, so a value just set
     * is not necessarily read back here.
     */
    public int getRouteType() {
        return preferences.getMapStyle();
    }


    public void setRouteType(int routeType) {
        preferences.setSelectedTab(routeType);
    }
}
