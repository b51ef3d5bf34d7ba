package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncidentDetail;

/** Listener for detailed traffic incident information. */
public interface TrafficIncidentDetailListener extends BaseListener {
    /**
     * Provides detailed traffic incident information.
     *
     * @param trafficIncidentDetail includes a list TIDs for which the detailed information is provided.
     * Separate arrays provide the text and recommendation for this traffic incident in different user languages.
     */
    void onTrafficIncidentDetail(TrafficIncidentDetail trafficIncidentDetail);
}
