/*
 * Runs one location-info query over the reflection interface and passes its rows to a listener.
 * The constructor registers the inner LocationInfoMale with the registry. Its onInterfaceActivated
 * keeps the female handler, gets a request id and issues Query. QueryHandle records the query id,
 * Result dispatches on the status code, and unregister closes a still-open query before removing
 * the listener. requestID, queryID and locationInfoFemale are shared between these callbacks and
 * unregister.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import timber.log.Timber;

public class LocationInfoQueryTaskHelper {
    /**
     * Means no query handle is held; unregister calls CloseQuery only when queryID differs from
     * this value.
     */
    private static final long INVALID_QUERY_ID = -1;

    private final ReflectionListenerRegistry reflectionListenerRegistry;
    private final LocationInfoQueryTaskHelperListener listener;
    private final LocationInfoQuery locationInfoQuery;
    /**
     * Added to the registry in the constructor and removed in unregister; it is also the key
     * passed to getUniqueId for the request id.
     */
    protected final LocationInfoMale locationInfoMale = new LocationInfoMale();
    /**
     * Null until onInterfaceActivated and null again after onInterfaceDeactivated;
     * releaseLocationHandle needs it to be set.
     */
    protected iLocationInfoFemale locationInfoFemale;
    /**
     * Kept from when the query is issued so CloseQuery names the same request.
     */
    private long requestID;
    /**
     * Set by QueryHandle and reset to INVALID_QUERY_ID when a result reports end of results or
     * failure.
     */
    private long queryID = INVALID_QUERY_ID;

    public LocationInfoQueryTaskHelper(ReflectionListenerRegistry reflectionListenerRegistry, LocationInfoQuery locationInfoQuery, LocationInfoQueryTaskHelperListener listener) {
        if (reflectionListenerRegistry == null) {
            throw new IllegalArgumentException("reflectionListenerRegistry cannot be null");
        }
        if (locationInfoQuery == null) {
            throw new IllegalArgumentException("locationInfoQuery cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        this.reflectionListenerRegistry = reflectionListenerRegistry;
        this.locationInfoQuery = locationInfoQuery;
        this.listener = listener;

        // From this call on, the callbacks below can run, so every field they use is assigned
        // above it.
        reflectionListenerRegistry.addListener(locationInfoMale);
    }

    /**
     * A null value gives an empty string. Backslashes are doubled and quotes get a backslash: a'b
     * becomes a\'b, and feeding a\'b back in first turns it into a'b, so it again ends as a\'b.
     */
    public static String makeSqlSafe(String value)
    {
        if (value == null) {
            return "";
        }

        //Earlier escaping is undone first, so escaping an already escaped
        //string gives the same result
        return value.replace("\\'", "'")
                   .replace("\\\\", "\\")
                   .replace("\\", "\\\\")
                   .replace("'", "\\'");
    }

    public LocationInfoQuery getLocationInfoQuery() {
        return locationInfoQuery;
    }

    /**
     * The single handle goes into a one-element array; each of the three reflection exceptions is
     * logged and reported to the listener by its class name, and none is rethrown.
     */
    public void releaseLocationHandle(long locationHandle) {
        try {
            locationInfoFemale.ReleaseLocationHandles(new long[] {locationHandle});
        } catch (ReflectionBadParameterException exception) {
            Timber.e(exception, "ReflectionBadParameterException: " );
            listener.onFail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException exception) {
            Timber.e(exception, "ReflectionMarshalFailureException: " );
            listener.onFail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException exception) {
            Timber.e(exception, "ReflectionChannelFailureException: " );
            listener.onFail("ReflectionChannelFailureException");
        }
    }

    /**
     * Only the two channel-level exceptions of CloseQuery are caught; each is logged and sent to
     * onFail before the listener is removed.
     */
    public void unregister() {
        //Close ongoing search query; if any
        //During deactivation the interface will be set to null, so check for null
        if ((queryID != INVALID_QUERY_ID) && (null != locationInfoFemale)) {
            try {
                locationInfoFemale.CloseQuery(requestID, queryID);
            } catch (ReflectionMarshalFailureException exception) {
                Timber.e(exception, "ReflectionMarshalFailureException: ");
                listener.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException exception) {
                Timber.e(exception, "ReflectionChannelFailureException: " );
                listener.onFail("ReflectionChannelFailureException");
            }
        }

        // Reached after either caught CloseQuery failure too, so the listener leaves the registry
        // even when closing the query failed.
        reflectionListenerRegistry.removeListener(locationInfoMale);
    }

    private class LocationInfoMale implements ReflectionListener, iLocationInfoMale {

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // The handler is cast to iLocationInfoFemale and kept for later CloseQuery and
            // releaseLocationHandle calls.
            locationInfoFemale = (iLocationInfoFemale) reflectionHandler;
            try {
                // The id is fetched before Query because it is both sent with the query and stored
                // for the later CloseQuery.
                requestID = reflectionListenerRegistry.getUniqueId(locationInfoMale);
                // The query's fields are passed straight through; the last two arguments are fixed
                // values.
                locationInfoFemale.Query(requestID,
                        locationInfoQuery.getTable(),
                        locationInfoQuery.getSelect(),
                        locationInfoQuery.getWhere(),
                        locationInfoQuery.getOrderBy(),
                        locationInfoQuery.getSearchArea(),
                        locationInfoQuery.getReferencePoint(),
                        locationInfoQuery.getMaxHits(),
                        (short) 0, false);
            } catch (ReflectionBadParameterException exception) {
                Timber.e(exception, "ReflectionBadParameterException: " );
                listener.onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException exception) {
                Timber.e(exception, "ReflectionMarshalFailureException: " );
                listener.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException exception) {
                Timber.e(exception, "ReflectionChannelFailureException: " );
                listener.onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Clearing the reference makes a later unregister skip CloseQuery, even if a query
            // handle is still held.
            locationInfoFemale = null;
            listener.onFail("Interface deactivated");
        }

        @Override
        public void AddLocationResult(long l, short i, Long aLong) {
            // Not implemented.
        }

        @Override
        public void LocationAdded(String s, int i) {
            // Not implemented.
        }

        @Override
        public void LocationUpdated(String s, int i) {
            // Not implemented.
        }

        @Override
        public void LabelResult(long l, short i) {
            // Not implemented.
        }

        @Override
        public void UpdateLocationResult(long l, short i) {
            // Not implemented.
        }

        @Override
        public void LocationRemoved(String s, int i) {
            // Not implemented.
        }

        @Override
        public void Labels(long l, short i, String[] strings) {
            // Not implemented.
        }

        @Override
        public void SubscribeResult(long l, short i) {
            // Not implemented.
        }

        @Override
        public void Clone(long l, Long aLong) {
            // Not implemented.
        }

        @Override
        public void Changed(long l) {
            // Not implemented.
        }

        @Override
        public void QueryHandle(long requestID, long queryID) {
            // Storing the handle tells unregister that a query is open; the requestID argument is
            // not checked against the stored one.
            LocationInfoQueryTaskHelper.this.queryID = queryID;
        }

        @Override
        public void Result(long l, long queryID, short queryStatus, iLocationInfo.TiLocationInfoAttributeValue[] locationInfoAttributeValues) {
            // Status 0 carries a batch of rows, 1 ends the results and any other value is a
            // failure; for example, status 1 resets queryID, so a later unregister makes no
            // CloseQuery call.
            switch (queryStatus) {
                case 0: {
                    // Query in progress, handle result.
                    if ((null == locationInfoAttributeValues) || (locationInfoAttributeValues.length == 0)) {
                        Timber.w("Invalid result set");
                        // An empty or null batch fails the task but leaves queryID set, so
                        // unregister still closes the query.
                        listener.onFail("Invalid result set");

                        return;
                    }

                    // Each status-0 call forwards its own batch, so the listener can get several
                    // onResult calls before onEndOfResults.
                    listener.onResult(locationInfoAttributeValues);

                    return;
                }
                case 1: {
                    // Indicate end of search.
                    LocationInfoQueryTaskHelper.this.queryID = INVALID_QUERY_ID;
                    listener.onEndOfResults();

                    return;
                }
                default: {
                    // Query failed, no query is open anymore
                    LocationInfoQueryTaskHelper.this.queryID = INVALID_QUERY_ID;

                    // The numeric status is turned into text by LocationInfoConversion to form the
                    // failure message.
                    listener.onFail(LocationInfoConversion.replyStatusToString(queryStatus));

                    return;
                }
            }
        }
    }

    /**
     * onResult is called once per status-0 batch and onEndOfResults on status 1; errors and
     * deactivation go to the inherited onFail.
     */
    public interface LocationInfoQueryTaskHelperListener extends BaseListener {
        void onResult(iLocationInfo.TiLocationInfoAttributeValue[] locationInfoAttributeValues);
        void onEndOfResults();
    }
}
