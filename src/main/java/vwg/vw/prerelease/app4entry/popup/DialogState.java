/*
 * Event holding a dialog's visibility flag, its title and a listener with accept and cancel
 * callbacks.
 */
package vwg.vw.prerelease.app4entry.popup;

public class DialogState extends BaseEvent {
    private boolean visible;
    private String title;
    private DialogListener listener;

    public interface DialogListener {

        void onAccept();

        void onCancel();
    }

    public boolean isVisible() {
        return visible;
    }

    public DialogListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Visibility is the only state with a setter; title and listener have getters only.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
