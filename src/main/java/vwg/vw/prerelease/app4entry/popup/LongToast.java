/*
 * Toast subtype that passes its text and a duration chosen by the caller to Toast.
 */
package vwg.vw.prerelease.app4entry.popup;

public class LongToast extends Toast {
    public LongToast(String text, long duration) {
        super(text, duration);
    }
}
