package vwg.vw.prerelease.app4entry.platformglue;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.browse.source.PlaceItemSource;
import vwg.vw.prerelease.app4entry.browse.source.RecentPlaceSource;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.LocationStore;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;

/**
 * Favourite and recent destinations as the destination search's sources find them (the search service runs them on
 * its worker thread): read from the engine's location store, then matched against the typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationSearchTest {

    static TiLocationInfoAttributeValue text(String value) {
        return TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(value);
    }

    static TiLocationInfoAttributeValue handle(long value) {
        return TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(value);
    }

    final EngineHost host = new EngineHost();

    @Test
    public void favouritesAndRecentDestinationsMatchingTheTextAreFound() throws Exception {
        LocationStore store = new LocationStore(host.engine);
        TiLocationInfoAttributeValue berlin = TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
                new TiLocationInfoWGS84CoordinatePair(52520008, 13404954));
        store.row(16, "locationHandle", handle(31), "name", text("Hauptstrasse 5"), "wgs84CoordinatePairRaw", berlin);
        store.row(3, "locationHandle", handle(41), "name", text("Hauptbahnhof"), "wgs84CoordinatePairRaw", berlin);
        store.row(3, "locationHandle", handle(42), "name", text("Alexanderplatz"), "wgs84CoordinatePairRaw", berlin);
        host.offer(iLocationInfoFemale.__INTERFACE_ID, iLocationInfoMaleProxy.class, store).startScreen();
        List<SearchProvider<?>> sources = List.of(new PlaceItemSource(new MapSearchClient()), new RecentPlaceSource(new ControllerPointSearch()));

        List<String> found = new ArrayList<>();
        for (SearchProvider<?> source : sources) {
            host.offMain(() -> {
                source.createSearchSet().search(new SearchCriteria("Haupt"), (set, item) -> {
                    MapPoint point = (MapPoint) item.getValue();
                    found.add(point.getName() + " " + point.getGeoPoint().getLocationHandle() + " " + point.getGeoPoint().getLatitude());
                });
                return null;
            });
        }

        assertEquals(List.of("Hauptstrasse 5 31 52520008", "Hauptbahnhof 41 52520008"), found);
        assertEquals(List.of("16 where locationType = 2", "3 where locationType <> 3"), store.log);
    }
}
