/*
 * Shows a generic info dialog whose text and button label come from the resource ids of a
 * ResourcePopup event. The single button and back both close it. Closing goes through notifyInfo,
 * which posts the event with the activity and can be overridden by subclasses.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ResourcePopup;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class InfoPopup extends AbstractStartupPopup {

    private void notifyInfoAction(AppCompatActivity activity, final BaseEvent event) {
        notifyInfo(activity, event);
    }

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        ResourcePopup startupPopup = (ResourcePopup) event;
        // A null event returns before any dialog is built, leaving currentDialog unchanged.
        if (startupPopup == null) {
            return;
        }
        int title = startupPopup.titleResId;
        int buttonLabel = startupPopup.buttonResId;

        // The title resource id is used as the message body; no separate title is set.
        builder.setMessage(title)
                .setController(() -> notifyInfoAction(activity, event))
                .setFirstButton(buttonLabel, c -> c.close())
                .setBackPressHandler(c -> {
                    c.close();
                    return true;
                });
        currentDialog = builder.getDialog();
        currentDialog.show();
    }

    protected void notifyInfo(AppCompatActivity activity, BaseEvent event) {
        NotificationDispatcher.postNotification(activity, event);
    }
}
