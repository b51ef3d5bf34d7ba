/*
 * Event that starts a route: it first tells the navigation consent presenter that TTS is
 * unavailable, then queues its HttpAction.
 */
package vwg.vw.prerelease.app4entry.popup;

import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class RouteStarter extends BaseEvent {
    private HttpAction route;

    public RouteStarter(HttpAction route) {
        this.route = route;
    }

    public void start() {
        // Both services are looked up again on each start call, and none are cached.
        ServiceLocator.get(NavigationConsentPresenter.class).confirmTtsUnavailable();
        ServiceLocator.get(ActionExecutor.class).submitQueued(route);
    }
}
