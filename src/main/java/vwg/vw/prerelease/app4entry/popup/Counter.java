/*
 * Event exposing an int count through a getter with no setter.
 */
package vwg.vw.prerelease.app4entry.popup;

public class Counter extends BaseEvent {
    private int count;

    public int getCount() {
        return count;
    }
}
