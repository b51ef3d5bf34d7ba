/*
 * Builds an overall summary of a route from a single row of route-info table 6, selected where
 * comparedRouteHandle equals the route's own handle. A RouteInfoQueryTaskHelper runs the query.
 * onResult converts the nine attributes, ORs the road-attribute bitmasks of departure,
 * destination, via points and the rest of the route into one mask, and decodes that mask into
 * boolean flags on a RouteSummary. The summary is delivered immediately, followed by cleanup. If
 * the results end without the base-class isListenerInformed flag set, onNoSummary is sent instead.
 * A missing route gives onNoRoute, and a malformed row fails the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import timber.log.Timber;

public class Task_GetRouteSummary extends BaseTask<RouteSummaryListener> {

    private final RouteInfoQueryTaskHelper routeInfoQueryTaskHelper;

    public Task_GetRouteSummary(ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, final RouteSummaryListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetRouteSummary (routeHandle = %d)", routeHandle);


        RouteInfoQuery query = getQuery(routeHandle);

        routeInfoQueryTaskHelper = new RouteInfoQueryTaskHelper(reflectionListenerRegistry, query, new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {

            @Override
            public void onResult(iRouteInfo.TiRouteInfoAttribute[] result) {

                // Indices follow the select string in getQuery. Attributes 6 and 8 are int arrays
                // and the rest are single ints. A null array or any length other than 9 fails the
                // task.
                if (result != null && result.length == 9) {

                    int routeLengthMeters = RouteInfoConversion.routeInfoAttributeToInt(result[0]);
                    int travelTimeSeconds = RouteInfoConversion.routeInfoAttributeToInt(result[1]);
                    int delaySeconds = RouteInfoConversion.routeInfoAttributeToInt(result[2]);
                    int historicDelaySeconds = RouteInfoConversion.routeInfoAttributeToInt(result[3]);
                    int departureRoadAttributes = RouteInfoConversion.routeInfoAttributeToInt(result[4]);
                    int destinationRoadAttributes = RouteInfoConversion.routeInfoAttributeToInt(result[5]);
                    int[] viaPointRoadAttributesArray = RouteInfoConversion.routeInfoAttributeToIntArray(result[6]);
                    int roadAttributesOutsideItineraryPoints = RouteInfoConversion.routeInfoAttributeToInt(result[7]);
                    int[] viaPointRouteOffsets = RouteInfoConversion.routeInfoAttributeToIntArray(result[8]);

                    // The separate masks become one, so a feature present anywhere on the route
                    // sets its flag in the summary.
                    int roadAttributes = summarizeRoadAttributes(departureRoadAttributes, destinationRoadAttributes, viaPointRoadAttributesArray, roadAttributesOutsideItineraryPoints);

                    RouteSummary routeSummary = createRouteSummaryObject(routeLengthMeters, travelTimeSeconds, delaySeconds, historicDelaySeconds, roadAttributes, viaPointRouteOffsets);
                    Timber.v("onSummary (%s)", routeSummary);
                    listener.onSummary(routeSummary);
                    // Delivery and cleanup happen here on the first valid row, without waiting for
                    // onEndOfResults.
                    cleanup();
                } else {

                    onFail("Invalid result received");
                }
            }

            @Override
            public void onNoRoute() {
                Timber.v("onNoRoute()");
                listener.onNoRoute();
                cleanup();
            }

            @Override
            public void onFail(String errorMessage) {
                Timber.v("onFail (message = %s)", errorMessage);
                Task_GetRouteSummary.this.onFail(errorMessage);
            }

            @Override
            public void onEndOfResults() {
                // The base-class flag isListenerInformed guards this branch, so end of results
                // sends onNoSummary only while that flag is still false. cleanup runs in both
                // cases.
                if (!isListenerInformed) {
                    Timber.v("onNoSummary()");
                    listener.onNoSummary();
                }
                cleanup();
            }
        });
    }

    @Override
    protected void unregister() {

        // The field is only null if unregister runs before the constructor has assigned it.
        if (routeInfoQueryTaskHelper != null) {
            routeInfoQueryTaskHelper.unregister();
        }
    }

    private RouteSummary createRouteSummaryObject(int routeLengthMeters, int travelTimeSeconds, int delaySeconds, int historicDelaySeconds, int roadAttributes,  int[] viaPointRouteOffsets) {

        RouteSummary routeSummary = new RouteSummary();
        routeSummary.setLengthMeters(routeLengthMeters);
        routeSummary.setTravelTimeSeconds(travelTimeSeconds);
        routeSummary.setDelaySeconds(delaySeconds);
        routeSummary.setHistoricDelaySeconds(historicDelaySeconds);
        // Each flag is one bit of the merged mask. For example, 0x0A (binary 1010) sets
        // hasTollRoad and hasFerry and leaves all six other flags false.
        routeSummary.setHasHighway((roadAttributes & 1) != 0);
        routeSummary.setHasTollRoad((roadAttributes & 2) != 0);
        routeSummary.setHasUnpavedRoad((roadAttributes & 4) != 0);
        routeSummary.setHasFerry((roadAttributes & 8) != 0);
        routeSummary.setHasHighOccupancyVehiclesLane((roadAttributes & 0x10) != 0);
        routeSummary.setHasNonCommercialVehiclesRoad((roadAttributes & 0x20) != 0);
        routeSummary.setHasTunnel((roadAttributes & 0x40) != 0);
        routeSummary.setHasBorderCrossing((roadAttributes & 0x80) != 0);
        // The via-point offsets array is stored as converted, with no copy.
        routeSummary.setViaPointRouteOffsets(viaPointRouteOffsets);

        return routeSummary;
    }

    private RouteInfoQuery getQuery(long routeHandle) {

        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle);
        query.setTable((short) 6);
        String select = "partialLength, partialTravelTime, partialDelay, partialHistoricDelay, departureRoadAttributes, destinationRoadAttributes, viaPointRoadAttributes, roadAttributesOutsideItineraryPoints, viaPointRouteOffsets";

        query.setSelect(select);
        // The route handle is compared against itself, so the row describes the route on its own.
        query.setWhere("comparedRouteHandle=" + routeHandle);
        // The order clause is empty because maxHits is 1, so only one row is expected.
        query.setOrderBy("");
        query.setMaxHits(1);

        return query;
    }

    private int summarizeRoadAttributes(int departureRoadConditions, int destinationRoadConditions, int[] viaPointRoadConditionsArray, int routeConditions) {
        // Worked example: departure 0x01, destination 0x02, rest of the route 0x08 and via points
        // {0x40, 0x01} give 0x4B, which means highway, toll road, ferry and tunnel.
        int result = departureRoadConditions | destinationRoadConditions | routeConditions;
        // A null via-point array leaves only the other three masks in the result. An empty array
        // adds nothing.
        if (viaPointRoadConditionsArray != null) {
            for (int viaPointRoadConditions : viaPointRoadConditionsArray) {
                result |= viaPointRoadConditions;
            }
        }
        return result;
    }
}
