/*
 * Exposes whether the app state is ONLINE as a Boolean LiveData. An anonymous listener maps each
 * state change to true or false, and the constructor seeds the current state. onCleared removes
 * the listener again.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class OnlineStatusViewModel extends androidx.lifecycle.ViewModel {
    protected androidx.lifecycle.MutableLiveData<Boolean> onlineLive;

    private AppStateManager.AppStateListener connectionListener = new AppStateManager.AppStateListener() {
        @Override
        public void onStateChanged(AppStateManager.AppState from, AppStateManager.AppState to) {
            // Only the target state matters. Any state other than ONLINE gives false.
            setOnline(isOnlineState(to));
        }
    };

    public OnlineStatusViewModel() {
        super();
        onlineLive = new androidx.lifecycle.MutableLiveData<>();
        registerListener();
        // The seed is read after the listener is registered, so a change that arrives in between
        // is still reflected.
        onlineLive.setValue(isCurrentlyOnline());
    }

    private boolean isOnlineState(AppStateManager.AppState state) {
        return state == AppStateManager.AppState.ONLINE;
    }

    private void registerListener() {
        ServiceLocator.get(AppStateManager.class).addListener(connectionListener);
    }

    private void unregisterListener() {
        ServiceLocator.get(AppStateManager.class).removeListener(connectionListener);
    }

    @Override
    protected void onCleared() {
        unregisterListener();
        super.onCleared();
    }

    public androidx.lifecycle.MutableLiveData<Boolean> getOnlineLive() {
        return onlineLive;
    }

    public boolean isCurrentlyOnline() {
        // Asks the manager each time, without using onlineLive.
        return isOnlineState(ServiceLocator.get(AppStateManager.class).getState());
    }

    /**
     * Protected so that subclasses can push a value. setValue must run on the main thread.
     */
    protected void setOnline(boolean online) {
        onlineLive.setValue(online);
    }
}
