/*
 * Plays the engine's three route interfaces from one object. The constructor handler logs each
 * request and always answers with route 600. The route handler records activations and answers
 * summaries with viaPoints, and the info handler answers instruction and summary queries for route
 * 600. requests, activated and viaPoints are shared by the inner handlers, and the constructor
 * offers all three to the host. drive sends through the route handler's bound peer, so the app
 * must have bound iRoute first.
 */
package vwg.vw.prerelease.app4entry.navigation;

import static vwg.vw.prerelease.app4entry.navigation.EngineHost.send;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionHandler;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's routes (iRouteConstructor, iRoute, iRouteInfo): every request constructs route 600, which it activates
 * on request and describes: 1500 m in 240 s, a right turn into Friedrichstrasse at 300 m, arrival at 1500 m.
 */
public class RouteEngine {
    /** What each construction asked for: its stopovers, destination and avoided road classes. */
    public final List<String> requests = new ArrayList<>();
    /** The routes the app made active. */
    public final List<Long> activated = new ArrayList<>();
    /** The stopovers the route summary names. */
    public long[] viaPoints = {};
    /**
     * Created and offered in the constructor, so creating a RouteEngine is enough to serve routes.
     */
    public final Constructor constructor;
    public final Route route;
    public final Info info;

    public RouteEngine(EngineHost host) {
        constructor = new Constructor();
        route = new Route();
        info = new Info();
        // Chained offers register all three handlers on the host's engine.
        host.offer(iRouteConstructorFemale.__INTERFACE_ID, iRouteConstructorMaleProxy.class, constructor)
                .offer(iRouteFemale.__INTERFACE_ID, iRouteMaleProxy.class, route)
                .offer(iRouteInfoFemale.__INTERFACE_ID, iRouteInfoMaleProxy.class, info);
    }

    /** The engine starts guiding on route 600 and reports the car 100 m along it. */
    public void drive() {
        // Reports route 600 active under request id 0, then progress 100 along it; route.app is
        // null until the app binds iRoute.
        send(() -> route.app.ActiveRoute(0, 600L));
        send(() -> route.app.ProgressOnRoute(600, 100, 0, true));
    }

    public class Constructor extends ReflectionHandler implements iRouteConstructorFemale {
        iRouteConstructorMale app;

        Constructor() {
            // No framework is passed here; the handler reaches the engine only through the host's
            // offer.
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteConstructorMale) peer;
        }

        @Override
        public void ConstructRoute(int requestId, Long departure, long[] vias, long destination, TiRoutePlanningCriterion[] criteria)
                throws ReflectionBadParameterException {
            // Stays -1 when no criterion has key 8.
            int avoid = -1;
            for (TiRoutePlanningCriterion criterion : criteria) {
                if (criterion.key == 8) {
                    // For key 8 the Int32 value is read; with several such criteria, the last one
                    // wins.
                    avoid = criterion.value.getEiRoutePlanningCriterionTypeInt32();
                }
            }
            // Logged as e.g. "[11, 12] to 13 avoiding 2"; a null vias array logs as "null".
            requests.add(Arrays.toString(vias) + " to " + destination + " avoiding " + avoid);
            // Every request gets the same two answers, construction 500 and then route 600 for it,
            // whatever was asked.
            send(() -> app.RouteConstruction(requestId, 500));
            send(() -> app.Route(500, 100, 600L, (short) 100));
        }

        /**
         * The overload with parameters is ignored: no log entry and no answer.
         */
        @Override
        public void ConstructRoute(int requestId, Long departure, long[] vias, long destination, TiRoutePlanningCriterion[] criteria, short parameters) {
        }

        @Override public void DestructRoute(long routeHandle) { }
        @Override public void RemoveRouteHandle(long routeHandle) { }
    }

    public class Route extends ReflectionHandler implements iRouteFemale {
        public iRouteMale app;

        Route() {
            super(null);
        }

        /** The engine tells an app that binds its routes which one is active: none, until one is requested. */
        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteMale) peer;
            // On binding, announces the most recently activated route, or null when none has been;
            // a null peer sends nothing.
            if (app != null) send(() -> app.ActiveRoute(0, activated.isEmpty() ? null : activated.get(activated.size() - 1)));
        }

        @Override
        public void RequestActiveRoute(int requestId, long routeHandle) {
            // Any handle is recorded and confirmed as active, not only 600.
            activated.add(routeHandle);
            send(() -> app.ActiveRoute(requestId, routeHandle));
        }

        @Override
        public void GetRouteSummary(int requestId, long routeHandle, short summaryType) {
            // Only the stop list is filled, from viaPoints as it is at call time; the other two
            // fields are null.
            send(() -> app.RouteSummary(requestId, null, null, new iRoute.TiRouteSummaryLocations(1, 9, viaPoints)));
        }

        @Override public void Release(long[] handles) { }
        @Override public void GetLocationDistance(int requestId, long departureHandle, long destinationHandle) { }
        @Override public void GetLocationHandle(int requestId, long locationId, long locationType) { }
    }

    /** Answers the instructions (table 2) and the summary (table 6) of route 600; every other query ends without rows. */
    public class Info extends ReflectionHandler implements iRouteInfoFemale {
        public iRouteInfoMale app;

        Info() {
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iRouteInfoMale) peer;
        }

        @Override
        public void Query(long requestId, long routeHandle, short table, String select, String where, String orderBy, long source,
                          long maxResults, boolean dataSources) {
            // Every query gets handle 1 and ends with an empty status 1 result, even for other
            // routes or tables.
            send(() -> app.QueryHandle(requestId, 1));
            if (routeHandle == 600 && table == 2) {
                // Two instruction rows, each in select order: id 0 at offset 300 with length 50 on
                // Friedrichstrasse, then id 1 at offset 1500.
                send(() -> app.Result(requestId, 1, (short) 0, columns(select, instruction(0, 300, 50, 0x08, "Friedrichstrasse"))));
                send(() -> app.Result(requestId, 1, (short) 0, columns(select, instruction(1, 1500, 0, 0x01, ""))));
            } else if (routeHandle == 600 && table == 6) {
                TiRouteInfoAttribute nil = TiRouteInfoAttribute.EiRouteInfoAttributeTypeNil();
                // One summary row in fixed column order, ignoring select: 1500 and 240 first,
                // matching the class comment's metres and seconds.
                send(() -> app.Result(requestId, 1, (short) 0, new TiRouteInfoAttribute[] {number(1500), number(240), number(0),
                        number(0), number(0), number(0), nil, number(0), nil}));
            }
            send(() -> app.Result(requestId, 1, (short) 1, new TiRouteInfoAttribute[0]));
        }

        @Override public void StartRealTimeTriggers(int sourceId, short triggerType, String values) { }
        @Override public void StopRealTimeTriggers(int sourceId) { }
        @Override public void Requery(long requestId, long queryId, long first, long maxResults) { }
        @Override public void CloseQuery(long requestId, long queryId) { }
    }

    /** An instruction of the route: its attributes by name. */
    static Map<String, TiRouteInfoAttribute> instruction(int id, int offset, int length, int message, String street) {
        Map<String, TiRouteInfoAttribute> row = new HashMap<>();
        // Only id, offset, length, message and street vary; every instruction gets turn angle 90,
        // empty road texts, false flags and nil road numbers.
        row.put("instructionId", number(id));
        row.put("routeOffset", number(offset));
        row.put("maneuverLength", number(length));
        row.put("mainMessage", number(message));
        row.put("turnAngle", number(90));
        row.put("streetName", TiRouteInfoAttribute.EiRouteInfoAttributeTypeString(street));
        for (String name : new String[] {"roadNumber", "exitNumber", "familiarName"}) {
            row.put(name, TiRouteInfoAttribute.EiRouteInfoAttributeTypeString(""));
        }
        row.put("multiCarriage", TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoolean(false));
        row.put("tollRoad", TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoolean(false));
        row.put("roadNumbers", TiRouteInfoAttribute.EiRouteInfoAttributeTypeNil());
        return row;
    }

    /** The selected attributes of a row, in the order selected; a number attribute the row lacks is 0. */
    static TiRouteInfoAttribute[] columns(String select, Map<String, TiRouteInfoAttribute> row) {
        List<TiRouteInfoAttribute> values = new ArrayList<>();
        // Names are trimmed and kept in select order. Example: "routeOffset, streetName, lanes"
        // yields 300, the street and 0 for lanes, since the row lacks it.
        for (String name : select.split(",")) {
            values.add(row.getOrDefault(name.trim(), number(0)));
        }
        return values.toArray(new TiRouteInfoAttribute[0]);
    }

    static TiRouteInfoAttribute number(int value) {
        // Every number is sent as an Int32 attribute.
        return TiRouteInfoAttribute.EiRouteInfoAttributeTypeInt32(value);
    }
}
