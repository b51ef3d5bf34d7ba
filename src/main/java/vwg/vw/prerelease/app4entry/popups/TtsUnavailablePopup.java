/*
 * Warns that the speech package for navigation voice output is unavailable, then lets the route
 * start anyway. Both the confirm button and back call start on the RouteStarter event before
 * closing.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.RouteStarter;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class TtsUnavailablePopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setMessage(R.string.POPUP_CONTEXT_NAVIGATION_TTS_SPEECH_PACKAGE_NOT_AVAILABLE)
                .setErrorIconVisible(true)
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event))
                .setFirstButton(R.string.POPUP_CONTEXT_NAVIGATION_TTS_SPEECH_PACKAGE_NOT_AVAILABLE_CONFIRM_BUTTON, c -> {
                    ((RouteStarter) event).start();
                    // start runs before close, so the route begins before the controller posts the
                    // event; an event that is not a RouteStarter throws ClassCastException on
                    // click.
                    c.close();
                })
                .setBackPressHandler(c -> {
                    ((RouteStarter) event).start();
                    // Back does the same and returns true.
                    c.close();
                    return true;
                });
        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
