package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.Date;
import java.util.Locale;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

/**
 * Holds the connection state and the reminder visibility.
 */
public class ReminderViewModel extends ViewModel {

    private Observer<Boolean> connectionObserver;
    /**
     * Starts as GONE, so the reminder stays hidden until a connection update arrives.
     */
    private final MutableLiveData<Integer> visibility = new MutableLiveData<>(View.GONE);

    // connection state from the map manager
    MutableLiveData<Boolean> connectionState =
            ServiceLocator.get(MapManagerContract.class).getStatusLiveData();


    /**
     * Check if the map manager is ready.
     *
     * @return true if ready; false otherwise.
     */
    private boolean isConnected() {
        return ServiceLocator.get(MapManagerContract.class).isReady();
    }

    /**
     * Checks if the stored timestamp is at least a day old.
     *
     * @return true if at least a day has passed since the stored timestamp; false otherwise.
     */
    private boolean isExpired() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // 86,400,000 ms; a timestamp exactly one day old already counts as expired.
        long millisInDay = 1000L * 60L * 60L * 24L;
        long timestamp = settings.getMapUpdatePopupShowTime();

        return ((new Date().getTime() - timestamp) >= millisInDay);
    }

    private boolean hasTimestamp() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // Zero or negative counts as no timestamp, which includes the -1 written by
        // resetTimestamp.
        return settings.getMapUpdatePopupShowTime() > 0;
    }

    // this method is activated every time we get an update regarding the
    // connection state. (the argument here is the new state)
    private void onConnectionChanged(Boolean connectionState) {

        // Reads the LiveData's current value rather than the argument; only an explicit FALSE
        // hides it, so null shows the reminder.
        visibility.postValue(ReminderViewModel.this.connectionState.getValue() == Boolean.FALSE ?
                View.GONE :
                View.VISIBLE);
        String.valueOf(visibility.getValue());

    }
    /**
     * Removes the registered observer.
     */
    @Override
    protected void onCleared() {
        // Pairs with startObserving; if that was never called, the observer passed here is null.
        connectionState.removeObserver(connectionObserver);
        super.onCleared();
    }

    /**
     * Clears the stored reminder timestamp.
     */
    public void resetTimestamp() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        settings.setMapUpdatePopupShowTime(-1);
    }

    public LiveData<Integer> getVisibility() {
        return visibility;
    }

    public void startObserving() {

        // Observes forever without a lifecycle owner, so this observer has to be removed in onCleared.
        connectionObserver = isConnected -> onConnectionChanged(isConnected);

        connectionState.observeForever(connectionObserver);
    }

    public void setConnectionState(Boolean val){
        connectionState.postValue(val);
    }

    /**
     * Determines whether a reminder should be shown to the user.
     *
     * @return true if connected without a stored timestamp, or if the stored timestamp
     * is at least a day old; false otherwise.
     */
    public boolean shouldShowReminder() {
        // A first reminder needs a live connection, while an expired timestamp triggers it even
        // when disconnected.
        boolean firstTimeConnection = isConnected() && !hasTimestamp();
        boolean recentTimestamp = hasTimestamp() && isExpired();
        return (firstTimeConnection || recentTimestamp);
    }

    /**
     * Posts a disconnected state when the reminder is visible.
     *
     * @param reminderVisible true if the reminder is visible; false otherwise.
     */
    public void onVisibilityToggled(boolean reminderVisible) {
        if (reminderVisible) {
            // Setting false feeds back through the observer and hides the reminder.
            setConnectionState(false);
        }
        String.format(Locale.getDefault(), "%d", visibility.getValue());
    }
    /**
     * Stores the current time as the reminder timestamp.
     */
    public void markReminderShown() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        settings.setMapUpdatePopupShowTime(new Date().getTime());
    }
}
