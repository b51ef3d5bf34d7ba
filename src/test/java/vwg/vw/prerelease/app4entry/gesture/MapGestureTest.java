/*
 * Opens the navigation screen's map and checks that touches move the renderer's camera. Drags
 * shift the look-at point, spreading two fingers raises the scale, and a move within the slop does
 * not pan. openMap resets the view through MapControls so the free map takes the gestures. It then
 * keeps the map view to dispatch events to and the view control to read the camera from. touch()
 * builds one multi-pointer MotionEvent from x,y pairs.
 */
package vwg.vw.prerelease.app4entry.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.obsatro.mapviewer2.MapViewer;

import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.NavigationScreen;

/**
 * The map as the navigation screen opens it (NavigationMapFragment, its presenter behind the map controls): touches on
 * it, outside guidance, move the renderer's camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MapGestureTest {
    final EngineHost host = new EngineHost();
    View mapView;
    CMapViewer2ViewControl camera;

    @Before
    public void openMap() throws Exception {
        MapViewer map = new NavigationScreen().open().map();
        // the free map (no guidance) takes the pan and zoom gestures
        ServiceLocator.get(MapControls.class).resetView();
        mapView = map;
        // The view control, taken from the map's interface, gives the look-at point and normalized
        // scale that the tests compare before and after.
        camera = map.getInterface().GetViewControl();
    }

    void touch(int action, float... xy) {
        // Each pair of floats is one pointer; with an odd count, the last float is ignored.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the argument order, so pointer 1 keeps the same id across down,
            // move and up.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime. metaState, buttonState, deviceId,
        // edgeFlags, source and flags are 0, and both precisions are 1.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragMovesTheMap() {
        TiMapViewer2WorldCoordinates before = camera.GetLookAtPointWorldCoords();
        touch(MotionEvent.ACTION_DOWN, 400, 200);
        // The finger moves 100 px left in two steps of 50 px along the same row.
        touch(MotionEvent.ACTION_MOVE, 350, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        TiMapViewer2WorldCoordinates after = camera.GetLookAtPointWorldCoords();
        touch(MotionEvent.ACTION_UP, 300, 200);

        // Dragging left raises the look-at longitude; the drag is purely horizontal, so latitude
        // stays equal.
        assertTrue(after.getLongitudeMicroDegrees() > before.getLongitudeMicroDegrees());
        assertEquals(before.getLatitudeMicroDegrees(), after.getLatitudeMicroDegrees());
    }

    @Test
    public void pinchApartRaisesTheScaleAndAMoveWithinTheTapSlopDoesNotPan() {
        float scale = camera.GetNormalizedScale();
        touch(MotionEvent.ACTION_DOWN, 350, 200);
        // The second pointer, index 1, goes down 100 px to the right of the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 350, 200, 450, 200);
        // Both fingers move outward, so their distance grows from 100 px to 200 px, which raises
        // the scale.
        touch(MotionEvent.ACTION_MOVE, 300, 200, 500, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 200, 500, 200);
        // The last up carries one pointer only, since pointer 1 has already gone up.
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertTrue(camera.GetNormalizedScale() > scale);

        TiMapViewer2WorldCoordinates before = camera.GetLookAtPointWorldCoords();
        touch(MotionEvent.ACTION_DOWN, 400, 200);
        // A 4 px move is within the slop, so the camera's longitude must stay unchanged.
        touch(MotionEvent.ACTION_MOVE, 404, 200);
        assertEquals(before.getLongitudeMicroDegrees(), camera.GetLookAtPointWorldCoords().getLongitudeMicroDegrees());
    }
}
