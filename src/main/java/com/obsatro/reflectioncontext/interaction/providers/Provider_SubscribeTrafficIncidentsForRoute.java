/*
 * Subscribes to the traffic incidents along one route and reports them, with their summed delay,
 * to a TrafficIncidentsListener. The constructor registers the inner RouteInfoMale with the
 * registry. Once the interface is activated, it sends one Query for eleven incident fields. Result
 * callbacks collect rows into a shared list until the status-1 row arrives, and then the listener
 * is notified. A Changed callback for the current query clears the list and requeries, so the list
 * is rebuilt from scratch. unregister closes the open query and detaches the listener.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncident;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesTrafficEventCategory;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Provider_SubscribeTrafficIncidentsForRoute extends BaseProvider<TrafficIncidentsListener>  {

    /**
     * Marks "no open query"; closeQuery does nothing while currentQueryHandle holds this value.
     */
    private static final long INVALID_SUBSCRIPTION_HANDLE = -1;

    private final long routeHandle;
    private final RouteInfoMale routeInfoMale;

    /**
     * Assigned in onInterfaceActivated and set back to null on deactivation; closeQuery and
     * Changed check for null before calling through it.
     */
    private iRouteInfoFemale routeInfoFemale;

    /**
     * Request id for the initial Query, while the next field is used only for Requery; both are
     * taken from the registry on activation.
     */
    private int subscribeRouteInfoRequestId;
    private int subscribeRouteInfoRequeryRequestId;

    /**
     * Request id passed to CloseQuery when the open query is shut.
     */
    private long subscriptionsRequestId;
    /**
     * Handle reported by the QueryHandle callback; Changed ignores notifications for any other
     * handle.
     */
    private long currentQueryHandle;

    private int totalDelaySeconds;

    /**
     * Collects rows across several Result calls until the status-1 row arrives; it is cleared only
     * by Changed and unregister.
     */
    private final List<TrafficIncident> trafficIncidentsOnRoute;


    public Provider_SubscribeTrafficIncidentsForRoute(final ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, final TrafficIncidentsListener trafficIncidentsListener) {

        super(reflectionListenerRegistry, trafficIncidentsListener);

        routeInfoMale = new RouteInfoMale();

        currentQueryHandle = INVALID_SUBSCRIPTION_HANDLE;

        totalDelaySeconds = 0;

        trafficIncidentsOnRoute = new ArrayList<>();

        Timber.i("Provider_SubscribeTrafficIncidents (routeHandle = %d)", routeHandle);

        this.routeHandle = routeHandle;

        reflectionListenerRegistry.addListener(routeInfoMale);
    }

    private void closeQuery() {
        // Both conditions are needed: there must be an open query to close, and an interface to
        // send the close through.
        if (currentQueryHandle != INVALID_SUBSCRIPTION_HANDLE && routeInfoFemale != null) {

            String errorMsg = null;

            try {
                routeInfoFemale.CloseQuery(subscriptionsRequestId, currentQueryHandle);
            } catch (ReflectionMarshalFailureException ex) {
                Timber.e(ex, "ReflectionMarshalFailureException: ");
                errorMsg = "ReflectionMarshalFailureException";
            } catch (ReflectionChannelFailureException ex) {
                Timber.e(ex, "ReflectionChannelFailureException: ");
                errorMsg = "ReflectionChannelFailureException";
            }

            // A failed close is reported, but the handle is still reset below, so the same query
            // is never closed twice.
            if (errorMsg != null) {
                onFail(errorMsg);
            }

            currentQueryHandle = INVALID_SUBSCRIPTION_HANDLE;
        }
    }

    @Override
    protected void unregister() {

        Timber.i("unregister");

        // Clears stale rows before the query is closed and the listener removed, so nothing from
        // this subscription is left behind.
        trafficIncidentsOnRoute.clear();

        closeQuery();

        reflectionListenerRegistry.removeListener(routeInfoMale);
    }

    private class RouteInfoMale implements ReflectionListener, iRouteInfoMale {

        @Override
        public void Changed(final long queryHandle) {
            // Only changes to this provider's own query trigger a requery; notifications for other
            // queries on the shared interface return here.
            if (queryHandle != currentQueryHandle) {
                return;
            }

            // Clears the list before requerying, because the fresh result set will refill it row
            // by row through Result.
            trafficIncidentsOnRoute.clear();

            if (routeInfoFemale == null) {
                return;
            }

            try {
                // Reuses the open query handle with the requery request id, so rows come back
                // through Result just as they did for the first Query.
                routeInfoFemale.Requery(subscribeRouteInfoRequeryRequestId, queryHandle, 0xFFFFFFFFL, 0);
            } catch (ReflectionMarshalFailureException ex) {
                Timber.e(ex, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException ex) {
                Timber.e(ex, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void QueryHandle(final long requestId, final long queryHandle) {
            // Stores the handle whatever the request id is; closeQuery and Changed rely on this
            // value.
            currentQueryHandle = queryHandle;
        }

        @Override
        public void RealTimeTrigger(final int i, final long l, final long l1, final long l2) {

        }

        @Override
        public void RealTimeTriggerStatus(final int i, final short i1) {

        }

        @Override
        public void Result(final long requestId, final long queryHandle, final short status, final iRouteInfo.TiRouteInfoAttribute[] valuesForFields) {
            // Statuses 2 to 5 are only logged: they add no row and notify no one, and every other
            // status falls to default.
            switch (status) {
                case 2:
                    Timber.i("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusClosed");
                    break;
                case 3:
                    Timber.d("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusBadParameters");
                    break;
                case 4:
                    Timber.i("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusNoRoute");
                    break;
                case 5:
                    Timber.d("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusOutOfResources");
                    break;
                default:

                    // A valid reply has either all eleven requested fields or none, so a partial
                    // row is dropped; if it carried status 1, the listener is not notified for
                    // that batch.
                    if (valuesForFields == null || (valuesForFields.length != 11 && valuesForFields.length != 0)) {
                        Timber.w("Incomplete RowResult");
                        break;
                    }
                    if (valuesForFields.length > 0) {
                        // Indexes 0 to 10 follow the order of the field list in the Query string,
                        // so changing that list means changing these indexes too.
                        final int delayOnRouteSeconds = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[0]);
                        final int trafficIncidentIdentifier = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[1]);
                        final int travelTimeSeconds = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[2]);
                       final int trafficIncidentSegmentStartWgs84CoordinateLat = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[3]);
                       final int trafficIncidentSegmentStartWgs84CoordinateLon = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[4]);
                       final int trafficIncidentSegmentEndWgs84CoordinateLat = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[5]);
                       final int trafficIncidentSegmentEndWgs84CoordinateLon = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[6]);
                       final int routeOffset = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[7]);
                       final int routeOffsetEnd = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[8]);
                       final int speedPercentage = RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[9]);
                       // The event category arrives as an integer attribute and is narrowed to a
                       // byte before the enum lookup.
                       final RouteInfoTypesTrafficEventCategory trafficEventType= RouteInfoTypesTrafficEventCategory.fromByte((byte) RouteInfoConversion.routeInfoAttributeToInt(valuesForFields[10]));

                        trafficIncidentsOnRoute.add(new TrafficIncident(delayOnRouteSeconds, trafficIncidentIdentifier,
                                travelTimeSeconds, trafficIncidentSegmentStartWgs84CoordinateLat, trafficIncidentSegmentStartWgs84CoordinateLon,
                                trafficIncidentSegmentEndWgs84CoordinateLat, trafficIncidentSegmentEndWgs84CoordinateLon,
                                routeOffset, routeOffsetEnd, speedPercentage, trafficEventType));
                    }

                    // status 1: the last row of the result has been delivered
                    if (status == 1) {

                        // Recomputed from the whole list on each final row. For example, incidents
                        // with delays of 30 and 90 seconds give 120.
                        totalDelaySeconds = 0;
                        for (final TrafficIncident incident : trafficIncidentsOnRoute) {
                            totalDelaySeconds += incident.getDelayOnRouteSeconds();
                        }

                        Subscription subscription = Subscription.UNSUBSCRIBE;

                        // An empty list (a final reply with zero fields) goes to onNoIncidents
                        // instead of onIncidents with an empty list.
                        if (trafficIncidentsOnRoute.size() == 0) {
                            subscription = listener.onNoIncidents();
                        } else {
                            subscription = (listener).onIncidents(trafficIncidentsOnRoute, totalDelaySeconds);
                        }

                        // The listener's returned choice decides what happens to the subscription
                        // after this notification.
                        handleSubscriptionResult(subscription);
                    }
                    break;
            }
        }


        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionClient) {

            // Three registry ids are drawn on each activation, so a reactivation sends its new
            // Query under fresh request ids.
            subscriptionsRequestId = reflectionListenerRegistry.getUniqueId(this);
            subscribeRouteInfoRequestId = (int) reflectionListenerRegistry.getUniqueId(this);
            subscribeRouteInfoRequeryRequestId = (int) reflectionListenerRegistry.getUniqueId(this);

            // The cast assumes the activating handler implements iRouteInfoFemale.
            routeInfoFemale = (iRouteInfoFemale) reflectionClient;

            try {

                // Requests the route's incidents with this comma-separated field list, keeps only
                // rows where exitRouteOffset > 0, and sorts them by routeOffset ascending.
                routeInfoFemale.Query(
                        subscribeRouteInfoRequestId,
                        routeHandle,
                        (short) 5,
                        "delayOnRoute," +
                                "trafficIncidentIdentifier," +
                                "travelTime," +
                                "wgs84CoordinateLat," +
                                "wgs84CoordinateLon," +
                                "exitWgs84CoordinateLat," +
                                "exitWgs84CoordinateLon," +
                                "routeOffset," +
                                "exitRouteOffset," +
                                "speedPercentage," +
                                "trafficEventType",
                        "exitRouteOffset > 0",
                        "routeOffset ASC",
                        0xFFFFFFFFL, 0,
                        true);

            } catch (ReflectionMarshalFailureException ex) {
                Timber.e(ex, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException ex) {
                Timber.e(ex, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }

        }

        @Override
        public void onInterfaceDeactivated() {
            // Dropping the interface makes closeQuery and Changed skip their remote calls until
            // the next activation.
            routeInfoFemale = null;
        }
    }
}
