package vwg.vw.prerelease.app4entry.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PointF;
import android.widget.FrameLayout;

import com.obsatro.mapviewer2.MapViewer;
import com.obsatro.mapviewer2.MapViewer2Wrapper;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model.navigation.MapState;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.Recorder;

/**
 * The map presenter as the navigation screen attaches it to the map controls, made ready by the engine's connection
 * and the renderer's first frame, and the map commands it sends to the renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest {

    final Recorder callbacks = new Recorder();
    EngineHost host;
    MapPresenter presenter;
    MapControls controls;
    FrameLayout container;

    @Before
    public void showMap() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x00020000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        host = new EngineHost().connect();
        BaseActivity activity = org.robolectric.Robolectric.buildActivity(BaseActivity.class).get();
        container = new FrameLayout(activity);
        presenter = new MapPresenter(container, activity);
        presenter.setNavigationCallbacks(callbacks.of(NavigationControl.NavigationCallbacks.class));
        controls = ServiceLocator.get(MapControls.class);
        controls.setMapOverlay(presenter);
        NavKitLifecycleManager.getInstance().setCurrentActivity(activity);
        host.startScreen();
        MapViewer2Wrapper renderer = ((MapViewer) container.getChildAt(0)).getInterface();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 400);
        host.pump();
        renderer.onDrawFrame(null);
        host.pump();
    }

    @After
    public void closeMap() {
        presenter.destroyMap();
    }

    @Test
    public void cameraSetThroughTheMapControlsIsReadBackFromTheMap() {
        MapState wanted = new MapState();
        wanted.hasDefaultZoom = false;
        wanted.zoomLevel = 0.6f;
        wanted.currentLatitude = 52520008;
        wanted.currentLongitude = 13404954;
        wanted.currentHeadingAngle = 90000;

        controls.setMapState(wanted);
        controls.startNavigation();

        MapState seen = controls.getMapState();
        assertEquals(0.6f, seen.zoomLevel, 0.001f);
        assertEquals(52520008, seen.currentLatitude, 1);
        assertEquals(13404954, seen.currentLongitude, 1);
        assertEquals(90000, seen.currentHeadingAngle);
    }

    @Test
    public void tapOnAPoiAlongTheRouteSelectsItsMarker() {
        PoiAlongRouteDetails fuel = new PoiAlongRouteDetails(7L, 7311L, "Fuel", "DE", "Berlin", "Unter den Linden", "1",
                "10117", "", new TiLocationInfoWGS84CoordinatePair(52517000, 13389000), 900, 1000, 1200, "");
        controls.setViewportSize(52517000, 13389000);
        Long marker = controls.addPoiAlongRoute(fuel);

        presenter.onMapTap(new PointF(400, 200), true);

        assertTrue(callbacks.calls.toString(), callbacks.calls.contains("onEtaUpdated[" + marker + "]"));
    }
}
