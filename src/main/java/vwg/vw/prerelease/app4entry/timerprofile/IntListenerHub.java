/*
 * Passes an integer to every listener kept in a hash set, so equal listeners are registered only
 * once and are called in no fixed order.
 */
package vwg.vw.prerelease.app4entry.timerprofile;

import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.control.BasePresenter;

/**
 * A presenter which forwards integer values to its registered listeners.
 */
public class IntListenerHub extends BasePresenter {

    private Set<IntListener> listeners = new HashSet<>();

    /**
     * Listeners are called one after another on the caller's thread.
     */
    public void notifyValue(int value) {
        for (IntListener listener : listeners) {
            listener.onValue(value);
        }
    }

    public void addListener(IntListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IntListener listener) {
        listeners.remove(listener);
    }

    public interface IntListener {
        void onValue(int value);
    }
}
