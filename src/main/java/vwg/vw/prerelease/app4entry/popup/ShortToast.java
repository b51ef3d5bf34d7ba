/*
 * Toast with a fixed duration of 2000 that exposes its text through getMessage.
 */
package vwg.vw.prerelease.app4entry.popup;

public class ShortToast extends Toast {
    public ShortToast(String text) {
        super(text, 2000L);
    }

    public String getMessage() {
        return getText();
    }
}
