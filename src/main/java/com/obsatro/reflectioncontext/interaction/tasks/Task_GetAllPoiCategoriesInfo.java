package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiCategoryInfoData;
import com.obsatro.reflectioncontext.interaction.listeners.AllPoiCategoriesInfoListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Task to get POI Category Info.
 * <p>
 * Use this to get the id, name and icon set id of all POI categories.
 */
@SuppressWarnings("SpellCheckingInspection")
public class Task_GetAllPoiCategoriesInfo extends BaseTask<AllPoiCategoriesInfoListener> {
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
    public Task_GetAllPoiCategoriesInfo(final ReflectionListenerRegistry aReflectionListenerRegistry, final AllPoiCategoriesInfoListener aListener) {
        super(aReflectionListenerRegistry, aListener);
        Timber.v("Task_GetAllPoiCategoriesInfo");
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

        private List<PoiCategoryInfoData> allPoiCategoriesInfo = new ArrayList<>();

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
         * @param aPoiCategoryInfoKeys   List of POI categories.
         * @throws ReflectionBadParameterException: If reading an attribute value fails.
         */
        @Override
        public void Result(final int aRequestId, final short aPoiCategoryInfoStatus, final iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[][] aPoiCategoryInfoKeys) throws ReflectionBadParameterException {
            // The id is a long but arrives as int; the match holds only while the unique id fits
            // in an int, since the cast on the Query call truncates it.
            if (requestID != aRequestId) {
                return; // not for us
            }
            // result ?
            switch (aPoiCategoryInfoStatus) {
                // Status 0 may arrive several times; each batch is appended until status 1 ends
                // the query.
                case 0: // OK
                    // add the item to the overall list
                    for (iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[] poiCategoryKeys: aPoiCategoryInfoKeys) {
                        // Rows not having exactly the three selected columns are skipped.
                        if (poiCategoryKeys.length == 3) {
                            // The unsigned 32-bit value is held in a long so that ids above
                            // Integer.MAX_VALUE stay positive.
                            final long categoryID = poiCategoryKeys[0].getEiPoiCategoryInfoAttributeTypeUnsignedInt32();
                            final String categoryName = poiCategoryKeys[1].getEiPoiCategoryInfoAttributeTypeString();
                            final String iconSetID = poiCategoryKeys[2].getEiPoiCategoryInfoAttributeTypeString();

                            final PoiCategoryInfoData newPoiInfo = new PoiCategoryInfoData(categoryID, categoryName, iconSetID);
                            allPoiCategoriesInfo.add(newPoiInfo);
                        }
                    }
                    break;
                case 1: // last item
                    // conclude the category info request
                    listener.onAllPoiCategoriesInfoReceived(new ArrayList<>(allPoiCategoriesInfo));
                    allPoiCategoriesInfo.clear();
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
                // An unknown status ends the task without onFail, so the listener gets neither
                // results nor a failure.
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
                // Passing 0 as the limit requests all categories; the columns are read back by
                // position in Result.
                poiCategoryInfoFemale.Query((int) requestID, "categoryId, categoryName, iconSetId", "", 0, ALL_RESULTS_SEARCH);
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
