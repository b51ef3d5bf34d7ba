/*
 * Publishes an icon for the preferred route option held by AppSettings. refreshIcon looks the
 * option up in a fixed map of drawable ids and sets the drawable on iconLive. Nothing is published
 * until the first refresh, so observers see no value before it.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.volkswagen.mapsandmore.R;

import java.util.HashMap;
import java.util.Map;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.settings.RouteCalculation;

/**
 * Maps the stored preferred route option 0, 1 or 2 to the fast, short or eco icon.
 */
public class RouteIconViewModel
        extends AndroidViewModel {
    private final AppSettings preferences;
    private final MutableLiveData<Drawable> iconLive;
    private final Map<Integer, Integer> routeIcons;


    public RouteIconViewModel(Application application) {
        super(application);
        preferences = ServiceLocator.get(AppSettings.class);
        iconLive = new MutableLiveData<>();
        // The enum count is only the initial capacity; the lookup uses the three entries put
        // below.
        routeIcons = new HashMap<>(RouteCalculation.values().length);
        routeIcons.put(0, R.drawable.hkp_context_settings_route_fast);
        routeIcons.put(1, R.drawable.hkp_context_settings_route_short);
        routeIcons.put(2, R.drawable.hkp_context_settings_route_eco);
    }


    private void updateIcon() {
        int routeOption = preferences.getPreferredRouteOption();
        // Example: option 1 gives the short-route drawable.
        Integer iconId = routeIcons.get(routeOption);
        // An unknown option leaves the last icon in place instead of clearing it.
        if (iconId != null) {
            Drawable routeIcon = getApplication().getResources().getDrawable(iconId);
            // setValue requires the main thread, so refreshIcon must be called there.
            iconLive.setValue(routeIcon);
        }
    }


    public LiveData<Drawable> getIcon() {
        return iconLive;
    }


    public void refreshIcon() {
        updateIcon();
    }
}
