/*
 * Looks up the state names of one country through a location-info query and reports them to a
 * GetStatesListener. The constructor checks the country code and starts the query at once. The
 * helper's callbacks append each state name to a list. At the end of results they report either
 * the list or onNoStates, and then call cleanup. cancel runs cleanup, and unregister detaches the
 * helper when one was created.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetStatesListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Task_GetStates extends BaseTask<GetStatesListener> implements Cancelable {
    /**
     * No more than 255 state names are requested.
     */
    private static final int MAX_RESULTS = 255;

    private final List<String> states = new ArrayList<>();
    private LocationInfoQueryTaskHelper locationInfoQueryTaskHelperStates;

    public Task_GetStates(final ReflectionListenerRegistry registry, String countryCode, final GetStatesListener listener) {
        super(registry, listener);
        Timber.v("Task_GetStates (countryCode = %s)", countryCode);

        // The check throws before getStates runs, so no helper is created for a bad code; this is
        // why unregister null-checks the helper.
        if (countryCode == null || countryCode.length() <= 0) {
            throw new IllegalArgumentException("countryCode cannot be null or empty");
        }

        getStates(countryCode);
    }

    @Override
    public void cancel() {
        cleanup();
    }

    private void getStates(String countryCode) {
        LocationInfoQuery query = new LocationInfoQuery();
        query.setSelect("stateName");
        // The code is escaped with makeSqlSafe before it is placed between the single quotes of
        // the where clause.
        query.setWhere("countryCode = '" + LocationInfoQueryTaskHelper.makeSqlSafe(countryCode) + "'");
        query.setOrderBy("stateName");
        query.setTable(1);
        query.setMaxHits(MAX_RESULTS);

        locationInfoQueryTaskHelperStates = new LocationInfoQueryTaskHelper(reflectionListenerRegistry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] attributes) {
                // A row must hold exactly the one selected stateName column; anything else fails
                // the task.
                if (attributes == null || attributes.length != 1) {
                    onFail("Invalid result received");
                    return;
                }

                String state = null;

                try {
                    // Only an attribute of type 2 is read, through the string getter; a row of any
                    // other type is skipped without failing.
                    if (2 == attributes[0].type) {
                        state = attributes[0].getEiLocationInfoAttributeTypeString();
                    }

                    // Add state to states list if one was found
                    if (state != null) {
                        states.add(state);
                    }
                } catch (ReflectionBadParameterException e) {
                    Timber.e(e, "ReflectionBadParameterException: ");
                    onFail("ReflectionBadParameterException");
                }
            }

            @Override
            public void onEndOfResults() {
                // An empty list is reported through onNoStates rather than as an empty onStates
                // call.
                if (states.size() > 0) {
                    listener.onStates(states);
                } else {
                    listener.onNoStates();
                }

                cleanup();
            }

            @Override
            public void onFail(String message) {
                Task_GetStates.this.onFail(message);
            }
        });
    }

    @Override
    protected void unregister() {
        if (locationInfoQueryTaskHelperStates != null) {
            locationInfoQueryTaskHelperStates.unregister();
        }
    }
}
