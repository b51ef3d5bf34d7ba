/*
 * Fills the view with a two-color radial gradient centered in the view. The colors come from XML
 * attributes or setColors. The shader is rebuilt from the current size whenever the colors or the
 * size change, and onDraw paints with it. Until the view has a positive size, no paint is created.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;


/**
 * Creates a 2 colors radial gradient which fills the view
 */
public class CircularGradientOverlay extends View {

    private int startColor = 0xFFFF00FF;
    private int endColor = 0xFF00FFFF;
    private Paint gradientPaint;

    public CircularGradientOverlay(final Context context) {
        super(context);
    }

    public CircularGradientOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircularGradientOverlay(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads the two color attributes by their index in the styleable array and keeps the field
     * defaults for any attribute left out. It then rebuilds the shader through setColors.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray styleables = context.obtainStyledAttributes(attrs, R.styleable.circularGradientOverlayAttrs);
        int count = styleables.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attrIndex = styleables.getIndex(i);
            switch (attrIndex) {
                case 0:
                    endColor = styleables.getColor(i, 0xFF00FFFF);
                    break;
                case 1:
                    startColor = styleables.getColor(i, 0xFFFF00FF);
                    break;
                default:
            }
        }
        styleables.recycle();
        setColors(startColor, endColor);
    }

    private void updateShader() {
        // The radius is three quarters of the shorter side; for example, a 400 by 200 view gives a
        // radius of 150 centered at (200, 100). MIRROR tiling reflects the gradient back beyond
        // that radius instead of holding the end color.
        float width = Math.min(getWidth(), getHeight());
        width *= 0.75F;
        // A zero width or height, as before the first layout, leaves gradientPaint as it was.
        if (width > 0.0F) {
            gradientPaint = new Paint();
            gradientPaint.setDither(true);
            float centerX = Math.round(getWidth() / 2);
            float centerY = Math.round(getHeight() / 2);
            gradientPaint.setShader(new RadialGradient(centerX, centerY, width, startColor, endColor, Shader.TileMode.MIRROR));
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            // In edit mode the gradient is drawn as a rectangle over the whole view
            canvas.drawRect(0F, 0F, getWidth(), getHeight(), gradientPaint);
        } else {
            // drawPaint floods the whole canvas clip with the shader.
            canvas.drawPaint(gradientPaint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /**
     * Sets the colors for the radial gradient, drawn from the center of the view outwards
     * @param startColor at the center of the gradient
     * @param endColor at the radius of the gradient
     */
    public void setColors(final int startColor, final int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // The shader holds the colors, so it is rebuilt before invalidating; otherwise the old
        // colors would be drawn.
        updateShader();
        invalidate();
    }
}
