/*
 * Puts a Toast event's text into a splash dialog. Tapping the overlay does not dismiss it, so only
 * back or the auto-close delay closes it, and closing reports the event to NotificationDispatcher
 * without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.Toast;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

/**
 * Toast-like popup for a Toast event that closes itself after the event's duration.
 */
public class FileInfoPopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        // Any other event type throws ClassCastException. Subclasses must hand over a Toast, as
        // UnplayableMediaPopup does with its rewritten ShortToast.
        Toast toast = (Toast) event;
        String text = toast.getText();
        builder.setMessageText(text)
                .setDismissOnOverlay(false)
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event))
                .setAutoCloseDelay(toast.getDuration())
                .setBackPressHandler(c -> {
                    // Back closes the dialog before the delay runs out and returns true.
                    c.close();
                    return true;
                });
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
