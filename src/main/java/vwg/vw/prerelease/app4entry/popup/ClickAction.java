package vwg.vw.prerelease.app4entry.popup;

/**
 * Click event with its own Callback type, separate from ActionHolder.Callback.
 */
public class ClickAction extends BaseEvent {
    private Callback callback;

    public interface Callback {
        void run();
    }

    public ClickAction(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
