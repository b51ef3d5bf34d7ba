/*
 * Event carrying a final text string that getText returns.
 */
package vwg.vw.prerelease.app4entry.popup;

public class Subtitle extends BaseEvent {
    private final String text;

    public Subtitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
