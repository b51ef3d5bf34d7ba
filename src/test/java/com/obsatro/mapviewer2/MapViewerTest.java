/*
 * Robolectric tests of MapViewer's static connection and renderer observer lists and of a view's
 * camera observer. Each test registers the observers before building a view and removes them
 * afterwards. Without the removal, the static lists would keep this instance's observers and log
 * later tests' events. The GL callbacks are called by hand through the MapViewer2Wrapper that
 * getInterface returns. The checks cover the exact order of logged events and which headings a
 * camera observer hears.
 */
package com.obsatro.mapviewer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2CameraObserver;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map view's observers, as the app's map code registers them: connection to the engine, the
 * renderer's surface events and the camera heading, driven by the GL callbacks that the GL thread makes.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewerTest {

    /**
     * One log shared by both observers, so a test can assert the order of connection and renderer
     * events together.
     */
    private final List<String> events = new ArrayList<>();
    private final IMapViewer2ConnectionObserver connection = new IMapViewer2ConnectionObserver() {
        @Override
        public void OnMapViewer2ConnectedToNavKit(CMapViewer2 viewer) {
            events.add("connected");
        }

        @Override
        public void OnMapViewer2ConnectionToNavKitLost(CMapViewer2 viewer) {
            events.add("lost");
        }
    };
    private final IMapViewer2RendererObserver renderer = new IMapViewer2RendererObserver() {
        @Override
        public void onDrawFrameCalled() {
            events.add("frame");
        }

        @Override
        public void onSurfaceChangedCalled() {
            events.add("surface changed");
        }

        @Override
        public void onSurfaceCreatedCalled() {
            events.add("surface created");
        }
    };
    private MapViewer view;

    @Before
    public void createView() {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before the constructor so no event from the view's creation or later could be
        // missed.
        MapViewer.addConnectionObserver(connection);
        MapViewer.addRendererEventsObserver(renderer);
        view = new MapViewer(context, null, context.getFilesDir().getPath());
    }

    @After
    public void removeObservers() {
        // Each test instance creates new anonymous observers, so removing them keeps the static
        // lists from growing across tests.
        MapViewer.removeConnectionObserver(connection);
        MapViewer.removeRendererEventsObserver(renderer);
    }

    @Test
    public void mapIsReadyOnceConnectedAndTheSurfaceIsSized() {
        // Building the view alone fires no connection or renderer callback.
        assertTrue(events.isEmpty());
        // Surface creation is what connects: "connected" is logged before "surface created".
        view.getInterface().onSurfaceCreated(null, null);
        view.getInterface().onSurfaceChanged(null, 1080, 1920);

        assertEquals(List.of("connected", "surface created", "surface changed"), events);
    }

    @Test
    public void cameraObserverHearsHeadingChangesAndDestroyEndsConnectionAndDrawing() {
        final List<Integer> headings = new ArrayList<>();
        final MapViewer2Wrapper viewer = view.getInterface();
        viewer.GetViewControl().RegisterCameraObserver(new IMapViewer2CameraObserver() {
            @Override
            public void OnMapViewer2HeadingChanged(CMapViewer2 source, int heading) {
                // The source passed to the camera observer is the same wrapper object the test got
                // from getInterface.
                assertSame(viewer, source);
                headings.add(heading);
            }
        });
        viewer.onSurfaceCreated(null, null);
        viewer.GetViewControl().SetHeading(45000);
        // The same heading twice gives one callback, so observers hear only changes.
        viewer.GetViewControl().SetHeading(45000);
        // Destroy reports "lost" to the connection observer.
        view.onDestroy();
        // This draw call after destroy adds no "frame" event, so drawing has stopped.
        viewer.onDrawFrame(null);

        assertEquals(List.of(45000), headings);
        assertEquals(List.of("connected", "surface created", "lost"), events);
    }
}
