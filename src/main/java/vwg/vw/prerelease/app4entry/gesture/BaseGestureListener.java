package vwg.vw.prerelease.app4entry.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base listener which forwards Android UI gestures to the map gesture callbacks.
 */
public class BaseGestureListener extends GestureDetector.SimpleOnGestureListener
                                 implements View.OnTouchListener {
    /**
     * Detects gestures on the touch events and reports them to this listener.
     */
    protected final GestureDetector gestureDetector;

    /**
     * Map gestures callbacks handler.
     */
    protected MapGestureCallbacks listener;

    public BaseGestureListener(Context context, MapGestureCallbacks listener) {
        this.listener = listener;
        // Registers this object as the detector's listener, so the detector calls back into
        // overridden methods such as onSingleTapUp.
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Gets the first touch point, ignoring the second from pinch.
     *
     * @param event Current touch event
     * @return Touch point
     */
    public PointF getPrimaryPoint(MotionEvent event) {
        // Always reads pointer index 0, whichever pointer triggered the event.
        return new PointF(event.getX(0), event.getY(0));
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            PointF point = getPrimaryPoint(e);
            // The false flag marks taps from this base class; PanZoomGestureListener reports true.
            listener.onMapTap(point, false);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is ignored and the event is always consumed.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
