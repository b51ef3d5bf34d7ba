/*
 * Contract for a startable and stoppable control that reports its STARTED or STOPPED state and its
 * errors to registered listeners, and is released when no longer needed.
 */
package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.core.AppException;

public interface PlaybackControl {

    void addListener(Listener listener);

    void start();



    void stop();

    void removeListener(Listener listener);

    ControlState getState();

    void release();

    interface Listener {
        void onError(AppException exception);

        void onStateChanged(ControlState state);
    }

    enum ControlState {
        STARTED,
        STOPPED
    }
}
