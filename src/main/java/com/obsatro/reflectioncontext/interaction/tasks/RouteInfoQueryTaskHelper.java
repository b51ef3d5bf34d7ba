/*
 * Runs one route-info query for a given route handle over the reflection interface and passes its
 * rows to a listener. The constructor registers the inner RouteInfoMale. Its onInterfaceActivated
 * keeps the female handler, gets a request id and issues Query. QueryHandle records the query id,
 * Result dispatches on the status code, and unregister closes a still-open query and removes the
 * listener. requestID, queryID and routeInfoFemale are shared between these callbacks and
 * unregister.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoMaleConversion;

import timber.log.Timber;

public class RouteInfoQueryTaskHelper {
    /**
     * Means no query handle is held; unregister skips CloseQuery while queryID equals it.
     */
    private static final long INVALID_QUERY_ID = -1;

    private final ReflectionListenerRegistry reflectionListenerRegistry;
    private final RouteInfoQueryTaskHelperListener listener;
    private final RouteInfoQuery routeInfoQuery;
    /**
     * Registered in the constructor, removed in unregister, and used as the key for getUniqueId.
     */
    protected final RouteInfoMale routeInfoMale = new RouteInfoMale();
    /**
     * Null until onInterfaceActivated; onInterfaceDeactivated does not clear it.
     */
    protected iRouteInfoFemale routeInfoFemale;
    /**
     * Kept from the Query call so CloseQuery names the same request.
     */
    private long requestID;
    private long queryID = INVALID_QUERY_ID;

    public RouteInfoQueryTaskHelper(ReflectionListenerRegistry reflectionListenerRegistry, RouteInfoQuery routeInfoQuery, RouteInfoQueryTaskHelperListener listener) {
        if (reflectionListenerRegistry == null) {
            throw new IllegalArgumentException("reflectionListenerRegistry cannot be null");
        }
        if (routeInfoQuery == null) {
            throw new IllegalArgumentException("routeInfoQuery cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        this.reflectionListenerRegistry = reflectionListenerRegistry;
        this.routeInfoQuery = routeInfoQuery;
        this.listener = listener;

        // Callbacks can run from this call on, so the fields they read are assigned first.
        reflectionListenerRegistry.addListener(routeInfoMale);
    }

    /**
     * CloseQuery is attempted only while a handle is held and the interface reference is set; its
     * two channel-level failures are logged and reported.
     */
    public void unregister() {
        //Close ongoing search query; if any
        if ((queryID != INVALID_QUERY_ID) && (null != routeInfoFemale)) {
            try {
                routeInfoFemale.CloseQuery(requestID, queryID);
            } catch (ReflectionMarshalFailureException exception) {
                Timber.e(exception, "ReflectionMarshalFailureException: " );
                listener.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException exception) {
                Timber.e(exception, "ReflectionChannelFailureException: " );
                listener.onFail("ReflectionChannelFailureException");
            }
        }

        // Reached after either caught CloseQuery failure too, so the listener is removed even when
        // closing failed.
        reflectionListenerRegistry.removeListener(routeInfoMale);
    }

    private class RouteInfoMale implements ReflectionListener, iRouteInfoMale {

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // The handler is cast to iRouteInfoFemale and kept for CloseQuery in unregister.
            routeInfoFemale = (iRouteInfoFemale) reflectionHandler;
            try {
                // Fetched before Query because the same id is sent with the query and later with
                // CloseQuery.
                requestID = reflectionListenerRegistry.getUniqueId(routeInfoMale);
                // The route handle and query fields are passed through; the last two arguments are
                // fixed values.
                routeInfoFemale.Query(requestID,
                        routeInfoQuery.getRouteHandle(),
                        routeInfoQuery.getTable(),
                        routeInfoQuery.getSelect(),
                        routeInfoQuery.getWhere(),
                        routeInfoQuery.getOrderBy(),
                        routeInfoQuery.getMaxHits(),
                        0L,
                        false);
            } catch (ReflectionMarshalFailureException exception) {
                Timber.e(exception, "ReflectionMarshalFailureException: ");
                listener.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException exception) {
                Timber.e(exception, "ReflectionChannelFailureException: ");
                listener.onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Only the failure is reported; routeInfoFemale and queryID stay as they were, so a
            // later unregister may still call CloseQuery.
            listener.onFail("Interface deactivated");
        }

        @Override
        public void QueryHandle(long requestID, long queryID) {
            // Storing the handle tells unregister that a query is open; the requestID argument is
            // not checked.
            RouteInfoQueryTaskHelper.this.queryID = queryID;
        }

        @Override
        public void RealTimeTriggerStatus(int i, short i1) {
            // Not implemented.
        }

        @Override
        public void RealTimeTrigger(int i, long l, long l1, long l2) {
            // Not implemented.
        }

        @Override
        public void Changed(long l) {
            // Not implemented.
        }

        @Override
        public void Result(long requestID, long queryID, short queryStatus, iRouteInfo.TiRouteInfoAttribute[] attributes) {
            // Status 0 carries rows, 1 ends the results, 4 means no route, and any other value is
            // a failure; for example, status 4 leaves queryID set, so unregister still closes the
            // query.
            switch (queryStatus) {
                case 0: {
                    // Query in progress, handle result.
                    if ((null == attributes) || (attributes.length == 0)) {
                        Timber.w("Invalid result set");
                        // An empty or null batch fails the task but keeps queryID, so the query is
                        // still closed on unregister.
                        listener.onFail("Invalid result set");

                        return;
                    }

                    // Each status-0 call forwards its own batch, so several onResult calls can
                    // come before onEndOfResults.
                    listener.onResult(attributes);

                    return;
                }
                case 1: {
                    // Indicate end of search.
                    RouteInfoQueryTaskHelper.this.queryID = INVALID_QUERY_ID;
                    listener.onEndOfResults();

                    return;
                }
                case 4: {
                    // No route available.
                    listener.onNoRoute();
                    return;
                }
                default: {
                    // Query failed, no query is open anymore
                    RouteInfoQueryTaskHelper.this.queryID = INVALID_QUERY_ID;

                    // RouteInfoMaleConversion turns the numeric status into the failure text.
                    listener.onFail(RouteInfoMaleConversion.replyStatusToString(queryStatus));

                    return;
                }
            }
        }
    }

    /**
     * onResult is called per status-0 batch, onEndOfResults on status 1 and onNoRoute on status 4;
     * errors go to the inherited onFail.
     */
    public interface RouteInfoQueryTaskHelperListener extends BaseListener {
        void onResult(iRouteInfo.TiRouteInfoAttribute[] attributes);
        void onEndOfResults();
        void onNoRoute();
    }
}
