package vwg.vw.prerelease.app4entry.gesture;

/**
 * Progress is reported in whole seconds as an int.
 */
public interface RouteOptionsListener {
    void onProgress(int seconds);
}
