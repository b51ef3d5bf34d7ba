/*
 * Collects the speed cameras along one route and reports them to a SpeedCamerasListener. When the
 * interface activates, the callback stores the handler, takes three ids from the registry and
 * queries five camera columns for routeHandle. QueryHandle records the returned query handle. Each
 * Result row adds a SpeedCamera to speedcamsOnRoute, and a row with status 1 sends the collected
 * list to the listener. A Changed notification for the current query clears the list and
 * requeries, so the list is rebuilt from the new rows. unregister clears the list, closes any open
 * query and removes the callback from the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.SpeedCamera;
import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.SpeedCamerasListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.List;

public class Provider_SubscribeSpeedCameras extends BaseProvider<SpeedCamerasListener> {
    /**
     * Marks that no query is open; closeQuery skips the close when it sees this value and resets
     * to it after closing, so a second call does nothing.
     */
    private static final long INVALID_SUBSCRIPTION_HANDLE = -1L;
    private final RouteInfoMale routeInfoMale;
    /**
     * Filled row by row in Result, cleared in Changed and unregister. The same list object is
     * passed to onSpeedCameras.
     */
    private final List<SpeedCamera> speedcamsOnRoute;
    private final long routeHandle;
    /**
     * Written only by QueryHandle, and only Changed notifications with this value are acted on.
     */
    private long currentQueryHandle = INVALID_SUBSCRIPTION_HANDLE;
    private long closeQueryId;
    private int subscribeRouteInfoRequestId;
    private int subscribeRouteInfoRequeryRequestId;
    private iRouteInfoFemale routeInfoFemale;

    public Provider_SubscribeSpeedCameras(final ReflectionListenerRegistry reflectionListenerRegistry,
                                          final long routeHandle,
                                          final SpeedCamerasListener listener) {
        super(reflectionListenerRegistry, listener);
        speedcamsOnRoute = new ArrayList<>();
        routeInfoMale = new RouteInfoMale();

        timber.log.Timber.v("Provider_SubscribeSpeedCameras (routeHandle = %d)", routeHandle);

        this.routeHandle = routeHandle;
        reflectionListenerRegistry.addListener(routeInfoMale);
    }

    private void closeQuery() {
        // Closing needs both a handle from QueryHandle and a live handler. If either is missing,
        // no call is made and currentQueryHandle is left unchanged.
        if ((currentQueryHandle != INVALID_SUBSCRIPTION_HANDLE) && (routeInfoFemale != null)) {
            try {
                routeInfoFemale.CloseQuery(closeQueryId, currentQueryHandle);
            } catch (final ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }

            // Reset even when CloseQuery threw, so a failed close is not attempted again.
            currentQueryHandle = INVALID_SUBSCRIPTION_HANDLE;
        }
    }

    @Override
    protected void unregister() {
        timber.log.Timber.v("unregister");

        speedcamsOnRoute.clear();

        closeQuery();

        reflectionListenerRegistry.removeListener(routeInfoMale);
    }

    private class RouteInfoMale implements ReflectionListener, iRouteInfoMale {
        @Override
        public void Changed(long queryHandle) {
            // Notifications for other queries are ignored, and so is every notification that
            // arrives before QueryHandle has stored a handle.
            if (queryHandle != currentQueryHandle) {
                return;
            }

            // Cleared before requerying so the new rows replace the old list instead of adding to
            // it. The list is cleared even when no handler is left to requery through.
            speedcamsOnRoute.clear();
            if (routeInfoFemale == null) {
                return;
            }

            try {
                // Requeries the same handle with the same two numeric arguments that Query used,
                // under a separate request id.
                routeInfoFemale.Requery(
                        subscribeRouteInfoRequeryRequestId,
                        queryHandle,
                        4294967295L,
                        0L);
            } catch (final ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void Result(
                final long requestId,
                final long queryHandle,
                final short reason,
                final iRouteInfo.TiRouteInfoAttribute[] attributes) {
            // Statuses 2 to 5 return before the row is read, so the list and the listener are left
            // untouched.
            if (reason == 2) {
                timber.log.Timber.v("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusClosed");
                return;
            }

            if (reason == 4) {
                timber.log.Timber.v("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusNoRoute");
                return;
            }

            if (reason == 3) {
                timber.log.Timber.e("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusBadParameters");
                return;
            }

            if (reason == 5) {
                timber.log.Timber.e("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusOutOfResources");
                return;
            }

            // A row must carry exactly the five requested columns or none at all; a null array or
            // any other length is logged and dropped.
            if ((attributes == null) || (attributes.length != 5 && attributes.length != 0)) {
                timber.log.Timber.w("Incomplete RowResult");
                return;
            }

            // Attributes are read in the order of the Query column list: offset, type, maximum
            // legal speed, latitude, longitude.
            if (attributes.length > 0) {
                final int routeOffset = RouteInfoConversion.routeInfoAttributeToInt(attributes[0]);
                // The type attribute is read as an int, narrowed to a byte and mapped by
                // SafetyCameraType.fromRouteInfoByte.
                final SafetyCameraType type = SafetyCameraType.fromRouteInfoByte((byte)RouteInfoConversion.routeInfoAttributeToInt(attributes[1]));
                final int maxLegalSpeed = RouteInfoConversion.routeInfoAttributeToInt(attributes[2]);
                final int latitudeDegLenient = RouteInfoConversion.routeInfoAttributeToInt(attributes[3]);
                final int longitudeDegLenient = RouteInfoConversion.routeInfoAttributeToInt(attributes[4]);

                speedcamsOnRoute.add(new SpeedCamera(routeOffset, type, maxLegalSpeed, latitudeDegLenient, longitudeDegLenient));

            }

            // status 1 marks the last row of the result
            if (reason != 1) {
                return;
            }

            // For example, two rows with five attributes and a status other than 1 add two
            // cameras. A following status-1 row with no attributes then calls onSpeedCameras with
            // two entries. If the list is empty, onNoSpeedCameras is called instead.
            final Subscription subscriptionResult = speedcamsOnRoute.size() == 0 ?
                    listener.onNoSpeedCameras() : listener.onSpeedCameras(speedcamsOnRoute);

           handleSubscriptionResult(subscriptionResult);
        }

        @Override
        public void RealTimeTrigger(
                final int triggerHandle,
                final long resultId,
                final long messageValue,
                final long columnIndex) {
        }

        @Override
        public void QueryHandle(final long resultId, final long outQueryHandle) {
            // resultId is not compared with the request id, so the most recent handle replaces any
            // earlier one.
            currentQueryHandle = outQueryHandle;
        }

        @Override
        public void RealTimeTriggerStatus(
                final int triggerHandle,
                final short triggerStatus) {
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler handler) {
            // New ids are taken on every activation for the close, query and requery requests.
            closeQueryId = reflectionListenerRegistry.getUniqueId(this);
            subscribeRouteInfoRequestId = (int) reflectionListenerRegistry.getUniqueId(this);
            subscribeRouteInfoRequeryRequestId = (int) reflectionListenerRegistry.getUniqueId(this);

            routeInfoFemale = (iRouteInfoFemale) handler;
            try {
                // Selects the five columns that Result reads, with a filter that excludes
                // safetyInfoType 7. The results arrive through QueryHandle and Result.
                routeInfoFemale.Query(
                        subscribeRouteInfoRequestId,
                        routeHandle,
                        (short) 4,
                        "routeOffset,safetyInfoType,maxLegalSpeed,wgs84CoordinateLat,wgs84CoordinateLon",
                        "NOT safetyInfoType=7",
                        "",
                        4294967295L,
                        0L,
                        true);
            } catch (final ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // After this, Changed only clears the list and closeQuery sends nothing until the next
            // activation.
            routeInfoFemale = null;
        }
    }
}
