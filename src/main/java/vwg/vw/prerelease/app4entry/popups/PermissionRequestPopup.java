/*
 * Shows a dialog built from a PermissionRequestEvent: the event's own message text and a single OK
 * button in the second slot. Pressing OK asks a BaseActivity to request the event's permissions
 * with its request code, then closes the dialog. Closing posts the original event through
 * NotificationDispatcher without an activity. The built dialog is kept in the inherited
 * currentDialog and shown at once.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.PermissionRequestEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

/**
 * Explains why a permission is needed; OK requests it, then closes.
 */
public class PermissionRequestPopup extends AbstractStartupPopup
{

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        // The cast assumes only PermissionRequestEvent reaches this popup.
        final PermissionRequestEvent permissionRequestEvt = (PermissionRequestEvent) event;


        // The message is passed as plain text rather than as a string resource id, unlike the
        // button label.
        builder.setMessageText(permissionRequestEvt.getMessage())
               .setController(new HookipaDialogFragment.DialogController() {
                   @Override
                   public void close() {
                     // Posts the same event object the popup received, not the cast copy or a new
                     // one.
                     NotificationDispatcher.postNotificationNoActivity(event);
                   }
               })
                .setSecondButton(R.string.POPUP_APP_MIB_OFF_OK_BUTTON,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller) {
                                // Only a BaseActivity can request permissions here; for other
                                // activities the popup just closes.
                                if (activity instanceof BaseActivity) {
                                    BaseActivity activity2 =(BaseActivity)activity;
                                    // Requested before close, so the request is already made when
                                    // the event is posted.
                                    activity2.requestPermissions(activity, permissionRequestEvt.getPermissions(),
                                            permissionRequestEvt.getRequestCode());
                                }
                                // Reached on every click, so the dialog closes whether or not
                                // permissions were requested.
                                controller.close();
                            }
                        });
        // The dialog is built only after all setters have run, then stored in currentDialog before
        // it is shown.
        currentDialog = builder.getDialog();
        currentDialog.show();


    }
}
