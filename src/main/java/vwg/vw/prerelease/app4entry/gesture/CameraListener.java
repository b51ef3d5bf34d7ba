package vwg.vw.prerelease.app4entry.gesture;

/**
 * Visibility callbacks without arguments: onShow and onHide.
 */
public interface CameraListener {
    void onShow();

    void onHide();
}
