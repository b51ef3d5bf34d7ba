package vwg.vw.prerelease.app4entry.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;

import vwg.vw.prerelease.app4entry.cache.MapColorSchemeSettings;
import vwg.vw.prerelease.app4entry.commands.map.CameraBehaviors;
import vwg.vw.prerelease.app4entry.geometry.GeometryUtils;
import vwg.vw.prerelease.app4entry.geometry.Vector2;
import vwg.vw.prerelease.app4entry.geometry.VectorUtils;

/**
 * Listener which translates Android UI gestures into TomTom map view functionalities.
 * It is initialized with the native map view control.
 */
public class PanZoomGestureListener extends BaseGestureListener {

    /**
     * Last panning point.
     */
    private final PointF lastPanPoint = new PointF();

    /**
     * Current minimal interaction bounds.
     */
    private final PointF minBounds;

    /**
     * Current maximal interaction bounds.
     */
    private final PointF maxBounds;

    /**
     * Native map view control.
     */
    private final CMapViewer2ViewControl viewControl;

    /**
     * Current pinch distance.
     */
    private float pinchDistance;

    /**
     * Logarithm of the map's scale range.
     */
    private float logScaleRange;

    /**
     * True if we are in panning mode.
     */
    private boolean panning = false;

    /**
     * Vector between the two pinch points at the last rotation step.
     */
    private Vector2 lastRotation;

    public PanZoomGestureListener(Context context, MapGestureCallbacks listener,
            CMapViewer2ViewControl viewControl, PointF minBounds, PointF maxBounds) {
        super(context, listener);
        this.minBounds = minBounds;
        this.maxBounds = maxBounds;
        this.viewControl = viewControl;
    }

    /**
     * Gets the touch point of the pointer that is not the subject of the current action.
     *
     * @param event Current touch event
     * @return Touch point, or null if there are no or more than two pointers
     */
    private PointF getTouchPoint(MotionEvent event) {
        int touchpointCount = event.getPointerCount();
        if (touchpointCount == 0 || touchpointCount > 2) {
            return null;
        } else if (touchpointCount == 1) {
            return new PointF(event.getX(), event.getY());
        } else {
            // With two pointers, the pointer not lifted or pressed by this action is chosen, so
            // panning resumes from the finger that stays down.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            return new PointF(event.getX(index), event.getY(index));
        }
    }

    /**
     * Starts the panning at given coordinate.
     *
     * @param point Coordinate where the panning starts
     */
    private void startPanning(PointF point) {
        lastPanPoint.x = point.x;
        lastPanPoint.y = point.y;

        TiMapViewer2ViewportCoordinates coordinate = GeometryUtils.toViewportCoordinates(point, viewControl);
        String msg = "~~> GetViewControl().StartPanning(aCoordinate=["
                + Integer.toString(coordinate.getViewportX(), 16)
                + "," + Integer.toString(coordinate.getViewportY(), 16)
                + "])";
        viewControl.StartPanning(coordinate);
    }

    /**
     * Updates the panning anchor point based on current pinch points position.
     *
     * @param point1 First pinch point
     * @param point2 Second pinch point
     */
    private void updateAnchorPoint(PointF point1, PointF point2) {
        // Stores the starting pinch distance, which zoom() uses as the base for its first distance
        // ratio.
        pinchDistance = GeometryUtils.distance(point1, point2);
        PointF center = GeometryUtils.centroid(point1, point2);
        TiMapViewer2ViewportCoordinates coordinate = GeometryUtils.toViewportCoordinates(center, viewControl);
        if (coordinate != null) {
            String msg = "~~> GetViewControl().SetAnchorPointViaViewport(aPosition=["
                    + Integer.toString(coordinate.getViewportX(), 16) + ","
                    + Integer.toString(coordinate.getViewportY(), 16) + "])";
            viewControl.SetAnchorPointViaViewport(coordinate);
        }
    }

    private void startRotation(PointF point1, PointF point2) {
        lastRotation = new Vector2(point1, point2);
    }

    /**
     * Checks if the touch has moved beyond the tap slop since panning started.
     *
     * @param point Point of the last touch event
     * @return True if we are beyond the tap slop, false otherwise.
     */
    private boolean isBeyondTapSlop(PointF point) {
        float distance = GeometryUtils.distance(lastPanPoint, point);
        // Movements of 5 pixels or less from the pan start point still count as a tap, not a pan.
        return distance > 5.0F;
    }

    /**
     * Pans to the given point.
     * If the point is outside the allowed interaction bounds, then it returns early without
     * any effect.
     *
     * @param point Panning point
     */
    private void panTo(PointF point) {
        // Bounds are exclusive: a point exactly on a min or max edge is ignored as well.
        if (point.x <= minBounds.x || point.x >= maxBounds.x) {
            return;
        }

        if (point.y <= minBounds.y || point.y >= maxBounds.y) {
            return;
        }

        TiMapViewer2ViewportCoordinates coordinate = GeometryUtils.toViewportCoordinates(point, viewControl);
        String msg = "~~> GetViewControl().PanTo(aCoordinate=["
                + Integer.toString(coordinate.getViewportX(), 16) + ","
                + Integer.toString(coordinate.getViewportY(), 16) + "])";
        viewControl.PanTo(coordinate);
    }

    /**
     * Stops the panning at the given point.
     *
     * @param point Last panning point
     */
    private void stopPanning(PointF point) {
        TiMapViewer2ViewportCoordinates coordinate = GeometryUtils.toViewportCoordinates(point, viewControl);
        String msg = "~~> GetViewControl().StopPanning(aCoordinate=["
                + Integer.toString(coordinate.getViewportX(), 16)
                + "," + Integer.toString(coordinate.getViewportY(), 16)
                + "])";
        viewControl.StopPanning(coordinate);
        if (listener != null) {
            listener.onPanningStopped();

            // A nonzero pinch distance means a two-finger gesture happened since panning last
            // stopped, so pinch end is reported too.
            if (pinchDistance != 0) {
                listener.onPinchFinished();
            }
        }
        // Reset so the next gesture starts fresh: zoom() then reads the scale range again, and
        // rotate() waits for a new start vector.
        pinchDistance = 0f;
        logScaleRange = 0f;
        lastRotation = null;
    }

    /**
     * Zooms the map according to the change of the pinch distance.
     */
    private void zoom(PointF point1, PointF point2) {
        // The scale range is read once per gesture and cached; zero serves as the "not yet read"
        // marker, reset in stopPanning().
        if (logScaleRange == 0) {
            float minScale = viewControl.GetMinScale();
            float maxScale = viewControl.GetMaxScale();
            logScaleRange = (float) Math.log(maxScale / minScale);
        }
        float distance = GeometryUtils.distance(point1, point2);
        // Relative change between moves; doubling the finger distance gives a factor of 2.
        float distanceChangeFactor = distance / pinchDistance;
        pinchDistance = distance;
        // Dividing the log of the distance ratio by the log of the scale range maps finger spread
        // onto the normalized 0..1 scale. Example: scales 1..1000 give a range of about 6.91, so
        // doubling the distance adds about 0.69/6.91 = 0.1.
        float scaleChangeFactor = (float) (Math.log(distanceChangeFactor) / logScaleRange);

        float scale = viewControl.GetNormalizedScale() + scaleChangeFactor;
        float scaleToSet = Math.min(scale, 1); // Cap at 1.0
        // Normalized scale is kept within 0.01..1.0, so the map can never reach scale zero.
        scaleToSet = Math.max(0.01f, scaleToSet);

        viewControl.SetNormalizedScale(scaleToSet);
    }

    /**
     * Rotates the map by the angle between the last and the current pinch vector.
     */
    private void rotate(PointF point1, PointF point2) {
        MapColorSchemeSettings appearanceSettings = MapColorSchemeSettings.getInstance();
        // In north-up follow mode the heading is fixed, so pinch rotation is ignored.
        if (appearanceSettings.isCameraBehavior(CameraBehaviors.FOLLOW_2D_NORTH_UP_MANUAL_SCALE)) {
            return;
        }
        if (lastRotation == null) {
            return;
        }

        Vector2 currentRotation = new Vector2(point1, point2);

        double rotationAngle = VectorUtils.angleBetween(lastRotation, currentRotation);
        rotationAngle = Math.toDegrees(rotationAngle);
        // Heading is passed as whole thousandths of a degree: a 1.5 degree turn becomes 1500.
        rotationAngle *= 1000;
        rotationAngle = Math.round(rotationAngle);

        int currentHeading = viewControl.GetHeading();
        viewControl.SetHeading(currentHeading + (int) rotationAngle);
        // The angle is measured step by step against the previous vector, not the starting one, so
        // each step adds only its own small change.
        lastRotation = currentRotation;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (listener != null) {
            PointF point = getPrimaryPoint(e);
            listener.onMapLongPress(point);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            PointF point = getPrimaryPoint(e);
            listener.onMapTap(point, true);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Once the gesture detector has consumed an event (tap, long press), no pan or zoom
        // handling runs for it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (listener != null) {
            listener.onMapTouch(event);
        }

        PointF point = getPrimaryPoint(event);
        PointF point2 = null;
        if (event.getPointerCount() >= 2) {
            // Pointer index 1 is always used as the second pinch point; any third pointer is
            // ignored.
            point2 = new PointF(event.getX(1), event.getY(1));
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN breaks out to startPanning() below, as does ACTION_POINTER_UP with
                // the remaining point.
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (point2 != null) {
                    // Clearing panning makes one-finger moves after the pinch pass the tap-slop
                    // check again.
                    panning = false;
                    updateAnchorPoint(point, point2);
                    startRotation(point, point2);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (point2 != null) {
                    zoom(point, point2);
                    rotate(point, point2);
                    return true;
                }
                // Until the slop is exceeded, moves are swallowed; after that, every move pans.
                if (!panning && !isBeyondTapSlop(point)) {
                    return true;
                }
                panTo(point);
                panning = true;
                return true;
            case MotionEvent.ACTION_UP:
                stopPanning(point);
                panning = false;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Restart panning from the pointer that stays down
                point = getTouchPoint(event);
                if (point == null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopPanning(point);
                panning = false;
                return true;
            default:
                return false;
        }

        startPanning(point);
        return true;
    }
}
