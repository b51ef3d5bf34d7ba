package vwg.vw.prerelease.app4entry.ui.notification.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.Subtitle;
import vwg.vw.prerelease.app4entry.popups.AbstractStartupPopup;

/**
 * Shows a Subtitle's text as an information; OK and back close it.
 */
public class SubtitlePopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        Subtitle subtitle = (Subtitle) event;
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setMessageText(subtitle.getText())
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event))
                .setFirstButton(R.string.POPUP_APP_MIB_OFF_OK_BUTTON, c -> c.close())
                .setBackPressHandler(c -> {
                    c.close();
                    return true;
                });
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
