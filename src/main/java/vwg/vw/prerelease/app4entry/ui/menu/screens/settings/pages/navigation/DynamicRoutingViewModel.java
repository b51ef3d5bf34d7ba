/*
 * Keeps the "dynamic_routing" flag of AppSettings and its on-screen state together. The
 * constructor loads the stored flag into routingState. updateRouting writes a changed value,
 * passes it to MapControls.setLabelsVisible and republishes it, and raises routingRequested when
 * the user switches the feature on without consent. setValue is used throughout, so calls must
 * come from the main thread.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.repository.PreferenceStore;
import app.repository.SharedPreferenceStore;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class DynamicRoutingViewModel
        extends AndroidViewModel {
    private final AppSettings preferences;
    private final MapControls routingManager;
    private final NavigationConsentPresenter routingGrace;
    private final PreferenceStore routingFeature;
    /**
     * Set to true only by a user toggle that switches routing on while isConsentGiven is false;
     * nothing in this class resets it.
     */
    private MutableLiveData<Boolean> routingRequested;
    private final MutableLiveData<Boolean> routingState;


    public DynamicRoutingViewModel(Application application) {
        super(application);
        preferences = ServiceLocator.get(AppSettings.class);
        routingManager = ServiceLocator.get(MapControls.class);
        routingGrace = ServiceLocator.get(NavigationConsentPresenter.class);
        routingFeature = new SharedPreferenceStore(getApplication());
        routingState = new MutableLiveData<>();
        routingRequested = new MutableLiveData<>();
        loadRouting();
    }


    public void loadRouting() {
        boolean enabled = preferences.getFlag("dynamic_routing", false);
        routingState.setValue(enabled);
    }


    private void storeRouting(boolean enabled) {
        preferences.store("dynamic_routing", enabled);
        routingManager.setLabelsVisible(enabled);
        routingState.setValue(enabled);
    }


    public void updateRouting(boolean checked, boolean isUserInteraction) {
        Boolean current = routingState.getValue();
        // Repeats are skipped: with state true, a call with checked true changes nothing, while a
        // null state, never loaded, lets any value through.
        if (current == null || current != checked) {
            boolean accepted = checked;
            if (accepted && !routingFeature.isConsentGiven()) {
                // Only a user toggle requests the confirmation
                if (isUserInteraction) {
                    routingRequested.setValue(true);
                }
                accepted = true;
            }
            // checked is stored in both branches; the consent check only decides whether a
            // confirmation is requested.
            storeRouting(accepted);
        }
    }


    public void onToggle(boolean checked) {
        // A toggle counts as user interaction, so it is the path that can raise the confirmation
        // request.
        updateRouting(checked, true);
    }


    public LiveData<Boolean> getRoutingState() {
        return routingState;
    }


    public MutableLiveData<Boolean> getRoutingRequested() {
        return routingRequested;
    }
}
