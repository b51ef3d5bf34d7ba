/*
 * Sends no request: onStart switches the screen context manager to the stored context and execute
 * does nothing. With allowsRetry false the runner executes it once with a null client, and with no
 * response it passes validation and reaches onSuccess.
 */
package vwg.vw.prerelease.app4entry.core.action;

import app.registration.Client;
import vwg.vw.prerelease.app4entry.control.ScreenContextManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.ScreenContext;

/**
 * Action that switches the current screen context when started.
 */
public class ContextAction extends HttpAction {

    private final ScreenContext context;

    public ContextAction(ScreenContext context) {
        this.context = context;
    }

    @Override
    public void execute(Client client) {

    }

    @Override
    public void onStart() {
        ServiceLocator.get(ScreenContextManager.class).switchContext(context);
    }

    @Override
    public void onAfter() {
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s[context:%s]", ContextAction.class.getSimpleName(), context);
    }
}
