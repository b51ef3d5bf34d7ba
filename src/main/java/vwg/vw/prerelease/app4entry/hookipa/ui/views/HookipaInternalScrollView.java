/*
 * ScrollView subclass that adds isScrollViewScrollable, a check a neighbouring scroll track can
 * call to decide whether there is anything to scroll.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view inside HookipaScrollView, beside its scroll track.
 */
public class HookipaInternalScrollView extends ScrollView {

    public HookipaInternalScrollView(Context context) {
        super(context);
    }

    public HookipaInternalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookipaInternalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the content is taller than the space inside the padding, so there is something to
     * scroll.
     */
    public boolean isScrollViewScrollable() {
        // A ScrollView holds at most one child, so only child 0 counts, and with no child the
        // result is false. For example, height 500 with 20 padding top and bottom leaves 460, so a
        // child 470 tall is scrollable.
        return getChildCount() > 0
                && getChildAt(0).getHeight() > getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
