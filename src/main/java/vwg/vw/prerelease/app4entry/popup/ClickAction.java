package vwg.vw.prerelease.app4entry.popup;

/**
 * Click event with its own Callback2 type, separate from ActionHolder.Callback.
 */
public class ClickAction extends BaseEvent {
    private Callback2 callback;

    public interface Callback2 {
        void run();
    }

    public ClickAction(Callback2 callback) {
        this.callback = callback;
    }

    public Callback2 getCallback() {
        return callback;
    }
}
