/*
 * Shows a fixed error message with one button that goes back to start and closes the dialog. Back
 * does the same unless setup or the PIN is pending. In that case the event is queued and back
 * returns false.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ItemHolder;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class ViwiErrorPopup extends AbstractStartupPopup {

    private void closeAndReturn(final HookipaDialogFragment.DialogController controller) {
        // Going back to start comes before closing, so subscriptions are cleared and the
        // main-screen event is queued before the controller posts the event.
        returnToStart();
        controller.close();
    }

    /**
     * Returns true after going back to start, or false when the event was queued for the PIN.
     */
    private boolean handleRetry(final BaseEvent event, final HookipaDialogFragment.DialogController controller) {
        if (!handlePinRequired(event)) {
            returnToStart();
            controller.close();

            return true;
        }

        return false;
    }

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        ((ItemHolder) event).getItem();
        int errorTitle = R.string.APP_START_VIWI_ERROR;
        String message = activity.getString(errorTitle);
        builder.setMessageText(message)
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event))
                .setFirstButton(R.string.APP_START_VIWI_ERROR_BTN, c -> closeAndReturn(c))
                .setBackPressHandler(c -> handleRetry(event, c));
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
