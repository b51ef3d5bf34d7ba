/*
 * Runs RouteProgressTracker against test route services hosted by EngineHost. Route and RouteInfo
 * are bound as the peers of the tracker's proxies. The test pushes engine callbacks through
 * send(), host.pump() delivers them, and the Recorder logs every GuidanceCallback call as a
 * string. The tests check the order of callbacks as a route becomes active, progresses, fires a
 * speech trigger and ends, and that trigger subscriptions made on RouteInfo are stopped again.
 */
package vwg.vw.prerelease.app4entry.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vwg.vw.prerelease.app4entry.navigation.EngineHost.send;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRoute.iRouteMaleProxy;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo.TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMaleProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.Recorder;

/**
 * The tracker follows the engine's active route: its offset, its instructions and the speech triggers along it, and
 * lets go of them when the route ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteProgressTrackerTest {

    /**
     * Engine-side route service whose requests do nothing; the test drives it only through the
     * app-side peer it keeps.
     */
    static class Route extends ReflectionHandler implements iRouteFemale {
        iRouteMale app;

        Route(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            // The framework hands over the app-side peer here; tests call engine events on it
            // through app.
            app = (iRouteMale) peer;
        }

        @Override public void Release(long[] handles) { }
        @Override public void GetLocationDistance(int requestId, long departureHandle, long destinationHandle) { }
        @Override public void GetLocationHandle(int requestId, long locationId, long locationType) { }
        @Override public void GetRouteSummary(int requestId, long locationHandle, short summaryType) { }
        @Override public void RequestActiveRoute(int requestId, long routeHandle) { }
    }

    /** Answers every query without rows; keeps the speech trigger subscriptions. */
    static class RouteInfo extends ReflectionHandler implements iRouteInfoFemale {
        iRouteInfoMale app;
        final List<Integer> triggers = new ArrayList<>();

        RouteInfo(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteInfoMale) peer;
        }

        @Override
        public void Query(long requestId, long routeHandle, short table, String select, String where, String orderBy, long source,
                          long maxResults, boolean dataSources) {
            // Every query gets handle 1 and a result with no attributes, sent back through the
            // engine host like real answers, so the tracker's instruction list comes out empty.
            send(() -> app.QueryHandle(requestId, 1));
            send(() -> app.Result(requestId, 1, (short) 1, new TiRouteInfoAttribute[0]));
        }

        /**
         * Source ids are kept in subscription order, so a test can fire the first one and later
         * check that all were stopped.
         */
        @Override public void StartRealTimeTriggers(int sourceId, short triggerType, String values) { triggers.add(sourceId); }
        /**
         * Removes by value, since the boxed id would otherwise be taken as a list index.
         */
        @Override public void StopRealTimeTriggers(int sourceId) { triggers.remove(Integer.valueOf(sourceId)); }
        @Override public void Requery(long requestId, long queryId, long first, long maxResults) { }
        @Override public void CloseQuery(long requestId, long queryId) { }
    }

    final Recorder guidance = new Recorder();
    final EngineHost host = new EngineHost();
    Route route;
    RouteInfo info;
    RouteProgressTracker tracker;

    /**
     * Both services are offered to the engine under their interface ids and the screen is started
     * before the tracker is built and started; the pump delivers the start-up traffic before each
     * test.
     */
    @Before
    public void startTracking() {
        route = new Route(host.engine);
        info = new RouteInfo(host.engine);
        host.offer(iRouteFemale.__INTERFACE_ID, iRouteMaleProxy.class, route)
                .offer(iRouteInfoFemale.__INTERFACE_ID, iRouteInfoMaleProxy.class, info)
                .startScreen();
        tracker = new RouteProgressTracker(RuntimeEnvironment.getApplication(), host.context());
        tracker.setCallback(guidance.of(RouteProgressTracker.GuidanceCallback.class));
        tracker.start();
        host.pump();
    }

    @Test
    public void followsTheActiveRoutesOffsetAndSpeechTriggers() {
        // An active route handle makes the tracker query its instructions and report an initial
        // offset of 0.
        send(() -> route.app.ActiveRoute(0, 600L));
        host.pump();
        send(() -> route.app.ProgressOnRoute(600, 100, 0, true));
        host.pump();
        // By now the tracker has subscribed to real-time triggers; firing the first id with offset
        // 250 yields a SpeechTrigger with that offset and type.
        int trigger = info.triggers.get(0);
        send(() -> info.app.RealTimeTrigger(trigger, 0, 250, 1));
        host.pump();

        // The order is fixed: instructions, then the initial offset, then the progress offset,
        // then the trigger.
        assertEquals(List.of("onInstructions[[]]", "onRouteOffset[0]", "onRouteOffset[100]",
                "onProgressUpdate[SpeechTrigger{type=1, instructionOffset=250}]"), guidance.calls);
    }

    @Test
    public void triggersWaitForTheFirstOffsetAndEndWithTheRoute() {
        send(() -> route.app.ActiveRoute(0, 600L));
        host.pump();
        int trigger = info.triggers.get(0);
        // Fired before any ProgressOnRoute, the trigger produces no callback, so only the
        // instructions and the initial offset are recorded.
        send(() -> info.app.RealTimeTrigger(trigger, 0, 250, 0));
        host.pump();
        assertEquals(List.of("onInstructions[[]]", "onRouteOffset[0]"), guidance.calls);

        // A null route handle ends the route: the tracker reports onRouteCleared and stops every
        // trigger it started, leaving the service's list empty.
        send(() -> route.app.ActiveRoute(0, null));
        host.pump();
        assertTrue(guidance.calls.toString(), guidance.calls.contains("onRouteCleared"));
        assertEquals(List.of(), info.triggers);
    }
}
