/*
 * Follows traffic incidents on one route and reports a delay to a listener only when the incident
 * list changes. startObserving first cancels any earlier subscription, then subscribes for the
 * route's handle. Both incident updates and the no-incident case go through notifyIncidents, which
 * compares the new list with the incident cache and stores the list after notifying.
 */
package vwg.vw.prerelease.app4entry.guidance;

import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncident;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentsListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider;
import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.cache.TrafficIncidentCache;
import vwg.vw.prerelease.app4entry.model2.RouteState;

public class TrafficIncidentsObserver {

    private static final String TAG = "f";

    private TrafficDelayListener listener;
    private final ProviderSet providerSet;
    /**
     * Holds the last incident list this observer stored; notifyIncidents compares each update
     * against it.
     */
    private final TrafficIncidentCache incidentStore;
    private Provider subscription;

    public TrafficIncidentsObserver(ReflectionInteraction reflectionInteraction) {
        providerSet = reflectionInteraction.getProviderSet();
        incidentStore = TrafficIncidentCache.getInstance();
    }

    private void notifyIncidents(List<TrafficIncident> trafficIncidentList, int traffic) {
        // An unchanged list produces no callback. The cache is updated even when no listener is
        // set, so a listener added later does not hear about incidents already stored.
        if (!incidentStore.hasSameIncidents(trafficIncidentList)) {
            if (listener != null) {
                listener.onTrafficDelay(traffic);
            }
            incidentStore.setIncidents(trafficIncidentList);
        }
    }

    public void startObserving(final RouteState routeState, final TrafficDelayListener listener) {
        // Stopping first guarantees a single live subscription and drops the previous listener.
        stopObserving();
        String startMessage = "Starting observing for traffic incidents update with listener: " + listener;
        this.listener = listener;
        subscription = providerSet.subscribeTrafficIncidentsForRoute(routeState.getRouteHandle(), new TrafficIncidentsListener() {
            @Override
            public void onFail(String message) {
            }

            @Override
            public Subscription onIncidents(List<TrafficIncident> trafficIncidentList, int traffic) {
                notifyIncidents(trafficIncidentList, traffic);
                return Subscription.SUBSCRIBE;
            }

            @Override
            public Subscription onNoIncidents() {
                // No incidents is treated as an empty list with zero delay, so going from
                // incidents to none reports a delay of 0 once.
                notifyIncidents(new ArrayList<TrafficIncident>(0), 0);
                return Subscription.SUBSCRIBE;
            }
        });
    }

    public void stopObserving() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
            // The listener is cleared only when a subscription existed.
            listener = null;
        }
    }


    public interface TrafficDelayListener {
        /**
         * Keeps track of traffic delay on currently running route
         * @param delay additional time in seconds
         */
        void onTrafficDelay(int delay);
    }
}
