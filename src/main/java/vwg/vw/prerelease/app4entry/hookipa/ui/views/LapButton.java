/*
 * Draws a round, skin-colored button itself in place of the standard button look. Construction
 * makes the stock background and text transparent, reads the current skin through ServiceLocator
 * and builds three paints. onSizeChanged then adds blur and a shadow ring sized to the view, and
 * onDraw paints an outer circle, an inner gradient circle and the centered label. Touch down swaps
 * the skin's gradient colors and touch up restores them, and each swap is followed by a redraw.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.model.Skin;

/**
 * Round button drawn with the skin's gradient; the gradient is reversed while the button is pressed.
 */

public class LapButton extends AppCompatButton {

    /**
     * These colors feed the inner paint's linear gradient. They are swapped between the skin's
     * start and end colors by the pressed and idle states.
     */
    private int gradientEnd;
    private int gradientStart;

    private Paint textPaint;
    private Paint innerPaint;
    private Paint outerPaint;
    private Skin skin;

    public LapButton(Context context) {
        super(context);
        initPaints();
    }

    public LapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LapButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // The transparent background and text hide what AppCompatButton draws, so only the circles
        // and the text drawn in onDraw are visible.
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        Skin skin = ServiceLocator.get(SkinHolder.class).getSkin();
        this.skin = skin;


        this.outerPaint = new Paint();
        this.outerPaint.setColor(0xEE000000);
        this.outerPaint.setStrokeWidth(5.0f);
        this.outerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.outerPaint.setAntiAlias(true);
        this.outerPaint.setFilterBitmap(true);

        this.innerPaint = new Paint();
        this.innerPaint.setAlpha(224);
        this.innerPaint.setFilterBitmap(true);
        this.innerPaint.setAntiAlias(true);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(0xFFFFFFFF);
        this.textPaint.setTextSize(getTextSize());
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.applyIdleGradient();
    }

    private void applyPressedGradient() {
        this.gradientStart = this.skin.getGradientEndColor();
        this.gradientEnd = this.skin.getGradientStartColor();
        this.updateShader();
    }

    private void applyIdleGradient() {
        this.gradientStart = this.skin.getGradientStartColor();
        this.gradientEnd = this.skin.getGradientEndColor();
        this.updateShader();
    }

    private void updateShader() {
        // The gradient runs diagonally from (0,0) to (width,width). During construction the width
        // is still 0, so onSizeChanged rebuilds the gradient once the real size is known.
        this.innerPaint.setShader(new LinearGradient(0, 0, getWidth(), getWidth(),
                this.gradientStart, this.gradientEnd, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.applyPressedGradient();
            this.invalidate();
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            this.applyIdleGradient();
            this.invalidate();
        }

        // The event still goes on to the button after the gradient swap, so click listeners fire
        // as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outer radius is half the height and the inner radius is 90% of that. For example, a
        // 100 px tall button gets circles of 50 and 45 px around the view's center.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f,
                getHeight() / 2.0f, this.outerPaint);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f,
                getHeight() / 2.0f * 0.9f, this.innerPaint);

        float x = getWidth() / 2.0f;
        // Subtracting the mean of descent and ascent (ascent is negative) shifts the baseline so
        // the text's glyph box is centered on the view's vertical middle.
        float y = (getHeight() / 2.0f - (this.textPaint.descent() + this.textPaint.ascent()) / 2.0f);
        canvas.drawText(getText().toString(), x, (int) y, this.textPaint);
    }

    @Override
    protected void onSizeChanged(int w,
                                 int h,
                                 int oldW,
                                 int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        this.outerPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        this.innerPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
        // The shadow ring is 70-alpha black up to 90% of half the width and fades to transparent
        // at the edge. The shader supplies these colors in place of the paint's solid black.
        this.outerPaint.setShader(new RadialGradient(w / 2.0f, h / 2.0f, w / 2.0f,
                new int[] {Color.argb(70, 0, 0, 0), Color.argb(0, 0, 0, 0)},
                new float[] {0.90f, 1.0f}, Shader.TileMode.CLAMP));

        this.updateShader();
    }

    /**
     * Replaces the skin and reapplies the idle gradient. No invalidate is issued, so the new
     * colors appear on the next redraw.
     */
    public void setSkin(Skin skin) {
        this.skin = skin;
        this.applyIdleGradient();
    }
}
