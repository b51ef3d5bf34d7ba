package com.obsatro.reflectioncontext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vwg.vw.prerelease.app4entry.navigation.EngineHost.pumpUntil;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextService;
import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextServiceBinder;
import com.obsatro.navkit.NavKitLifeline;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRoute.iRouteMaleProxy;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthorizationServiceId;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.interaction.scenarios.BaseScenario;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine client as the app gets it: ReferenceReflectionContextService bound, its context connected through the
 * engine's lifeline and socket to the engine's stand-in (NavKitLifeline), whose side reflection2's own proxies play.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineClientTest {

    /** The engine: iLocationInfo (130) answers a query of table 2 with one coordinate pair; iRoute (74) pushes the active route. */
    static class Engine {
        final ReflectionFramework framework;
        final LocationInfo locationInfo;
        final Route route;

        Engine(ReflectionFramework framework) {
            this.framework = framework;
            locationInfo = new LocationInfo(framework);
            route = new Route(framework);
            framework.registerInterface(130, 1, iLocationInfoMaleProxy.class, locationInfo);
            framework.registerInterface(74, 1, iRouteMaleProxy.class, route);
        }
    }

    static class LocationInfo extends ReflectionHandler implements iLocationInfoFemale {
        iLocationInfoMale app;
        final List<String> queries = new ArrayList<>();
        boolean withdraw;

        LocationInfo(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iLocationInfoMale) peer;
        }

        @Override
        public void Query(long requestId, int table, String select, String where, String orderBy, TiLocationInfoSearchArea area,
                          TiLocationInfoReferencePoint refPoint, long maxHits, short pageSize, boolean sync)
                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
            queries.add(table + ":" + select);
            if (withdraw) {
                // the engine no longer offers the interface as the query comes in
                mFramework.unregisterInterface(130, 1);
                return;
            }
            app.QueryHandle(requestId, 9);
            app.Result(requestId, 9, (short) 0, new TiLocationInfoAttributeValue[] {TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
                    new TiLocationInfoWGS84CoordinatePair(52520008, 13404954))});
            app.Result(requestId, 9, (short) 1, new TiLocationInfoAttributeValue[0]);
        }

        @Override public void CloseQuery(long queryHandle, long requestId) { }
        @Override public void NextPage(long queryHandle, long requestId, short pageSize) { }
        @Override public void Requery(long queryHandle, long requestId, short pageSize) { }
        @Override public void Subscribe(long queryHandle, int sourceMask) { }
        @Override public void Unsubscribe(int sourceMask) { }
        @Override public void UpdateLocation(long locationHandle, String originatorId, TiLocationInfoAttribute[] attributes) { }
        @Override public void AddLocation(long queryHandle, int sourceMask, TiLocationInfoAttribute[] attributes) { }
        @Override public void GetClone(long queryHandle, long requestId) { }
        @Override public void AddLabel(long queryHandle, int sourceMask, String label) { }
        @Override public void RemoveLabel(long queryHandle, int sourceMask, String label) { }
        @Override public void RenameLabel(long queryHandle, int sourceMask, String oldLabel, String newLabel) { }
        @Override public void GetLabels(long queryHandle, int sourceMask) { }
        @Override public void RemoveAndReleaseLocations(long[] locationHandles) { }
        @Override public void ReleaseLocationHandles(long[] locationHandles) { }
    }

    static class Route extends ReflectionHandler implements iRouteFemale {
        iRouteMale app;

        Route(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteMale) peer;
        }

        @Override public void Release(long[] handles) { }
        @Override public void GetLocationDistance(int requestId, long departureHandle, long destinationHandle) { }
        @Override public void GetLocationHandle(int requestId, long locationId, long locationType) { }
        @Override public void GetRouteSummary(int requestId, long locationHandle, short summaryType) { }
        @Override public void RequestActiveRoute(int requestId, long routeHandle) { }
    }

    /** Records what a task or subscription reports. */
    static class Answers implements CoordinateListener, ActiveRouteHandleListener {
        final List<String> received = new ArrayList<>();
        Subscription answer = Subscription.SUBSCRIBE;

        @Override
        public void onCoordinateReceived(int latitude, int longitude) {
            received.add(latitude + "," + longitude);
        }

        @Override
        public void onNoCoordinateReceived() {
            received.add("none");
        }

        @Override
        public Subscription onActiveRoute(long activeRouteHandle) {
            received.add("route " + activeRouteHandle);
            return answer;
        }

        @Override
        public Subscription onNoActiveRoute() {
            received.add("no route");
            return answer;
        }

        @Override
        public void onFail(String msg) {
            received.add("fail " + msg);
        }
    }

    Engine engine = new Engine(NavKitLifeline.start());
    ReferenceReflectionContext context;
    ReflectionInteraction interaction;
    final Answers answers = new Answers();

    @Before
    public void bind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ReferenceReflectionContextService.class).putExtra("NAVKIT_PKG_NAME", app.getPackageName())
                .putExtra("FOREGROUND", false);
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                context = ((ReferenceReflectionContextServiceBinder) binder).getReferenceReflectionContext();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        pumpUntil(() -> context != null && context.getNavKitManager().isConnected());
        interaction = context.getReflectionInteraction();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void currentCoordinateIsAnsweredByTheEnginesLocationQuery() {
        interaction.getTaskSet().getCurrentCoordinate(answers);
        pumpUntil(() -> !answers.received.isEmpty());

        assertEquals(List.of("2:wgs84CoordinatePairRaw"), engine.locationInfo.queries);
        assertEquals(List.of("52520008,13404954"), answers.received);
    }

    @Test
    public void activeRouteSubscriptionLastsUntilTheListenerUnsubscribes() throws Exception {
        interaction.getProviderSet().subscribeActiveRoute(answers);
        pumpUntil(() -> engine.route.app != null);

        engine.route.app.ActiveRoute(0, 42L);
        pumpUntil(() -> answers.received.size() == 1);
        answers.answer = Subscription.UNSUBSCRIBE;
        engine.route.app.ActiveRoute(0, null);
        pumpUntil(() -> answers.received.size() > 1);
        engine.route.app.ActiveRoute(0, 43L);
        SystemClock.sleep(50);
        idle();

        assertEquals(List.of("route 42", "no route"), answers.received);
    }

    @Test
    public void reconnectCarriesTheRegisteredListenersToTheNewEngine() throws Exception {
        interaction.getProviderSet().subscribeActiveRoute(answers);
        pumpUntil(() -> engine.route.app != null);

        // The engine's process ends and a new one starts; auto-reconnect binds the lifeline again and opens a new link.
        NavKitLifeline.exit();
        engine = new Engine(NavKitLifeline.start());
        pumpUntil(() -> engine.route.app != null);

        engine.route.app.ActiveRoute(0, 7L);
        pumpUntil(() -> !answers.received.isEmpty());
        assertEquals(List.of("route 7"), answers.received);
    }

    @Test
    public void requestToAnInterfaceTheEngineNoLongerOffersFails() {
        interaction.getTaskSet().getCurrentCoordinate(answers);
        pumpUntil(() -> !answers.received.isEmpty());
        answers.received.clear();

        // The engine withdraws iLocationInfo as the next query comes in, without answering it.
        engine.locationInfo.withdraw = true;
        interaction.getTaskSet().getCurrentCoordinate(answers);
        pumpUntil(() -> !answers.received.isEmpty());

        assertEquals(List.of("2:wgs84CoordinatePairRaw", "2:wgs84CoordinatePairRaw"), engine.locationInfo.queries);
        assertEquals(List.of("fail Interface deactivated"), answers.received);
    }

    @Test
    public void scenarioRunsWithTheFieldsItsConstructorSet() {
        final List<String> seen = new ArrayList<>();
        new BaseScenario<Answers>(interaction, new Handler(Looper.getMainLooper()), answers) {
            final String query = slowly("Berlin");

            @Override protected void scenario() { seen.add(query); }
            @Override protected void informListener() { }
            @Override protected void cleanup() { }
        };
        pumpUntil(() -> !seen.isEmpty());

        assertEquals(List.of("Berlin"), seen);
    }

    /** The value, a moment later (a constructor that takes its time). */
    static String slowly(String value) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return value;
    }

    @Test
    public void unknownLiveServiceIdIsTheEnginesZero() {
        assertEquals(LiveServiceAuthorizationServiceId.SERVICE_UNKNOWN, LiveServiceAuthorizationServiceId.fromShort((short) 0));
    }
}
