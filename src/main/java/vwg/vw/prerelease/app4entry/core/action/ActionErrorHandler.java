/*
 * Routes a failed HttpAction by its status code: 2 and 503 lead to the same check, and 500 is
 * passed on to the 503 path. Handling goes on only while the app state is ONLINE. It then picks
 * one recovery from the action's flags. With the MIB off it returns to the main menu, reports the
 * mute state for a SetMutedRequest and queues a Shortcut event. With a phone call it only returns
 * to the main menu. Otherwise it submits a ReconnectEvent at once.
 */
package vwg.vw.prerelease.app4entry.core.action;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ScreenContextManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.model.MainMenuScreenContext;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.Shortcut;
import vwg.vw.prerelease.app4entry.request.mixer.SetMutedRequest;

public class ActionErrorHandler implements ActionHandler {

    @Override
    public void handle(HttpAction action) {
        int errorCode = action.getStatusCode();
        String.format("onActionError errorCode:%d action:%s ", errorCode, action);
        // Any other status code, 0 included, matches no case and is ignored.
        switch (errorCode) {
            case 2:
                onNonBlockingSocketError(action);
                break;

            case 500:
                onServerError(action);
                break;


            case 503:
                onServiceUnavailable(action);
                break;
        }
    }

    /**
     * A 500 gets exactly the 503 handling; subclasses can override this to treat the two apart.
     */
    protected void onServerError(HttpAction action) {
        onServiceUnavailable(action);
    }

    protected void onNonBlockingSocketError(HttpAction action) {
        AppStateManager.AppState state = ServiceLocator.get(AppStateManager.class).getState();
        String result = "Handling non blocking socket error (2). App state: " + state
                + " mibOff:" + action.isMibOff()
                + " activePhoneCall:" + action.isPhoneCall();
        // In any state other than ONLINE the error is dropped with no recovery.
        if (state == AppStateManager.AppState.ONLINE) {
            handleOnlineError(action);
        }
    }

    protected void onServiceUnavailable(HttpAction action) {
        AppStateManager.AppState state = ServiceLocator.get(AppStateManager.class).getState();
        String result = "Handling service unavailable error (503). App state: " + state
                + " mibOff:" + action.isMibOff()
                + " activePhoneCall:" + action.isPhoneCall();
        if (state == AppStateManager.AppState.ONLINE) {
            handleOnlineError(action);
        }
    }

    private void handleOnlineError(HttpAction action) {
        // The MIB-off check comes first, so an action with both flags set takes this branch and
        // not the phone-call one.
        if (action.isMibOff()) {
            ServiceLocator.get(ScreenContextManager.class).switchContext(new MainMenuScreenContext());
            // Only a SetMutedRequest carries a mute flag; for it, StationStore is told the flag
            // before the Shortcut is queued.
            if (action instanceof SetMutedRequest) {
                ServiceLocator.get(StationStore.class).notifySearching(((SetMutedRequest) action).isMuted());
            }
            enqueueEvent(new Shortcut());
        } else if (action.isPhoneCall()) {
            ServiceLocator.get(ScreenContextManager.class).switchContext(new MainMenuScreenContext());
        } else {
            final ReconnectEvent reconnect = new ReconnectEvent();
            ServiceLocator.get(ActionExecutor.class).submitNow(reconnect);
        }
    }

    private void enqueueEvent(BaseEvent event) {
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        // The check is by class, so a new Shortcut is not added while the queue already reports an
        // event of that class.
        if (!queue.contains(event.getClass())) {
            queue.enqueue(event);
        }
    }
}
