/*
 * Event that carries a message string and an ActionListener with a single onConfirm callback, both
 * read through getters.
 */
package vwg.vw.prerelease.app4entry.popup;

public class ActionDialog extends BaseEvent {
    private ActionListener listener;
    private String message;

    public interface ActionListener {
        void onConfirm();
    }

    public ActionListener getListener() {
        return listener;
    }

    public String getMessage() {
        return message;
    }
}
