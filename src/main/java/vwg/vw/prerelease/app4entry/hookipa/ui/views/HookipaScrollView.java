/*
 * Wraps an inflated internal scroll view and shows a scroll track beside it. On every measure
 * pass, a child found at index 1 of this layout is moved into the internal scroll view. That is
 * how content declared inside this view ends up being scrolled.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.volkswagen.mapsandmore.R;

/**
 * Container that shows a scroll view together with its scroll track.
 * Content declared inside this view is moved into the internal scroll view.
 */
public class HookipaScrollView extends ConstraintLayout {

    /**
     * Found by id in the inflated layout; the cast throws if the view with that id has another
     * type.
     */
    private HookipaInternalScrollView internalScrollView;

    public HookipaScrollView(Context context) {
        super(context);
        init();
    }

    public HookipaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HookipaScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewGroup.inflate(getContext(), R.layout.hookipa_scroll_view_contraint_layout, this);
        findViewById(R.id.trackView);
        internalScrollView = (HookipaInternalScrollView) findViewById(R.id.hookipa_scroll_view);
    }

    private void updateScrollBarVisibility(View trackView) {
        trackView.setVisibility((internalScrollView.isScrollViewScrollable())?VISIBLE:GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Moves at most one child per measure pass. Removing it shifts any further declared
        // children down, so each later pass moves the next one.
        if (getChildCount() > 1) {
            View child = getChildAt(1);
            removeView(child);
            // The child is removed first because a view that still has a parent cannot be added to
            // another one.
            internalScrollView.addView(child);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
