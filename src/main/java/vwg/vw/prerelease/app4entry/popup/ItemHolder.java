/*
 * Event carrying one AppException, held in a final field and read through getItem.
 */
package vwg.vw.prerelease.app4entry.popup;

import vwg.vw.prerelease.app4entry.core.AppException;

public class ItemHolder extends BaseEvent {
    private final AppException item;

    public ItemHolder(AppException item) {
        this.item = item;
    }

    public AppException getItem() {
        return item;
    }
}
