package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncident;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

import java.util.List;

/**
 * An object to receive traffic incidents
 */
public interface TrafficIncidentsListener extends BaseListener { 
    /**
     * Incidents list.  This is sent immediately on request and whenver an update occurs.
     * See subscription method.
     *
     * @param list               List of incidents
     * @param replaceActiveRoute     This flag indicates that the active routehandle is
     * replaced. After returning, it is required to call back the sendReset() to
     * receive the list of active incidents on the new route.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onIncidents(List<TrafficIncident> list, int replaceActiveRoute);

    /**
     * There are no incidents along this route.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNoIncidents();
}
