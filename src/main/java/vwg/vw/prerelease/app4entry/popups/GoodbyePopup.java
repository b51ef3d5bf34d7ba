/*
 * Shows the goodbye dialog with three ways out: reconnect, continue offline through the main menu,
 * or shut the app down. Reconnect queues a ReconnectEvent; if queuing throws an AppException, a
 * timed toast shows the error code instead. The alert flag follows whether the hosting
 * MainActivity reports navigation as active. Closing posts the event without an activity.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.ReconnectEvent;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.dialog2.TimedToastFragment;

public class GoodbyePopup extends AbstractStartupPopup {

    @Override
    public void showDialog(AppCompatActivity activity, final BaseEvent event) {
        // Stays false for any host that is not MainActivity, so the alert can only appear there
        // while navigation is active.
        boolean isCarPlayTabsVisible = false;
        if (activity instanceof MainActivity) {
            isCarPlayTabsVisible = ((MainActivity) activity).isNavigationActive();
        }
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.SplashDialogBuilder(activity);
        builder.setTitleRes(R.string.POPUP_GOODBYE_BLUETOOTH_HEADLINE)
                .setMessage(R.string.POPUP_GOODBYE_TEXT_ANDROID)
                .setFullscreen(false)
                .setTabBarVisible(false)
                .setShowAlert(isCarPlayTabsVisible)
                .setFirstButton(R.string.POPUP_GOODBYE_BTN_RECONNECT, c -> {
                    c.close();
                    // The dialog is already closed before queuing, so a failure is reported
                    // through a separate timed toast rather than in the dialog.
                    try {
                        ServiceLocator.get(ActionExecutor.class).submitQueued(new ReconnectEvent(true));
                    } catch (AppException e) {
                        // The toast shows only the error code, for the 2000L duration given to
                        // TimedToastFragment.
                        TimedToastFragment.newInstance(activity, "Error: " + e.getCode(), 2000L).show();
                    }
                })
                .setSecondButton(R.string.POPUP_GOODBYE_BTN_OFFLINE, c -> {
                    c.close();
                    NotificationDispatcher.showMainMenu();
                })
                .setHeroButton(R.string.POPUP_GOODBYE_BTN_CLOSE, c -> {
                    c.close();
                    // Shutdown needs MainActivity; with any other host the button only closes the
                    // dialog.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).shutdownApp();
                    } else {
                        String name = activity.toString();
                        String msg = "activity.toString(): " + name;
                        msg = "activity.getLocalClassName(): " + activity.getLocalClassName();
                    }
                })
                .setBackPressHandler(c -> {
                    // Back behaves like the offline button: it closes, shows the main menu, and
                    // returns true.
                    c.close();
                    NotificationDispatcher.showMainMenu();
                    return true;
                })
                .setController(() -> NotificationDispatcher.postNotificationNoActivity(event));

        currentDialog = builder.getDialog();
        currentDialog.show();
    }
}
