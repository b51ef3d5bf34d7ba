/*
 * Finds points of interest either around a position or along a route, and returns the outcome as
 * an Observable that emits a single list or one error. A null routeHandle selects a vicinity
 * search through PoiAlongRouteTask. With a route and an endOffset, the along-route search runs
 * directly. With a route but no endOffset, the route summary is fetched first and its length
 * becomes the end offset. Along-route results are flattened to single items, copied one by one and
 * collected back into one list. Vicinity results are emitted as they arrive. Nothing runs until a
 * subscriber subscribes.
 */
package vwg.vw.prerelease.app4entry.feature;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.PoiAlongRouteListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.ObservableCommand;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.poialongroute.PoiAlongRouteTask;

import java.util.Arrays;
import java.util.List;

public class PoiAlongRouteCommand extends ObservableCommand<PoiAlongRouteCommand.PoiSearchParams, List<PoiAlongRouteDetails>> {

    private static final String TAG = "f";

    /**
     * Turns the result list into an Observable of its elements so that flatMap in searchAlongRoute
     * can handle each POI on its own.
     */
    private rx.functions.Func1<List<PoiAlongRouteDetails>, rx.Observable<PoiAlongRouteDetails>> detailsMapper() {
        return new rx.functions.Func1<List<PoiAlongRouteDetails>, rx.Observable<PoiAlongRouteDetails>>() {
            @Override
            public rx.Observable<PoiAlongRouteDetails> call(List<PoiAlongRouteDetails> poiAlongRouteDetails) {
                return rx.Observable.from(poiAlongRouteDetails);
            }
        };
    }

    /**
     * Example: startOffset 0 and endOffset null lead to a summary lookup first; startOffset 0 and
     * endOffset 5000 search straight away.
     */
    private rx.Observable<List<PoiAlongRouteDetails>> searchWithSummary(final PoiSearchParams searchParams) {
        return searchParams.endOffset == null ? fetchRouteSummary(searchParams.routeHandle).flatMap(summaryToSearch(searchParams)) : searchAlongRoute(searchParams);
    }

    /**
     * Passes the whole params object to PoiAlongRouteTask and emits its list unchanged; the
     * per-item copy step is not applied here.
     */
    private rx.Observable<List<PoiAlongRouteDetails>> vicinitySearch(final PoiSearchParams searchParams) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<List<PoiAlongRouteDetails>>() {
            @Override
            public void call(final rx.Subscriber<? super List<PoiAlongRouteDetails>> subscriber) {
                // Skips starting the task when the subscriber has already unsubscribed.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                new PoiAlongRouteTask(reflectionContext.getReflectionListenerRegistry(), searchParams, new PoiAlongRouteListener() {
                    @Override
                    public void onFail(String cause) {
                        String message = "Failed to do vicinity search: " + cause;
                        // The cause is prefixed, so vicinity errors can be told apart from
                        // along-route errors, which carry the bare cause.
                        subscriber.onError(new Throwable("Failed to do vicinity search: " + cause));
                    }

                    @Override
                    public void onPoisAlongRoute(List<PoiAlongRouteDetails> poiAlongRouteDetails) {
                        String message = "Vicinity search returned: " + poiAlongRouteDetails.size() + " results";
                        // One list, then completion; an empty list is still emitted.
                        subscriber.onNext(poiAlongRouteDetails);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Only RouteState.getRouteHandle is used here. Each of the three failure callbacks becomes
     * onError with its own message, and a summary is emitted once before completion.
     */
    private rx.Observable<RouteSummary> fetchRouteSummary(final RouteState routeState) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<RouteSummary>() {
            @Override
            public void call(final rx.Subscriber<? super RouteSummary> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                reflectionContext.getReflectionInteraction().getTaskSet().getRouteSummary(routeState.getRouteHandle(), new RouteSummaryListener() {
                    @Override
                    public void onFail(String cause) {
                        String message = "Failed to get route summary: " + cause;
                        subscriber.onError(new Throwable("Failed to get route summary: " + cause));
                    }

                    @Override
                    public void onNoRoute() {
                        subscriber.onError(new Throwable("No route found!"));
                    }

                    @Override
                    public void onNoSummary() {
                        subscriber.onError(new Throwable("No route summary found!"));
                    }

                    @Override
                    public void onSummary(RouteSummary routeSummary) {
                        String message = "Route summary: " + routeSummary;
                        subscriber.onNext(routeSummary);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Builds a new PoiAlongRouteDetails from the 14 getters. Their order must match the
     * constructor's parameter order, or values would land in the wrong fields.
     */
    private rx.functions.Func1<PoiAlongRouteDetails, PoiAlongRouteDetails> detailsCopier(final PoiSearchParams searchParams) {
        return new rx.functions.Func1<PoiAlongRouteDetails, PoiAlongRouteDetails>() {
            @Override
            public PoiAlongRouteDetails call(PoiAlongRouteDetails details) {
                return new PoiAlongRouteDetails(details.getLocationHandle(),
                        details.getCategoryValue(),
                        details.getName(),
                        details.getCountryName(),
                        details.getCityName(),
                        details.getStreetName(),
                        details.getHouseNumber(),
                        details.getPostalCode(),
                        details.getPhoneNumber(),
                        details.getCoordinates(),
                        details.getStraightLineDistance(),
                        details.getDrivingDistance(),
                        details.getDrivingOffsetOnRoute(),
                        details.getFamiliarName());
            }
        };
    }

    /**
     * Copies every field except endOffset, which is set to the route length cast to long. Because
     * the new endOffset is not null, searchAlongRoute is called directly and no second summary
     * lookup happens.
     */
    private rx.functions.Func1<RouteSummary, rx.Observable<List<PoiAlongRouteDetails>>> summaryToSearch(final PoiSearchParams searchParams) {
        return new rx.functions.Func1<RouteSummary, rx.Observable<List<PoiAlongRouteDetails>>>() {
            @Override
            public rx.Observable<List<PoiAlongRouteDetails>> call(RouteSummary routeSummary) {
                PoiSearchParams amendedParams = new PoiSearchParams(searchParams.routeHandle,
                        searchParams.poiCategories,
                        searchParams.searchWidth,
                        searchParams.startOffset,
                        (long) routeSummary.getLengthMeters(), // the route length becomes the end offset
                        searchParams.maxResults);
                String message = "Search params old: " + searchParams;
                String message1 = "Search params new: " + amendedParams;
                return searchAlongRoute(amendedParams);
            }
        };
    }

    /**
     * The routeHandle check comes first, so a search without a route never looks at endOffset.
     */
    private rx.Observable<List<PoiAlongRouteDetails>> dispatchSearch(final PoiSearchParams poiSearchParams) {
        return poiSearchParams.routeHandle == null ? vicinitySearch(poiSearchParams) : searchWithSummary(poiSearchParams);
    }

    @Override
    public rx.Observable<List<PoiAlongRouteDetails>> execute(CommandType commandType, PoiSearchParams searchPoiParams) {
        // Other types throw through unsupported before any Observable is built.
        if (commandType != CommandType.SEARCH_POI_ALONG_ROUTE) {
            unsupported(commandType);
        }

        return dispatchSearch(searchPoiParams);
    }

    /**
     * This is protected so it can be overridden. The result is flattened per POI, copied, and then
     * recombined by toList() into a single emission.
     */
    protected rx.Observable<List<PoiAlongRouteDetails>> searchAlongRoute(final PoiSearchParams searchParams) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<List<PoiAlongRouteDetails>>() {
            @Override
            public void call(final rx.Subscriber<? super List<PoiAlongRouteDetails>> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Unboxes the categories into a primitive array. A null array or a null element
                // throws NullPointerException here, inside the subscription.
                long[] categories = new long[searchParams.poiCategories.length];
                for (int i = 0; i < searchParams.poiCategories.length; i++) {
                    categories[i] = searchParams.poiCategories[i];
                }
                String TAG = PoiAlongRouteCommand.TAG;
                String message = "starting along route search with params: " + searchParams;
                // The offsets, width and result limit come from the params. routeHandle is not
                // passed, so the route is only used for the summary lookup.
                reflectionContext.getReflectionInteraction().getTaskSet().getPoisAlongRoute(
                        categories,
                        "",
                        searchParams.startOffset,
                        searchParams.endOffset,
                        searchParams.searchWidth,
                        searchParams.maxResults,
                        new PoiAlongRouteListener() {
                            @Override
                            public void onFail(String cause) {
                                String message = "along route search onFail: " + cause;
                                // The cause is passed through without a prefix.
                                subscriber.onError(new Throwable(cause));
                            }

                            @Override
                            public void onPoisAlongRoute(List<PoiAlongRouteDetails> poiAlongRouteDetails) {
                                String message = "Poi along route search returned: " + poiAlongRouteDetails.size() + " results";
                                // Emits the raw list once; downstream it is split up, copied and
                                // collected again by toList.
                                subscriber.onNext(poiAlongRouteDetails);
                                subscriber.onCompleted();
                            }
                        });
            }
        }).flatMap(detailsMapper()).map(detailsCopier(searchParams)).toList();
    }

    /**
     * The nullable fields choose the search path: a null routeHandle means a vicinity search, and
     * a null endOffset means the route length is looked up.
     */
    public static class PoiSearchParams implements CommandParams {
        public final RouteState routeHandle;
        public final Long[] poiCategories;
        public final Long searchWidth;
        public final Long startOffset;
        public final Long endOffset;
        public final int maxResults;

        public PoiSearchParams(RouteState routeHandle,
                               Long[] poiCategories,
                               Long searchWidth,
                               Long startOffset,
                               Long endOffset,
                               int maxResults) {

            this.routeHandle = routeHandle;
            this.poiCategories = poiCategories;
            this.searchWidth = searchWidth;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.maxResults = maxResults;
        }

        /**
         * The label is "SearchPoiParams", and the categories are printed element by element
         * through Arrays.toString.
         */
        @Override
        public String toString() {
            return "SearchPoiParams{" +
                    "routeHandle=" + routeHandle +
                    ", poiCategories=" + Arrays.toString(poiCategories) +
                    ", searchWidth=" + searchWidth +
                    ", startOffset=" + startOffset +
                    ", endOffset=" + endOffset +
                    ", maxResults=" + maxResults +
                    '}';
        }
    }
}
