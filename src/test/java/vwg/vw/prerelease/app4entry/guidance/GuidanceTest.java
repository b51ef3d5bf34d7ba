package vwg.vw.prerelease.app4entry.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vwg.vw.prerelease.app4entry.navigation.EngineHost.send;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRoute.iRouteMaleProxy;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes.TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo.TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMaleProxy;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMaleProxy;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.map.view.GuidanceListener;
import vwg.vw.prerelease.app4entry.model.settings.RoadClass;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.LocationStore;
import vwg.vw.prerelease.app4entry.navigation.MapScreen;
import vwg.vw.prerelease.app4entry.navigation.Recorder;

/**
 * Route calculation and guidance as the map screen drives them through the map controls, with an engine that
 * constructs one route (600) per request, activates it and describes it: a right turn at 300 m, arrival at 1500 m.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    static class RouteConstructor extends ReflectionHandler implements iRouteConstructorFemale {
        iRouteConstructorMale app;
        final List<String> requests = new ArrayList<>();

        RouteConstructor(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteConstructorMale) peer;
        }

        @Override
        public void ConstructRoute(int requestId, Long departure, long[] vias, long destination, TiRoutePlanningCriterion[] criteria)
                throws ReflectionBadParameterException {
            int avoid = -1;
            for (TiRoutePlanningCriterion criterion : criteria) {
                if (criterion.key == 8) {
                    avoid = criterion.value.getEiRoutePlanningCriterionTypeInt32();
                }
            }
            requests.add(Arrays.toString(vias) + " to " + destination + " avoiding " + avoid);
            send(() -> app.RouteConstruction(requestId, 500));
            send(() -> app.Route(500, 100, 600L, (short) 100));
        }

        @Override
        public void ConstructRoute(int requestId, Long departure, long[] vias, long destination, TiRoutePlanningCriterion[] criteria, short parameters) {
        }

        @Override public void DestructRoute(long routeHandle) { }
        @Override public void RemoveRouteHandle(long routeHandle) { }
    }

    static class Route extends ReflectionHandler implements iRouteFemale {
        iRouteMale app;
        final List<Long> activated = new ArrayList<>();
        long[] viaPoints = {};

        Route(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteMale) peer;
        }

        @Override
        public void RequestActiveRoute(int requestId, long routeHandle) {
            activated.add(routeHandle);
            send(() -> app.ActiveRoute(requestId, routeHandle));
        }

        @Override public void Release(long[] handles) { }
        @Override public void GetLocationDistance(int requestId, long departureHandle, long destinationHandle) { }
        @Override public void GetLocationHandle(int requestId, long locationId, long locationType) { }
        @Override
        public void GetRouteSummary(int requestId, long routeHandle, short summaryType) {
            send(() -> app.RouteSummary(requestId, null, null, new iRoute.TiRouteSummaryLocations(1, 9, viaPoints)));
        }
    }

    /** Answers the instruction table (2) of route 600; every other query ends without rows. */
    static class RouteInfo extends ReflectionHandler implements iRouteInfoFemale {
        iRouteInfoMale app;

        RouteInfo(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteInfoMale) peer;
        }

        static TiRouteInfoAttribute[] instruction(int id, int offset, int length, int message, String street) {
            return new TiRouteInfoAttribute[] {number(id), number(offset), number(length), number(message), number(0), number(0),
                    number(90), TiRouteInfoAttribute.EiRouteInfoAttributeTypeString(street),
                    TiRouteInfoAttribute.EiRouteInfoAttributeTypeString(""), number(0),
                    TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoolean(false), TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoolean(false),
                    TiRouteInfoAttribute.EiRouteInfoAttributeTypeString(""), number(0), number(0), number(0)};
        }

        static TiRouteInfoAttribute number(int value) {
            return TiRouteInfoAttribute.EiRouteInfoAttributeTypeInt32(value);
        }

        @Override
        public void Query(long requestId, long routeHandle, short table, String select, String where, String orderBy, long source,
                          long maxResults, boolean dataSources) {
            send(() -> app.QueryHandle(requestId, 1));
            if (routeHandle == 600 && table == 2) {
                send(() -> app.Result(requestId, 1, (short) 0, instruction(0, 300, 50, 0x08, "Friedrichstrasse")));
                send(() -> app.Result(requestId, 1, (short) 0, instruction(1, 1500, 0, 0x01, "")));
            }
            send(() -> app.Result(requestId, 1, (short) 1, new TiRouteInfoAttribute[0]));
        }

        @Override public void StartRealTimeTriggers(int sourceId, short triggerType, String values) { }
        @Override public void StopRealTimeTriggers(int sourceId) { }
        @Override public void Requery(long requestId, long queryId, long first, long maxResults) { }
        @Override public void CloseQuery(long requestId, long queryId) { }
    }

    final Recorder guidance = new Recorder();
    final EngineHost host = new EngineHost();
    RouteConstructor constructor;
    Route route;
    LocationStore locations;
    MapScreen map;

    @Before
    public void openMap() {
        constructor = new RouteConstructor(host.engine);
        route = new Route(host.engine);
        locations = new LocationStore(host.engine);
        TiLocationInfoAttributeValue berlin = TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
                new TiLocationInfoWGS84CoordinatePair(52517000, 13389000));
        locations.row(3, "locationHandle", LOCATION(41), "name", TEXT("Hauptbahnhof"), "wgs84CoordinatePairRaw", berlin);
        locations.row(3, "locationHandle", LOCATION(42), "name", TEXT("Alexanderplatz"), "wgs84CoordinatePairRaw", berlin);
        locations.row(5, "locationHandle", LOCATION(51), "categoryValue", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(7311),
                "name", TEXT("Fuel"), "wgs84CoordinatePairRaw", berlin);
        host.offer(iRouteConstructorFemale.__INTERFACE_ID, iRouteConstructorMaleProxy.class, constructor)
                .offer(iRouteFemale.__INTERFACE_ID, iRouteMaleProxy.class, route)
                .offer(iRouteInfoFemale.__INTERFACE_ID, iRouteInfoMaleProxy.class, new RouteInfo(host.engine))
                .offer(iLocationInfoFemale.__INTERFACE_ID, iLocationInfoMaleProxy.class, locations);
        map = new MapScreen(host);
        map.controls.setMapOptions(guidance.of(GuidanceListener.class));
    }

    @After
    public void closeMap() {
        map.close();
    }

    static TiLocationInfoAttributeValue TEXT(String value) {
        return TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(value);
    }

    static TiLocationInfoAttributeValue LOCATION(long handle) {
        return TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(handle);
    }

    /** Calculates the route to location 9 (Hauptbahnhof), shows it, and starts guidance on it. */
    void guideToDestination() {
        map.controls.setMapSkin(new Poi.Builder().setLocationHandle(9).setName("Hauptbahnhof").build());
        host.pump();
        assertTrue(map.callbacks.calls.contains("onGuidanceStopped"));
        map.controls.recenter();
        host.pump();
        send(() -> route.app.ActiveRoute(0, 600L));
        host.pump();
    }

    @Test
    public void routeToADestinationIsShownThenGuidedToTheNextTurn() {
        guideToDestination();
        send(() -> route.app.ProgressOnRoute(600, 100, 0, true));
        host.pump();

        assertEquals(List.of("[] to 9 avoiding 0"), constructor.requests);
        assertEquals(List.of(600L), route.activated);
        assertTrue(map.controls.isTiltEnabled());
        assertTrue(guidance.calls.toString(), guidance.calls.contains("onEtaChanged[200]"));
    }

    @Test
    public void avoidedRoadClassesFromTheSettingsGoToTheEngine() {
        ServiceLocator.get(AppSettings.class).setRoadClasses(new RoadClass[] {RoadClass.TUNNEL, RoadClass.TOLL_ROAD});

        map.controls.setMapSkin(new Poi.Builder().setLocationHandle(9).build());
        host.pump();

        assertEquals(List.of("[] to 9 avoiding 66"), constructor.requests);
    }

    @Test
    public void removingTheNextStopoverRestartsGuidanceWithTheRest() {
        route.viaPoints = new long[] {11, 12};
        guideToDestination();

        map.presenter.showOverview();
        host.pump();
        route.viaPoints = new long[0];
        map.presenter.showOverview();
        host.pump();

        assertEquals(List.of("[] to 9 avoiding 0", "[12] to 9 avoiding 0", "[] to 9 avoiding 0"), constructor.requests);
        assertEquals(List.of(600L, 600L, 600L), route.activated);
    }

    @Test
    public void guidedDestinationReplacesItsNamesakeAmongTheRecentDestinations() {
        guideToDestination();

        assertEquals(List.of("3 where ", "remove 41", "add 3 Hauptbahnhof"), locations.log);
    }

    @Test
    public void poisOfACategoryAreSearchedAlongTheGuidedRoute() {
        guideToDestination();
        List<PoiAlongRouteDetails> found = new ArrayList<>();

        map.presenter.searchPoisAlongRoute(new Long[] {7311L}, 2000L, 500L, 500000L, 50, false).subscribe(found::addAll);
        host.pumpUntil(() -> !found.isEmpty());

        assertEquals("Fuel", found.get(0).getName());
        assertEquals("5 where categoryValue IN (7311) AND name LIKE '%%'", locations.log.get(locations.log.size() - 1));
    }
}
