/*
 * Remembers the text size set at inflation and scales it for each speed limit value in
 * setSpeedLimitFont.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The number inside a speed limit sign: three-digit limits get a smaller text so they fit the
 * sign.
 */
public class ExtTextViewSpeedLimit extends ExtTextView {
    private final float baseTextSize;

    public ExtTextViewSpeedLimit(Context context) {
        this(context, null);
    }

    public ExtTextViewSpeedLimit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExtTextViewSpeedLimit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captured once, after the style is applied. Every resize starts from it, so repeated
        // calls never compound.
        baseTextSize = getTextSize();
    }

    public void setSpeedLimitFont(int speedLimit) {
        // Pixel units match getTextSize. For example, base 40px with limit 120 gives 30px, and
        // limit 80 keeps 40px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, speedLimit >= 100 ? baseTextSize * 0.75f : baseTextSize);
    }
}
