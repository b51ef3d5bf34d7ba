/*
 * Shows a splash dialog saying a phone call is active, with one OK button. OK and back both call
 * close(), and back is consumed by returning true. The controller's close() posts the event
 * without an activity, so the popup ends the same way on either path.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class PhoneCallActivePopup extends AbstractStartupPopup
{

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        builder.setMessage(R.string.POPUP_APP_MIB_ACTIVE_PHONE_CALL)
               .setController(new HookipaDialogFragment.DialogController() {
                   @Override
                   public void close() {
                     NotificationDispatcher.postNotificationNoActivity(event);
                   }
           })
                .setSecondButton(R.string.POPUP_APP_MIB_PHONE_CALL_ACTIVE_OK_BUTTON,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller) {
                                controller.close();
                            }
                        })
                .setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
                    @Override
                    public boolean onBackPress(HookipaDialogFragment.DialogController controller) {
                        // Returning true consumes the back press, so only close() reacts to it.
                        controller.close();
                        return true;
                    }
                });
        currentDialog = builder.getDialog();
        currentDialog.show();


    }
}
