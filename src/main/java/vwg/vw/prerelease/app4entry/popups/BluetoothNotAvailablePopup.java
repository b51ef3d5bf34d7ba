/*
 * Shows a fullscreen message that Bluetooth is not available, with the app's display name filled
 * into the text, and offers retry or offline mode. Retry, and any back press that
 * handlePinRequired does not claim, post the event, queue a MainScreenEvent and restart
 * initialization with a RecoveryPresenter. Offline mode posts the event and shows the main menu.
 * The built dialog is stored in the inherited currentDialog field before it is shown.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.RecoveryPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.core.action.MainScreenEvent;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class BluetoothNotAvailablePopup extends AbstractStartupPopup
{
    /**
     * The retry button and the back handler both use this, so both take the same steps in the same
     * order. It posts the event first, then queues a MainScreenEvent through submitQueued, then
     * restarts initialization with a new RecoveryPresenter.
     */
    private void postNotificationAndRestart(final AppCompatActivity activity, final BaseEvent event) {
        NotificationDispatcher.postNotification(activity, event);
        final ActionExecutor actionExecutor = ServiceLocator.get(ActionExecutor.class);
        actionExecutor.submitQueued(new MainScreenEvent());
        final AppInitializer appInitializer = ServiceLocator.get((AppInitializer.class));
        appInitializer.restartWithHandler(new RecoveryPresenter());
    }

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        // The display-name string is passed as the format argument of the not-available message
        // resource.
        final String message =
                activity.getString(R.string.POPUP_APP_START_SIMPLE_PAIRING_BT_NOT_AVAILABLE,
                        activity.getString(R.string.APP_DISPLAY_NAME));
        final HookipaDialogFragment.DialogBuilder builder =  new HookipaDialogFragment
                .DialogBuilder(activity);
        builder.setMessageText(message)
               .setFullscreen(true)
               .setDismissOnOverlay(true)
                .setSecondButton(R.string.POPUP_APP_START_RETRY,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller)
                            {
                                postNotificationAndRestart(activity, event);
                            }
                        })
                .setFirstButton(R.string.POPUP_APP_START_OFFLINE_MODE,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller) {
                                NotificationDispatcher.postNotification(activity, event);
                                NotificationDispatcher.showMainMenu();
                            }
                })
                .setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
                    @Override
                    public boolean onBackPress(final HookipaDialogFragment.DialogController controller) {
                        // When handlePinRequired returns true, the handler returns false without
                        // posting or restarting. The back press is then left unconsumed for the
                        // PIN flow.
                        if (handlePinRequired(event)) {
                            return false;
                        }
                        postNotificationAndRestart(activity, event);
                        return true;
                    }
                });


        // Keeping the dialog in the inherited field lets AbstractStartupPopup code reach it after
        // showDialog returns.
        currentDialog = builder.getDialog();
        currentDialog.show();


    }
}
