/*
 * Placeholder view that takes up measured space and is never drawn. Its size comes from a
 * ViewSizeHelper, which reads the extFrameLayoutAttrs styleable and rewrites the measure specs
 * before View.onMeasure runs.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import de.volkswagen.mapsandmore.R;

/**
 * Empty space, like android.widget.Space (which is final), whose size can follow screen
 * percentages through ViewSizeHelper, like ExtFrameLayout.
 */
public class ExtSpace extends View {
    /**
     * The numeric arguments are passed to ViewSizeHelper as they are. ExtTextView uses the same
     * values.
     */
    private final ViewSizeHelper sizer = new ViewSizeHelper(this, R.styleable.extFrameLayoutAttrs, 1, 4, 0);

    public ExtSpace(Context context) {
        this(context, null);
    }

    public ExtSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sizer.readAttributes(attrs, context);
        // A visible view becomes INVISIBLE, so it keeps its layout space. GONE or INVISIBLE set in
        // XML is left unchanged.
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Draws nothing.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measureSpecs = this.sizer.resolveMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        // The helper's rewritten specs go to View.onMeasure in place of the parent's, so the
        // measured size comes from them.
        super.onMeasure(measureSpecs[0], measureSpecs[1]);
    }
}
