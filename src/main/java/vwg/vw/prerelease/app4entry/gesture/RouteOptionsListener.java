package vwg.vw.prerelease.app4entry.gesture;

/**
 * Camera heading changes, reported as an int.
 */
public interface RouteOptionsListener {
    void onHeadingChanged(int heading);
}
