/*
 * EditText with two hooks for a search field. setKeepKeyboardClose toggles whether focus shows the
 * soft keyboard and hides a keyboard that is already open. A KeyPreImeListener sees the back key
 * before the input method does.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search input that can keep the soft keyboard closed, e.g. while speech input is active.
 */
public class HookipaEditText extends AppCompatEditText {

    /**
     * Told when back is pressed while the keyboard is up; returns whether it consumed the press.
     */
    public interface KeyPreImeListener {
        boolean onKeyPreIme();
    }

    /**
     * Null means back key events go straight to the default handling.
     */
    private KeyPreImeListener keyPreImeListener;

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
        // The argument is inverted, because the flag here names the closed state while the
        // platform setter names the shown state.
        setShowSoftInputOnFocus(!keepClosed);
        if (keepClosed) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses this view's window token, so hiding has an effect only while the view is
            // attached to a window.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setKeyPreImeListener(KeyPreImeListener listener) {
        keyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of back is offered, so the down event always takes the default path. A
        // false return from the listener also falls through to super, which lets the input method
        // close the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && keyPreImeListener != null && keyPreImeListener.onKeyPreIme()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
