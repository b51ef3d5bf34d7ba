/*
 * Runs route calculation and guidance against an in-process engine host. A location store answers
 * the engine's location lookups, a route engine records route requests and activations and can
 * drive the route, and a navigation screen steps through the UI. The store's rows are set up and
 * offered to the host before each test, so the screen finds the recent destination. Tests then
 * start a route from the UI, or run a route job directly, and check what the engine was asked and
 * what the screen shows.
 */
package vwg.vw.prerelease.app4entry.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vwg.vw.prerelease.app4entry.navigation.NavigationScreen.SEARCH;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.settings.RoadClass;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.LocationStore;
import vwg.vw.prerelease.app4entry.navigation.NavigationScreen;
import vwg.vw.prerelease.app4entry.navigation.RouteEngine;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.ConstructRouteJob;

/**
 * Route calculation and guidance as the navigation screen starts them: a recent destination chosen in the search tab
 * and started from its details, the engine's route to it (RouteEngine) calculated and made active, and the next turn
 * on screen once the engine guides along it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class GuidanceTest {

    /**
     * These fields are built anew for each test, so each test gets its own host, store, route
     * engine and screen.
     */
    final EngineHost host = new EngineHost();
    final LocationStore locations = new LocationStore(host.engine);
    final RouteEngine routes = new RouteEngine(host);
    final NavigationScreen screen = new NavigationScreen();

    @Before
    public void engine() {
        TiLocationInfoAttributeValue berlin = TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
                new TiLocationInfoWGS84CoordinatePair(52517000, 13389000));
        // Table 2 ties the coordinate pair to location handle 1.
        locations.row(2, "wgs84CoordinatePairRaw", berlin, "locationHandle", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(1));
        // Table 3 holds the recent destination with handle 9, its name and the same coordinate
        // pair.
        locations.row(3, "locationHandle", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(9), "name",
                TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString("Hauptbahnhof"), "wgs84CoordinatePairRaw", berlin);
        // Offering the store under the location-info interface id makes the engine's location
        // calls reach it.
        host.offer(iLocationInfoFemale.__INTERFACE_ID, iLocationInfoMaleProxy.class, locations);
    }

    /** Opens navigation and starts the route to the recent destination Hauptbahnhof (location 9). */
    void startRoute() throws Exception {
        screen.open().step(SEARCH, "tap:Hauptbahnhof", "tap:#detail_overlay_start_button");
        // Starting returns before the engine has activated the route, so the test waits for the
        // activation before going on.
        AppRun.await(() -> routes.activated.contains(600L));
    }

    @Test
    public void chosenDestinationIsGuidedWithItsNextTurnOnScreen() throws Exception {
        startRoute();
        // The route engine now guides along the active route.
        routes.drive();

        screen.awaitShown("200m");
        // Two more waits check that guidance stays rather than ending after its first turn.
        screen.step("wait:2");
        // guidance stays: its bar with the next turn is on screen
        assertNotNull(screen.start.find("#navigation_map_nav_commands_bar"));
        assertTrue(screen.texts().contains("200m"));
        // One request went to location 9 with nothing avoided, because no road classes were set.
        assertEquals(List.of("[] to 9 avoiding 0"), routes.requests);
        // the guided destination replaces its namesake among the recent destinations
        assertTrue(locations.log.toString(), locations.log.containsAll(List.of("remove 9", "add 3 Hauptbahnhof")));
    }

    @Test
    public void destinationTheEngineFindsNoLocationForEndsTheRouteJobAsFailed() throws Exception {
        // the engine's lookup of the coordinates (table 11) finds no location there
        host.startScreen();
        List<String> outcomes = new ArrayList<>();
        // The callback records "route" on success, or the failure message on failure.
        ConstructRouteJob job = new ConstructRouteJob(new AbstractRouteJob.ResultCallback<RouteState>() {
            @Override public void onSuccess(RouteState route) { outcomes.add("route"); }
            @Override public void onFailure(Throwable t) { outcomes.add(t.getMessage()); }
        }, provider -> { });
        // The job runs its steps on the engine's task set, which must be set before a route is
        // calculated.
        job.setTasks(host.context().getReflectionInteraction().getTaskSet());
        job.calculateRoute(new Poi[] {new Poi.Builder().setLatitude(52517000).setLongitude(13389000).build()});
        // Pumps the engine until the job reports an outcome.
        EngineHost.pumpUntil(() -> !outcomes.isEmpty());

        assertEquals(List.of("resolveDestinations: No location handle"), outcomes);
    }

    @Test
    public void avoidedRoadClassesFromTheSettingsGoToTheEngine() throws Exception {
        // Road classes are set before the route starts, so the single request carries them as a
        // non-zero avoid value.
        ServiceLocator.get(AppSettings.class).setRoadClasses(new RoadClass[] {RoadClass.TUNNEL, RoadClass.TOLL_ROAD});
        startRoute();

        assertEquals(List.of("[] to 9 avoiding 66"), routes.requests);
    }
}
