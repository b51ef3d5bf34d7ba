package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search input that can keep the soft keyboard closed, e.g. while speech input is active.
 */
public class HookipaEditText extends AppCompatEditText {

    public HookipaEditText(Context context) {
        super(context);
    }

    public HookipaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookipaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With true, focus no longer opens the keyboard and an open keyboard is hidden; with false,
     * focus opens it again.
     */
    public void setKeepKeyboardClose(boolean keepClosed) {
        setShowSoftInputOnFocus(!keepClosed);
        if (keepClosed) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
