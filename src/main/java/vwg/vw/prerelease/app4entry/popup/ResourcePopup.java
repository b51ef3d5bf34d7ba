/*
 * Popup event described by two final int resource ids, one for the title and one for the button.
 */
package vwg.vw.prerelease.app4entry.popup;

public class ResourcePopup extends BaseEvent {

    public final int titleResId;

    public final int buttonResId;

    public ResourcePopup(int titleResId, int buttonResId) {
        this.titleResId = titleResId;
        this.buttonResId = buttonResId;
    }
}
