/*
 * Shows a reconnecting notice with a cancel button. Cancelling leads to the main menu only when
 * the ConfirmationGate event is confirmed. Back checks for a pending PIN first, and the PIN check
 * is overridden for the RECONNECTING state. Closing posts the event without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ConfirmationGate;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class ReconnectingPopup extends AbstractStartupPopup {

    private void cancelReconnection(final AppCompatActivity activity, final BaseEvent event) {
        // The event must be a ConfirmationGate; when it is not confirmed, cancel posts nothing and
        // leaves the menu as it is.
        ConfirmationGate confirmationGate = (ConfirmationGate) event;
        String isAllowed = "reconnection cancel allowed: " + confirmationGate.isConfirmed();
        if (confirmationGate.isConfirmed()) {
            NotificationDispatcher.postNotification(activity, event);
            NotificationDispatcher.showMainMenu();
        }
    }

    private void cancelReconnectAction(final AppCompatActivity activity, final BaseEvent event, final HookipaDialogFragment.DialogController controller) {
        cancelReconnection(activity, event);
    }

    /**
     * Returns false only when the event was queued for the PIN; otherwise it cancels the same way
     * as the button and returns true.
     */
    private boolean tryCancelReconnect(final BaseEvent event, final AppCompatActivity activity, final HookipaDialogFragment.DialogController controller) {
        if (!handlePinRequired(event)) {
            cancelReconnection(activity, event);
            return true;
        }

        return false;
    }

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setMessage(R.string.POPUP_APP_START_VIWI_RECONNECTING)
                .setFirstButton(R.string.POPUP_APP_START_VIWI_RECONNECTING_CANCEL, c -> cancelReconnectAction(activity, event, c))
                .setBackPressHandler(c -> tryCancelReconnect(event, activity, c))
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event));
        currentDialog = builder.getDialog();
        currentDialog.show();
    }

    @Override
    protected boolean isPinRequired() {
        // A running reconnection never counts as waiting for the PIN
        AppStateManager stateManager = ServiceLocator.get(AppStateManager.class);
        // Example: in RECONNECTING this returns false, so handlePinRequired neither queues nor
        // resets and back cancels at once; other states fall through to the base check.
        boolean isBusy = stateManager.getState() == AppStateManager.AppState.RECONNECTING;
        if (isBusy) {
            return false;
        }
        return super.isPinRequired();
    }
}
