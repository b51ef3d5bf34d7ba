/*
 * Draws a g-force gauge made of a faint full background ring and two mirrored indicator arcs whose
 * angle and colour follow a value. The magnitude of the value, from 0 to 1, blends the indicator
 * colour toward the background colour. setValue records the old and new value and flags an
 * animation, and the next onDraw starts a FloatAnimation between them and keeps requesting frames
 * while it runs. The indicator arcs are painted into an off-screen bitmap sized in onSizeChanged,
 * so the clearing trace stroke erases only inside that bitmap before it is copied onto the view.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;

public class GForceView extends View {

    /**
     * Angular length of each indicator arc in degrees, read from the styled attributes; it is 0
     * when the attribute is not set.
     */
    private float sweepAngle;

    private Paint indicatorPaint;
    private Paint backgroundPaint;
    private Paint tracePaint;

    private float currentValue;
    private float previousValue;
    private int indicatorColor;
    private int backgroundColor;
    private FloatAnimation animator;
    /**
     * Set by setValue and consumed by the next drawIndicator, so an animation is created only when
     * drawing, not on every value change.
     */
    private boolean animationPending;
    private Bitmap buffer;
    private Canvas bufferCanvas;
    /**
     * When non-null, this replaces the value-dependent blend in getIndicatorColor.
     */
    private Integer staticColor;
    private boolean traceVisible = true;

    public GForceView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public GForceView(Context context, AttributeSet attr) {
        super(context, attr);
        readAttributes(context, attr);
    }

    public GForceView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        readAttributes(context, attr);
    }

    /**
     * Blends each RGB channel linearly from indicatorColor at |value| 0 to backgroundColor at
     * |value| 1. Example: red 200 toward 40 at value -0.5 gives 200 + round(0.5 * -160) = 120. The
     * sign of the value has no effect.
     */
    private int getIndicatorColor(float value) {

        if (staticColor != null) return staticColor;

        float percentage = Math.abs(value);

        int rStart = Color.red(indicatorColor);
        int gStart = Color.green(indicatorColor);
        int bStart = Color.blue(indicatorColor);

        int rTarget = Color.red(backgroundColor);
        int gTarget = Color.green(backgroundColor);
        int bTarget = Color.blue(backgroundColor);

        int r = rStart + Math.round(percentage * (rTarget - rStart));
        int g = gStart + Math.round(percentage * (gTarget - gStart));
        int b = bStart + Math.round(percentage * (bTarget - bStart));

        return Color.rgb(r, g, b);

    }

    /**
     * Maps a value to an angle. With sweepAngle 60, value 0 gives -30, value 1 gives -60 - 30 =
     * -90, and value -1 gives 60 - 30 = 30.
     */
    private float computeAngle(float value) {
        float mStartAngle = -(((180 - sweepAngle) / 2) * value) - (sweepAngle / 2);
        return mStartAngle;
    }


    private void drawIndicator(Canvas canvas) {

        // The two arcs are passed -startAngle - sweepAngle and 180 + startAngle. With sweepAngle
        // 60, value 0 gives -30 and 150, one arc on each side of the centre. Value 1 gives 30 and
        // 90, so the arcs meet at 90 degrees. Value -1 gives -90 and 210, so they meet at 270.
        float startAngle = 0;

        // Starts animating from the previously set value to the current one, and schedules the
        // next frame.
        if (animationPending) {
            animator = new FloatAnimation(previousValue, currentValue);
            animator.start();
            animationPending = false;

            ViewCompat.postInvalidateOnAnimation(GForceView.this);
        }

        // Without a running animation, the target value is drawn directly.
        boolean animated = (animator != null) && animator.isInProgress();
        if (animated == false) {

            startAngle = computeAngle(currentValue);
            indicatorPaint.setColor(getIndicatorColor(currentValue));
        } else {
            startAngle = computeAngle(animator.getCurrentValue());
            indicatorPaint.setColor(getIndicatorColor(animator.getCurrentValue()));
        }

        // Top arc
        ArcDrawing.drawArc(canvas, getWidth() / 2f, getHeight() / 2f, getWidth() * 0.9f / 2f - ArcDrawing.toPixels(3) / 2f, getHeight() / 2f + ArcDrawing.toPixels(3) / 2f, 0 - startAngle - sweepAngle, sweepAngle, indicatorPaint, tracePaint);
        // Bottom arc
        ArcDrawing.drawArc(canvas, getWidth() / 2f, getHeight() / 2f, getWidth() * 0.9f / 2f - ArcDrawing.toPixels(3) / 2f, getHeight() / 2f + ArcDrawing.toPixels(3) / 2f, 180 + startAngle, sweepAngle, indicatorPaint, tracePaint);

        // While the animation runs, each frame requests another, so drawing continues until
        // isInProgress turns false.
        if (animated) {
            ViewCompat.postInvalidateOnAnimation(GForceView.this);
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {

        // Read custom attributes
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.gForceViewAttrs);

        // Index 0 of the styled array is the only attribute read, and it gives the arc sweep.
        sweepAngle = attributes.getFloat(0, 0);

        attributes.recycle();

        indicatorColor = ContextCompat.getColor(getContext(), R.color.GFORCE);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.GFORCE_BACKGROUND);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.C06_ALPHA25));
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(indicatorColor);
        tracePaint = new Paint();
        tracePaint.setStyle(Paint.Style.STROKE);
        // The CLEAR transfer mode makes this stroke erase pixels instead of painting them. This
        // cuts an outline of toPixels(3) width around each arc in the canvas it is drawn on.
        tracePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        tracePaint.setAntiAlias(true);
        tracePaint.setStrokeWidth(ArcDrawing.toPixels(3));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Wipes the previous frame's indicator from the buffer. This relies on onSizeChanged
        // having already created bufferCanvas.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // The background ring goes straight onto the view canvas, outside the buffer, so the
        // indicator's clearing stroke cannot cut into it.
        if (traceVisible) {
            //Background
            ArcDrawing.drawArc(canvas, getWidth() / 2f, getHeight() / 2f, 0.9f * (getWidth() / 2f), getWidth() / 2f, 0, 360f, backgroundPaint, null);
        }

        drawIndicator(bufferCanvas);

        // The buffer is drawn last, over the background ring.
        canvas.drawBitmap(buffer, 0, 0, null);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {

        super.onSizeChanged(w, h, oldW, oldH);

        // The old bitmap is recycled before it is replaced. Bitmap.createBitmap throws for a zero
        // width or height.
        if (buffer != null) {
            buffer.recycle();
        }

        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        bufferCanvas = new Canvas();
        bufferCanvas.setBitmap(buffer);
    }

    /**
     * Passing null returns to the blended colour from getIndicatorColor.
     */
    public void setStaticIndicatorColor(Integer indicatorColor) {
        this.staticColor = indicatorColor;
        invalidate();
    }

    /**
     * Does not invalidate, so the change appears only on the next redraw.
     */
    public void setTraceVisible(boolean traceVisible) {
        this.traceVisible = traceVisible;
    }

    public void setValue(float value) {

        // The animation starts from the last target, not from any animated value still in
        // progress. If setValue is called twice before a draw, the animation starts from the first
        // new value.
        previousValue = currentValue;
        currentValue = value;
        animationPending = true;
        invalidate();

    }


}
