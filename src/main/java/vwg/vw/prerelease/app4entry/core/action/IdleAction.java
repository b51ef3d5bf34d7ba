/*
 * Instead of sending a request, execute makes the connection manager forget its VIN. execute
 * relies on onStart having fetched that manager. The runner runs it once with a null client, and
 * because it is unique, a new submission replaces one still queued.
 */
package vwg.vw.prerelease.app4entry.core.action;

import app.registration.Client;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;

/**
 * Action that runs without an http client and only delegates to the connection manager.
 */
public class IdleAction extends HttpAction {

    private ViwiConnectionManager networkConnectionManager;

    @Override
    public void onStart() {
        super.onStart();
        networkConnectionManager = ServiceLocator.get(ViwiConnectionManager.class);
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
        networkConnectionManager.forgetVin();
    }
}
