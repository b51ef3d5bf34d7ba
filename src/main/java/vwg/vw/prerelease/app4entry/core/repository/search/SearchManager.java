/*
 * Runs searches across registered providers, keeping one result list per item class and exposing
 * all of them to the listener through one composite source. search stores the criteria and
 * schedules a background task per provider. Each task runs the provider's cached search set,
 * appends found items through the dispatcher, then posts an update that either clears all lists
 * (if aborted) or installs the new list and notifies the listener. A provider needs register
 * before search, or its results are dropped, and a provider change evicts its set and reruns the
 * current query.
 */
package vwg.vw.prerelease.app4entry.core.repository.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.search.CompositeItemList;
import vwg.vw.prerelease.app4entry.search.ItemList;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.search.TaskScheduler;
import vwg.vw.prerelease.app4entry.browse.filter.MapPointNameItem;
import vwg.vw.prerelease.app4entry.browse.filter.MapPointTextItem;

public class SearchManager implements SearchProvider.ProviderListener {
    private static final String TAG = SearchManager.class.getSimpleName();
    /**
     * Providers kept in registration order; adding the same provider twice keeps one entry, and
     * both search and shutdown iterate this set.
     */
    private final LinkedHashSet<SearchProvider> subscriptions = new LinkedHashSet<>();
    private final Map<Class<?>, SearchSet> searchesByClass = new HashMap<>();
    /**
     * The lists here are the same objects added to combinedResults in register, so filling or
     * clearing them changes what the listener sees.
     */
    private final Map<Class<?>, ItemList> resultsByClass = new LinkedHashMap<>();
    private final CompositeItemList combinedResults = new CompositeItemList();
    private final UiHandler dispatcher;
    private SearchCriteria query;
    /**
     * Fixed pool of four threads with an unbounded queue; each task is scheduled under its
     * provider's class.
     */
    private TaskScheduler executor = new TaskScheduler(new ThreadPoolExecutor(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()));
    private ResultListener callback;

    public SearchManager(ResultListener callback, UiHandler dispatcher) {
        this.callback = callback;
        this.dispatcher = dispatcher;
    }

    /**
     * Clears every list in place, so each stays registered in the composite.
     */
    private void resetResults() {
        for (ItemList searchResult : resultsByClass.values()) {
            searchResult.clear();
        }
    }

    private void evictSearchSet(SearchProvider provider) {
        final Class<?> key = provider.getItemClass();
        searchesByClass.remove(key);
    }

    private void runSearch(final SearchCriteria searchCriteria, SearchProvider provider) {
        final SearchSet set = getOrCreateSearchSet(provider);
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                String.format("Searching in set:%s", set.getItemClass());
                long startNs = System.nanoTime();
                final List<SearchItem> list = new ArrayList<>();
                // The worker never touches list directly: each found item is added inside a
                // runnable posted to the dispatcher, and the final update is posted to the same
                // dispatcher afterwards.
                set.search(searchCriteria, new SearchSet.SearchResultListener() {
                    @Override
                    public void onItemFound(SearchSet set, final SearchItem item) {
                        dispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                list.add(item);
                            }
                        });
                    }
                });
                long endNs = System.nanoTime();
                String.format("Search time %d ms set:%s", TimeUnit.NANOSECONDS.toMillis(endNs - startNs), set.getItemClass());
                Runnable postResults;
                // Checked after the search returns, so an interrupt or executor shutdown during
                // the search turns the outcome into a reset of all lists instead of a publish.
                if (isAborted()) {
                    // reset result list
                    postResults = new Runnable() {
                        @Override
                        public void run() {
                            resetResults();
                        }
                    };
                } else {
                    // update result list
                    postResults = new Runnable() {
                        @Override
                        public void run() {
                            String values = "searchResults keys: " + SearchManager.this.resultsByClass.keySet();
                            String putValues = "putting results for: " + set.getItemClass();
                            ItemList searchResult = resultsByClass.get(set.getItemClass());
                            String resultValues = "results: " + searchResult;
                            // Null when no list exists for this item class from register; the
                            // results are then dropped and no notification is sent.
                            if (searchResult != null) {
                                searchResult.setItems(list);
                                // Duplicates are pruned only when one of the two map point classes
                                // was just updated, before the listener is notified.
                                if (set.getItemClass() == MapPointNameItem.class || set.getItemClass() == MapPointTextItem.class) {
                                    SearchManager.this.removeDuplicates();
                                }
                                notifyResults();
                            }
                        }
                    };
                }
                dispatcher.post(postResults);
            }
        }, provider.getClass());
    }

    private boolean isAborted() {
        boolean cancel = Thread.currentThread().isInterrupted();
        boolean fin = executor.isShutdown();
        if (cancel || fin) {
            return true;
        }
        return false;
    }

    private void notifyResults() {
        if (callback != null) {
            callback.onResults(combinedResults);
        }
    }

    /**
     * For each name item, every text item with an equal value is removed. For example, names [A,
     * B] and texts [A, C, A] leave texts [C]. Removal waits for the second loop so the index scan
     * over the text list is not disturbed.
     */
    private void removeDuplicates() {
        ItemList poiTextList = resultsByClass.get(MapPointTextItem.class);
        ItemList mapPointNameList = resultsByClass.get(MapPointNameItem.class);

        // Skips the scan when either list is missing or empty.
        if ((poiTextList != null && poiTextList.getCount() > 0) &&
                (mapPointNameList != null && mapPointNameList.getCount() > 0)) {
            List<SearchItem> itemsToBeRemoved = new ArrayList<>();
            for (int mapItemIndex = 0; mapItemIndex < mapPointNameList.getCount(); mapItemIndex++) {
                SearchItem mapSearchItem = mapPointNameList.getItem(mapItemIndex);
                for (int poiTextItemIndex = 0; poiTextItemIndex < poiTextList.getCount(); poiTextItemIndex++) {
                    SearchItem poiTextSearchItem = poiTextList.getItem(poiTextItemIndex);
                    if (mapSearchItem.getValue().equals(poiTextSearchItem.getValue())) {
                        itemsToBeRemoved.add(poiTextSearchItem);
                    }
                }
            }
            for (SearchItem tobeRemovedSearchItem : itemsToBeRemoved) {
                poiTextList.remove(tobeRemovedSearchItem);
            }
        }

    }

    /**
     * Keyed by item class, so providers producing the same item class share one set.
     */
    private SearchSet getOrCreateSearchSet(SearchProvider provider) {

        final Class<?> key = provider.getItemClass();

        SearchSet set = searchesByClass.get(key);
        if (set == null) {
            set = provider.createSearchSet();
            searchesByClass.put(key, set);
        }
        return set;
    }

    @Override
    public void onProviderChanged(SearchProvider provider, SearchSet set) {
        evictSearchSet(provider);
        if (query != null) {
            runSearch(query, provider);
        }
    }

    public void register(SearchProvider provider) {
        provider.addListener(this);
        subscriptions.add(provider);
        ItemList itemList = new ItemList();
        resultsByClass.put(provider.getItemClass(), itemList);
        combinedResults.addItemSource(itemList);
    }

    /**
     * The callback is cleared first so later updates cannot notify. Shutting the executor makes
     * isAborted true for tasks still finishing, which turns their results into resets.
     */
    public void shutdown() {
        callback = null;
        for (SearchProvider provider : subscriptions) {
            provider.addListener(null);
            evictSearchSet(provider);
        }
        executor.shutdown();
    }

    public void search(SearchCriteria query) {
        String searchValue = "Search " + query;

        this.query = query;
        // An empty search string clears all lists and notifies at once; the providers below still
        // run with the empty criteria.
        if (query.getSearchString().isEmpty()) {
            executor.reset();
            resetResults();
            notifyResults();
        }

        for (SearchProvider provider : subscriptions) {
            runSearch(query, provider);
        }
    }

    public interface ResultListener {
        void onResults(ItemSource values);
    }
}
