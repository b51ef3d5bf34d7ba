/*
 * Looks up the roads that follow a given offset along a route and delivers the nearest one to a
 * DataSubscriptionListener. The constructor builds a route-info query and hands it, together with
 * an anonymous callback, to a RouteInfoQueryTaskHelper. Each onResult row becomes a RoadInfo
 * appended to roads, and onEndOfResults passes the first of them on and cleans up. onNoRoute
 * delivers null instead, and failures are passed to the task's own onFail.
 */
package vwg.vw.prerelease.app4entry.route2;

import android.text.TextUtils;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.interaction.tasks.RouteInfoQueryTaskHelper;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.gesture.DataSubscriptionListener;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;

public class StreetInfoTask extends BaseTask<DataSubscriptionListener> {
    /**
     * Both the select list and the column positions read in onResult come from this list, so
     * reordering it changes the two together.
     */
    private static final List<String> attributeNames = Arrays.asList(
            "routeOffset",
            "streetName",
            "roadNumbers",
            "familiarName");

    private static final String logTag = StreetInfoTask.class.getSimpleName();

    private final RouteInfoQueryTaskHelper queryHelper;
    /**
     * Collects RoadInfo objects in arrival order, which the query sorts by ascending routeOffset.
     */
    private List<RoadInfo> roads = new ArrayList<>(5);
    private RoadInfo currentRoad;

    public StreetInfoTask(ReflectionListenerRegistry registry, long routeHandle, long offsetInMeters, DataSubscriptionListener listener) {
        super(registry, listener);

        RouteInfoQuery query = getQuery(routeHandle, offsetInMeters);
        RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener queryTaskHelperListener = new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {

            @Override
            public void onResult(final iRouteInfo.TiRouteInfoAttribute[] data) {
                // Rows with more than four columns are accepted and the extra ones ignored, while
                // a null or shorter row fails the task.
                if (data != null && data.length >= attributeNames.size()) {
                    int departureOffset = RouteInfoConversion.routeInfoAttributeToInt(data[indexOfAttribute("routeOffset")]);
                    String streetName = RouteInfoConversion.routeInfoAttributeToString(data[indexOfAttribute("streetName")]);
                    String familiarName = RouteInfoConversion.routeInfoAttributeToString(data[indexOfAttribute("familiarName")]);
                    // Road numbers are joined with "/", so ["A1", "E45"] becomes "A1/E45" and an
                    // empty array gives "".
                    String num = TextUtils.join("/", getRoadNumbers(data[indexOfAttribute("roadNumbers")]));

                    currentRoad = new RoadInfo(streetName, familiarName, num);
                    roads.add(currentRoad);
                    
                    String.format("received street name:%s Num: %s offset: %d", streetName, num, departureOffset);
                } else {
                    StreetInfoTask.this.onFail("Did not receive " + attributeNames.size() + " attributes");
                }
            }

            @Override
            public void onNoRoute() {
                // With no route the listener gets null, whereas an empty result set still produces
                // a RoadInfo from getCurrentRoad.
                listener.subscribeToEvent(null);
                cleanup();
            }

            @Override
            public void onFail(String message) {
                StreetInfoTask.this.onFail(message);
            }

            @Override
            public void onEndOfResults() {
                RoadInfo msg = getCurrentRoad();
                listener.subscribeToEvent(msg);
                cleanup();
            }
        };

        queryHelper = new RouteInfoQueryTaskHelper(registry, query, queryTaskHelperListener);
    }

    private RouteInfoQuery getQuery(long routeHandle, long offsetInMeters) {
        // For offsetInMeters 1200 the query selects
        // "routeOffset,streetName,roadNumbers,familiarName" where "routeOffset > 1200", returning
        // at most five rows in offset order.
        final String attributes = TextUtils.join(",", attributeNames);
        final String predicate = "routeOffset > " + offsetInMeters;

        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle);
        query.setTable((short) 2);
        query.setWhere(predicate);
        query.setSelect(attributes);
        query.setOrderBy("routeOffset");
        query.setMaxHits(5);
        return query;
    }

    private RoadInfo getCurrentRoad() {
        // The first collected road is the one with the smallest offset past the requested point;
        // with no rows a default RoadInfo is returned instead of null.
        return roads.size() > 0 ? roads.get(0) : new RoadInfo();
    }
    
    private static int indexOfAttribute(String attribute) {
        return attributeNames.indexOf(attribute);
    }

    @Override
    protected void unregister() {
        queryHelper.unregister();
    }

    private static String[] getRoadNumbers(iRouteInfo.TiRouteInfoAttribute attribute) {
        // A null attribute, an attribute whose type is 1, or one that throws
        // ReflectionBadParameterException on read all produce this empty array.
        String[] empty = new String[0];
        if (attribute == null) {
            return empty;
        }
        if (attribute.type == 1) {
            return empty;
        }
        try {
            return attribute.getEiRouteInfoAttributeTypeArrayString();
        } catch (ReflectionBadParameterException e) {
            return empty;
        }
    }

}
