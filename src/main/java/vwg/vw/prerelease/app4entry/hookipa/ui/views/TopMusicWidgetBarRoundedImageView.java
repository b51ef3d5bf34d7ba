package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that clips its bitmap to the area of a large circle.
 */
public class TopMusicWidgetBarRoundedImageView extends AppCompatImageView {

    private RectF bounds = new RectF();

    /** XferModes for compositing */
    private PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);


    public TopMusicWidgetBarRoundedImageView(Context context) {
        super(context, null);
    }

    public TopMusicWidgetBarRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bounds.set(drawable.getBounds());
            // bounds is mapped before saveLayer, so the layer and the circle both cover the image
            // as the image matrix scales and moves it.
            getImageMatrix().mapRect(bounds);

            // An offscreen layer is needed so SRC_IN only combines against the circle drawn here,
            // not against what is already on screen.
            int saveCount = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Paint paint = bitmapDrawable.getPaint();
            paint.setAntiAlias(true);
            paint.setColor(0xFF000000);
            final Xfermode saveXfermode = paint.getXfermode();

            // Draw a large dark circle
            // This will be the destination for PorterDuffMode.SRC_IN and
            // determine which parts of the image are kept.
            canvas.drawARGB(0, 0, 0, 0);

            int width = (int) bounds.width();
            int height = (int) bounds.height();
            // The circle is 5 widths across, and its centre sits one radius above the bottom edge,
            // so its lower arc is a shallow curve along the bottom of the image. For example, a
            // width of 100 gives a radius of 250 with the centre at height - 250.
            float radius = width * 2.5f;
            canvas.drawCircle(width / 2f, height - radius, radius, paint);

            // Switch to the SRC_IN xfermode
            paint.setXfermode(srcInXfermode);

            // Draw the image, keeping only the parts inside the circle
            super.onDraw(canvas);

            // Restore the previous Xfermode
            paint.setXfermode(saveXfermode);

            // Flush the applied effects to the SaveLayer
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

}
