/*
 * Draws a horizontal linear gradient from startColor at the left edge to endColor at the right
 * edge, and can size its own height from the screen size. Colors and sizing percentages are read
 * from XML attributes in loadAttributes, which also stores the screen size once; later colors come
 * from setColors or applySkin. The gradient shader depends on the current width, so createGradient
 * runs again from onSizeChanged. Every invalidate is also passed on to an ExtLinearLayout parent
 * so it redraws along with the bar.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import vwg.vw.prerelease.app4entry.model.Skin;

/**
 * View drawing a horizontal two-color gradient.
 * Its height may be given as a percentage of the screen size.
 */
public class TintableGradientBarHorizontal extends View {

    /** Starting gradient color. */
    private int startColor = Color.MAGENTA;

    /** End gradient color. */
    private int endColor = Color.CYAN;

    /** Paint for drawing the gradient. */
    private Paint gradientPaint;

    /**
     * Percentage of the screen height used as the measured height when positive; it is -100 when
     * the attribute is absent, which counts as unset.
     */
    private float heightPercent;

    /**
     * Percentage of the smaller screen dimension used as the height, consulted only when
     * heightPercent is not positive.
     */
    private float minSizePercent;

    /**
     * Screen size in pixels, captured once in loadAttributes and not updated afterwards.
     */
    private int screenHeight;

    private int screenWidth;

    public TintableGradientBarHorizontal(Context context) {
        super(context);
    }

    public TintableGradientBarHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TintableGradientBarHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        createGradient();
        invalidate();
    }

    /**
     * A null skin returns early and leaves the current colors in place.
     */
    public static void applySkin(TintableGradientBarHorizontal bar, Skin skin){
        if( skin == null )
            return;

        bar.setColors(skin.getGradientStartColor(), skin.getGradientEndColor());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor preview only the view rectangle is filled; otherwise drawPaint
        // fills the whole clip area of the canvas.
        if( isInEditMode() )
            canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
        else
            canvas.drawPaint(gradientPaint);
    }

    /**
     * The gradient ends at x = getWidth(), so it must be rebuilt whenever the width changes; if it
     * were built with width 0, every pixel would get the same color.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createGradient();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both percentages are negative only when neither attribute was given (each defaults to
        // -100), and then the standard View measurement applies.
        if( heightPercent < 0 && minSizePercent < 0 )
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            setMeasuredDimension(measureWidth(getSuggestedMinimumWidth(), widthMeasureSpec),
                    measureHeight(getSuggestedMinimumHeight(), heightMeasureSpec));
    }


    /**
     * The first argument is the suggested minimum height. Example: screenHeight 1080 with
     * heightPercent 10 gives 108 px; with heightPercent unset, minSizePercent 5 and a 1920x1080
     * screen, it gives min(1080, 1920) * 5 / 100 = 54 px.
     */
    private int measureHeight(int measureSpec, int heightMeasureSpec)
    {
        int result = measureSpec;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if( heightPercent > 0 ) {
            setMinimumHeight((int) (screenHeight * heightPercent / (float) 100));
            result = (int) (screenHeight * heightPercent / (float) 100);
        } else if(  minSizePercent > 0 ) {
            result = (int) (Math.min(screenHeight, screenWidth) * minSizePercent / (float) 100);
            setMinimumHeight(result);
        } else if (specMode == MeasureSpec.AT_MOST)
            result = Math.min(measureSpec, specSize);
        else
            if (specMode == MeasureSpec.EXACTLY)
                result = specSize;

        return result;
    }


    private int measureWidth(int measureSpec, int widthMeasureSpec)
    {
        int result = measureSpec;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        // AT_MOST takes the larger of the minimum width and the available size, so the bar fills
        // the space it is offered; UNSPECIFIED keeps the suggested minimum.
        if (specMode == MeasureSpec.AT_MOST)
            result = Math.max(measureSpec, specSize);
        else
            if (specMode == MeasureSpec.EXACTLY)
                result = specSize;

        return result;
    }


    private void notifyParentInvalidate(){
        ViewParent parent = this.getParent();
        if(parent instanceof ExtLinearLayout) {
            ((ExtLinearLayout) parent).invalidate();
        }
    }


    private void createGradient() {
        gradientPaint = new Paint();
        gradientPaint.setDither(true);
        // MIRROR makes anything drawn beyond the view width reflect the gradient back instead of
        // repeating it.
        gradientPaint.setShader(
                new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.MIRROR));
    }


    private void loadAttributes(Context context, AttributeSet attrs){
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientBarHorizontal);

        // The indexes are positions within the R.styleable.GradientBarHorizontal array and must
        // match its order.
        startColor = a.getColor(3, Color.MAGENTA);
        endColor   = a.getColor(0, Color.CYAN);
        heightPercent = a.getFloat(2, -100);
        minSizePercent = a.getFloat(1, -100);

        a.recycle();

        // Builds the initial paint; the width is still 0 here, so onSizeChanged later replaces it
        // with the real gradient.
        setColors(startColor, endColor);

        // In the layout editor preview the resources' display metrics supply the screen size
        // instead of the window manager's display.
        if( !isInEditMode() ) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        } else {
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
    }


    /**
     * Other parent types are not notified; only an ExtLinearLayout parent is invalidated as well.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        notifyParentInvalidate();
    }

}
