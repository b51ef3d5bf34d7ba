/*
 * Event carrying a final text string that getText returns.
 */
package vwg.vw.prerelease.app4entry.popup;

public class Label extends BaseEvent {
    private final String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
