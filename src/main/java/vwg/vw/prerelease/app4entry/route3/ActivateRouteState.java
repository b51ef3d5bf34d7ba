/*
 * Handles MultiRouteOptions by calculating a route through their Poi array with a
 * ConstructRouteJob. When the job reports a valid RouteState, it exits to a ShowRouteState that
 * carries that route and the options' source. The listener and trigger are kept in this class's
 * own fields, so setListener and setTrigger here leave the base-class fields untouched. The
 * context still comes from the base setContext, which must run before enter. The job receives this
 * object as its provider callback, and onProvider stores the provider it reports.
 */
package vwg.vw.prerelease.app4entry.route3;

import com.obsatro.reflectioncontext.interaction.providers.Provider;

import vwg.vw.prerelease.app4entry.gesture.TransitionListener;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractProviderJob;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.ConstructRouteJob;
import vwg.vw.prerelease.app4entry.routing.MultiRouteOptions;
import vwg.vw.prerelease.app4entry.state.AppState;
import vwg.vw.prerelease.app4entry.state.ShowRouteState;

public class ActivateRouteState extends BaseRouteState<AppState, ShowRouteState, MultiRouteOptions> implements AbstractProviderJob.ProviderCallback {
    /**
     * Receives every transition event sent from this class; the inherited listener field is not
     * written by this class's setListener.
     */
    private TransitionListener<AppState, ShowRouteState, MultiRouteOptions> listener9;
    /**
     * The job currently in flight; each enter replaces it after detaching the previous one.
     */
    private ConstructRouteJob activeTask;
    MultiRouteOptions trigger2;
    Provider provider;

    @Override
    public void setListener(TransitionListener<AppState, ShowRouteState, MultiRouteOptions> listener) {
        listener9 = listener;
    }

    @Override
    public void onProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public boolean canEnter(MultiRouteOptions state) {
        // Only requires a non-null routes array; an empty array is accepted here.
        return state.getRoutes() != null;
    }

    @Override
    public MultiRouteOptions getTrigger() {
        return trigger2;
    }

    @Override
    public void enter(final MultiRouteOptions state) {
        activateRoute(state);
    }

    /**
     * Detaches the previous job before a new one is created; on the first call there is no job and
     * nothing happens.
     */
    private void cancelActiveTask() {
        if (activeTask != null) {
            activeTask.unsubscribe();
        }
    }

    private void activateRoute(final MultiRouteOptions state) {
        cancelActiveTask();
        activeTask = new ConstructRouteJob(new AbstractRouteJob.ResultCallback<RouteState>() {
            @Override
            public void onFailure(Throwable error) {
                if (listener9 != null) {
                    listener9.onTransitionFailed(ActivateRouteState.this, error);
                }
            }

            @Override
            public void onSuccess(RouteState value) {
                if (listener9 != null) {
                    // An invalid route leads to neither onExit nor onTransitionFailed, so the
                    // listener hears nothing for that attempt.
                    if (value.isValid()) {
                        ShowRouteState showRouteState = new ShowRouteState();
                        showRouteState.setRoute(value);
                        showRouteState.setState(state.getSource());
                        listener9.onExit(ActivateRouteState.this, showRouteState);
                    }
                }
            }
        }, this);
        // The job is configured from the shared context and the options: task and provider sets
        // first, then preference from getCallback and forbidden roads from getLanes, and
        // calculateRoute runs last once everything is set.
        activeTask.setTasks(context.getReflectionInteraction().getTaskSet());
        activeTask.setProviders(context.getReflectionInteraction().getProviderSet());
        final Poi[] routes = state.getRoutes();
        activeTask.setPreference(state.getCallback());
        activeTask.setForbiddenRoads(state.getLanes());
        activeTask.calculateRoute(routes);
    }

    @Override
    public void setTrigger(MultiRouteOptions value) {
        trigger2 = value;
    }
}
