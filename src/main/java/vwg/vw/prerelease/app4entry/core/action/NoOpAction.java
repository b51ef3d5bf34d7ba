package vwg.vw.prerelease.app4entry.core.action;

import app.registration.Client;

/**
 * Action that does nothing when executed.
 */
public class NoOpAction extends HttpAction {

    /**
     * No response is set, so the runner goes straight to onSuccess.
     */
    @Override
    public void execute(Client client) {
        //do nothing
    }
}
