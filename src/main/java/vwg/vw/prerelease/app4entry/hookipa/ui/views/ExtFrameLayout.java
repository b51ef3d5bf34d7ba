/*
 * FrameLayout whose measured size can follow screen-relative rules held in a ViewSizeHelper, with
 * top and bottom padding given as percentages of screen height. The constructor reads the styled
 * attributes into the helper and then applies the padding. An optional TouchDispatchListener sees
 * each touch before normal dispatch and can consume it.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;


public class ExtFrameLayout extends FrameLayout {
    private TouchDispatchListener touchListener;
    /**
     * Shared sizing state, used by onMeasure, getExpectedHeight and the setters below.
     */
    private final ViewSizeHelper sizer = new ViewSizeHelper(this, R.styleable.extFrameLayoutAttrs, 1, 4, 0);

    public interface TouchDispatchListener {
        boolean onDispatchTouchEvent(View view, MotionEvent motionEvent);
    }

    public ExtFrameLayout(Context context) {
        this(context, null);
    }

    public ExtFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper reads its attributes before applyStyledPadding, which then uses the helper's
        // screen-height conversion.
        this.sizer.readAttributes(attrs, context);
        applyStyledPadding(attrs, context);
    }

    private void applyStyledPadding(AttributeSet attrs, Context context) {
        TypedArray tA = context.obtainStyledAttributes(attrs, R.styleable.extFrameLayoutAttrs);
        float paddingTopPercent = tA.getFloat(3, 0.0f);
        float paddingBottomPercent = tA.getFloat(2, 0.0f);
        applyPercentPadding(paddingTopPercent, paddingBottomPercent);
        tA.recycle();
    }

    /**
     * A percentage of zero or less keeps the existing padding for that side. Left and right
     * padding are never changed here.
     */
    private void applyPercentPadding(float paddingTopPercent, float paddingBottomPercent) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        if (paddingTopPercent > 0.0f) {
            paddingTop = this.sizer.percentOfScreenHeight(paddingTopPercent);
        }
        if (paddingBottomPercent > 0.0f) {
            paddingBottom = this.sizer.percentOfScreenHeight(paddingBottomPercent);
        }
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
    }

    public void setOnDispatchTouchEventListener(TouchDispatchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TouchDispatchListener touchDispatchListener = this.touchListener;
        if (touchDispatchListener != null) {
            // When the listener returns true, super.dispatchTouchEvent is skipped, so the children
            // never receive the event. Otherwise normal dispatch runs.
            return touchDispatchListener.onDispatchTouchEvent(this, ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper may replace either spec. Index 0 holds the width spec and index 1 the height
        // spec.
        int[] measureSpecs = this.sizer.resolveMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSpecs[0], measureSpecs[1]);
    }

    public int getExpectedHeight() {
        // Computed by the helper rather than taken from the last measured height.
        return this.sizer.computeHeight();
    }

    public void setIsSquare(boolean keepAspect) {
        // The setters below only store the value in the helper; it is used the next time onMeasure
        // runs.
        this.sizer.setKeepAspect(keepAspect);
    }

    public void setPercentageWidth(float widthPercent) {
        this.sizer.setWidthPercent(widthPercent);
    }

    public void setPercentageHeight(float heightPercent) {
        this.sizer.setHeightPercent(heightPercent);
    }
}
