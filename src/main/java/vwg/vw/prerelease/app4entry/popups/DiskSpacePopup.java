/*
 * Shows a splash dialog with an error icon saying there is not enough disk space. The OK button
 * restarts app initialization, and back finishes the activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class DiskSpacePopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setMessage(R.string.POPUP_APP_START_NOT_ENOUGH_DISK_SPACE)
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event))
                .setErrorIconVisible(true)
                .setFirstButton(R.string.POPUP_APP_MIB_OFF_OK_BUTTON, c -> {
                    // Closing first runs the controller, which posts the event; only then is
                    // initialization restarted through AppInitializer.
                    c.close();
                    ServiceLocator.get(AppInitializer.class).restart();
                }).setBackPressHandler(c -> {
                    // Back closes the dialog and finishes the whole activity instead of
                    // restarting, then returns true.
                    c.close();
                    activity.finish();
                    return true;
                });
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
