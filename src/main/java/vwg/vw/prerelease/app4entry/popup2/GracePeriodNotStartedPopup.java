/*
 * Builds a popup telling the user the grace period has not started yet. The static factory puts
 * one message and one OK button into a dialog builder and wraps it. The inherited show() then
 * queues the popup on the shared task queue.
 */
package vwg.vw.prerelease.app4entry.popup2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class GracePeriodNotStartedPopup extends BasePopup {

    @NonNull
    public static GracePeriodNotStartedPopup create(@NonNull AppCompatActivity activity) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);
        builder.setMessage(R.string.POPUP_CONTEXT_NAVIGATION_GRACE_PERIOD_NOT_STARTED);
        // The OK button uses the second slot and does nothing but close the dialog.
        builder.setSecondButton(R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON, HookipaDialogFragment.DialogController::close);
        return new GracePeriodNotStartedPopup(builder);
    }

    /**
     * Private, so instances come only from create.
     */
    private GracePeriodNotStartedPopup(@NonNull HookipaDialogFragment.DialogBuilder builder) {
        super(builder);
    }
}
