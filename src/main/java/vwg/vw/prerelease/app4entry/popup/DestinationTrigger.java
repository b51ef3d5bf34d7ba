/*
 * Event that, when executed, hands its HttpAction target to the navigation consent presenter and
 * falls back to queueing it with the ActionExecutor.
 */
package vwg.vw.prerelease.app4entry.popup;

import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class DestinationTrigger extends BaseEvent {
    private HttpAction target;

    public void execute() {
        if (target != null) {
            NavigationConsentPresenter presenter = ServiceLocator
                    .get(NavigationConsentPresenter.class);
            // execute does nothing unless the presenter reports navigation as active.
            if (presenter.isNavigationActive()) {
                presenter.confirmGracePeriod();
                // If requestNavigation returns false, the target goes to the ActionExecutor queue
                // instead; the grace period has already been confirmed by then.
                if (!presenter.requestNavigation(target)) {

                    ServiceLocator
                            .get(vwg.vw.prerelease.app4entry.control.ActionExecutor.class)
                            .submitQueued(target);
                }
            }
        }
    }
}
