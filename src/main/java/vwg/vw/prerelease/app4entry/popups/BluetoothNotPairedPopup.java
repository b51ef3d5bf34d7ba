/*
 * Shows a splash dialog saying Bluetooth is not paired, with retry and offline-mode buttons and a
 * back handler. The controller set here posts the event without an activity when close() is
 * called. Retry closes the dialog and calls showMainScreen, and offline mode closes it and shows
 * the main menu. Back acts like retry unless handlePinRequired claims the event.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class BluetoothNotPairedPopup extends AbstractStartupPopup
{
    /**
     * The dialog closes first and the base class's showMainScreen runs after that. The offline
     * button uses the same close but shows the main menu instead.
     */
    private void closeAndRetry(final HookipaDialogFragment.DialogController controller) {
        controller.close();
        showMainScreen();
    }

    /**
     * When handlePinRequired(event) is true, this returns false without closing, so the back press
     * goes unconsumed. Otherwise it closes, shows the main screen and returns true to consume the
     * press.
     */
    private boolean closeUnlessPaired(final BaseEvent event, final HookipaDialogFragment.DialogController controller) {
        if (handlePinRequired(event)) {
            return false;
        }
        controller.close();
        showMainScreen();
        return true;
    }

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        builder.setMessage(R.string.POPUP_APP_START_SIMPLE_PAIRING_BT_NOT_PAIRED)
               .setController(new HookipaDialogFragment.DialogController() {
                   @Override
                   public void close() {
                      NotificationDispatcher.postNotificationNoActivity(event);
                   }
               })
                .setSecondButton(R.string.POPUP_APP_START_RETRY,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller) {
                                closeAndRetry(controller);
                            }
                        })
                .setFirstButton(R.string.POPUP_APP_START_OFFLINE_MODE,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller)
                            {
                                controller.close();
                                NotificationDispatcher.showMainMenu();
                            }
                        })
                .setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
                    @Override
                    public boolean onBackPress(final HookipaDialogFragment.DialogController controller) {
                        return closeUnlessPaired(event, controller);
                    }
                });
        currentDialog = builder.getDialog();
        currentDialog.show();


    }
}
