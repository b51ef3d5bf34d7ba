/*
 * Runs the navigation screen's search tab against the EngineHost's engine, which serves location
 * info from a LocationStore and free-text search from a FreeTextSearch holding one POI. Before
 * each test, a position row and two recent destinations are stored, both services are offered, and
 * the screen opens on SEARCH. The tests then check what is shown and what queries reached the
 * engine, through the store's log and the search's query list. The last test drops the engine
 * connection and checks that the tab still queries the engine once it reconnects.
 */
package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vwg.vw.prerelease.app4entry.navigation.NavigationScreen.FAVOURITES;
import static vwg.vw.prerelease.app4entry.navigation.NavigationScreen.MAP;
import static vwg.vw.prerelease.app4entry.navigation.NavigationScreen.SEARCH;

import com.obsatro.navkit.NavKitLifeline;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMaleProxy;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.FreeTextSearch;
import vwg.vw.prerelease.app4entry.navigation.LocationStore;
import vwg.vw.prerelease.app4entry.navigation.NavigationScreen;

/**
 * Destinations as the navigation screen's search tab finds them in the engine: the recent ones listed, typed text
 * and a POI category searched, the home address chosen from a search; and found again once the engine is lost and reconnected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class NavigationSearchTest {

    /**
     * A single coordinate pair shared by every row that needs a position.
     */
    static final TiLocationInfoAttributeValue BERLIN = TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
            new TiLocationInfoWGS84CoordinatePair(52520008, 13404954));

    final EngineHost host = new EngineHost();
    final LocationStore store = new LocationStore(host.engine);
    /**
     * The free-text search knows one POI, handle 51 named "Hauptbahnhof Berlin", at its own
     * coordinates, and it records every query text it receives.
     */
    final FreeTextSearch search = new FreeTextSearch(host.engine).poi(51, "Hauptbahnhof Berlin", 52525000, 13369000);
    final NavigationScreen screen = new NavigationScreen();

    /**
     * Wraps a string, or a handle in the helper below, as a location-info attribute value, which
     * is what store rows hold.
     */
    static TiLocationInfoAttributeValue text(String value) {
        return TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(value);
    }

    static TiLocationInfoAttributeValue handle(long value) {
        return TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(value);
    }

    @Before
    public void openSearch() throws Exception {
        // This row under 2 has coordinates; the tests that search around the current position
        // expect a query on 2 in the log.
        store.row(2, "wgs84CoordinatePairRaw", BERLIN, "locationHandle", handle(1));
        // Rows under 3 are the recent destinations that the tab lists, both placed at the same
        // coordinates.
        store.row(3, "locationHandle", handle(41), "name", text("Hauptbahnhof"), "wgs84CoordinatePairRaw", BERLIN);
        store.row(3, "locationHandle", handle(42), "name", text("Alexanderplatz"), "wgs84CoordinatePairRaw", BERLIN);
        // Both interfaces are offered before the screen opens, so its first queries go to these
        // services.
        host.offer(iLocationInfoFemale.__INTERFACE_ID, iLocationInfoMaleProxy.class, store)
                .offer(iFreeTextSearchFemale.__INTERFACE_ID, iFreeTextSearchMaleProxy.class, search);
        screen.open().step(SEARCH);
    }

    @Test
    public void recentDestinationsAreListed() {
        screen.awaitShown("Hauptbahnhof", "Alexanderplatz");
        // The log holds the query text the tab sent for its recent destinations, and this exact
        // condition must be among the entries.
        assertTrue(store.log.toString(), store.log.contains("3 where locationType <> 3"));
    }

    @Test
    public void typedTextIsSearchedAroundTheCurrentPosition() throws Exception {
        screen.step("tap:#search_bar_edit_text", "type:#search_bar_edit_text=Haupt");
        screen.awaitShown("Hauptbahnhof Berlin Berlin");
        // Comparing the list means that exactly one search was sent, carrying the whole typed
        // text.
        assertEquals(List.of("Haupt"), search.queries);
        // A query on 2 shows that the position was read for the search.
        assertTrue(store.log.toString(), store.log.contains("2 where "));
    }

    @Test
    public void restaurantsAreFoundAroundTheCurrentPosition() throws Exception {
        // A row under 5 carries a category value and a name; the POI icon tap is expected to find
        // it.
        store.row(5, "locationHandle", handle(61), "categoryValue", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(7315),
                "name", text("Zur Letzten Instanz"), "wgs84CoordinatePairRaw", BERLIN);
        screen.step("tap:#poi_imageview[2]");
        screen.awaitShown("Zur Letzten Instanz");
        // Only the start of the category query is fixed here; its remaining text is not checked.
        assertTrue(store.log.toString(), store.log.contains("2 where ") && store.log.stream().anyMatch(q -> q.startsWith("5 where ")));
    }

    @Test
    public void homeAddressIsChosenFromASearch() throws Exception {
        // The address fields of this row under 1 are shown joined with ", " once the home address
        // is chosen.
        store.row(1, "locationHandle", handle(51), "streetName", text("Europaplatz"), "houseNumber", text("1"), "cityName", text("Berlin"));
        // From the favourites tab, the first add icon starts a search; after typing and a one-step
        // wait, the free-text result is chosen.
        screen.step(FAVOURITES, "tap:#navigation_favourites_icon_add[1]", "tap:#search_bar_edit_text",
                "type:#search_bar_edit_text=Haupt", "wait:1", "tap:Hauptbahnhof Berlin Berlin");
        // The chosen POI is stored through the same add call as a favourite, under 16 with its
        // name.
        AppRun.await(() -> store.log.contains("add 16 Hauptbahnhof Berlin"));
        screen.awaitShown("Europaplatz, 1, Berlin");
    }

    @Test
    public void destinationsAreFoundAgainOnceTheEngineIsLostAndReconnected() throws Exception {
        screen.awaitShown("Hauptbahnhof");
        // NavKitLifeline.exit() ends the engine connection; the two awaits see the manager
        // disconnect and then connect again.
        NavKitLifeline.exit();
        AppRun.await(() -> !host.context().getNavKitManager().isConnected());
        AppRun.await(() -> host.context().getNavKitManager().isConnected());
        // This row is added only after reconnecting, so finding it shows that the tab queries the
        // reconnected engine instead of reusing its earlier list.
        store.row(3, "locationHandle", handle(43), "name", text("Brandenburger Tor"), "wgs84CoordinatePairRaw", BERLIN);
        // Going to the map and back to search makes the tab list its recent destinations again.
        screen.step(MAP, SEARCH);
        screen.awaitShown("Brandenburger Tor");
    }
}
