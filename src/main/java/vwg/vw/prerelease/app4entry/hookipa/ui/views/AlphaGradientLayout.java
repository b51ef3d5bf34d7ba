/*
 * Draws its children into an off-screen bitmap and masks them with a vertical alpha gradient
 * before copying the result to the screen. onSizeChanged builds the bitmap, the mask canvas and
 * two gradient paints, one for each enabled state. dispatchDraw then uses whichever paint matches
 * the flag. onSizeChanged must therefore run before the first draw, because the bitmap and paints
 * are null until then.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AlphaGradientLayout extends FrameLayout {
    private final Paint bitmapPaint;
    private Paint enabledGradientPaint;
    private Paint disabledGradientPaint;
    /**
     * Holds offscreenBitmap as its target once onSizeChanged has run, so children drawn through it
     * land in that bitmap.
     */
    private Canvas maskCanvas;
    private boolean enabled;
    private Bitmap offscreenBitmap;

    public AlphaGradientLayout(Context context) {
        super(context);
        enabled = true;
        maskCanvas = new Canvas();
        bitmapPaint = new Paint();
    }

    public AlphaGradientLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        enabled = true;
        maskCanvas = new Canvas();
        bitmapPaint = new Paint();
    }

    public AlphaGradientLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        enabled = true;
        maskCanvas = new Canvas();
        bitmapPaint = new Paint();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn into the cleared off-screen bitmap, not onto the real canvas. This is what
        // lets the SRC_IN rectangle scale their alpha without touching what lies beneath the view.
        offscreenBitmap.eraseColor(Color.TRANSPARENT);
        super.dispatchDraw(maskCanvas);

        // Children are drawn off-screen, then masked with the alpha gradient
        if (!enabled) {
            // With SRC_IN the gradient is kept only where children have drawn pixels, and the
            // output alpha is the gradient's alpha times the children's alpha.
            maskCanvas.drawRect(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), disabledGradientPaint);
        } else {
            maskCanvas.drawRect(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), enabledGradientPaint);
        }

        canvas.drawBitmap(offscreenBitmap, 0.0F, 0.0F, bitmapPaint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (offscreenBitmap != null) {
            offscreenBitmap.recycle();
        }

        // Math.max keeps createBitmap from receiving a zero dimension when the view is laid out
        // empty. The old bitmap is recycled first because every size change allocates a new one.
        offscreenBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        offscreenBitmap.setHasAlpha(true);
        maskCanvas.setBitmap(this.offscreenBitmap);

        enabledGradientPaint = new Paint();
        enabledGradientPaint.setAntiAlias(true);
        enabledGradientPaint.setStyle(Paint.Style.FILL);
        enabledGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The gradient spans only the top half (integer half of the height), and MIRROR reflects
        // it for the bottom half, so the alpha ramp is symmetric about the middle.
        LinearGradient enabledGradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) (this.getHeight() / 2), 16777215, -855638017, Shader.TileMode.MIRROR);
        enabledGradientPaint.setShader(enabledGradient);

        disabledGradientPaint = new Paint();
        disabledGradientPaint.setAntiAlias(true);
        disabledGradientPaint.setStyle(Paint.Style.FILL);
        disabledGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Both ends use the same color, so the disabled paint gives a uniform mask rather than a
        // ramp.
        LinearGradient disabledGradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) (this.getHeight() / 2), -2130706433, -2130706433, Shader.TileMode.MIRROR);
        disabledGradientPaint.setShader(disabledGradient);
    }

    /**
     * Only stores the flag; dispatchDraw reads it, so the change shows on the next draw.
     */
    public void setEnable(boolean isEnabled) {
        this.enabled = isEnabled;
    }
}
