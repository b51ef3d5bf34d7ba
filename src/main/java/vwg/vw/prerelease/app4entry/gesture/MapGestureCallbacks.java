package vwg.vw.prerelease.app4entry.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * onScale passes the shared point and whether the scale goes down.
 */
public interface MapGestureCallbacks {
    void onDown();

    void onTouchEvent(MotionEvent event);

    void onPointerMoved(PointF pointF);

    void onUp();

    void onScale(PointF common, boolean scaleDown);
}
