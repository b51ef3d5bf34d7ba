/*
 * Fetches length, travel time and delay figures for two routes and hands them to a
 * RouteSummariesListener as a map keyed by route handle. The constructor builds a route-info query
 * and gives it to a RouteInfoQueryTaskHelper, whose callbacks drive the task. Each onResult row
 * becomes one RouteSummary, onEndOfResults delivers the collected map, and onNoRoute or onFail end
 * the task early. Unregistering is delegated to the helper.
 */
package vwg.vw.prerelease.app4entry.route2;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.interaction.tasks.RouteInfoQueryTaskHelper;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.LinkedHashMap;
import java.util.Map;

import vwg.vw.prerelease.app4entry.gesture.RouteSummariesListener;

public class RouteSummaryTask extends BaseTask<RouteSummariesListener> {
    private static final String logTag = "a";
    
    /**
     * LinkedHashMap keeps rows in arrival order, which follows the query's ordering by
     * comparedRouteHandle; a repeated handle replaces the earlier summary under the same key.
     */
    private Map<Long, RouteSummary> summaries = new LinkedHashMap<>(2);
    private final long firstRouteHandle;
    private final long secondRouteHandle;
    private RouteInfoQueryTaskHelper queryHelper;

    public RouteSummaryTask(ReflectionListenerRegistry registry, long firstRouteHandle, long secondRouteHandle, RouteSummariesListener listener) {
        super(registry, listener);
        this.firstRouteHandle = firstRouteHandle;
        this.secondRouteHandle = secondRouteHandle;
        RouteInfoQuery query = buildQuery();
        queryHelper = new RouteInfoQueryTaskHelper(registry, query, new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {
            
            @Override
            public void onEndOfResults() {
                // isListenerInformed, inherited from BaseTask, stops the routes from being
                // reported when the listener has already been told something, and cleanup runs
                // either way.
                if (!isListenerInformed) {
                    listener.onRoutesReceived(summaries);
                }
                cleanup();
            }
            
            @Override
            public void onFail(String message) {
                RouteSummaryTask.this.onFail(message);
            }
            
            @Override
            public void onNoRoute() {
                // No route informs the listener and ends the task without delivering the map.
                listener.onNoRoute();
                cleanup();
            }
            
            @Override
            public void onResult(final iRouteInfo.TiRouteInfoAttribute[] data) {
                // A row must hold exactly the five selected columns; any other count fails the
                // task and the row is not stored.
                if (data == null || data.length != 5) {
                    onFail("Invalid result received");
                    return;
                }
                
                // Index 0 is comparedRouteHandle, followed by partialLength, partialTravelTime,
                // partialDelay and partialHistoricDelay, matching the select string in buildQuery.
                long routeHandle = RouteInfoConversion.routeInfoAttributeToLong(data[0]);
                int length = RouteInfoConversion.routeInfoAttributeToInt(data[1]);
                int travelTime = RouteInfoConversion.routeInfoAttributeToInt(data[2]);
                int delay = RouteInfoConversion.routeInfoAttributeToInt(data[3]);
                int historicDelay = RouteInfoConversion.routeInfoAttributeToInt(data[4]);
                
                RouteSummary summary = new RouteSummary();
                summary.setTravelTimeSeconds(travelTime);
                summary.setLengthMeters(length);
                summary.setDelayMilliseconds(delay);
                summary.setHistoricDelayMilliseconds(historicDelay);
                
                summaries.put(Long.valueOf(routeHandle), summary);
                String.format("routeHandle = %d, partialLength  = %d, partialTravelTime  = %d, partialDelay  = %d, partialHistoricDelay  = %d", routeHandle, length, travelTime,
                        delay, historicDelay);
            }
        });
    }

    private RouteInfoQuery buildQuery() {
        RouteInfoQuery query = new RouteInfoQuery();
        // The query runs on the second route's handle and selects comparison rows for both
        // handles, so for handles 11 and 22 the where clause reads "comparedRouteHandle in (11,
        // 22)".
        query.setRouteHandle(secondRouteHandle);
        query.setTable((short) 6);
        query.setSelect("comparedRouteHandle, partialLength, partialTravelTime, partialDelay, partialHistoricDelay");
        query.setWhere("comparedRouteHandle in ("+firstRouteHandle+", "+secondRouteHandle+")");
        query.setOrderBy("comparedRouteHandle");

        return query;
    }

    @Override
    protected void unregister() {
        // The task registers nothing itself, so unregistering only has to release the helper's
        // registration.
        queryHelper.unregister();
    }

}
