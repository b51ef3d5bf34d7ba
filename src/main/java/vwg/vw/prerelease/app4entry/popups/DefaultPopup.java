/*
 * An InfoPopup for range-warning events. When the warning has no destination and background
 * guidance is active, the event is posted at once and nothing is shown. Otherwise InfoPopup's own
 * dialog is shown.
 */
package vwg.vw.prerelease.app4entry.popups;

import androidx.appcompat.app.AppCompatActivity;

import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ERangeWarningPopup;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;

public class DefaultPopup extends InfoPopup
{
    @Override
    public void showDialog(final AppCompatActivity activity, final BaseEvent event) {

        // Any event that is not an ERangeWarningPopup makes this cast throw ClassCastException.
        final boolean destination = ((ERangeWarningPopup)event).destination;

        if (!destination && AppStateManager.isBackgroundGuidanceActive()) {
            NotificationDispatcher.postNotification(activity, event);
            return;
        }
        super.showDialog(activity, event);
    }

    @Override
    protected void notifyInfo(final AppCompatActivity activity, final BaseEvent event) {
        super.notifyInfo(activity, event);
    }
}
