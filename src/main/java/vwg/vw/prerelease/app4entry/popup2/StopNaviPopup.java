/*
 * Builds the popup asking whether to stop navigation. The factory sets a title, a text and two
 * icon buttons on a dialog builder and wraps the result. The caller decides what stopping does
 * through the listener it passes in.
 */
package vwg.vw.prerelease.app4entry.popup2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class StopNaviPopup extends BasePopup {

    /**
     * Back closes the dialog; stop runs the caller's stopListener.
     */
    @NonNull
    public static StopNaviPopup create(@NonNull AppCompatActivity activity, @NonNull HookipaDialogFragment.ButtonListener stopListener, boolean hasMissingAssets) {
        HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(activity);
        builder
                .setTitleRes(R.string.POPUP_NAVIGATION_STOP_NAVI_HEADLINE)
                .setMessage(R.string.POPUP_NAVIGATION_STOP_NAVI_TEXT)
                .setFirstButtonWithIcon(R.string.POPUP_NAVIGATION_STOP_NAVI_BTN_BACK, HookipaDialogFragment.DialogController::close, R.drawable.hkp_popup_back)
                .setSecondButtonWithIcon(R.string.POPUP_NAVIGATION_STOP_NAVI_BTN_STOP_NAVI, stopListener, R.drawable.hkp_popup_navi_stop)
                .setTabBarVisible(!hasMissingAssets);
        return new StopNaviPopup(builder);
    }

    /**
     * Public, unlike the grace-period popups, so callers may also wrap a builder they configured
     * themselves.
     */
    public StopNaviPopup(HookipaDialogFragment.DialogBuilder builder) {
        super(builder);
    }
}
