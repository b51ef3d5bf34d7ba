/*
 * Contract to start a service, ask whether it is active or connected, and register listeners for
 * connection changes and resets.
 */
package vwg.vw.prerelease.app4entry.scheduler;

public interface ServiceStateController {
    public interface ServiceStateListener {
        void onStateChanged(boolean connected);

        void onStateReset();
    }

    void start();

    boolean isActive();

    boolean isConnected();

    void addStateListener(ServiceStateListener listener);
}
