/*
 * Builds the popup shown when navigation with a stopover is stopped, offering three choices. The
 * factory sets a title, a text and three icon buttons on a dialog builder and wraps it. The two
 * caller-supplied listeners decide what removing the stopover or stopping does.
 */
package vwg.vw.prerelease.app4entry.popup2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class StopoverRemovePopup extends BasePopup {

    /**
     * First button goes back by closing the dialog, hero button runs removeListener, second button
     * runs stopListener.
     */
    @NonNull
    public static StopoverRemovePopup create(@NonNull AppCompatActivity activity, @NonNull HookipaDialogFragment.ButtonListener stopListener, @NonNull HookipaDialogFragment.ButtonListener removeListener, boolean hasMissingAssets) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);
        builder
                .setTitleRes(R.string.POPUP_NAVIGATION_STOP_NAVI_STOPOVER_HEADLINE)
                .setMessage(R.string.POPUP_NAVIGATION_STOP_NAVI_STOPOVER_TEXT)
                .setFirstButtonWithIcon(R.string.POPUP_NAVIGATION_STOP_NAVI_STOPOVER_BTN_BACK, HookipaDialogFragment.DialogController::close, R.drawable.hkp_popup_back)
                .setHeroButtonWithIcon(R.string.POPUP_NAVIGATION_STOP_NAVI_STOPOVER_BTN_REMOVE, removeListener, R.drawable.hkp_popup_navi_remove_stopover)
                .setSecondButtonWithIcon(R.string.POPUP_NAVIGATION_STOP_NAVI_STOPOVER_BTN_STOP, stopListener, R.drawable.hkp_popup_navi_stop)
                .setTabBarVisible(!hasMissingAssets);
        return new StopoverRemovePopup(builder);
    }

    /**
     * Public, so a separately configured builder can be wrapped as well.
     */
    public StopoverRemovePopup(HookipaDialogFragment.DialogBuilder builder) {
        super(builder);
    }
}
