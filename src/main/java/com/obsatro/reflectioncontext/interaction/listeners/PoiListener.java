package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiDetail;

import java.util.List;

/**
 * An object to be listened to for POI information or POI not found
 */
public interface PoiListener extends BaseListener { 
    /**
     *  List of POI. onPois() will always be called, even when the POI list is empty.
     *  inplace of calling onNoPois().
     *  @param pois List of POIs.
     */
    void onPois(List<PoiDetail> pois);
}
