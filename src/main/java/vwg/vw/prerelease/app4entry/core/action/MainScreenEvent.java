/*
 * Action that, when run, closes the client through the ViwiConnectionManager; it runs once, is
 * never retried and is marked unique.
 */
package vwg.vw.prerelease.app4entry.core.action;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;

import app.registration.Client;

public class MainScreenEvent extends HttpAction {

    private ViwiConnectionManager connectionManager;

    @Override
    public void onStart() {
        super.onStart();
        // The manager is only looked up here, so execute relies on onStart having run first.
        connectionManager = ServiceLocator.get(ViwiConnectionManager.class);
    }
    @Override
    public boolean allowsRetry() {
        return false;
    }
    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public void execute(Client client) {
         connectionManager.closeClient();
    }
}
