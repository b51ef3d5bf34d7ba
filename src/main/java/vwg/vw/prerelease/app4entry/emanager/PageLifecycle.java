/*
 * Callbacks BaseStackFragment sends to stacked pages on push and on back stack changes.
 */
package vwg.vw.prerelease.app4entry.emanager;

public interface PageLifecycle {
    void onPageRestored();

    void onPageShown();
}
