/*
 * Event that carries display text and a duration; the duration is fixed at construction, but the
 * text can be replaced.
 */
package vwg.vw.prerelease.app4entry.popup;

/**
 * Toast event with text and duration; duration units are set by subclasses, such as 2000 in
 * ShortToast.
 */
public class Toast extends BaseEvent {
    private String text;
    /**
     * Not validated, so zero or negative values pass through unchanged.
     */
    private long duration;

    public Toast(String text, long duration) {
        this.text = text;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getText() {
        return text;
    }

    /**
     * Text is mutable, so a shared instance can change what a later display shows.
     */
    public void setText(String text) {
        this.text = text;
    }
}
