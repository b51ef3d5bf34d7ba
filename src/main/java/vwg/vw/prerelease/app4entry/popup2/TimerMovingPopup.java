package vwg.vw.prerelease.app4entry.popup2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

/**
 * Single-button popup; the only button just closes the dialog and triggers no other action.
 */
public class TimerMovingPopup extends BasePopup {

    /**
     * Creates a dialog popup object for further usage.
     *
     * @param activity Activity that forms the context of the dialog.
     * @return Dialog popup object.
     */
    @NonNull
    public static TimerMovingPopup create(@NonNull AppCompatActivity activity) {
        // A new builder per call, so each popup owns its own dialog configuration.
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);
        builder.setTitleRes(R.string.CONTEXT_E_TIMER_POPUP_MOVING_HL);
        builder.setMessage(R.string.CONTEXT_E_TIMER_POPUP_MOVING_TEXT);
        // Uses the second button slot, not the first, for the only button, matching the grace
        // period popups.
        builder.setSecondButton(R.string.CONTEXT_E_TIMER_POPUP_MOVING_BTN_OK, HookipaDialogFragment.DialogController::close);
        return new TimerMovingPopup(builder);
    }

    private TimerMovingPopup(@NonNull HookipaDialogFragment.DialogBuilder builder) {
        super(builder);
    }
}
