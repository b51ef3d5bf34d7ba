/*
 * Looks up the display name for one POI category key over the reflection channel and hands it to a
 * CategoryKeyNameListener as a (key, name) pair. The constructor registers an inner
 * PoiCategoryInfoMale with the registry. When the registry activates the interface, that object
 * takes a request id and sends a query. Result then receives the reply lines for that id, keeps
 * the single name value, and reports on the end-of-results status. unregister removes the same
 * inner object so it gets no further callbacks.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.CategoryKeyNameListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_GetCategoryName extends BaseTask<CategoryKeyNameListener> {

    /**
     * Passed for both trailing numeric arguments of Query.
     */
    private final static int ALL_RESULTS_SEARCH = 0;


    private final long categoryKey;
    /**
     * Created once per task; the same instance is added in the constructor and removed in
     * unregister, so the registry's add and remove see one object.
     */
    private final PoiCategoryInfoMale poiCategoryInfoMale = new PoiCategoryInfoMale();


    public Task_GetCategoryName(ReflectionListenerRegistry registry, long categoryKey, CategoryKeyNameListener listener) {
        super(registry, listener);
        timber.log.Timber.v("Task_GetCategoryName (categoryKey = %d)", categoryKey);
        this.categoryKey = categoryKey;

        registry.addListener(poiCategoryInfoMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(poiCategoryInfoMale);
    }

    private class PoiCategoryInfoMale implements iPoiCategoryInfoMale, ReflectionListener {

        private iPoiCategoryInfoFemale poiCategoryInfoFemale;
        private int requestId;
        private String categoryName;


        @Override
        public void Result(int requestId, short replyStatus, iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[][] resultTable) throws ReflectionBadParameterException {
            if (this.requestId != requestId) {
                // Result ignored, this replykey did not belong to this result handler.
                return;
            }

            switch (replyStatus) {
                case 0: // result line
                    // Only a table of one row with one attribute is read; any other shape is
                    // skipped silently, and the status-1 reply still delivers whatever name was
                    // kept.
                    if (resultTable.length == 1) {
                        iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[] line = resultTable[0];
                        if (line.length == 1) {
                            categoryName = line[0].getEiPoiCategoryInfoAttributeTypeString();
                        }
                    }
                    break;

                case 3:
                    onFail("Reply status: EiPoiCategoryInfoReplyStatusProcessingProblem");
                    cleanup();
                    return;

                case 2:
                    onFail("Reply status: EiPoiCategoryInfoReplyStatusBadParameters");
                    cleanup();
                    return;

                case 1: // end of results
                    listener.onCategoryKeyNameReceived(new Pair<>(categoryKey, categoryName));
                    cleanup();
                    return;

                default:
                    cleanup();
                    return;
            }
        }

        @Override
        public void SubscriptionResult(int requestId, short replyStatus) {
            // no content
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // The registry supplies the peer; a null peer is logged, and the task stays registered
            // without querying or failing.
            poiCategoryInfoFemale = (iPoiCategoryInfoFemale) reflectionHandler;

            if (poiCategoryInfoFemale == null) {
                timber.log.Timber.w("iPoiCategoryInfo female peer is null");
                return;
            }

            // The id is drawn from the registry for this object and narrowed to int; Result
            // compares incoming ids against it.
            requestId = (int)reflectionListenerRegistry.getUniqueId(this);

            try {
                // For categoryKey 42 the condition sent is "categoryId=42", asking only for the
                // categoryName column.
                poiCategoryInfoFemale.Query(requestId, "categoryName", "categoryId=" + categoryKey, ALL_RESULTS_SEARCH, ALL_RESULTS_SEARCH);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void ChangedNotification() {
            // no content
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface before end of results fails the task.
            onFail("Interface Deactivated");
        }
    }
}
