/*
 * Action that either does a full reconnect or only resets the connection through the
 * ViwiConnectionManager, chosen when it is built; it runs once, is never retried and is marked
 * unique.
 */
package vwg.vw.prerelease.app4entry.core.action;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;

import app.registration.Client;

public class ReconnectEvent extends HttpAction {

    private ViwiConnectionManager connectionManager;
    private boolean resetOnly;

    public ReconnectEvent() {
        // The no-argument form does the full reconnect; ActionErrorHandler builds it this way.
        this(false);
    }
    public ReconnectEvent(boolean reset) {
        resetOnly = reset;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The manager is fetched here, so execute must come after onStart.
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
        if (resetOnly) {
            connectionManager.resetConnection();
        } else {
            connectionManager.reconnect();
        }
    }
}
