/*
 * Remembers the last list of traffic incidents so callers can tell whether a newly received list
 * differs before acting on it. The instance is created lazily with double-checked locking on a
 * static lock.
 */
package vwg.vw.prerelease.app4entry.cache;

import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncident;

import java.util.ArrayList;
import java.util.List;

public class TrafficIncidentCache {

    private static TrafficIncidentCache instance;
    private static final Object LOCK = new Object();
    private final List<TrafficIncident> incidents = new ArrayList<>();

    private TrafficIncidentCache() {

    }

    public static TrafficIncidentCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TrafficIncidentCache();
                }
            }
        }
        return instance;
    }

    public boolean hasSameIncidents(List<TrafficIncident> currentIncidents) {
        // Uses List.equals, so the result depends on order and on TrafficIncident.equals. The same
        // incidents in a different order compare unequal.
        return incidents.equals(currentIncidents);
    }

    /**
     * Copies the elements, so later changes to the caller's list do not affect the cache. A null
     * list makes addAll throw after the old contents are already cleared.
     */
    public void setIncidents(List<TrafficIncident> currentIncidents) {
        incidents.clear();
        incidents.addAll(currentIncidents);
    }
}
