package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.CountryWithCode;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetAllCountriesListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Task to get all countries supported by maptoolkit.
 */
@SuppressWarnings("WeakerAccess")
public class Task_GetAllCountries extends BaseTask<GetAllCountriesListener> implements Cancelable {


    /**
     * A fixed number that specifies the limit of the number of results for a query. This is
     * needed because the Querying Location Info interface requires this parameter in its query method.
     */
    private static final int MAX_RESULTS = 255;

    /**
     * Helper class that will get the list of locations from maptoolkit
     */
    private LocationInfoQueryTaskHelper locationInfoQueryTaskHelperCountries;

    /**
     * Countries collected from the query results.
     */
    private final List<CountryWithCode> countries = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param aReflectionListenerRegistry The registry where all male classes should have been added.
     * @param aListener                   The listener that should receive the updates from this task.
     */
    public Task_GetAllCountries(final ReflectionListenerRegistry aReflectionListenerRegistry, final GetAllCountriesListener aListener) {
        super(aReflectionListenerRegistry, aListener);
        Timber.v("Task_GetAllCountries");

        // The query starts from the constructor, so the listener may be called before the
        // constructor's caller continues.
        getCountries();
    }

    /**
     * Get the list of countries
     */
    private void getCountries() {
        final LocationInfoQuery query = getQuery();
        locationInfoQueryTaskHelperCountries = new LocationInfoQueryTaskHelper(reflectionListenerRegistry, query,
                new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                    @Override
                    public void onEndOfResults() {
                        // The same list that collected the rows is passed on; cleanup does not
                        // clear it.
                        listener.onCountries(countries);
                        cleanup();
                    }

                    @Override
                    public void onResult(final iLocationInfo.TiLocationInfoAttributeValue[] aTiLocationInfoAttributeValues) {
                        // Only rows with exactly the two selected columns are used; any other row
                        // is skipped silently.
                        if (aTiLocationInfoAttributeValues.length != 2) {
                            return;
                        }

                        try {
                            String countryName = null;
                            String countryCode = null;
                            // Columns arrive in select order: index 0 is countryName, index 1 is
                            // countryCode.
                            int valueExpected = 0;

                            // type 2 is a string value
                            if (aTiLocationInfoAttributeValues[valueExpected].type == 2) {
                                countryName = aTiLocationInfoAttributeValues[valueExpected].getEiLocationInfoAttributeTypeString();
                            }
                            valueExpected++;

                            if (aTiLocationInfoAttributeValues[valueExpected].type == 2) {
                                countryCode = aTiLocationInfoAttributeValues[valueExpected].getEiLocationInfoAttributeTypeString();
                            }

                            // A row whose columns are not both strings is dropped instead of
                            // failing the task.
                            if (countryName != null && countryCode != null) {
                                countries.add(new CountryWithCode(countryName, countryCode));
                            }
                        } catch (final ReflectionBadParameterException exception) {
                            Timber.e(exception, "ReflectionBadParameterException: ");
                            // This onFail is the helper listener's own method, which forwards to
                            // the task's onFail.
                            onFail("ReflectionBadParameterException");
                        }
                    }

                    @Override
                    public void onFail(final String aReason) {
                        Task_GetAllCountries.this.onFail(aReason);
                    }
                });
    }

    /**
     * Prepare a query for calling getAllLocations
     *
     * @return prepared query
     */
    private LocationInfoQuery getQuery() {
        final LocationInfoQuery query = new LocationInfoQuery();
        query.setSelect("countryName, countryCode");
        // An empty where clause puts no filter on the country table.
        query.setWhere("");
        query.setOrderBy("countryName");
        query.setTable(1); // country table
        // At most 255 countries are returned; rows beyond that are lost.
        query.setMaxHits(MAX_RESULTS);

        return query;
    }

    @Override
    public void cancel() {
        cleanup();
    }

    @Override
    protected void unregister() {
        // The helper is null only if the constructor failed before it was assigned.
        if (locationInfoQueryTaskHelperCountries != null) {
            locationInfoQueryTaskHelperCountries.unregister();
        }
    }
}
