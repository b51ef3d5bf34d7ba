/*
 * Callback receiving information for all POI categories as a list of PoiCategoryInfoData
 * containers, or a failure.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiCategoryInfoData;

import java.util.List;

public interface AllPoiCategoriesInfoListener extends BaseListener {
    void onAllPoiCategoriesInfoReceived(List<PoiCategoryInfoData> poiCategoriesInfoDataList);
}
