/*
 * Event that wraps a no-argument Callback given at construction and returns it through
 * getCallback.
 */
package vwg.vw.prerelease.app4entry.popup;

public class ActionHolder extends BaseEvent {
    private Callback callback;

    public interface Callback {
        void run();
    }

    public ActionHolder(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
