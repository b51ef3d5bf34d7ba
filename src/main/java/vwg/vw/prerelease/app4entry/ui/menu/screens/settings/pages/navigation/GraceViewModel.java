/*
 * Supplies the navigation grace-period section of the settings with a flag and a title line.
 * refresh reloads the addon repository and then derives both values from
 * NavigationConsentPresenter. The flag mirrors isNavigationEnabled, and the title is the active
 * map's name only while navigation is both enabled and active. Until refresh is called, neither
 * LiveData holds a value.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import app.repository.DefaultAddonRepository;
import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class GraceViewModel
        extends AndroidViewModel {
    private final MutableLiveData<String> title;
    private final MutableLiveData<Boolean> graceActive;
    private final DefaultAddonRepository routeStatus;
    private final NavigationConsentPresenter graceStatus;


    public GraceViewModel(Application application) {
        super(application);
        title = new MutableLiveData<>();
        graceActive = new MutableLiveData<>();
        routeStatus = new DefaultAddonRepository(application);
        graceStatus = ServiceLocator.get(NavigationConsentPresenter.class);
    }


    /**
     * Falls back to ACTIVE_OUTDATED only when the ACTIVE query returns null, not when it is empty;
     * the first addon's name wins, and no addon or a null name yields an empty string.
     */
    private String getActiveMapName() {
        List<AddonDetails> addonList = routeStatus.getAddonsByStatus(MapStatus.ACTIVE);
        if (addonList == null) {
            addonList = routeStatus.getAddonsByStatus(MapStatus.ACTIVE_OUTDATED);
        }
        if (addonList != null && addonList.size() > 0) {
            String mapName = addonList.get(0).getMapName(getApplication());
            if (mapName != null) {
                return mapName;
            }
        }
        return "";
    }


    private void updateState() {
        boolean enabled = graceStatus.isNavigationEnabled();
        boolean active = graceStatus.isNavigationActive();
        graceActive.setValue(enabled);

        String naviMsg;
        // Enabled but not active still shows the not-started text, while graceActive is already
        // true.
        if (enabled && active) {
            naviMsg = getActiveMapName();
        } else {
            naviMsg = getApplication().getString(R.string.APP_SETTINGS_TEXT_NAVI_GRACE_PERIOD_NOT_STARTED);
        }
        title.setValue(naviMsg);
    }


    public LiveData<String> getTitleLive() {
        return title;
    }


    public LiveData<Boolean> getGraceActiveLive() {
        return graceActive;
    }


    public void refresh() {
        // Addons are loaded first so that getActiveMapName sees the current list.
        routeStatus.loadAddons();
        updateState();
    }

}
