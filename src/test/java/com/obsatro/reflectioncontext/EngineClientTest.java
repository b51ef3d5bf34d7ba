package com.obsatro.reflectioncontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.reflection2.LoopbackChannel;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.authentication.AuthenticationCallback;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRoute.iRouteMaleProxy;
import com.obsatro.reflection2.publication.InterfacePublication;
import com.obsatro.reflectioncontext.connection.BaseConnector;
import com.obsatro.reflectioncontext.connection.NavKitManager;
import com.obsatro.reflectioncontext.connection.ReflectionConfig;
import com.obsatro.reflectioncontext.interaction.ReflectionInteractionImpl;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistryImpl;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The client as ReferenceReflectionContextImpl assembles it (NavKitManager, registry, task and provider sets), with
 * the engine's side played by reflection2's own proxies over an in-memory channel.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineClientTest {

    /** The engine's lifeline service: bound a moment after connect, as bindService reports it. */
    static class Lifeline extends BaseConnector<Object> {
        boolean connected;

        @Override
        public void connect() {
            new Handler(Looper.getMainLooper()).post(() -> {
                connected = true;
                informListeners();
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public Object getConnectionObject() {
            return null;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }
    }

    /** The reflection link set up as ReflectionConnector does, to a fresh engine framework on each connect. */
    class EngineLink extends BaseConnector<ReflectionFramework> implements AuthenticationCallback {
        ReflectionFramework app;
        LoopbackChannel[] wire;
        boolean connected;

        @Override
        public void connect() {
            app = framework(this);
            ReflectionFramework engineFramework = framework(null);
            engine = new Engine(engineFramework);
            wire = LoopbackChannel.connect(app, engineFramework);
        }

        @Override
        public void disconnect() {
            wire[0].drop();
            app.term();
            connected = false;
        }

        @Override
        public ReflectionFramework getConnectionObject() {
            return app;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void onAuthenticationComplete() {
            connected = true;
            informListeners();
        }

        @Override
        public void onAuthenticationLost() {
            if (connected) {
                connected = false;
                informListeners();
            }
        }
    }

    /** A framework with the publication and authentication interfaces, set up as ReflectionConnector sets up its own. */
    public static ReflectionFramework framework(AuthenticationCallback callback) {
        ReflectionConfig config = new ReflectionConfig();
        ReflectionFramework framework = new ReflectionFramework();
        InterfacePublication publication = new InterfacePublication(framework);
        AuthenticationHandler auth = new AuthenticationHandler(framework, config.getIdTagValuePairs(),
                config.getAuthenticationKey(), config.isUseSimpleAuthentication());
        if (callback != null) {
            auth.registerCallback(callback);
        }
        framework.registerInterface(1, 1, iInterfacePublicationMaleProxy.class, publication);
        framework.registerInterface(1, 0, iInterfacePublicationFemaleProxy.class, publication);
        framework.registerInterface(67, 0, iAuthenticationFemaleProxy.class, auth.getHandler(0));
        framework.registerInterface(67, 1, iAuthenticationMaleProxy.class, auth.getHandler(1));
        return framework;
    }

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

    Engine engine;
    EngineLink link;
    NavKitManager navKitManager;
    ReflectionInteractionImpl interaction;
    final Answers answers = new Answers();

    @Before
    public void connect() {
        ReferenceReflectionContextSettings settings = new ReferenceReflectionContextSettings();
        link = new EngineLink();
        navKitManager = new NavKitManager(new Lifeline(), link);
        navKitManager.setAutoReconnect(true);
        navKitManager.connect();
        interaction = new ReflectionInteractionImpl(new ReflectionListenerRegistryImpl(navKitManager, new DecoratorFactory(settings)));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pump() {
        link.wire[0].pump();
        idle();
    }

    @Test
    public void currentCoordinateIsAnsweredByTheEnginesLocationQuery() {
        interaction.getTaskSet().getCurrentCoordinate(answers);
        idle();
        pump();

        assertEquals(List.of("2:wgs84CoordinatePairRaw"), engine.locationInfo.queries);
        assertEquals(List.of("52520008,13404954"), answers.received);
    }

    @Test
    public void activeRouteSubscriptionLastsUntilTheListenerUnsubscribes() throws Exception {
        interaction.getProviderSet().subscribeActiveRoute(answers);
        idle();
        pump();

        engine.route.app.ActiveRoute(0, 42L);
        pump();
        answers.answer = Subscription.UNSUBSCRIBE;
        engine.route.app.ActiveRoute(0, null);
        pump();
        engine.route.app.ActiveRoute(0, 43L);
        pump();

        assertEquals(List.of("route 42", "no route"), answers.received);
    }

    @Test
    public void reconnectCarriesTheRegisteredListenersToTheNewEngine() throws Exception {
        interaction.getProviderSet().subscribeActiveRoute(answers);
        idle();
        pump();
        Engine lost = engine;

        // The engine goes away; auto-reconnect binds the lifeline again and opens a new link.
        link.wire[0].drop();
        idle();
        pump();

        assertNotSame(lost, engine);
        engine.route.app.ActiveRoute(0, 7L);
        pump();
        assertEquals(List.of("route 7"), answers.received);
    }

    @Test
    public void requestToAnInterfaceTheEngineNoLongerOffersFails() {
        interaction.getTaskSet().getCurrentCoordinate(answers);
        idle();
        pump();
        answers.received.clear();

        // The engine withdraws iLocationInfo; the app has not been told yet when it sends the next query.
        engine.framework.unregisterInterface(130, 1);
        interaction.getTaskSet().getCurrentCoordinate(answers);
        idle();
        pump();

        assertEquals(List.of("2:wgs84CoordinatePairRaw"), engine.locationInfo.queries);
        assertEquals(List.of("fail Interface deactivated"), answers.received);
    }
}
