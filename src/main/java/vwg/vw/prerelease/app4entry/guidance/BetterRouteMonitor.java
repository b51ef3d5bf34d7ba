/*
 * Watches the list of constructed routes for an alternative to the active route, and switches to
 * it when it is faster by enough seconds. start subscribes to constructed-route changes. Each
 * change runs findBetterProposal, which picks a candidate. compareRoutes then fetches travel-time
 * summaries for both handles. When the gain reaches minSwitchSeconds, switchToRoute activates the
 * candidate through an ActivateRouteJob and reports the gain to the switch listener. The provider
 * subscription and the switch listener are shared state: start replaces them and stop clears them,
 * and nothing is watched until start is called.
 */
package vwg.vw.prerelease.app4entry.guidance;

import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteData;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.enums.RouteUpdateType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider;
import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.gesture.RouteSummariesListener;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.ActivateRouteJob;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.route2.DestructRouteTask;
import vwg.vw.prerelease.app4entry.route2.RouteSummaryTask;

public class BetterRouteMonitor {

    private static final String TAG = "d";

    /**
     * Converting SECONDS to seconds leaves the value unchanged, so the threshold is 5: a proposal
     * must be at least 5 seconds faster before a switch happens.
     */
    private static final long minSwitchSeconds = TimeUnit.SECONDS.toSeconds(5);

    private ReflectionListenerRegistry listenerRegistry;
    private ProviderSet providerSet;
    private TaskSet taskSet;

    /**
     * Non-null only while a constructed-routes subscription is active; start and stop use it to
     * unsubscribe before dropping it.
     */
    private Provider constructedRoutesProvider;

    /**
     * Set by start and cleared by stop; it may be null when an activation finishes, so the success
     * callback checks it before use.
     */
    private RouteSwitchListener switchListener;

    /**
     * Only keeps the provider set, task set and registry; no subscription exists until start is
     * called.
     */
    public BetterRouteMonitor(ReflectionInteraction interaction, ReflectionListenerRegistry registry) {
        this.providerSet = interaction.getProviderSet();
        this.taskSet = interaction.getTaskSet();
        this.listenerRegistry = registry;
    }

    private void switchToRoute(final RouteState routeState, RouteData secondRoute, final int timeGain) {
        // The old route's handle is read before the asynchronous job runs, so the success callback
        // refers to the route being replaced, not the one just activated.
        final long handle = routeState.getRouteHandle();
        ActivateRouteJob job = new ActivateRouteJob(new AbstractRouteJob.ResultCallback<Long>() {
            @Override
            public void onSuccess(Long mainHandle) {
                if (switchListener != null) {
                    switchListener.onRouteSwitched(timeGain);
                }
                // The destruct task is built for the previous route's handle captured above, after
                // the listener has been told about the switch.
                DestructRouteTask destructTask = new DestructRouteTask(listenerRegistry, handle);
            }

            @Override
            public void onFailure(Throwable throwable) {
                String failureMessage = "Cannot activate better route! " + throwable;
            }
        });
        job.setTasks(taskSet);
        // Activation targets the proposal's handle; timeGain only passes through to the listener
        // on success, and a failure leaves the active route as it was.
        job.activateRoute(secondRoute.getRouteHandle());
    }

    /**
     * @param activeRoute the current active route
     * @param constructedRouteDataList list of updated/new routes
     * @return proposal we can check against active route
     */
    private RouteData findBetterProposal(RouteState activeRoute, List<ConstructedRouteData> constructedRouteDataList) {
        // A null update list yields no proposal, so the listener callback skips the comparison.
        if (constructedRouteDataList == null) {
            return null;
        }
        final List<RouteData> proposals = new ArrayList<>();
        for (ConstructedRouteData cData : constructedRouteDataList) {
            List<RouteData> list = cData.getRouteDataList();
            // Entries without a route list are skipped rather than failing the whole update.
            if (list == null) {
                continue;
            }
            for (RouteData rData : list) {
                // A candidate must differ from the active handle and have a non-null update type
                // other than FORCED; a route of either kind is never proposed.
                if (rData.getRouteHandle() != activeRoute.getRouteHandle() // it's not current route
                        && rData.getRouteUpdateType() != null
                        && rData.getRouteUpdateType() != RouteUpdateType.FORCED
                        ) {
                    proposals.add(rData);
                }
            }
        }

        if (proposals.size() > 0) {
            String proposalsMessage = "We've found route proposals: " + proposals;
        }
        // No ranking is done: with candidates A then B in iteration order, A is chosen, and
        // compareRoutes alone decides whether it is worth switching.
        RouteData proposal = proposals.size() > 0 ? proposals.get(0) : null;
        if (proposal != null) {
            String proposalMessage = "We'll use proposal: " + proposal;
        }
        return proposal;
    }

    /**
     * Gets the route summary for both routes and compares them to determine whether we should
     * activate the route we found
     * @param activeRoute active route state
     * @param proposal route to make comparison against
     */
    private void compareRoutes(final RouteState activeRoute, final RouteData proposal) {

        // One summary request covers both handles; the callback receives a map keyed by route
        // handle.
        RouteSummaryTask summaryTask = new RouteSummaryTask(listenerRegistry, activeRoute.getRouteHandle(), proposal.getRouteHandle(), new RouteSummariesListener() {
            @Override
            public void onRoutesReceived(Map<Long, RouteSummary> list) {
                RouteSummary active = list.get(activeRoute.getRouteHandle());
                RouteSummary prop = list.get(proposal.getRouteHandle());

                // If either summary is missing from the map, nothing is switched.
                if (active != null && prop != null) {
                    String activeMessage = "active: " + active;
                    String proposalMessage = "proposal: " + prop;
                    // Positive means the proposal is faster. Example: active 1200 s and proposal
                    // 1190 s give 10, which is at least 5, so the switch happens with gain 10. A
                    // proposal of 1197 s gives 3 and causes no switch, and a negative result means
                    // the proposal is slower.
                    int result = active.getTravelTimeSeconds() - prop.getTravelTimeSeconds();
                    if (result > 0) { // if positive number, proposal is faster
                        if (result >= minSwitchSeconds) {
                            switchToRoute(activeRoute, proposal, result);
                        }
                    }
                }
            }

            // Summary failures and missing routes are ignored, so the active route stays in use.
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onNoRoute() {
            }
        });
    }

    /**
     * Start subscribing for route updates
     * @param routeState the route we currently have activated
     * @param switchListener listener that we want to be notified when switch was made
     */
    public void start(final RouteState routeState, final RouteSwitchListener switchListener) {
        this.switchListener = switchListener;
        // Calling start again drops the earlier subscription, so only one constructed-routes
        // subscription is active at a time.
        if (constructedRoutesProvider != null) {
            constructedRoutesProvider.unsubscribe();
            constructedRoutesProvider = null;
        }
        constructedRoutesProvider = providerSet.subscribeConstructedRoutes(new ConstructedRoutesListener() {
            @Override
            public Subscription onConstructedRouteListChanged(List<ConstructedRouteData> constructedRouteDataList) {
                String changedMessage = "onConstructedRouteListChanged() called with: " + "constructedRouteDataList = [" + constructedRouteDataList + "]";
                // Every list change is evaluated afresh against the route state given to start.
                final RouteData betterRoute = findBetterProposal(routeState, constructedRouteDataList);
                if (betterRoute != null) {
                    compareRoutes(routeState, betterRoute);
                }
                // Returns SUBSCRIBE whether or not a proposal was found, so updates keep arriving
                // until stop unsubscribes.
                return Subscription.SUBSCRIBE;
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    /**
     * Only unsubscribes; summary requests or activations already started are not cancelled, but a
     * cleared listener means no switch is reported afterwards.
     */
    public void stop() {
        if (constructedRoutesProvider != null) {
            constructedRoutesProvider.unsubscribe();
            constructedRoutesProvider = null;
            // The listener is cleared only when a subscription existed; without one, stop changes
            // nothing.
            switchListener = null;
        }
    }

    public interface RouteSwitchListener {
        /**
         * Called when we've performed an switch to a new route
         * @param timeGain in seconds
         */
        void onRouteSwitched(int timeGain);
    }

}
