/*
 * Event pairing a title with a listener that has confirm and dismiss callbacks, both set in the
 * constructor.
 */
package vwg.vw.prerelease.app4entry.popup;

public class TitledPrompt extends BaseEvent {
    private String title;
    private TitleListener listener;

    public interface TitleListener {
        void onConfirm();

        void onDismiss();
    }

    public TitledPrompt(String title, TitleListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public TitleListener getListener() {
        return listener;
    }
}
