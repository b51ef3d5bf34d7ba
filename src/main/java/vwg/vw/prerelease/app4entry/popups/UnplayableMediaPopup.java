/*
 * Turns a ShortToast into a file-unplayable notice, using a stock unknown-title string when the
 * toast has no message.
 */
package vwg.vw.prerelease.app4entry.popups;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ShortToast;

/**
 * Builds the unplayable-file text, then defers to FileInfoPopup, which needs a Toast event.
 */
public class UnplayableMediaPopup extends FileInfoPopup {

    private String buildUnplayableMessage(AppCompatActivity activity, ShortToast shortToast) {
        String title = shortToast.getMessage();
        // TextUtils.isEmpty covers both null and empty, so the formatted text never has a blank
        // title.
        if (TextUtils.isEmpty(title)) {
            title = activity.getString(R.string.CONTEXT_MEDIA_TEXT_UNKNOWN_TITLE);
        }

        return activity.getString(R.string.TOAST_CONTEXT_MEDIA_FILE_UNPLAYABLE, title);
    }

    @Override
    public void showDialog(AppCompatActivity activity, BaseEvent event) {
        ShortToast shortToast = (ShortToast) event;
        // The event's text is changed in place before the parent reads it.
        shortToast.setText(buildUnplayableMessage(activity, shortToast));
        super.showDialog(activity, shortToast);
    }
}
