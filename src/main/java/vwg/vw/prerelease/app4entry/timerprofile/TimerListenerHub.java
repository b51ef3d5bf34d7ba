package vwg.vw.prerelease.app4entry.timerprofile;

import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.control.BasePresenter;

/**
 * A presenter which propagates timer events to its registered listeners.
 */
public class TimerListenerHub extends BasePresenter {

    /**
     * The listeners for timer events.
     */
    private Set<TimerListener> listeners = new HashSet<>();

    /**
     * Notifies the listeners of an update.
     */
    public void notifyTimerUpdate() {
        // HashSet keeps each listener once, so adding the same listener twice still gives it one
        // call per event; call order is unspecified.
        for (TimerListener listener : listeners) {
            listener.onUpdated();
        }
    }

    /**
     * Notifies the listeners of a refresh.
     */
    public void notifyTimerRefresh() {
        for (TimerListener listener : listeners) {
            listener.onRefreshed();
        }
    }

    /**
     * Adds a listener to receive timer events.
     *
     * @param listener The listener to add.
     */
    public void addListener(TimerListener listener) {
        // Adding a listener that is already registered has no effect.
        listeners.add(listener);
    }

    /**
     * Removes a listener from the event list.
     *
     * @param listener The listener to remove.
     */
    public void removeListener(TimerListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    /**
     * A timer event listener containing callback methods for its various events.
     */
    public interface TimerListener {

        /**
         * Called on an update.
         */
        void onUpdated();

        /**
         * Called on a refresh.
         */
        void onRefreshed();
    }
}
