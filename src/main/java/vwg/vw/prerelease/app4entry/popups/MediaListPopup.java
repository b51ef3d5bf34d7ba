/*
 * Shows a notice with an error icon about the media list being open, with one confirm button. The
 * button and back both only close it, and closing posts the event without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class MediaListPopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setMessage(R.string.POPUP_CONTEXT_MEDIA_MIB_MEDIA_LIST_OPEN)
                .setErrorIconVisible(true)
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event))
                .setFirstButton(R.string.POPUP_CONTEXT_MEDIA_MIB_MEDIA_LIST_OPEN_CONFIRM_BUTTON, c -> {
                    // Confirm only closes; the controller does the posting.
                    c.close();
                })
                .setBackPressHandler(c -> {
                    // Back closes the same way as the button and returns true.
                    c.close();
                    return true;
                });
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
