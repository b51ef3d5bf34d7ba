package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.CategoryKeyListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Task to get POI Category Keys.
 * <p>
 * Use this to get all available category keys,
 * so that you can use these keys to search in the location info service.
 */
@SuppressWarnings("SpellCheckingInspection")
public class Task_GetCategoryKeys extends BaseTask<CategoryKeyListener> {
    /**
     * Code indicating a search without limit.
     */
    private static final int ALL_RESULTS_SEARCH = 0;
    /**
     * The male class of iPoiCategoryInfo.
     */
    private final PoiCategoryInfoMale poiCategoryMale = new PoiCategoryInfoMale();

    /**
     * Constructor.
     *
     * @param aReflectionListenerRegistry The registry where all male classes should have been added.
     * @param aListener                   The listener that should receive the updates from this task.
     */
    public Task_GetCategoryKeys(final ReflectionListenerRegistry aReflectionListenerRegistry, final CategoryKeyListener aListener) {
        super(aReflectionListenerRegistry, aListener);
        Timber.v("Task_GetCategoryKeys");
        aReflectionListenerRegistry.addListener(poiCategoryMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(poiCategoryMale);
    }

    /**
     * Male class of iPoiCategoryInfo.
     */
    private class PoiCategoryInfoMale implements iPoiCategoryInfoMale, ReflectionListener {
        /**
         * Id of the only request made.
         * There will be only one unique Id since only one request is made.
         * We keep it to identify the result (method 'Result') of this request.
         */
        private long requestID;

        private iPoiCategoryInfoFemale poiCategoryInfoFemale;

        private List<Long> categoryKeys = new ArrayList<>();

        @Override
        public void ChangedNotification() {
            // not used here
        }

        /**
         * Result.
         * This method is called by maptoolkit to provide the results of an asynchronous Reflection (c++) method.
         *
         * @param aRequestId           The requestId that is used to correlate this callback with an earlier Query call.
         * @param aPoiCategoryInfoStatus ReplyStatus.
         * @param aPoiCategoryInfoKeys   List of categories keys.
         * @throws ReflectionBadParameterException: If reading an attribute value fails.
         */
        @Override
        public void Result(final int aRequestId, final short aPoiCategoryInfoStatus, final iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[][] aPoiCategoryInfoKeys) throws ReflectionBadParameterException {
            // The id comparison relies on the int cast on the Query call not truncating the
            // registry id.
            if (requestID != aRequestId) {
                return; // not for us
            }
            // result ?
            switch (aPoiCategoryInfoStatus) {
                // Status 0 may arrive in several batches; keys accumulate until status 1.
                case 0: // OK
                    // add the item to the overall list
                    for (iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[] keys: aPoiCategoryInfoKeys) {
                        // Only single-column rows are taken, matching the one column selected in
                        // the query.
                        if (keys.length == 1) {
                            long key = keys[0].getEiPoiCategoryInfoAttributeTypeUnsignedInt32();
                            categoryKeys.add(key);
                        }
                    }
                    break;
                case 1: // last item
                    // conclude the category key request
                    long[] keyArray = new long[categoryKeys.size()];
                    for (int arrayIdx = 0; arrayIdx < categoryKeys.size(); arrayIdx++) {
                        keyArray[arrayIdx] = categoryKeys.get(arrayIdx);
                    }
                    listener.onCategoryKeysReceived(keyArray);
                    categoryKeys.clear();
                    cleanup();
                    break;
                case 2: // bad parameters
                    // stop querying
                    onFail("Reply status: EiPoiCategoryInfoReplyStatusBadParameters");
                    cleanup();
                    break;
                case 3: // processing problem
                    // stop querying
                    onFail("Reply status: EiPoiCategoryInfoReplyStatusProcessingProblem");
                    cleanup();
                    break;
                // An unknown status ends the task without calling onFail, so the listener hears
                // nothing.
                default:
                    // unknown reply status
                    cleanup();
                    break;
            }
        }

        @Override
        public void SubscriptionResult(final int aRequestId, final short aMapKeyRequestStatus) {
            // not used here
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            poiCategoryInfoFemale = (iPoiCategoryInfoFemale) reflectionHandler;
            // A null handler leaves the task waiting with no request sent and no failure reported.
            if (poiCategoryInfoFemale == null) {
                Timber.w("iPoiCategoryInfo female peer is null while getting categories");
                return;
            }

            requestID = reflectionListenerRegistry.getUniqueId(poiCategoryMale);
            try {
                // Only categoryId is selected, with an empty filter and a limit of 0 meaning no
                // limit.
                poiCategoryInfoFemale.Query((int) requestID, "categoryId", "", 0, ALL_RESULTS_SEARCH);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("onInterfaceDeactivated");
        }
    }
}
