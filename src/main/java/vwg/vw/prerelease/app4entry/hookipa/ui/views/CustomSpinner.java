/*
 * Spinner that tracks whether its dropdown is open and reports this through a listener and custom
 * drawable states. performClick marks the popup open, and closePopup marks it closed. A return of
 * window focus while the popup is flagged open is taken as the popup closing. setPopupModal
 * reaches into the framework Spinner's private popup field by reflection.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import de.volkswagen.mapsandmore.R;

import java.lang.reflect.Field;

public class CustomSpinner extends AppCompatSpinner {
    /**
     * Drawable state sets merged in onCreateDrawableState, so that selectors can style the open
     * and closed looks.
     */
    private static final int[] openStateAttrs = {R.attr.state_open};
    private static final int[] closedStateAttrs = {R.attr.state_closed};
    private boolean popupOpen = false;
    private SpinnerEventsListener listener;

    public interface SpinnerEventsListener {
        void onPopupClosed(Spinner spinner);

        void onPopupOpened(Spinner spinner);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPopupOpen() {
        return this.popupOpen;
    }

    public void closePopup() {
        this.popupOpen = false;
        SpinnerEventsListener spinnerEventsListener = this.listener;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onPopupClosed(this);
        }
        // Rebuilds the drawable state so the closed state shows at once.
        refreshDrawableState();
    }

    @Override // android.widget.Spinner, android.view.View
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the superclass for two extra slots so that mergeDrawableStates has room to append
        // the custom state.
        int[] ds = super.onCreateDrawableState(extraSpace + 2);
        if (this.popupOpen) {
            mergeDrawableStates(ds, openStateAttrs);
        } else {
            mergeDrawableStates(ds, closedStateAttrs);
        }
        return ds;
    }

    @Override // android.widget.Spinner, android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only a gain of focus while flagged open counts as a close; a loss of focus leaves the
        // flag unchanged.
        if (isPopupOpen() && hasWindowFocus) {
            closePopup();
        }
    }

    @Override // androidx.appcompat.widget.AppCompatSpinner, android.widget.Spinner, android.view.View
    public boolean performClick() {
        // The flag and the listener are updated before super.performClick shows the popup.
        this.popupOpen = true;
        SpinnerEventsListener spinnerEventsListener = this.listener;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onPopupOpened(this);
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.listener = onSpinnerEventsListener;
    }

    public void setPopupModal(boolean modal) {
        try {
            // Reads the private mPopup field declared on android.widget.Spinner. If the field is
            // missing or inaccessible, the stack trace is printed and modality stays unchanged. A
            // popup that is not a ListPopupWindow is also left as it is.
            Field field = Spinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object popupWindow = field.get(this);
            if (popupWindow instanceof ListPopupWindow) {
                ((ListPopupWindow) popupWindow).setModal(modal);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
    }
}
