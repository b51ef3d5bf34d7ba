/*
 * Collects the street names and road numbers along a route, ordered by route offset. A query on
 * route-info table 2 selects routeOffset, streetName and roadNumber and drops rows whose
 * instructionType is 6. The query runs through a RouteInfoQueryTaskHelper created during
 * construction. Each three-attribute row becomes a RoadName in a shared list, which goes to the
 * listener on end of results. No route is reported through onNoRoute, and both outcomes end with
 * cleanup.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.RoadName;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.RoadNamesOnRouteListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Task_GetRoadNamesOnRoute extends BaseTask<RoadNamesOnRouteListener> {

    private final List<RoadName> roadNames = new ArrayList<>();
    /**
     * Not final because getRoadNamesOnRoute assigns it rather than the constructor body. It is set
     * before the constructor returns, which unregister depends on.
     */
    private RouteInfoQueryTaskHelper routeInfoQueryTaskHelper ;

    public Task_GetRoadNamesOnRoute(ReflectionListenerRegistry reflectionListenerRegistry, long routeHandle, RoadNamesOnRouteListener listener) {
        super(reflectionListenerRegistry, listener);

        Timber.v("Task_GetRoadNamesOnRoute (routeHandle = %d)", routeHandle);
        getRoadNamesOnRoute(routeHandle);
    }

    private RouteInfoQuery getQuery(long routeHandle) {

        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle);
        query.setTable((short) 2);
        query.setSelect("routeOffset,streetName,roadNumber");
        // This is the same filter the route-instruction query uses, so both lists leave out rows
        // of instruction type 6.
        query.setWhere("instructionType != 6");
        query.setOrderBy("routeOffset");
        query.setMaxHits(Integer.MAX_VALUE);

        return query;
    }

    private void getRoadNamesOnRoute(long routeHandle) {

        RouteInfoQuery query = getQuery(routeHandle);

        routeInfoQueryTaskHelper = new RouteInfoQueryTaskHelper(reflectionListenerRegistry, query, new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {

            @Override
            public void onResult(iRouteInfo.TiRouteInfoAttribute[] result) {

                // Positions match the select order routeOffset, streetName, roadNumber. A null
                // array or any other length fails the task.
                if (result != null && result.length == 3) {

                    long offset = RouteInfoConversion.routeInfoAttributeToLong(result[0]);
                    String streetName = RouteInfoConversion.routeInfoAttributeToString(result[1]);
                    String roadNumber = RouteInfoConversion.routeInfoAttributeToString(result[2]);

                    RoadName roadName = new RoadName(offset, streetName, roadNumber);
                    roadNames.add(roadName);
                } else {

                    // This resolves to the anonymous listener's onFail, which forwards to the
                    // task's onFail.
                    onFail("Did not receive 3 attributes");
                }

            }

            @Override
            public void onNoRoute() {
                listener.onNoRoute();
                cleanup();
            }

            @Override
            public void onFail(String errorMessage) {
                Task_GetRoadNamesOnRoute.this.onFail(errorMessage);
            }

            @Override
            public void onEndOfResults() {
                // The qualifier reaches the task's listener field from inside the anonymous class.
                // The list passed is the one filled by onResult.
                Task_GetRoadNamesOnRoute.this.listener.onRoadNames(roadNames);
                cleanup();
            }
        });
    }

    @Override
    protected void unregister() {
        routeInfoQueryTaskHelper.unregister();
    }
}
