/*
 * Callback interface whose single method receives a boolean visibility change.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
