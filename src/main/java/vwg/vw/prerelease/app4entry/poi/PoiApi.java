package vwg.vw.prerelease.app4entry.poi;

import k.b0.f_2;
import k.b0.t;

import l.e_2;

import vwg.vw.prerelease.app4entry.poi.model.PoiSummary2;

/**
 * Retrofit-style interface whose query fixes the category to charging with full detail; callers
 * supply only the search area and paging.
 */
public interface PoiApi {
    @f_2("pois?category=charging&detail_level=full")
    e_2<PoiSummary2> searchPois(@t("search_center") String center,
                                @t("search_distance") long radius,
                                @t("limit_max_results") int limitMaxResults,
                                @t("page_size") int pageSize);
}
