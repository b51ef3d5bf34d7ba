/*
 * Image view forced into a square. Its side is either a fixed share of the display height taken
 * from an XML attribute or, when that is absent, its own measured height.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;


/**
 * Custom Image View to be a square
 */
public class SquareImageView extends ImageView {
    private int sizeLimit;

    public SquareImageView(final Context context) {
        super(context);
    }

    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public SquareImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs);
    }

    public void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.squareImageAttrs);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();
        // Attribute 0 is a percentage of the display height. For example, 10 on a 1080 px tall
        // display gives 108 px, and a missing attribute gives 0.
        sizeLimit = (int) ((a.getFloat(0, 0) * h) / 100);
        a.recycle();

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // sizeLimit stays 0 for the one-argument constructor, so the measured height is used. The
        // width measured by super is discarded.
        int chosenDim = sizeLimit > 0 ? sizeLimit : getMeasuredHeight();
        setMinimumHeight(chosenDim);
        setMinimumWidth(chosenDim);
        setMaxHeight(chosenDim);
        setMaxWidth(chosenDim);

        setMeasuredDimension(chosenDim, chosenDim);
    }
}
