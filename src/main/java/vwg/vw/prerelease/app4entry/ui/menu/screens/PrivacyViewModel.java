/*
 * Connects a privacy screen to route-tracking consent: the consent presenter gets the on/off
 * setting, a shared-preference store keeps the consent flag, and consentState publishes it.
 * enableTracking and disableTracking change only the presenter's setting, while setConsent also
 * writes the store and republishes the flag. initializeConsent is a separate setup step that goes
 * through the executor, task queue and settings.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.repository.SharedPreferenceStore;

import vwg.vw.prerelease.app4entry.core.action.IdleAction;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;
import vwg.vw.prerelease.app4entry.popup2.HelperPopup;

/**
 * Privacy ViewModel.
 */
public class PrivacyViewModel extends AndroidViewModel {

    private final AppSettings settings;
    private final NavigationConsentPresenter tracker;
    private final ActionExecutor eventBus;
    private final ViwiConnectionManager profile;
    private final SharedPreferenceStore storage;
    /**
     * Stays without a value until setConsent is first called, because the constructor does not
     * load the stored flag.
     */
    private final MutableLiveData<Boolean> consentState = new MutableLiveData<>();


    public PrivacyViewModel(Application application) {
        super(application);
        settings = ServiceLocator.get(AppSettings.class);
        tracker = ServiceLocator.get(NavigationConsentPresenter.class);
        eventBus = ServiceLocator.get(ActionExecutor.class);
        profile = ServiceLocator.get(ViwiConnectionManager.class);
        storage = new SharedPreferenceStore(application);
    }


    public void disableTracking() {
        tracker.updateRouteSetting(false);
    }

    public void initializeConsent() {
        eventBus.submitQueued(new IdleAction());
        HelperPopup popup = new HelperPopup();
        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
        // queues the helper popup unless one is already queued
        if (!taskQueue.contains(HelperPopup.class)) {
            taskQueue.enqueue(popup);
        }
        settings.setCurrentVin(null);
    }

    public void enableTracking() {
        tracker.updateRouteSetting(true);
    }

    public String getResidenceCountryName() {
        return settings.getResidenceCountryName();
    }

    public void sendTrackingRequest(NavigationConsentPresenter.PolicyLoadCallback callback) {
        tracker.loadPrivacyPolicy(getApplication(), callback);
    }

    public boolean isStorageAvailable() {
        // Reports the consent flag held in the preference store.
        return storage.isConsentGiven();
    }

    public MutableLiveData<Boolean> getConsentState() {
        return consentState;
    }

    public void setConsent(boolean consent) {
        tracker.updateRouteSetting(consent);
        storage.setConsentGiven(consent);
        // Publishes the value read back from the store rather than the argument, so consentState
        // shows what the store holds.
        consentState.setValue(storage.isConsentGiven());
    }
}
