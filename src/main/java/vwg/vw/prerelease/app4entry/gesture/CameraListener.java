package vwg.vw.prerelease.app4entry.gesture;

/**
 * Map readiness callbacks without arguments: onMapReady and onMapReleased.
 */
public interface CameraListener {
    void onMapReady();

    void onMapReleased();
}
