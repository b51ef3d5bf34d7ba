/*
 * Plain View with one addition: setColor forwards to setBackgroundColor, so callers can recolour
 * the background at runtime without touching the View API directly.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The main screen's background, filled with the skin's colour.
 */
public class HookipaBackground extends View {

    public HookipaBackground(Context context) {
        super(context);
    }

    public HookipaBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookipaBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
