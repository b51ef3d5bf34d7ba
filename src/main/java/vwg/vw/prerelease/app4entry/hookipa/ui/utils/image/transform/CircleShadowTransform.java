/*
 * Turns a Picasso-loaded bitmap into a new bitmap of the same size, drawn with a very large
 * circle. With no tint, the source image is shown inside a shadowed circle. With a tint, a radial
 * glow either fills the whole bitmap or fills a circle that gets either a vignette rim or a flat
 * translucent tint. The constructor used decides which branch runs. key folds in all four fields,
 * so Picasso caches each combination separately.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;

public class CircleShadowTransform implements Transformation {
    private int shadowRadius;
    private Integer tintColor;
    private boolean fillBackground = true;
    private boolean translucent;

    public CircleShadowTransform(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public CircleShadowTransform(int shadowRadius, int tintColor) {
        this(shadowRadius);
        this.tintColor = tintColor;
    }

    /**
     * shadowRadius stays 0 with this constructor, so the glow circle is not inset and the vignette
     * gets a zero shadow width.
     */
    public CircleShadowTransform(int tintColor, boolean fillBackground) {
        this.tintColor = tintColor;
        this.fillBackground = fillBackground;
    }

    public CircleShadowTransform(int tintColor, boolean fillBackground, boolean translucent) {
        this(tintColor, fillBackground);
        this.translucent = translucent;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int myWidth = bitmap.getWidth();
        int myHeight = bitmap.getHeight();
        // The circle is far larger than the bitmap, so only its lower arc is visible. Example: a
        // 100×100 bitmap with shadowRadius 8 gives radius 250, cX 50 and posY −158, so the
        // circle's bottom sits at y 92 and dips to that point in the middle.
        float radius = 2.5F * ((float) myWidth);
        float cX = ((float) myWidth) / 2.0F;
        Bitmap output = Bitmap.createBitmap(myWidth, myHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint;
        float posY;
        if (tintColor == null) {
            // Shadowed circle filled with the source image
            posY = ((float) myHeight) - radius - (float) shadowRadius;
            paint = new Paint(1);
            // The shadow circle is drawn first so that the image circle drawn over it covers
            // everything but the blurred edge, which is offset down by a quarter of shadowRadius.
            paint.setShadowLayer((float) shadowRadius, 0.0F, (float) shadowRadius / 4.0F, -16777216);
            canvas.drawCircle(cX, posY, radius, paint);
            paint = new Paint(1);
            // The shader draws the source at its own coordinates, so the circle shows the image
            // pixels in place, and CLAMP repeats edge pixels wherever the circle reaches beyond
            // them.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawCircle(cX, posY, radius, paint);
        } else {
            paint = new Paint(1);
            // The glow is centred on the bitmap with a radius of half its width, and it is shared
            // by the full-rectangle case and the opaque circle case.
            paint.setShader(GradientFactory.createRadialGlow(cX, ((float) myHeight) / 2.0F, cX, tintColor));
            if (!fillBackground) {
                canvas.drawRect(0.0F, 0.0F, (float) myWidth, (float) myHeight, paint);
            } else {
                // No shadow offset here, so the circle's bottom touches the bitmap's bottom edge.
                posY = ((float) myHeight) - radius;
                if (!translucent) {
                    // The glow circle is inset by shadowRadius, and the vignette is then drawn
                    // over the full radius at step 254 to shade the outer ring.
                    canvas.drawCircle(cX, posY, radius - (float) shadowRadius, paint);
                    paint = new Paint(1);
                    Shader vignette = GradientFactory.createVignette(cX, posY, radius, shadowRadius);
                    paint.setShader(vignette);
                } else {
                    paint = new Paint(1);
                    // The glow is never drawn in this branch; the circle is filled with the tint
                    // at a 0.6 alpha factor instead.
                    paint.setColor(GradientFactory.applyAlpha(tintColor, 0.6F));
                }

                canvas.drawCircle(cX, posY, radius, paint);
            }
        }

        // Picasso expects the source to be recycled when a different bitmap is returned, and
        // output is always a new bitmap.
        bitmap.recycle();
        return output;
    }

    @Override
    public String key() {
        return CircleShadowTransform.class.getSimpleName() + "(" + shadowRadius + "," + tintColor + ","
                + fillBackground + "," + translucent + ")";
    }
}
