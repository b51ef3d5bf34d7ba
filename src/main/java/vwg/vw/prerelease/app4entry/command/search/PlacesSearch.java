/*
 * Runs place queries against the navigation backend and exposes each as an Observable of
 * SearchResult. execute first returns an error stream when NavKit is disconnected, then dispatches
 * to a free-text search, recent destinations or favourites. The free-text path first obtains the
 * user's position from a nested CurrentPositionProvider and feeds it into performSearch. It then
 * sorts the raw address and POI hits by score. The recent and favourite paths wrap a single
 * listener callback directly. All results are subscribed on the computation scheduler and observed
 * on the Android main thread.
 */
package vwg.vw.prerelease.app4entry.command.search;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddress;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsPoi;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.ObservableCommand;
import vwg.vw.prerelease.app4entry.command.map.CurrentPositionProvider;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;
import vwg.vw.prerelease.app4entry.gesture.ItemsListener;
import vwg.vw.prerelease.app4entry.gesture.SearchListener;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.favourite.FavouriteQueryTask;
import vwg.vw.prerelease.app4entry.poialongroute.FreeTextSearchNextPageTask;
import vwg.vw.prerelease.app4entry.poialongroute.FreeTextSearchRequestTask;
import vwg.vw.prerelease.app4entry.poialongroute.LocationInfoQueryTask;

public class PlacesSearch extends ObservableCommand<PlacesSearch.SearchParams, SearchResult> {
    static final String TAG = "a";

    /**
     * Nested command used only by searchRequest; it gets this command's map viewer and reflection
     * context through the two setter overrides below.
     */
    private CurrentPositionProvider positionProvider = new CurrentPositionProvider();

    private Observable<SearchResult> getFavouriteDestinations(final PlacesSearch.SearchParams params) {
        return Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(final Subscriber<? super SearchResult> subscriber) {
                // Only onWaypoints and onFail end the stream; the other callbacks neither emit nor
                // terminate the subscriber.
                FavouriteCallback favouriteCallback = new 
                        FavouriteCallback() {
                    @Override
                    public void onWaypointsCleared() {

                    }

                    @Override
                    public void onWaypoints(List<Poi> favouritesList) {
                        // Favourites are wrapped as they arrive, with both fromCache and partial
                        // set to false.
                        SearchResult searchResult = new SearchResult(favouritesList, false, false);
                        subscriber.onNext(searchResult);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFail(String description) {
                        subscriber.onError(new PlacesSearch.SearchException(description));
                    }

                    @Override
                    public void onRouteRemoved(long id) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
                ReflectionListenerRegistry reg = getReflectionContext().getReflectionListenerRegistry();
                // Constructing the task with the registry and callback is the only step taken
                // here; results reach the subscriber solely through that callback.
                new FavouriteQueryTask(reg, favouriteCallback);
            }
        });
    }

    private Observable<SearchResult> getRecentDestinations(final PlacesSearch.SearchParams params) {
        return Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(final Subscriber<? super SearchResult> subscriber) {
                ItemsListener itemsListener = new ItemsListener() {
                    @Override
                    public void onItemsChanged(ArrayList<Poi> poiList) {
                        // Recent destinations keep the listener's order and are not re-sorted,
                        // unlike results from the free-text path.
                        SearchResult searchResult = new SearchResult(poiList, false, false);
                        subscriber.onNext(searchResult);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFail(String description) {
                        subscriber.onError(new PlacesSearch.SearchException(description));
                    }
                };
                ReflectionListenerRegistry reg = getReflectionContext().getReflectionListenerRegistry();
                // The list size and fallback setting come straight from params, so create's
                // default of 100 applies here too, while executeSearch substitutes 25 only when
                // the limit is zero.
                new LocationInfoQueryTask(reg, itemsListener, "", params.maxResults, 
                        params.allowFallback);
            }
        });
    }
    
    /**
     * Merges one raw response into a flat Poi list: addresses are converted first, then POIs, and
     * the combined list is sorted by descending score. Because Collections.sort is stable, an
     * address and a POI with the same score stay in address-first order. For an address scoring 70
     * and POIs scoring 90 and 40, the output order is 90, 70, 40.
     */
    private Func1<RawSearchResults, SearchResult> buildSortedResults() {
        return new Func1<RawSearchResults, SearchResult>() {
            @Override
            public SearchResult call(RawSearchResults rawSearchResults) {
                int sortIdx = 0;
                List<Poi> pois = new ArrayList<>();

                for (FtsAddress ftsAddress : rawSearchResults.addresses) {
                    Poi poi = new Poi.Builder().fromAddress(ftsAddress).build();
                    pois.add(poi);
                }

                for (FtsPoi ftsPoi : rawSearchResults.pois) {
                    Poi poi = new Poi.Builder().fromPoi(ftsPoi).build();
                    pois.add(poi);
                }

                Collections.sort(pois, new Comparator<Poi>() {
                    @Override
                    public int compare(Poi lhs, Poi rhs) {
                        // Subtracting lhs from rhs yields a positive number when rhs scores
                        // higher, which puts higher scores first.
                        return rhs.getScore() - lhs.getScore();
                    }
                });
                // Entries from the raw results list are placed ahead of the sorted items, because
                // sortIdx stays 0.
                pois.addAll(sortIdx, rawSearchResults.results);
                // The raw complete flag goes into the fromCache slot and hasMore into partial,
                // following the SearchResult constructor's parameter order.
                return new SearchResult(pois, rawSearchResults.complete, rawSearchResults.hasMore);
            }
        };
    }
    
    private Observable<SearchResult> searchRequest(final PlacesSearch.SearchParams params) {
        // Params are null because the provider's execute does not read them. If no coordinate
        // arrives, the position stream completes empty and flatMap never starts a search, so the
        // whole result completes with no items.
        return positionProvider
                .execute(Command.CommandType.GET_USER_POSITION, null)
                .flatMap(new Func1<Poi, Observable<RawSearchResults>>() {
                    @Override
                    public Observable<RawSearchResults> call(final Poi poi) {
                        String message = "Triggering search from location: " + poi;
                        return Observable.create(new Observable.OnSubscribe<RawSearchResults>() {
                            @Override
                            public void call(
                                    Subscriber<? super RawSearchResults> subscriber) {
                                // The subscriber gets the result only through
                                // ResultsListener.onSearchResults; if the search fails, an error is
                                // signalled instead.
                                performSearch(params, poi, subscriber);
                            }
                        });
                    }
                })
                .map(buildSortedResults());
    }
    
    /**
     * Binds the subscriber to a fresh ResultsListener for each search, so each subscription gets
     * its own callbacks.
     */
    final void performSearch(final SearchParams params, final Poi poi,
                             Subscriber<? super RawSearchResults> subscriber) {
        ResultsListener resultsListener = new ResultsListener(subscriber);
        executeSearch(resultsListener, poi, params);
    }

    private void executeSearch(SearchListener searchListener, Poi poi,
                                      PlacesSearch.SearchParams params) {
        String searchPhrase = params.query;
        // A null query asks for the next page of the previous search instead of starting a new
        // search.
        if (searchPhrase != null) {
            int currLatitude = 0;
            int currLongitude = 0;
            // The coordinates are used only when both are non-zero; a position of (52520000, 0) is
            // sent as (0, 0), and so is a null Poi.
            if (poi != null && poi.getLatitude() != 0 && poi.getLongitude() != 0) {
                currLatitude = poi.getLatitude() ;
                currLongitude = poi.getLongitude();
            }
            // A limit of zero falls back to 25; any other value, including a negative one, passes
            // through.
            int maxResults = params.getMaxResults() == 0 ? 25 : params.getMaxResults();
            new FreeTextSearchRequestTask(getReflectionContext().getReflectionListenerRegistry(),
                    currLatitude, currLongitude, searchPhrase, maxResults, searchListener);
        } else {
            new FreeTextSearchNextPageTask(getReflectionContext().getReflectionListenerRegistry(),
                    searchListener);
        }
    }

    @Override
    public void setMapViewer(CMapViewer2 mapViewer) {
        super.setMapViewer(mapViewer);
        // Forwards the viewer to the nested provider, so the position request in searchRequest
        // runs against the same viewer.
        positionProvider.setMapViewer(mapViewer);
    }

    @Override
    public void setReflectionContext(ReferenceReflectionContext reflectionContext) {
        super.setReflectionContext(reflectionContext);
        // Keeps the provider on the same reflection context, which its getCurrentPosition needs
        // for the connection check and the coordinate task.
        positionProvider.setReflectionContext(reflectionContext);
    }

    @Override
    public Observable<SearchResult> execute(final CommandType commandType,
                                                final SearchParams params) {
        // Checked when execute is called; the error stream gets the same schedulers as normal
        // results, so subscribers see it on the main thread.
        if (!getReflectionContext().getNavKitManager().isConnected()) {
            return Observable.<SearchResult>error(new IllegalStateException("Not connected to NavKit!"))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        Observable<SearchResult> result;
        switch (commandType) {
            case SEARCH:
                result = searchRequest(params);
                break;
            case GET_RECENT_DESTINATIONS:
                result = getRecentDestinations(params);
                break;
            case GET_FAVOURITE_DESTINATIONS:
                result = getFavouriteDestinations(params);
                break;
            default:
                // Falls back to an error stream if unsupported returns, so callers always receive
                // an Observable.
                unsupported(commandType);
                result = Observable.error(new IllegalStateException("type not supported"));
                break;
        }

        return result
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    public static class SearchParams implements CommandParams {
        /**
         * The query doubles as a mode switch: executeSearch treats null as a request for the next
         * page.
         */
        protected final String query;
        protected final int maxResults;
        private final boolean allowFallback;

        /**
         * Private, so instances come only from create, which fixes the limit at 100, or from
         * createWithLimit.
         */
        private SearchParams(String query, int maxResults, boolean allowFallback) {
            this.query = query;
            this.maxResults = maxResults;
            this.allowFallback = allowFallback;
        }

        public static SearchParams create(String query, boolean allowFallback) {
            return new SearchParams(query, 100, allowFallback);
        }

        public static SearchParams createWithLimit(String query, boolean allowFallback,
                                                   int maxResults) {
            return new SearchParams(query, maxResults, allowFallback);
        }

        public int getMaxResults() {
            return maxResults;
        }
    }

    /**
     * Carries the backend's failure description for every onFail path in this class.
     */
    public static class SearchException extends Exception {
        public SearchException(String message) {
            super(message);
        }
    }
    
    /**
     * Bridges search callbacks into a single RawSearchResults emission. The abort and invalid-input
     * callbacks neither emit nor terminate the subscriber; the fail callback signals a SearchException.
     */
    class ResultsListener implements SearchListener {
        private final Subscriber<? super RawSearchResults> subscriber;

        ResultsListener(Subscriber<? super RawSearchResults> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onSearchRequestAborted() {
        }

        @Override
        public void onInvalidSearchCoordinates() {
        }

        @Override
        public void onInvalidPageSize() {
        }

        @Override
        public void onInputTooShort() {
        }

        @Override
        public void onFail(String description) {
            // The error ends the stream; no RawSearchResults is emitted for this search.
            subscriber.onError(new PlacesSearch.SearchException(description));
        }

        @Override
        public void onSearchResults(List<FtsAddress> list, List<FtsPoi> list1,
                              boolean complete, boolean hasMore) {

            RawSearchResults rawSearchResults = new RawSearchResults(list, list1, complete, hasMore);
            // One response yields exactly one emission followed by completion, so a later page
            // needs a new execute call with a null query.
            subscriber.onNext(rawSearchResults);
            subscriber.onCompleted();
        }
    }
}
