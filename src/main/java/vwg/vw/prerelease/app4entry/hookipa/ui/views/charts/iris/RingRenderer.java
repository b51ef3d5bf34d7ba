/*
 * Draws one ring segment for one data point into a single static bitmap that every RingRenderer
 * instance shares. The state chosen at construction decides which layer sequence draw() runs; each
 * sequence is a series of ArcDrawing.drawArc calls in which later layers paint over earlier ones.
 * The bitmap comes from ensureBitmap, or from draw() using the passed canvas size, and release()
 * recycles it for all instances at once.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;

/**
* Renders one segment of the ring for a single data point
*/
public class RingRenderer {

    /**
     * draw() never paints on the canvas it receives, so its output exists only in this shared
     * bitmap.
     */
    public static Bitmap sharedBitmap;
    public static Canvas sharedCanvas;

    private RingState state;
    private float progressFactor;
    private float originX;
    private float originY;
    private float innerRadius;
    private float startAngle;
    private float minSweep;
    private float maxSweep;
    private float strokeStart;
    private float strokeSweep;

    private Paint activePaint;
    private Paint ringPaint;
    private Paint defaultPaint;
    private Paint highlightPaint;
    private Paint disabledPaint;

    public RingRenderer(RingState ringState, double percentage, float originX, float originY, float innerRadius, float startAngle, float minSweep, float maxSweep, float strokeStart, float strokeSweep, Paint activePaint, Paint ringPaint, Paint defaultPaint, Paint highlightPaint, Paint disabledPaint) {
        // The value is read as a percentage, so 25 becomes 0.25.
        this.progressFactor = (float)(percentage/100);
        this.state = ringState;
        this.originX = originX;
        this.originY = originY;
        this.innerRadius = innerRadius;
        this.startAngle = startAngle;
        this.minSweep = minSweep;
        this.maxSweep = maxSweep;
        this.strokeStart = strokeStart;
        this.strokeSweep = strokeSweep;
        this.activePaint = activePaint;
        this.ringPaint = ringPaint;
        this.defaultPaint = defaultPaint;
        this.highlightPaint = highlightPaint;
        this.disabledPaint = disabledPaint;
    }

    private void drawActive(Canvas canvas) {
        // fill with outline
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, activePaint, highlightPaint);

        // outline only
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, null, highlightPaint);
    }

    private void drawDefault(Canvas canvas) {
        // interpolated between maxSweep and minSweep by the data value
        float currentAngle = maxSweep - (maxSweep - minSweep) * progressFactor;
        // background layers
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, defaultPaint, null);
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, disabledPaint, null);
        // part sized by the data value
        ArcDrawing.drawArc(canvas, originX, originY, currentAngle, innerRadius, strokeStart, strokeSweep, ringPaint, null);
        // outline
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, null, highlightPaint);
    }

    private void drawDisabled(Canvas canvas) {
        // background layers
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, defaultPaint, null);
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, disabledPaint, null);
        // part drawn up to maxSweep
        ArcDrawing.drawArc(canvas, originX, originY, maxSweep, innerRadius, strokeStart, strokeSweep, ringPaint, null);
        // outline
        ArcDrawing.drawArc(canvas, originX, originY, startAngle, innerRadius, strokeStart, strokeSweep, null, highlightPaint);
    }

    public void draw(Canvas canvas) {

        if (sharedCanvas == null) {
            // Only the canvas size is used here; when no bitmap exists yet, the new one takes this
            // canvas's size.
            ensureBitmap(canvas.getWidth(), canvas.getHeight());
        }

        // Every RingState constant has a case, so each renderer runs exactly one layer sequence.
        switch (state) {
            case DEFAULT:
                drawDefault(sharedCanvas);
                break;
            case ACTIVE:
                drawActive(sharedCanvas);
                break;
            case DISABLED:
                drawDisabled(sharedCanvas);
                break;
        }
    }

    public void release() {
        if (sharedBitmap != null) {
            // Recycling removes the bitmap for every renderer; the next draw() or ensureBitmap
            // call creates a new one.
            sharedBitmap.recycle();
            sharedBitmap = null;
            sharedCanvas = null;
        }
    }

    public void ensureBitmap(int width, int height) {
        if (sharedBitmap == null) {
            // An existing bitmap is kept even when a different size is requested, so the first
            // size stays in use until release().
            sharedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sharedCanvas = new Canvas();
            sharedCanvas.setBitmap(sharedBitmap);
        }
    }

    public enum RingState {
        DEFAULT,
        ACTIVE,
        DISABLED
    }
}
