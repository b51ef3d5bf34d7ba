/*
 * Shows a splash dialog saying mobile data is switched off, with one OK button. Pressing it
 * disables the ConnectivityChecker from ServiceLocator and then closes the dialog. The
 * controller's close() posts the event without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.ConnectivityChecker;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class DataSwitchedOffPopup extends AbstractStartupPopup
{

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        builder.setMessage(R.string.POPUP_APP_DATA_SWITCHED_OFF)
               .setController(new HookipaDialogFragment.DialogController() {
                   @Override
                   public void close() {
                     NotificationDispatcher.postNotificationNoActivity(event);
                   }
               })
                .setSecondButton(R.string.POPUP_APP_DATA_SWITCHED_OFF_OK_BUTTON,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller) {
                                final ConnectivityChecker connectivityChecker =
                                        ServiceLocator.get(ConnectivityChecker.class);
                                // The checker is switched off before close(), so it is already
                                // disabled when the event is posted.
                                connectivityChecker.setEnabled(false);
                                controller.close();
                            }
                        });
        currentDialog = builder.getDialog();
        currentDialog.show();


    }
}
