/*
 * Declares a Retrofit endpoint that searches charging POIs around a center point within a distance
 * and returns the response as an RxJava Observable of PoiSearchResult.
 */
package vwg.vw.prerelease.app4entry.poi;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

import vwg.vw.prerelease.app4entry.poi.model.PoiSearchResult;

public interface PoiApi {
    /**
     * The fixed category and detail-level parameters are sent with the four per-call query
     * parameters.
     */
    @GET("pois?category=charging&detail_level=full")
    Observable<PoiSearchResult> searchPois(@Query("search_center") String center,
                                @Query("search_distance") long radius,
                                @Query("limit_max_results") int limitMaxResults,
                                @Query("page_size") int pageSize);
}
