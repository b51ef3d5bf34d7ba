/*
 * Shows a pairing or connection error taken from the AppException inside a LocationHolder event,
 * and picks its buttons by error code. For SPP_PROXY_SERVER_ERROR, the message names the car and
 * the app, and the buttons are retry and offline mode. Any other code gets a generic offline
 * message with new-connection and retry buttons. These buttons post the event with the activity
 * before moving to the start screen, the main menu or a new connection, and the back and close
 * paths call handlePinRequired first.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.LocationHolder;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class PairingErrorPopup extends AbstractStartupPopup {

    private void addErrorButtons(final AppCompatActivity activity, final BaseEvent event, final AppException exception,
                                 HookipaDialogFragment.DialogBuilder builder) {
        // Uses the same code test as the message switch in showDialog, so the message and the
        // buttons always match.
        if (exception.getCode() == AppException.ErrorCode.SPP_PROXY_SERVER_ERROR) {
            addSppErrorButtons(activity, event, builder);
        } else {
            addGenericErrorButtons(activity, event, builder);
        }
    }

    private void addSppErrorButtons(final AppCompatActivity activity, final BaseEvent event,
                                    HookipaDialogFragment.DialogBuilder builder) {
        builder.setFirstButton(R.string.POPUP_APP_START_RETRY, new HookipaDialogFragment.ButtonListener() {
            @Override
            public void onClick(HookipaDialogFragment.DialogController c) {
                retryConnection(activity, event);
            }
        });
        builder.setSecondButton(R.string.POPUP_APP_START_OFFLINE_MODE, new HookipaDialogFragment.ButtonListener() {
            @Override
            public void onClick(HookipaDialogFragment.DialogController controller) {
                // Offline mode posts the event with the activity, then shows the main menu.
                NotificationDispatcher.postNotification(activity, event);
                NotificationDispatcher.showMainMenu();
            }
        });
        builder.setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
            @Override
            public boolean onBackPress(HookipaDialogFragment.DialogController c) {
                // While setup or the PIN is pending, the event is queued and false is returned;
                // otherwise back acts as retry and returns true.
                if (!handlePinRequired(event)) {
                    retryConnection(activity, event);
                    return true;
                }

                return false;
            }
        });
    }

    private void addGenericErrorButtons(final AppCompatActivity activity, final BaseEvent event,
                                        HookipaDialogFragment.DialogBuilder builder) {
        // In the generic set, retry is the second button and new connection the first, whereas the
        // SPP set puts retry first.
        builder.setSecondButton(R.string.POPUP_APP_START_RETRY, new HookipaDialogFragment.ButtonListener() {
            @Override
            public void onClick(HookipaDialogFragment.DialogController c) {
                retryPairing(activity, event);
            }
        });
        builder.setFirstButton(R.string.POPUP_APP_START_NEW_CONNECTION, new HookipaDialogFragment.ButtonListener() {
            @Override
            public void onClick(HookipaDialogFragment.DialogController c) {
                // The event is posted before startNewConnection clears subscriptions and queues
                // the idle and main-screen actions.
                NotificationDispatcher.postNotification(activity, event);
                startNewConnection();
            }
        });
        // Closing the generic dialog first lets handlePinRequired queue the event, ignoring its
        // result, and then retries the connection in every case.
        builder.setController(new HookipaDialogFragment.DialogController() {
            @Override
            public void close() {
                handlePinRequired(event);
                retryConnection(activity, event);
            }
        });
    }

    /**
     * Posts the event with the activity, then clears subscriptions and goes back to the main
     * screen through returnToStart.
     */
    private void retryConnection(final AppCompatActivity activity, final BaseEvent event) {
        NotificationDispatcher.postNotification(activity, event);
        returnToStart();
    }

    /**
     * Runs the same steps as retryConnection; the generic retry button calls it.
     */
    private void retryPairing(final AppCompatActivity activity, final BaseEvent event) {
        NotificationDispatcher.postNotification(activity, event);
        returnToStart();
    }

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
        // The event must be a LocationHolder whose location is the AppException to show.
        LocationHolder location = (LocationHolder) event;
        AppException baseEvent = location.getLocation();
        String message;
        // Example: SPP_PROXY_SERVER_ERROR formats the pairing-not-active text with the car name
        // and the app display name, while any other code takes the offline-mode text.
        switch (baseEvent.getCode()) {
            case SPP_PROXY_SERVER_ERROR:
                message = activity.getString(R.string.POPUP_APP_START_SIMPLE_PAIRING_BT_PAIRING_NOT_ACTIVE,
                        activity.getString(R.string.CAR_NAME), activity.getString(R.string.APP_DISPLAY_NAME));
                break;
            default:
                message = activity.getString(R.string.POPUP_APP_START_SIMPLE_PAIRING_OFFLINE_MODE);
                break;
        }
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setMessageText(message);
        builder.setErrorIconVisible(true);
        // Replaced by any controller set by the error buttons below
        builder.setController(new HookipaDialogFragment.DialogController() {
            @Override
            public void close() {
                NotificationDispatcher.postNotificationNoActivity(event);
            }
        });
        // Must run after the default controller is set: the SPP branch keeps that controller,
        // while the generic branch swaps in its own.
        addErrorButtons(activity, event, baseEvent, builder);

        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
