/*
 * Submits one search-logging record (a search, its results and the user actions taken on them) to
 * a remote logging interface over the reflection channel, then waits for the reply. The
 * constructor stores the data and registers an inner listener with the registry. When the registry
 * reports the interface active, the listener takes a request id, flattens the result and action
 * lists into arrays, logs a readable dump and calls LogSearch. A reply carrying that id is mapped
 * to a failure reason for status 2 or 3, and the listener is then removed. The shorter constructor
 * supplies a listener whose onFail does nothing, for callers that need no feedback.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.SearchLoggingData;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingActionType;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggingListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * SearchLogging Task class.
 */
public class Task_SubmitSearchLogging extends BaseTask<SearchLoggingListener>
{
    /**
     * Created once per task, so the object passed to addListener in the constructor is the same
     * one later passed to removeListener in unregister.
     */
    private final SearchLoggingMale searchLoggingMale = new SearchLoggingMale();

    /**
     * Held until the interface activates. At that point its search object is given the flattened
     * result array, so the task changes this object rather than only reading it.
     */
    private final SearchLoggingData searchLoggingData;

    /**
     * Constructor.
     * @param reflectionListenerRegistry    ReflectionListenerRegistry instance.
     * @param searchLoggingData             SearchLoggingData to be logged by the service
     */
    public Task_SubmitSearchLogging(final ReflectionListenerRegistry reflectionListenerRegistry, final SearchLoggingData searchLoggingData)
    {
        // Delegates with an anonymous listener that overrides only onFail with an empty body, so
        // failures reported by this task are dropped.
        this(reflectionListenerRegistry, searchLoggingData, new SearchLoggingListener()
        {
            @Override
            public void onFail(final String reason)
            {
                // ignore
            }
        });
    }

    /**
     * Constructor.
     * @param reflectionListenerRegistry    ReflectionListenerRegistry instance.
     * @param searchLoggingData             SearchLoggingData to be logged by the service
     * @param searchLoggingListener         Callback listener
     */
    public Task_SubmitSearchLogging(final ReflectionListenerRegistry reflectionListenerRegistry, final SearchLoggingData searchLoggingData, final SearchLoggingListener searchLoggingListener)
    {
        super(reflectionListenerRegistry, searchLoggingListener);

        Timber.v("Task_SubmitSearchLogging (searchLoggingData = %s)", searchLoggingData);

        this.searchLoggingData = searchLoggingData;

        // Registering in the constructor means creating the task is enough to start it. Nothing is
        // sent until the registry calls onInterfaceActivated on this listener.
        reflectionListenerRegistry.addListener(searchLoggingMale);
    }

    @Override
    protected void unregister()
    {
        // Reached from Result once a reply with this task's request id arrives. It removes the
        // same instance that the constructor added.
        reflectionListenerRegistry.removeListener(searchLoggingMale);
    }

    /**
     * Serves both as a registry listener and as the receiving side of the search-logging
     * interface. It holds the request id that ties a Result reply back to this task.
     */
    private class SearchLoggingMale implements ReflectionListener, iSearchLoggingMale
    {
        /**
         * Assigned in onInterfaceActivated from the registry's unique id, narrowed to short.
         * Result widens it back to int to compare it with the incoming id.
         */
        private short requestId;

        /**
         * Writes the dump in several Timber.v calls: one for the search header, one per search
         * result, one per action (the first also carrying the action-count header), and a closing
         * line. Any exception, such as a NullPointerException from a null location or target, is
         * caught and logged, so the send that follows still happens.
         */
        private void printToLogCat(final SearchLoggingData.SearchLoggingSearch searchLoggingSearch, final iSearchLogging.TiSearchLoggingAction[] searchLoggingActionArray)
        {
            try
            {
                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("------------\n");
                stringBuilder.append("- SearchLoggingSearch");
                stringBuilder.append("\n");
                stringBuilder.append("applicationName: ");
                stringBuilder.append(searchLoggingSearch.getApplicationName());
                stringBuilder.append("\n");
                stringBuilder.append("applicationVersion: ");
                stringBuilder.append(searchLoggingSearch.getApplicationVersion());
                stringBuilder.append("\n");
                stringBuilder.append("timestamp: ");
                stringBuilder.append(searchLoggingSearch.getTimestamp());
                stringBuilder.append("\n");
                stringBuilder.append("searchType: ");
                stringBuilder.append(searchLoggingSearch.getSearchLoggingSearchType().name());
                stringBuilder.append("\n");
                stringBuilder.append("currentLocation latitudeMicroDegrees: ");
                stringBuilder.append(searchLoggingSearch.getCurrentLocation().latitudeMicroDegrees);
                stringBuilder.append("\n");
                stringBuilder.append("currentLocation longitudeMicroDegrees: ");
                stringBuilder.append(searchLoggingSearch.getCurrentLocation().longitudeMicroDegrees);
                stringBuilder.append("\n");
                stringBuilder.append("target: ");
                stringBuilder.append(searchLoggingSearch.getTarget().name());
                stringBuilder.append("\n");
                stringBuilder.append("targetLocation latitudeMicroDegrees: ");
                stringBuilder.append(searchLoggingSearch.getTargetLocation().latitudeMicroDegrees);
                stringBuilder.append("\n");
                stringBuilder.append("targetLocation longitudeMicroDegrees: ");
                stringBuilder.append(searchLoggingSearch.getTargetLocation().longitudeMicroDegrees);
                stringBuilder.append("\n");
                stringBuilder.append("query: ");
                stringBuilder.append(searchLoggingSearch.getQuery());
                stringBuilder.append("\n");

                stringBuilder.append("- SearchResults count: " + searchLoggingSearch.getSearchResults().length);

                Timber.v(stringBuilder.toString());

                // Clears the builder so each Timber.v call carries only its own block of text.
                stringBuilder.setLength(0);

                for (int i = 0; i < searchLoggingSearch.getSearchResults().length; i++)
                {
                    stringBuilder.append("\n TiSearchLoggingSearchResult ");
                    stringBuilder.append(i);

                    // A result with a non-empty businessId is printed by that id alone. Otherwise
                    // name, category and coordinates are printed; a businessId of "" also takes
                    // the else branch.
                    if ((searchLoggingSearch.getSearchResults()[i].businessId != null) && (searchLoggingSearch.getSearchResults()[i].businessId.length() > 0))
                    {
                        stringBuilder.append("\n");
                        stringBuilder.append("businessId: ");
                        stringBuilder.append(searchLoggingSearch.getSearchResults()[i].businessId);
                    }
                    else
                    {
                        stringBuilder.append("\n");
                        stringBuilder.append("name: ");
                        stringBuilder.append(searchLoggingSearch.getSearchResults()[i].name);
                        stringBuilder.append("\n");
                        stringBuilder.append("category: ");
                        stringBuilder.append(searchLoggingSearch.getSearchResults()[i].category);
                        stringBuilder.append("\n");
                        stringBuilder.append("latitudeMicroDegrees: ");
                        stringBuilder.append(searchLoggingSearch.getSearchResults()[i].location.latitudeMicroDegrees);
                        stringBuilder.append("\n");
                        stringBuilder.append("longitudeMicroDegrees: ");
                        stringBuilder.append(searchLoggingSearch.getSearchResults()[i].location.longitudeMicroDegrees);
                    }

                    Timber.v(stringBuilder.toString());
                    stringBuilder.setLength(0);
                }

                // This count header is not logged by itself. It goes out together with the first
                // action's block, or with zero actions it is logged along with the closing
                // separator, as "\n- LoggingActions count: 0\n------------".
                stringBuilder.append("\n");
                stringBuilder.append("- LoggingActions count: " + searchLoggingActionArray.length);

                for (int i = 0; i < searchLoggingActionArray.length; i++)
                {
                    stringBuilder.append("\n TiSearchLoggingAction ");
                    stringBuilder.append(i);
                    stringBuilder.append("\n");
                    stringBuilder.append("timestamp: ");
                    stringBuilder.append(searchLoggingActionArray[i].timestamp);
                    stringBuilder.append("\n");
                    stringBuilder.append("actionType: ");
                    // Turns the raw numeric action type into the name of the matching
                    // SearchLoggingActionType constant, for readability.
                    stringBuilder.append(SearchLoggingActionType.getByValue(searchLoggingActionArray[i].actionType).name());
                    stringBuilder.append("\n");
                    stringBuilder.append("searchResultIndex: ");
                    stringBuilder.append(searchLoggingActionArray[i].searchResultIndex);

                    Timber.v(stringBuilder.toString());
                    stringBuilder.setLength(0);
                }

                stringBuilder.append("\n------------");

                Timber.v(stringBuilder.toString());
            }
            catch (Exception e)
            {
                Timber.e(e, "printToLogCat Exception occured: ");
            }
        }

        /**
         * Replies for other request ids are ignored and leave the listener registered. For a
         * matching id, status 2 or 3 becomes an onFail reason and any other status triggers no
         * callback; unregister runs in every matching case. Example: Result(id, 3) calls
         * onFail("Processing Problem") and then unregister.
         */
        @Override
        public void Result(int result, short reply)
        {
            // The short requestId is widened to int, so the ids match only if the registry id fit
            // into a short without changing value.
            if (requestId != result)
            {
                return;
            }

            switch (reply)
            {
                case 2:
                    onFail("Bad Parameters");
                    break;
                case 3:
                    onFail("Processing Problem");
                    break;
                default:
                    // No action needed
            }

            unregister();
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler)
        {
            Timber.v("onInterfaceActivated");

            // Assumes the handler for this interface implements the caller-side interface. Any
            // other handler type throws ClassCastException here, before a request id is taken.
            iSearchLoggingFemale searchLoggingFemale = (iSearchLoggingFemale) reflectionHandler;

            // The id is cast to int and then to short, so values outside the short range wrap. For
            // example, 40000 becomes 40000 - 65536 = -25536.
            requestId = (short) (int) reflectionListenerRegistry.getUniqueId(this);

            // Converted once, so the dump and the request carry the same array.
            final iSearchLogging.TiSearchLoggingAction[] searchLoggingActionArray = searchLoggingData.getActionList().toArray(new iSearchLogging.TiSearchLoggingAction[0]);
            // The results are copied into the search object before printing and conversion,
            // because both read it through getSearchResults.
            searchLoggingData.getSearch().setSearchResults(searchLoggingData.getSearchResultList().toArray(new iSearchLogging.TiSearchLoggingSearchResult[0]));

            printToLogCat(searchLoggingData.getSearch(), searchLoggingActionArray);

            boolean sent = false;

            try
            {
                // Reaching the next line means LogSearch returned without throwing any of the
                // three exceptions caught below.
                searchLoggingFemale.LogSearch(requestId, searchLoggingData.getSearch().toTiSearchLoggingSearch(), searchLoggingActionArray);
                sent = true;
            }
            catch (final ReflectionBadParameterException ex)
            {
                // These three failures are only logged; onFail is not called, so the caller's
                // listener is not told that the send failed.
                Timber.e(ex, "ReflectionBadParameterException: ");
            }
            catch (final ReflectionMarshalFailureException ex)
            {
                Timber.e(ex, "ReflectionMarshalFailureException: ");
            }
            catch (final ReflectionChannelFailureException ex)
            {
                Timber.e(ex, "ReflectionChannelFailureException: ");
            }
            finally
            {
                // The listener is removed here only if the send did not complete; otherwise it
                // stays registered so the Result callback above can deliver the reply.
                if (!sent)
                {
                    reflectionListenerRegistry.removeListener(this);
                }
            }
        }

        @Override
        public void onInterfaceDeactivated()
        {
            // Losing the interface is reported through onFail with a fixed reason. This can happen
            // whether or not a request is pending.
            onFail("Interface deactivated");
        }
    }
}
