/*
 * Turns a WGS84 coordinate pair in micro-degrees into at most one location handle and reports it
 * to a LocationHandleListener. The constructor builds a LocationInfoQuery with a search area
 * around the coordinates and hands it to a LocationInfoQueryTaskHelper. The helper's listener
 * callbacks drive the result. onResult stores the handle from a single-attribute row, and
 * onEndOfResults reports that handle or onNoLocationHandle and then calls cleanup. cancel also
 * ends in cleanup, and unregister forwards to the helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Task for converting coordinates to a single locationHandle by using the iLocationInfo reflection interface.
 */
public class Task_GetLocationHandleForCoordinates
        extends BaseTask<LocationHandleListener>
        implements Cancelable
{
    /**
     * Marks "no handle received yet"; a handle whose value is -1 would be reported as
     * onNoLocationHandle.
     */
    private static final long INVALID_HANDLE = -1;

    /**
     * Written by onResult and read once by onEndOfResults, which decides between onLocationHandle
     * and onNoLocationHandle from it.
     */
    private long locationHandle = INVALID_HANDLE;

    /**
     * Assigned only after the helper's constructor returns, which is why unregister checks it for
     * null.
     */
    private LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    /**
     * Create and start the task.
     *
     * @param latitudeMicroDegrees  The latitude in micro-degrees expressed as a WGS84 coordinate
     * @param longitudeMicroDegrees The longitude in micro-degrees expressed as a WGS84 coordinate
     * @param listener              The LocationHandle listener to receive the result.
     */
    public Task_GetLocationHandleForCoordinates(final ReflectionListenerRegistry reflectionListenerRegistry,
                                                final int latitudeMicroDegrees,
                                                final int longitudeMicroDegrees,
                                                final LocationHandleListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetLocationHandleForCoordinates (latitudeMicroDegrees = %d, longitudeMicroDegrees = %d)",
              latitudeMicroDegrees,
              longitudeMicroDegrees);
        // The lookup starts during construction, so callbacks may use fields initialised in the
        // field declarations above.
        getLocationHandle(latitudeMicroDegrees, longitudeMicroDegrees);
    }

    /**
     * Do the lookup.
     *
     * @param latitudeMicroDegrees  The latitude in micro-degrees expressed as a WGS84 coordinate
     * @param longitudeMicroDegrees The longitude in micro-degrees expressed as a WGS84 coordinate
     */
    private void getLocationHandle(final int latitudeMicroDegrees,
                                   final int longitudeMicroDegrees) {
        final LocationInfoQuery locationInfoQuery =
                getQuery(latitudeMicroDegrees, longitudeMicroDegrees);
        // Inside this anonymous listener, an unqualified onFail call resolves to the listener's
        // own onFail below, which forwards to the task's onFail.
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry,
                                                                      locationInfoQuery,
                                                                      new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                                                                          @Override
                                                                          public void onEndOfResults() {
                                                                              // Stays at INVALID_HANDLE when no row arrived or
                                                                              // every row was rejected, giving onNoLocationHandle.
                                                                              if (locationHandle != INVALID_HANDLE) {
                                                                                  listener.onLocationHandle(locationHandle);
                                                                              } else {
                                                                                  listener.onNoLocationHandle();
                                                                              }
                                                                              // Runs after either listener call, so the task ends
                                                                              // after exactly one of the two outcome callbacks on
                                                                              // this path.
                                                                              cleanup();
                                                                          }

                                                                          @Override
                                                                          public void onFail(final String msg) {
                                                                              Task_GetLocationHandleForCoordinates.this.onFail(msg);
                                                                          }

                                                                          @Override
                                                                          public void onResult(
                                                                                  final iLocationInfo.TiLocationInfoAttributeValue[] locationInfoResult) {
                                                                              try {
                                                                                  // We should get a single locationHandle
                                                                                  if (locationInfoResult == null || locationInfoResult.length !=
                                                                                                                    1) {
                                                                                      // The task fails, but locationHandle keeps any value
                                                                                      // from an earlier row.
                                                                                      onFail("Invalid result received");
                                                                                  } else {
                                                                                      // Each accepted row overwrites the previous handle,
                                                                                      // so the last valid row wins.
                                                                                      locationHandle = locationInfoResult[0].getEiLocationInfoAttributeTypeLocationHandle();
                                                                                  }
                                                                              } catch (ReflectionBadParameterException e) {
                                                                                  // Unlike the other tasks, this catch does not log
                                                                                  // the exception; it only fails the task through the
                                                                                  // forwarding onFail.
                                                                                  onFail("ReflectionBadParameterException");
                                                                              }
                                                                          }
                                                                      });
    }

    /**
     * Returns a {@link LocationInfoQuery} capable of retrieving a locationhandle by using the
     * provided parameters
     *
     * @param latitudeMicroDegrees  The latitude in micro-degrees expressed as a WGS84 coordinate
     * @param longitudeMicroDegrees The longitude in micro-degrees expressed as a WGS84 coordinate
     *
     * @return a query to retrieve the location handle
     */
    private LocationInfoQuery getQuery(final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
        final LocationInfoQuery query = new LocationInfoQuery();
        // Table 11 is passed as given; only the locationHandle column is selected.
        query.setTable(11);
        query.setSelect("locationHandle");
        // No WHERE or ORDER BY text is set; the only filter on this query is the search area built
        // below.
        query.setWhere("");
        query.setOrderBy("");
        // Asks the interface for at most one row, matching the single-handle contract of this
        // task.
        query.setMaxHits(1);
        // The latitude and longitude stay in micro-degrees, as received, with no scaling.
        final iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePair = new iLocationInfo.TiLocationInfoWGS84CoordinatePair(
                latitudeMicroDegrees,
                longitudeMicroDegrees);
        // The search area is of the around-coordinate-pair kind, with 0L as its first argument and
        // the pair built above as its second.
        final iLocationInfo.TiLocationInfoSearchArea searchArea = iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundCoordinatePair(
                new iLocationInfo.TiLocationInfoAreaTypeCoordinatePair(0L, coordinatePair));
        query.setSearchArea(searchArea);
        return query;
    }

    @Override
    public void cancel() {
        // Cancelling takes the same cleanup path as normal completion, with no listener callback.
        cleanup();
    }

    @Override
    protected void unregister() {
        // Guards against the helper not having been created when cleanup reaches this point.
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }
}
