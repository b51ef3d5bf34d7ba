/*
 * Shared base for the popups that NotificationDispatcher hands events to as a NotificationHandler.
 * showDialog builds a dialog and keeps it in currentDialog, and dismissDialog closes it.
 * Subclasses replace showDialog with their own builder and button wiring. They reuse the protected
 * helpers, which read app state through ServiceLocator, queue an event while setup or the PIN is
 * pending, or send the app back to the main screen by clearing subscriptions and queuing actions.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SubscriptionPresenter;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.core.action.IdleAction;
import vwg.vw.prerelease.app4entry.core.action.MainScreenEvent;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;

public abstract class AbstractStartupPopup implements NotificationDispatcher.NotificationHandler {
    /**
     * Dialog this handler is showing. showDialog sets it and dismissDialog clears it, so each
     * handler tracks a single dialog at a time.
     */
    protected HookipaDialogFragment currentDialog;

    @Override
    public void dismissDialog(AppCompatActivity activity, BaseEvent event) {
        // The null check turns a second dismiss, or a dismiss before any show, into a no-op.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    @Override
    public void showDialog(AppCompatActivity activity, BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder;
        // The event must be a BasePopup that carries a ready builder; any other event type throws
        // ClassCastException here.
        BasePopup basePopup = (BasePopup) event;
        builder = basePopup.getBuilder();
        // When the dialog closes, the event goes back to NotificationDispatcher without an
        // activity.
        builder.setController(new HookipaDialogFragment.DialogController() {
            @Override
            public void close() {
                NotificationDispatcher.postNotificationNoActivity(event);
            }
        });
        currentDialog = builder.getDialog();
        currentDialog.show();
    }

    protected boolean isPinRequired() {
        AppStateManager.AppState state = ServiceLocator.get(AppStateManager.class).getState();
        // Setup not finished and waiting for the PIN both count as PIN required; every other state
        // returns false.
        return state == AppStateManager.AppState.NOT_INITIALIZED ||
                state == AppStateManager.AppState.AWAITING_PIN;
    }

    /**
     * Returns true when the event was queued for later and initialization reset, which lets
     * back-press callers return false. Returns false and does nothing otherwise.
     */
    protected boolean handlePinRequired(final BaseEvent event) {
        if (isPinRequired()) {
            // Queue the event and reset initialization while setup or the PIN is still pending
            ServiceLocator.get(TaskQueue.class).enqueue(event);
            ServiceLocator.get(AppInitializer.class).resetState();

            return true;
        } else {
            return false;
        }
    }

    protected void returnToStart() {
        ServiceLocator.get(SubscriptionPresenter.class).clearSubscriptions();
        showMainScreen();
    }

    protected void startNewConnection() {
        ServiceLocator.get(SubscriptionPresenter.class).clearSubscriptions();
        // The idle action is queued before returnToStart queues the main-screen event, so the
        // executor receives idle first; subscriptions are cleared here and again inside
        // returnToStart.
        ServiceLocator.get(ActionExecutor.class).submitQueued(new IdleAction());
        returnToStart();
    }

    protected void showMainScreen() {
        // The main-screen event is queued first, then initialization restarts through
        // AppInitializer.
        ServiceLocator.get(ActionExecutor.class).submitQueued(new MainScreenEvent());
        ServiceLocator.get(AppInitializer.class).restart();
    }
}
