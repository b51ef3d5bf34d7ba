package vwg.vw.prerelease.app4entry.popup;

/**
 * Event carrying a callback to run later; the callback may be null.
 */
public class ActionHolder extends BaseEvent {
    private Callback2 callback;

    public interface Callback2 {
        void run();
    }

    public ActionHolder(Callback2 callback) {
        this.callback = callback;
    }

    public Callback2 getCallback() {
        return callback;
    }
}
