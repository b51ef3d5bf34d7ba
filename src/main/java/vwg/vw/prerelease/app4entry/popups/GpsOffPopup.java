/*
 * Warns that GPS is switched off. OK sends true to the shared BooleanSource and then closes, and
 * closing posts the event together with the current activity rather than without one.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.BooleanSource;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class GpsOffPopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setMessage(R.string.POPUP_APP_GPS_SWITCHED_OFF)
                .setController(() -> NotificationDispatcher.postNotification(activity, event))
                .setFirstButton(R.string.POPUP_APP_GPS_SWITCHED_OFF_OK_BUTTON, c -> {
                    // The value goes to BooleanSource before close runs the controller that posts
                    // the event.
                    ServiceLocator.get(BooleanSource.class).onValueChanged(true);
                    c.close();
                }).setBackPressHandler(c -> {
                    // Returns false without closing, unlike the other popups whose back handlers
                    // close and return true.
                    return false;
                });

        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
