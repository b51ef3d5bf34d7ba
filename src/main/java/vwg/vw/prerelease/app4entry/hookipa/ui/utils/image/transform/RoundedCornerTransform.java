/*
 * Picasso transformation that centre-crops the image to a square and redraws it with rounded
 * corners of a fixed radius.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornerTransform implements Transformation {
    private final float radius;

    public RoundedCornerTransform(float radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // Example: a 200×120 bitmap gives size 120, so the crop starts at x 40, y 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        Bitmap result = Bitmap.createBitmap(bitmap,
                (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2,
                size, size);

        // createBitmap can hand back the same bitmap when the crop covers all of it, and recycling
        // it then would destroy the pixels still needed.
        if (result != bitmap) {
            bitmap.recycle();
        }

        Bitmap output = Bitmap.createBitmap(size, size, result.getConfig());
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0.0F, 0.0F, (float) size, (float) size);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // The round rect has already been drawn into output, so the cropped copy is no longer
        // needed.
        result.recycle();
        return output;
    }

    @Override
    public String key() {
        // This returned key includes the radius, so transforms with different radii give
        // different keys.
        return "radius(" + radius + ")";
    }
}
