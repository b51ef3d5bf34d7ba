/*
 * Fetches the part of a route that lies beyond a given offset as a list of road entries. It builds
 * a query on route-info table 1, hands it to a RouteInfoQueryTaskHelper, and turns each
 * seven-attribute row the helper passes to onResult into a RemainingRouteData in a shared list.
 * When the helper reports end of results, the whole list goes to the listener; when it reports no
 * route, the listener gets onNoRoute instead. Both paths then call cleanup. A row of the wrong
 * size becomes a failure.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.RemainingRouteData;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesInRoadList;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesRoad;
import com.obsatro.reflectioncontext.interaction.listeners.RemainingRouteListListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Task_GetRemainingRouteList extends BaseTask<RemainingRouteListListener> {

    private final RouteInfoQueryTaskHelper routeInfoQueryTaskHelper;
    /**
     * Grows one entry per valid row across onResult calls and is handed over as it stands in
     * onEndOfResults, so an end of results with no valid rows delivers an empty list.
     */
    private final List<RemainingRouteData> remainingRouteList = new ArrayList<>();

    public Task_GetRemainingRouteList(ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, long routeOffset, final RemainingRouteListListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetRemainingRouteList (routeHandle = %d, routeOffSet = %d)", routeHandle, routeOffset);
        // The query must exist before the helper is built, since the helper takes it as a
        // constructor argument.
        final RouteInfoQuery query = getQuery(routeHandle, routeOffset);

        routeInfoQueryTaskHelper = new RouteInfoQueryTaskHelper(reflectionListenerRegistry, query, new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {
            @Override
            public void onFail(String errorMessage) {
                Timber.v("onFail (message = %s)", errorMessage);
                Task_GetRemainingRouteList.this.onFail(errorMessage);
            }

            @Override
            public void onResult(iRouteInfo.TiRouteInfoAttribute[] resultAttributes) {
                // The indices follow the column order of the select string in getQuery (type,
                // routeOffset, roadForm, roadLength, cityName, streetName, roadNumber), so
                // changing that string means changing these indices too. A null array or any
                // length other than 7 goes to onFail.
                if (resultAttributes != null && resultAttributes.length == 7) {
                    // The int is narrowed to a byte before the enum lookup, so values outside
                    // -128..127 wrap around (257 becomes 1).
                    RouteInfoTypesInRoadList roadListType = RouteInfoTypesInRoadList.fromByte((byte) RouteInfoConversion.routeInfoAttributeToInt(resultAttributes[0]));
                    long routeOffset = RouteInfoConversion.routeInfoAttributeToLong(resultAttributes[1]);
                    RouteInfoTypesRoad roadFormType = RouteInfoTypesRoad.fromByte((byte) RouteInfoConversion.routeInfoAttributeToInt(resultAttributes[2]));
                    long roadLength = RouteInfoConversion.routeInfoAttributeToLong(resultAttributes[3]);
                    String cityName = RouteInfoConversion.routeInfoAttributeToString(resultAttributes[4]);
                    String streetName = RouteInfoConversion.routeInfoAttributeToString(resultAttributes[5]);
                    String roadNumber = RouteInfoConversion.routeInfoAttributeToString(resultAttributes[6]);

                    // The constructor takes its arguments in a different order from the select
                    // columns, so keep the names, not the positions, aligned when editing.
                    RemainingRouteData remainingRouteData = new RemainingRouteData(routeOffset, roadFormType, roadNumber, streetName, roadListType, roadLength, cityName);
                    remainingRouteList.add(remainingRouteData);
                }
                else {
                    // This call resolves to the anonymous listener's own onFail, which logs and
                    // then forwards to the task's onFail.
                    onFail("Did not receive 7 attributes");
                }
            }

            @Override
            public void onNoRoute() {
                Timber.v("onNoRoute()");
                listener.onNoRoute();
                cleanup();
            }

            @Override
            public void onEndOfResults() {
                Timber.v("onEndOfResults()");
                listener.onRemainingRouteList(remainingRouteList);
                cleanup();
            }
        });
    }

    private RouteInfoQuery getQuery(long routeHandle, long routeOffset) {

        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle);
        query.setTable((short) 1);
        query.setSelect("type,routeOffset,roadForm,roadLength,cityName,streetName,roadNumber");
        // An offset of 0 adds no filter and returns the whole route. Any other value keeps only
        // rows strictly after it: 1500 gives the clause " routeOffset > 1500".
        if (routeOffset != 0){
            query.setWhere(" routeOffset > " + routeOffset);
        }
        query.setOrderBy("routeOffset");
        // Integer.MAX_VALUE means in practice that no cap is set on the number of rows returned.
        query.setMaxHits(Integer.MAX_VALUE);
        return query;
    }

    @Override
    protected void unregister() {
        routeInfoQueryTaskHelper.unregister();
    }
}
