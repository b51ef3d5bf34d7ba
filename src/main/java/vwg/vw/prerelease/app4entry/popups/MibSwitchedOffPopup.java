/*
 * Builds a splash dialog with the POPUP_APP_MIB_OFF message and a single OK button, keeps it in
 * the inherited currentDialog and shows it right away. The OK button and the back key both call
 * close on the controller. The controller posts the received event through NotificationDispatcher
 * without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

/**
 * Plain notice: the button and back both only close the dialog.
 */
public class MibSwitchedOffPopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        // Closing reposts the event without an activity.
        builder.setMessage(R.string.POPUP_APP_MIB_OFF)
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event))
                .setFirstButton(R.string.POPUP_APP_MIB_OFF_OK_BUTTON, c -> {
                    c.close();
                })
                .setBackPressHandler(c -> {
                    c.close();
                    return true;
                });

        // Replaces any dialog reference held from an earlier call.
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
