/*
 * Shows a standard dialog for a service error, with a title, a message, an error icon and one OK
 * button. It is built without the splash builder. OK calls close(), and the controller's close()
 * posts the event without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class ServiceErrorPopup extends AbstractStartupPopup {
    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        // Uses the plain DialogBuilder instead of SplashDialogBuilder, and no back handler is set
        // on it.
        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);

        builder.setTitleRes(R.string.POPUP_ERROR_409_HEADLINE)
               .setMessage(R.string.POPUP_ERROR_409_TEXT_CONTENT)
               .setErrorIconVisible(true)
               .setController(new HookipaDialogFragment.DialogController() {
                   @Override
                   public void close() {
                       NotificationDispatcher.postNotificationNoActivity(event);
                   }
               })
               .setSecondButton(R.string.POPUP_ERROR_409_BTN_OK,
                                new HookipaDialogFragment.ButtonListener() {
                                    @Override
                                    public void onClick(final HookipaDialogFragment.DialogController controller) {
                                        controller.close();
                                    }
                                }
               );
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
