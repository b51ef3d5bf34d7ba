package vwg.vw.prerelease.app4entry.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.model.navigation.MapState;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.MapScreen;

/** The map presenter behind the map controls, and the map commands it sends to the renderer. */
@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest {

    final EngineHost host = new EngineHost();
    MapScreen map;

    @Before
    public void openMap() {
        map = new MapScreen(host);
    }

    @After
    public void closeMap() {
        map.close();
    }

    @Test
    public void cameraSetThroughTheMapControlsIsReadBackFromTheMap() {
        MapState wanted = new MapState();
        wanted.hasDefaultZoom = false;
        wanted.zoomLevel = 0.6f;
        wanted.currentLatitude = 52520008;
        wanted.currentLongitude = 13404954;
        wanted.currentHeadingAngle = 90000;

        map.controls.setMapState(wanted);
        map.controls.startNavigation();

        MapState seen = map.controls.getMapState();
        assertEquals(0.6f, seen.zoomLevel, 0.001f);
        assertEquals(52520008, seen.currentLatitude, 1);
        assertEquals(13404954, seen.currentLongitude, 1);
        assertEquals(90000, seen.currentHeadingAngle);
    }

    @Test
    public void tapOnAPoiAlongTheRouteSelectsItsMarker() {
        PoiAlongRouteDetails fuel = new PoiAlongRouteDetails(7L, 7311L, "Fuel", "DE", "Berlin", "Unter den Linden", "1",
                "10117", "", new TiLocationInfoWGS84CoordinatePair(52517000, 13389000), 900, 1000, 1200, "");
        map.controls.setViewportSize(52517000, 13389000);
        Long marker = map.controls.addPoiAlongRoute(fuel);

        map.presenter.onMapTap(new PointF(400, 200), true);

        assertTrue(map.callbacks.calls.toString(), map.callbacks.calls.contains("onEtaUpdated[" + marker + "]"));
    }
}
