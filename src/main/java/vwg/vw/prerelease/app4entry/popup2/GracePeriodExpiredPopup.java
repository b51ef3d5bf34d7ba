/*
 * Builds a popup telling the user the grace period has expired. The static factory fills a dialog
 * builder with one message and one OK button and wraps it. The inherited show() then puts the
 * popup on the shared task queue.
 */
package vwg.vw.prerelease.app4entry.popup2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class GracePeriodExpiredPopup extends BasePopup {

    @NonNull
    public static GracePeriodExpiredPopup create(@NonNull AppCompatActivity activity) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);
        builder.setMessage(R.string.POPUP_CONTEXT_NAVIGATION_GRACE_PERIOD_EXPIRED);
        // The only button sits in the second slot and just closes the dialog.
        builder.setSecondButton(R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON, HookipaDialogFragment.DialogController::close);
        return new GracePeriodExpiredPopup(builder);
    }

    /**
     * Private, so create is the only way to obtain an instance.
     */
    private GracePeriodExpiredPopup(@NonNull HookipaDialogFragment.DialogBuilder builder) {
        super(builder);
    }
}
