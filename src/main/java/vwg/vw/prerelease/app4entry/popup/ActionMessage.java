/*
 * Event pairing a text with a MessageListener whose onAction callback takes no arguments; both are
 * set once in the constructor.
 */
package vwg.vw.prerelease.app4entry.popup;

public class ActionMessage extends BaseEvent {
    private String text;
    private MessageListener listener;

    public interface MessageListener {
        void onAction();
    }

    public ActionMessage(String text, MessageListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public MessageListener getListener() {
        return listener;
    }
}
