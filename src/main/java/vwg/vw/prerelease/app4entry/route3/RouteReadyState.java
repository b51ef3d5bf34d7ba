/*
 * Registers the route of SimpleRouteOptions through registerRoute and then exits immediately to
 * the options' source state; it needs a non-null listener and context.
 */
package vwg.vw.prerelease.app4entry.route3;

import vwg.vw.prerelease.app4entry.routing.SimpleRouteOptions;
import vwg.vw.prerelease.app4entry.state.AppState;

public class RouteReadyState extends BaseRouteState<AppState, AppState, SimpleRouteOptions> {
    @Override
    public boolean canEnter(SimpleRouteOptions state) {
        return state.getSource() != null;
    }

    @Override
    public void enter(SimpleRouteOptions state) {
        registerRoute(state);
        listener.onExit(this, state.getSource());
    }
}
