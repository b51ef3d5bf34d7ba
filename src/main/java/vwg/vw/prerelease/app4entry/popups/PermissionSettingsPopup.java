/*
 * Shows a splash dialog whose text comes from a Label event and offers to open the system's
 * app-details settings screen or to cancel. The settings button builds an
 * ACTION_APPLICATION_DETAILS_SETTINGS intent for this package. If some activity can handle that
 * intent it is started, and otherwise the current activity is finished. Cancel and back only close
 * the dialog, and the controller's close() posts the event without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.Label;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class PermissionSettingsPopup extends AbstractStartupPopup
{
    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        // Any event that is not a Label makes this cast throw ClassCastException.
        final Label label = (Label)event;

        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        builder.setMessageText(label.getText())
               .setController(new HookipaDialogFragment.DialogController() {
                   @Override
                   public void close() {
                     NotificationDispatcher.postNotificationNoActivity(event);
                   }
               })
                .setSecondButton(R.string.POPUP_APP_PERMISSION_BUTTON_SYSTEM_SETTINGS,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller){
                                // Launch Settings screen for this app
                                final Uri uri = Uri.parse("package:" + activity.getPackageName());
                                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(uri);
                                final PackageManager packageManager = activity.getPackageManager();
                                // With flags 0 this lists the activities that can handle the
                                // intent. An empty list means startActivity would throw
                                // ActivityNotFoundException, so the activity is finished instead.
                                final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                                if (!activities.isEmpty()) {
                                    activity.startActivity(intent);
                                } else {
                                    activity.finish();
                                }
                                // close() runs on both branches, so the event is posted even after
                                // the activity has been finished.
                                controller.close();
                            }
                        })
                .setFirstButton(R.string.PIN_REQUEST_DIALOG_CANCEL_BUTTON,
                        new HookipaDialogFragment.ButtonListener() {
                    @Override
                    public void onClick(final HookipaDialogFragment.DialogController controller) {
                        controller.close();
                    }
                })
                .setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
                    @Override
                    public boolean onBackPress(final HookipaDialogFragment.DialogController controller) {
                        // Back behaves like the cancel button: it closes the dialog and returns
                        // true to consume the press.
                        controller.close();
                        return true;
                    }
                });

        currentDialog = builder.getDialog();

        currentDialog.show();


    }
}
