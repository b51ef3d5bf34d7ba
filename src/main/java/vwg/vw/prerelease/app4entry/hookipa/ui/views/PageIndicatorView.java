/*
 * Draws a two-slot page indicator. A larger square in the skin's base color marks the current
 * page, and a smaller square in an inactive color marks the other. Sizes are fractions of the
 * screen's longer side: onMeasure forces an exact size, and onSizeChanged and setCorrectPage
 * recompute the two rectangles that onDraw fills. In edit mode no skin is read and nothing is
 * drawn.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;

public class PageIndicatorView extends View {
    private Paint activePaint;
    private Paint inactivePaint;

    private Rect firstIndicatorRect;
    private Rect secondIndicatorRect;

    /**
     * 1 puts the active square on the left and 2 moves it to the right; any other value behaves
     * like 1.
     */
    private int page = 1;

    private boolean noVerticalSpace = false;

    public PageIndicatorView(Context context) {
        this(context, null);

        this.initPaints();
    }

    public PageIndicatorView(Context context,
                             AttributeSet attrs) {
        this(context, attrs, 0);

        this.initPaints();
    }

    public PageIndicatorView(Context context,
                             AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    private void initPaints() {
        this.activePaint = new Paint();
        this.activePaint.setStyle(Paint.Style.FILL);

        this.inactivePaint = new Paint();
        this.inactivePaint.setStyle(Paint.Style.FILL);

        // Edit mode skips ServiceLocator, so the colors are only set at runtime.
        if(!isInEditMode()) {
            this.activePaint.setColor(ServiceLocator.get(SkinHolder.class).getSkin().getBaseColor());
            this.inactivePaint.setColor(getContext().getResources().getColor(R.color.page_indicator_inactive));
        }
    }

    private void updateIndicatorRects() {
        float totalIndicatorWidth;
        float screenLength = this.getScreenLength();

        // All sizes scale from a 1920 px reference. On a 1920 px screen the active square is 19
        // px, the inactive square 13 px and the whole row 70 px.
        float firstIndicatorWidth = (19f / 1920f) * screenLength;
        float secondIndicatorWidth = (13f / 1920f) * screenLength;

        totalIndicatorWidth = (7f / 192f) * screenLength;

        // Centers the row horizontally. With the 70 px width forced by onMeasure, the offset is 0,
        // the first center 9.5 and the second center 60.5.
        float offset = (getWidth() / 2f) - (totalIndicatorWidth / 2f);

        float firstCircleCenter = offset + firstIndicatorWidth / 2f;
        float secondCircleCenter = offset + totalIndicatorWidth - firstIndicatorWidth / 2f;

        if (this.page == 2) {
            float temp = firstCircleCenter;
            firstCircleCenter = secondCircleCenter;
            secondCircleCenter = temp;
        }

        // With those numbers, page 1 gives the active rect (0,0,19,19) and the inactive rect
        // (54,6,67,16). Page 2 moves them to (51,0,70,19) and (3,6,16,16).
        this.firstIndicatorRect = new Rect(
                (int)(firstCircleCenter - firstIndicatorWidth / 2f),
                0,
                (int)(firstCircleCenter + firstIndicatorWidth / 2f),
                (int) firstIndicatorWidth);
        this.secondIndicatorRect = new Rect(
                (int) (secondCircleCenter - secondIndicatorWidth / 2f),
                (int) (firstIndicatorWidth - secondIndicatorWidth),
                (int) (secondCircleCenter + secondIndicatorWidth / 2f),
                (int) (firstIndicatorWidth / 2f + secondIndicatorWidth / 2f));
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Uses the longer display side, so the computed sizes match in portrait and landscape.
     */
    private float getScreenLength() {
        DisplayMetrics displayMetrics = this.getDisplayMetrics();
        return Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    private float getScreenWidth() {
        DisplayMetrics displayMetrics = this.getDisplayMetrics();
        return Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    public int getPage() {
        return this.page;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isInEditMode()) {
            return;
        }

        canvas.drawRect(this.firstIndicatorRect, this.activePaint);
        canvas.drawRect(this.secondIndicatorRect, this.inactivePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {

        float totalIndicatorWidth;
        float screenLength = this.getScreenLength();

        totalIndicatorWidth = (7f / 192f) * screenLength;
        // The height is 29/1920 of the screen length, or 19/1920 after setNoVerticalSpace(true).
        // On a 1920 px screen that is 29 or 19 px.
        float indicatorHeight = (this.noVerticalSpace ? 19f : 29f) / 1920f * screenLength;
        this.getScreenWidth();

        int propWidth = (int) totalIndicatorWidth;
        int propHeight = (int) indicatorHeight;

        this.setMinimumWidth(propWidth);
        // EXACTLY specs override the parent's constraints, so the view measures to the computed
        // size.
        int widthSpecToUse = MeasureSpec.makeMeasureSpec(propWidth, MeasureSpec.EXACTLY);

        this.setMinimumHeight(propHeight);
        int heightSpecToUse = MeasureSpec.makeMeasureSpec(propHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthSpecToUse, heightSpecToUse);
    }

    @Override
    protected void onSizeChanged(int w,
                                 int h,
                                 int oldw,
                                 int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rects depend on getWidth, so they are rebuilt whenever the size changes.
        this.updateIndicatorRects();
    }

    /**
     * Recomputes the rects and redraws. Before the first layout the width is 0, so onSizeChanged
     * rebuilds the rects again once the size is known.
     */
    public void setCorrectPage(int page) {
        this.page = page;
        this.updateIndicatorRects();
        this.invalidate();
    }

    /**
     * This flag is read only in onMeasure, and no requestLayout is issued here, so the new height
     * applies from the next measure pass.
     */
    public void setNoVerticalSpace(boolean noVerticalSpace) {
        this.noVerticalSpace = noVerticalSpace;
    }
}
