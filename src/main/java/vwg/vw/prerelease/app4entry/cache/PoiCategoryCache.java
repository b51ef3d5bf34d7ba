/*
 * Fetches the list of POI category ids once through the reflection context's task set and keeps
 * them, so later requests are answered from memory. loadCategoryIds always reports through a
 * callback. On a first successful fetch the callback runs from the listener; when ids are already
 * cached it runs synchronously. A failed fetch leaves the cache empty, so the next call asks
 * again.
 */
package vwg.vw.prerelease.app4entry.cache;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiCategoryInfoData;
import com.obsatro.reflectioncontext.interaction.listeners.AllPoiCategoriesInfoListener;

import java.util.ArrayList;
import java.util.List;

public class PoiCategoryCache {

    private static PoiCategoryCache instance;
    private List<PoiCategoryInfoData> categories;
    private long[] categoryIds;

    public static PoiCategoryCache getInstance() {
        if (instance == null) {
            instance = new PoiCategoryCache();
        }
        return instance;
    }

    /**
     * Copies each category's id in list order; an empty list gives an empty array.
     */
    private long[] toCategoryIds(List<PoiCategoryInfoData> poiCategoryInfoData) {
        long[] result = new long[poiCategoryInfoData.size()];
        for (int i = 0; i < poiCategoryInfoData.size(); i++) {
            result[i] = poiCategoryInfoData.get(i).getCategoryId();
        }
        return result;
    }

    public void loadCategoryIds(ReferenceReflectionContext reflectionContext,
                                PoiCategoryCallback callback) {
        // Checked before any request is made, so a null callback never starts a fetch.
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }

        // An empty array also counts as not loaded, so an empty answer from the service triggers a
        // new request on the next call.
        if (categoryIds == null || categoryIds.length == 0) {
            reflectionContext.getReflectionInteraction().getTaskSet()
                    .getAllPoiCategoriesInfo(new AllPoiCategoriesInfoListener() {
                        @Override
                        public void onAllPoiCategoriesInfoReceived(
                                final List<PoiCategoryInfoData> poiCategoryInfoData) {
                            // store received categories
                            categories = new ArrayList<>(
                                    poiCategoryInfoData);
                            // Ids are cached only on success, right before the callback runs.
                            categoryIds = toCategoryIds(poiCategoryInfoData);

                            // The same array instance is handed to every caller, so a caller that
                            // writes into it changes the cached ids.
                            callback.onLoaded(categoryIds);
                        }

                        @Override
                        public void onFail(final String errorMessage) {
                            // The error message is not passed on. The callback only learns that
                            // the fetch failed, and the cache stays as it was.
                            callback.onFailure();
                        }
                    });
        } else {
            callback.onLoaded(categoryIds);
        }
    }

    public interface PoiCategoryCallback {
        void onLoaded(long[] categoryIds);
        void onFailure();
    }
}
