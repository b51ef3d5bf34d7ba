/*
 * Coordinates searches over SearchSets, one cached per item class. Each search runs on the
 * TaskScheduler, keyed by provider class. Found items are gathered on the UiHandler, and the
 * finished list replaces the matching ItemList in resultLists, after which compositeResults goes
 * to the ResultsCallback. When a provider reports a change, its cached set is dropped and the
 * pending criteria are searched again on a fresh set.
 */
package vwg.vw.prerelease.app4entry.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.browse.filter.MapPointNameItem;
import vwg.vw.prerelease.app4entry.browse.filter.MapPointTextItem;

public class SearchManager implements SearchProvider.ProviderListener {

    private static final String TAG = "e";

    /**
     * Cache of sets keyed by item class; an entry stays until its provider reports a change.
     */
    private Map<Class<?>, SearchSet> searchSets = new HashMap<>();
    /**
     * Only classes with an entry here receive results; results for any other class are dropped.
     */
    private Map<Class<?>, ItemList> resultLists;
    private CompositeItemList compositeResults;

    private UiHandler taskRunner;

    private SearchCriteria pendingCriteria;
    private TaskScheduler scheduler;
    private ResultsCallback resultsCallback;

    /**
     * Empties each list in place rather than replacing the map entries.
     */
    private void clearResultLists() {
        for (ItemList searchItems : resultLists.values()) {
            searchItems.clear();
        }
    }

    private void removeProvider(SearchProvider provider) {
        // Removing the cached set makes the next getOrCreateSearchSet ask the provider for a fresh
        // one.
        Class<? extends SearchItem> searchItemClass = provider.getItemClass();
        searchSets.remove(searchItemClass);
    }

    private void runSearch(final SearchCriteria criteria, SearchProvider provider) {

        final SearchSet set = getOrCreateSearchSet(provider);

        // Keyed by provider class, so a newer search for the same provider replaces one still
        // waiting in the queue.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                String message = String.format("Searching in set:%s", set.getItemClass());
                long searchStart = System.nanoTime();

                final List list = new ArrayList();
                set.search(criteria, new SearchSet.SearchResultListener() {
                    @Override
                    public void onItemFound(SearchSet searchSet, final SearchItem item) {
                        // Adding on the UiHandler keeps the shared list changed by one thread
                        // only; resultsTask is posted after every add that was issued while search
                        // ran.
                        taskRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                list.add(item);
                            }
                        });
                    }
                });

                long searchEnd = System.nanoTime();
                message = String.format("Search time %d ms set:%s", TimeUnit.NANOSECONDS.toMillis(searchEnd - searchStart), set.getItemClass());

                Runnable resultsTask;
                // An interrupt from TaskScheduler.reset or a shut-down pool discards this run and
                // clears all result lists instead of publishing partial results.
                if (shouldAbort()) {
                    resultsTask = new Runnable() {
                        @Override
                        public void run() {
                            clearResultLists();
                        }
                    };
                } else {
                    resultsTask = new Runnable() {
                        @Override
                        public void run() {
                            String keysMessage = "searchResults keys: " + String.valueOf(resultLists.keySet());
                            String putMessage = "putting results for: " + String.valueOf(set.getItemClass());
                            ItemList existingItems = resultLists.get(set.getItemClass());
                            String resultsMessage = "results: " + existingItems;
                            if (existingItems != null) {
                                // The list from this run replaces all earlier items for this
                                // class.
                                existingItems.setItems(list);

                                // Deduplication runs only when the map point name list or text
                                // list changes, since those two lists are compared.
                                if (set.getItemClass() == MapPointNameItem.class || set.getItemClass() == MapPointTextItem.class) {
                                    removeDuplicateResults();
                                }
                                notifyResultsCallback();
                            }
                        }
                    };
                }

                taskRunner.post(resultsTask);
            }
        }, provider.getClass());

    }

    private boolean shouldAbort() {
        // Reads the interrupt flag of the worker thread running the search.
        boolean interrupted = Thread.currentThread().isInterrupted();

        boolean terminated = scheduler.isShutdown();

        return interrupted || terminated;
    }

    private void notifyResultsCallback() {
        if (resultsCallback != null) {
            resultsCallback.onResults(compositeResults);
        }
    }

    private void removeDuplicateResults() {
        // Drops text results whose value equals a name result's value, comparing every pair; with
        // names {A, B} and texts {B, C}, texts keeps only C. Name values must be non-null for
        // equals.
        ItemList searchTexts = resultLists.get(MapPointTextItem.class);
        ItemList searchNames = resultLists.get(MapPointNameItem.class);

        if (searchTexts != null && searchTexts.getCount() > 0 && searchNames != null && searchNames.getCount() > 0) {
            List<SearchItem> duplicatesToRemove = new ArrayList<>();
            for (int i = 0; i < searchNames.getCount(); i++) {
                SearchItem searchName = searchNames.getItem(i);
                for (int j = 0; j < searchTexts.getCount(); j++) {
                    SearchItem searchText = searchTexts.getItem(j);

                    if (searchName.getValue().equals(searchText.getValue())) {
                        duplicatesToRemove.add(searchText);
                    }
                }
            }

            // Removal waits until the scan ends, so the indices stay valid during the loops.
            for (SearchItem duplicate : duplicatesToRemove) {
                searchTexts.remove(duplicate);
            }
        }
    }

    private SearchSet getOrCreateSearchSet(SearchProvider provider) {
        Class<? extends SearchItem> searchItemClass = provider.getItemClass();
        SearchSet set = searchSets.get(searchItemClass);
        if (set == null) {
            set = provider.createSearchSet();
            searchSets.put(searchItemClass, set);
        }
        return set;
    }

    @Override
    public void onProviderChanged(SearchProvider provider, SearchSet set) {
        removeProvider(provider);

        // Read once into a local, so the null check and the call see the same value.
        SearchCriteria pendingCriteria = this.pendingCriteria;
        if (pendingCriteria != null) {

            runSearch(pendingCriteria, provider);
        }
    }

    public interface ResultsCallback {
        void onResults(ItemSource itemSource);
    }

}
