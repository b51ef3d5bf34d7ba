/*
 * Mirrors a timer session flag. startSession and stopSession only notify the hub. activeLive
 * becomes true on onUpdated and false on onRefreshed. It has no value until the first of those
 * callbacks arrives.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.timerprofile.TimerListenerHub;

public class SessionViewModel extends androidx.lifecycle.ViewModel implements TimerListenerHub.TimerListener {
    private TimerListenerHub stateService = ServiceLocator.get(TimerListenerHub.class);
    private androidx.lifecycle.MutableLiveData<Boolean> activeLive = new androidx.lifecycle.MutableLiveData<>();

    public SessionViewModel() {
        super();
        registerListener();
    }

    private void registerListener() {
        stateService.addListener(this);
    }

    @Override
    public void onUpdated() {
        activeLive.setValue(true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaches from the hub, so the cleared view model no longer receives timer callbacks.
        stateService.removeListener(this);
    }

    public void startSession() {
        // activeLive is not set here. It changes only if the hub then calls onUpdated on this
        // listener.
        stateService.notifyTimerUpdate();
    }

    public void stopSession() {
        stateService.notifyTimerRefresh();
    }

    @Override
    public void onRefreshed() {
        activeLive.setValue(false);
    }

    public LiveData<Boolean> getActiveLive() {
        return activeLive;
    }
}
