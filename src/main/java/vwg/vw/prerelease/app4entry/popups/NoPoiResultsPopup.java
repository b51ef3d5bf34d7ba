/*
 * Shows a splash dialog saying a point-of-interest search found no results, with one OK button and
 * a back handler. OK runs the event's optional callback before closing. Back closes without
 * running the callback. In both cases the controller's close() posts the event without an
 * activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ClickAction;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class NoPoiResultsPopup extends AbstractStartupPopup
{

    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {
        final HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);

        builder.setMessage(R.string.POPUP_NAVIGATION_NO_POI_RESULTS)
               .setController(new HookipaDialogFragment.DialogController() {
                   @Override
                   public void close() {
                     NotificationDispatcher.postNotificationNoActivity(event);
                   }
               })
                .setSecondButton(R.string.POPUP_APP_MIB_OFF_OK_BUTTON,
                        new HookipaDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(final HookipaDialogFragment.DialogController controller) {
                                // The event must be a ClickAction, or this cast throws. A null
                                // callback is skipped. close() still runs afterwards, so the event
                                // is posted whether or not a callback ran.
                                final ClickAction clickAction = (ClickAction) event;
                                final ClickAction.Callback callback = clickAction.getCallback();
                                if (callback != null) {
                                    callback.run();
                                }
                                controller.close();
                            }
                })
                .setBackPressHandler(new HookipaDialogFragment.BackPressHandler() {
                    @Override
                    public boolean onBackPress(HookipaDialogFragment.DialogController controller) {
                        controller.close();
                        return true; // consume event
                    }
                });
        currentDialog = builder.getDialog();
        currentDialog.show();


    }
}
