package vwg.vw.prerelease.app4entry.screens.popup2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.NotAvailablePopup;

/**
 * Tells the user that the settings are closed while driving; its single OK button closes it. The
 * message is carried by the builder-only popup NotAvailablePopup.
 */
public final class SpeedLockPopup {

    private SpeedLockPopup() {
    }

    @NonNull
    public static BasePopup create(@NonNull AppCompatActivity activity) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);
        builder.setMessage(R.string.POPUP_SPEED_LOCK);
        builder.setSecondButton(R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON, HookipaDialogFragment.DialogController::close);
        return new NotAvailablePopup(builder);
    }
}
