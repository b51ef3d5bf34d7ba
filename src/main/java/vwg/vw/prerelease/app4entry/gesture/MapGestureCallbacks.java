package vwg.vw.prerelease.app4entry.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * onMapTap passes the tapped point and whether it came from the pan-and-zoom listener.
 */
public interface MapGestureCallbacks {
    void onPanningStopped();

    void onMapTouch(MotionEvent event);

    void onMapLongPress(PointF pointF);

    void onPinchFinished();

    void onMapTap(PointF point, boolean panZoom);
}
