package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Task for converting locationInfo to a locationHandle by using the iLocationInfo reflection interface.
 */
public class Task_GetLocationHandle
        extends BaseTask<LocationHandleListener>
        implements Cancelable
{
    /**
     * -1 marks "no handle held"; a handle only ever replaces this value once one has been
     * received.
     */
    private static final long INVALID_HANDLE = -1;

    private long locationHandle = INVALID_HANDLE;

    private LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    /**
     * Create and start the task.
     *
     * @param countryCode The country code.  Must not be empty.
     * @param cityName    The city name.  Must not be empty if a street name or house number is provided.
     * @param streetName  The street name.  Must not be empty if a house number is provided.
     * @param houseNumber The house number.  May be empty.
     * @param listener    To report search results to.
     */
    public Task_GetLocationHandle(final ReflectionListenerRegistry reflectionListenerRegistry,
                                  final String countryCode,
                                  final String cityName,
                                  final String streetName,
                                  final String houseNumber,
                                  final LocationHandleListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetLocationHandle (countryCode = %s, cityName = %s, streetName = %s, houseNumber = %s)",
              countryCode,
              cityName,
              streetName,
              houseNumber);
        getLocationHandle(countryCode,
                          cityName,
                          streetName,
                          houseNumber,
                          listener);
    }

    /**
     * Do the lookup.
     *
     * @param countryCode The country code.  Must not be empty.
     * @param cityName    The city name.  Must not be empty if a street name or house number is provided.
     * @param streetName  The street name.  Must not be empty if a house number is provided.
     * @param houseNumber The house number.  May be empty.
     * @param listener    to report search results to
     */
    private void getLocationHandle(final String countryCode,
                                   final String cityName,
                                   final String streetName,
                                   final String houseNumber,
                                   final LocationHandleListener listener) {
        final LocationInfoQuery locationInfoQuery = getQuery(countryCode,
                                                             cityName,
                                                             streetName,
                                                             houseNumber);
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry,
                                                                      locationInfoQuery,
                                                                      new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                                                                          @Override
                                                                          public void onEndOfResults() {
                                                                              // An empty result set leaves the handle at
                                                                              // INVALID_HANDLE and is reported as no handle, not
                                                                              // as a failure.
                                                                              if (locationHandle == INVALID_HANDLE) {
                                                                                  listener.onNoLocationHandle();
                                                                              } else {
                                                                                  listener.onLocationHandle(locationHandle);
                                                                              }
                                                                              // Handles are only released when overwritten; the
                                                                              // final handle passes to the listener without being
                                                                              // released here.
                                                                              cleanup();
                                                                          }

                                                                          @Override
                                                                          public void onFail(final String msg) {
                                                                              Task_GetLocationHandle.this.onFail(msg);
                                                                          }

                                                                          @Override
                                                                          public void onResult(
                                                                                  final iLocationInfo.TiLocationInfoAttributeValue[] locationInfoResult) {
                                                                              try {
                                                                                  // The release check runs once per attribute, before
                                                                                  // the type test, so a held handle is released even
                                                                                  // when the current attribute is not type 3. With
                                                                                  // rows [handle A] and then [handle B], A is released
                                                                                  // and B is kept, so only the last handle survives.
                                                                                  for (iLocationInfo.TiLocationInfoAttributeValue attr : locationInfoResult) {
                                                                                      if (locationHandle != INVALID_HANDLE) {
                                                                                          locationInfoQueryTaskHelper.releaseLocationHandle(locationHandle);
                                                                                      }

                                                                                      // attribute type 3 carries a location handle
                                                                                      if (attr.type == 3) {
                                                                                          locationHandle = attr.getEiLocationInfoAttributeTypeLocationHandle();
                                                                                      }
                                                                                  }
                                                                              } catch (ReflectionBadParameterException e) {
                                                                                  Timber.e(e, "ReflectionBadParameterException: ");
                                                                                  // On a bad parameter, the handle already held is
                                                                                  // released before failing, so no handle leaks
                                                                                  // through the failure path.
                                                                                  if (locationHandle != INVALID_HANDLE) {
                                                                                      locationInfoQueryTaskHelper.releaseLocationHandle(locationHandle);
                                                                                  }
                                                                                  onFail("ReflectionBadParameterException");
                                                                              }
                                                                          }
                                                                      });
    }

    /**
     * Returns a {@link LocationInfoQuery} capable of retrieving a locationHandle by using the
     * provided parameters
     *
     * @param countryCode The country code.  Must not be empty.
     * @param cityName    The city name.  Must not be empty if a street name or house number is provided.
     * @param streetName  The street name.  Must not be empty if a house number is provided.
     * @param houseNumber The house number.  May be empty.
     *
     * @return query to retrieve location handle
     */
    private LocationInfoQuery getQuery(final String countryCode,
                                       final String cityName,
                                       final String streetName,
                                       final String houseNumber) {
        final LocationInfoQuery locationInfoQuery = new LocationInfoQuery();

        // This is checked before sanitising; the other fields are validated after makeSqlSafe, so
        // a value that sanitising turns empty counts as empty.
        if (countryCode == null || countryCode.length() == 0) {
            throw new IllegalArgumentException("countryCode cannot be empty");
        }

        // prevent SQL injection
        final String safeCountryCode = LocationInfoQueryTaskHelper.makeSqlSafe(countryCode);
        final String safeCityName = LocationInfoQueryTaskHelper.makeSqlSafe(cityName);
        final String safeStreetName = LocationInfoQueryTaskHelper.makeSqlSafe(streetName);
        final String safeHouseNumber = LocationInfoQueryTaskHelper.makeSqlSafe(houseNumber);

        // Set the query to select locationHandle
        locationInfoQuery.setSelect("locationHandle");
        // Limit the number of results to 1
        locationInfoQuery.setMaxHits(1);

        // Build the query
        final StringBuilder queryBuilder = new StringBuilder();
        // The values go into LIKE comparisons, so any wildcard characters left in them by
        // makeSqlSafe act as patterns.
        queryBuilder.append("countryCode");
        queryBuilder.append(" LIKE ");
        queryBuilder.append("'");
        queryBuilder.append(safeCountryCode);
        queryBuilder.append("'");

        // Three shapes are built: country+city, country+city+street, or country+city+street+house
        // number. Each of the last clauses leaves its closing quote for the shared append below.
        if (isNullOrEmpty(safeHouseNumber)) {
            // House number might be empty.
            if (!isNullOrEmpty(safeStreetName)) {
                // street name given, so city name must not be empty
                if (isNullOrEmpty(safeCityName)) {
                    throw new IllegalArgumentException("cityName cannot be empty");
                }
                queryBuilder.append(" AND ");
                queryBuilder.append("cityName");
                queryBuilder.append(" LIKE ");
                queryBuilder.append("'");
                queryBuilder.append(safeCityName);
                queryBuilder.append("'");

                queryBuilder.append(" AND ");
                queryBuilder.append("streetName");
                queryBuilder.append(" LIKE ");
                queryBuilder.append("'");
                queryBuilder.append(safeStreetName);
            } else {
                queryBuilder.append(" AND ");
                queryBuilder.append("cityName");
                queryBuilder.append(" LIKE ");
                queryBuilder.append("'");
                queryBuilder.append(safeCityName);
            }
        } else {
            // All parameters must not be empty.
            if (isNullOrEmpty(safeCityName)) {
                throw new IllegalArgumentException("cityName cannot be empty");
            }

            if (isNullOrEmpty(safeStreetName)) {
                throw new IllegalArgumentException("streetName cannot be empty");
            }

            queryBuilder.append(" AND ");
            queryBuilder.append("cityName");
            queryBuilder.append(" LIKE ");
            queryBuilder.append("'");
            queryBuilder.append(safeCityName);
            queryBuilder.append("'");

            queryBuilder.append(" AND ");
            queryBuilder.append("streetName");
            queryBuilder.append(" LIKE ");
            queryBuilder.append("'");
            queryBuilder.append(safeStreetName);
            queryBuilder.append("'");

            queryBuilder.append(" AND ");
            queryBuilder.append("houseNumber");
            queryBuilder.append(" LIKE ");
            queryBuilder.append("'");
            queryBuilder.append(safeHouseNumber);
        }

        // Closes the quote opened by whichever clause was appended last in the branches above.
        queryBuilder.append("'");

        locationInfoQuery.setWhere(queryBuilder.toString());

        return locationInfoQuery;
    }

    /**
     * Checks if string is null or empty
     *
     * @param str to check
     *
     * @return true if null or empty, false otherwise.
     */
    private boolean isNullOrEmpty(final String str) {
        // Same as an isEmpty test plus a null guard; length is never negative.
        return str == null || str.length() <= 0;
    }

    @Override
    public void cancel() {
        // Cancelling only unregisters; the listener gets no callback.
        cleanup();
    }

    @Override
    protected void unregister() {
        // Null guard in case cleanup runs before the helper exists.
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }
}
