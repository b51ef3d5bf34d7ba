package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiSummary;

/**
 * An object to be listened to for POI summary information or POI not found
 */
public interface PoiSummaryListener extends BaseListener { 
    /**
     * POI summary information
     *
     * @param poiSummary POI summary of given POI handle
     */
    void onSummaryReceived(PoiSummary poiSummary);
}
