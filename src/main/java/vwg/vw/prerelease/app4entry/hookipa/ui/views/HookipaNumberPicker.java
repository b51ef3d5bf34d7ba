/*
 * NumberPicker with a listener interface typed to this subclass and a way to recolour the
 * selection dividers. The listener adapter wraps the framework callback and always passes this
 * instance, so handlers can call subclass methods without a cast.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Number wheel for times: its change listener receives this picker, and the selection dividers
 * take a given colour.
 */
public class HookipaNumberPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(HookipaNumberPicker picker, int oldVal, int newVal);
    }

    public HookipaNumberPicker(Context context) {
        super(context);
    }

    public HookipaNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookipaNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Registering replaces any earlier listener. The framework's picker argument is dropped in
        // favour of this, which is the same object.
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /**
     * The framework picker has no setter for its divider drawable, so its private field is set; if
     * the field is not there, the default divider stays.
     */
    public void setDividerColor(int color) {
        try {
            // Looked up on NumberPicker itself, because getDeclaredField does not find fields
            // inherited from a superclass.
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(this, new ColorDrawable(color));
            // Redraws so the new divider shows at once instead of waiting for the next scroll.
            invalidate();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The default divider stays.
        }
    }
}
