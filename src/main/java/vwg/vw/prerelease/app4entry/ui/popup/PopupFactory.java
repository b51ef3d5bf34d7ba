package vwg.vw.prerelease.app4entry.ui.popup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.NotAvailablePopup;

/**
 * Builds the notice the search screens show when speech input can't be used (no microphone
 * permission, or a call is active); its single OK button closes it.
 */
public final class PopupFactory {

    private PopupFactory() {
    }

    @NonNull
    public static BasePopup create(@NonNull AppCompatActivity activity) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);
        builder.setMessage(R.string.POPUP_SPEECH_INPUT_NOT_AVAILABLE);
        builder.setSecondButton(R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON, HookipaDialogFragment.DialogController::close);
        return new NotAvailablePopup(builder);
    }
}
