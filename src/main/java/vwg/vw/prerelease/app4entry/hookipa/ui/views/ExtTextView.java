/*
 * Adds two behaviours to AppCompatTextView. Percentage sizing is delegated to a ViewSizeHelper in
 * onMeasure and setPercentageHeight. The text also takes an accent colour while the view is
 * activated. setActivated saves the current text colours on the first activation and restores them
 * on deactivation, so the accent colour never permanently replaces the original ones.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import de.volkswagen.mapsandmore.R;

/**
 * TextView whose size can follow screen percentages through ViewSizeHelper, like ExtFrameLayout.
 * While activated its text takes the theme's accent colour, unless that is switched off.
 */
public class ExtTextView extends AppCompatTextView {
    private final ViewSizeHelper sizer = new ViewSizeHelper(this, R.styleable.extFrameLayoutAttrs, 1, 4, 0);
    /**
     * When false, setActivated only forwards to the superclass and the text colours are left
     * untouched.
     */
    private boolean tintedWhenActivated = true;
    /**
     * Colours saved before tinting. Null means nothing is saved: the view was not tinted yet or
     * has already been restored.
     */
    private ColorStateList normalTextColors;

    public ExtTextView(Context context) {
        this(context, null);
    }

    public ExtTextView(Context context, AttributeSet attrs) {
        // Defaults to the platform textViewStyle, so the view picks up the theme's TextView
        // styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sizer.readAttributes(attrs, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measureSpecs = this.sizer.resolveMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSpecs[0], measureSpecs[1]);
    }

    public void setPercentageHeight(float heightPercent) {
        this.sizer.setHeightPercent(heightPercent);
    }

    public void setTintedWhenActivated(boolean tintedWhenActivated) {
        this.tintedWhenActivated = tintedWhenActivated;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (!tintedWhenActivated) {
            return;
        }
        if (activated) {
            // Saved only while null, so a second activated call does not store the accent colour
            // as the normal one.
            if (normalTextColors == null) {
                normalTextColors = getTextColors();
            }
            TypedValue accent = new TypedValue();
            // If the theme has no colorAccent, the colour stays as it was, although the normal
            // colours are already saved.
            if (getContext().getTheme().resolveAttribute(R.attr.colorAccent, accent, true)) {
                setTextColor(accent.data);
            }
        } else if (normalTextColors != null) {
            setTextColor(normalTextColors);
            // Cleared so the next activation saves whatever colours are current at that time.
            normalTextColors = null;
        }
    }
}
