/*
 * Draws a gauge scale into the inherited bitmap. The scale has three parts: a closed outline, a
 * warning band between two scale values, and numeric labels. The outline's outer edge is an arc
 * over the whole sweep, and its inner edge is an arc broken by notched ticks. draw clears the
 * bitmap, builds both paths if they are missing, and then paints the band, the outline and the
 * labels in that order, so later layers cover earlier ones. Both paths are kept until resize
 * discards them, so they reflect the rect, centre and instrument seen at the first draw after each
 * resize.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScaleRenderer extends CachedCanvas {
    private float arcInset;
    private Paint arcPaint;
    private final Rect textBounds = new Rect();
    private final DisplayMetrics metrics;
    private float labelInset;
    private float labelOffset;
    private Paint markPaint;
    private Path outerArcPath;
    private float padding;
    private final PointF tempPoint = new PointF();
    private float textSize;
    private Paint textPaint;
    private float tickInset;
    /**
     * Angular width in degrees of each tick notch; computeTickSpacing gives the arc between
     * notches.
     */
    private float tickSpacing = 1.2f;
    /**
     * Angular width of each end cap; with warningFraction 0.7, the cap's deep edge spans from 2.8
     * to 4 degrees in from the end of the sweep.
     */
    private float tickWidth = 4.0f;
    private final Typeface typeface;
    private float warningFraction = 0.7f;
    private Path warningPath;
    private float warningInset;
    private float warningStroke;

    public ScaleRenderer(DisplayMetrics metrics, Typeface typeface, boolean cached) {
        super(cached);
        this.metrics = metrics;
        this.typeface = typeface;
        initDimensions();
        initArcPaint();
        initTextPaint();
        initMarkPaint();
    }

    /**
     * Gap between notches: the sweep minus one notch width per interval, divided by the number of
     * intervals. For example, a sweep of 240 with 9 ticks gives (240 − 9.6) / 8 = 28.8 degrees, so
     * each gap plus notch is 30 degrees.
     */
    private float computeTickSpacing(Instrument instrument) {
        float range = instrument.endAngle - instrument.startAngle;
        int scaleTickCount = instrument.getScaleTickCount();
        return (range - (this.tickSpacing * ((float) (scaleTickCount - 1)))) / ((float) (scaleTickCount - 1));
    }

    /**
     * Cuts a notch into the inner edge: it goes down by tickInset at position, then tickSpacing
     * degrees backwards, then back up to the inner radius. It returns the angle after the notch so
     * the caller continues the arc from there.
     */
    private float addTickMark(Path path, PointF centrePos, float position, float radius) {
        PolarPointUtils.computePointOnCircle(centrePos, position, radius - this.tickInset, this.tempPoint);
        path.lineTo(this.tempPoint.x, this.tempPoint.y);
        position -= this.tickSpacing;
        PolarPointUtils.computePointOnCircle(centrePos, position, radius - this.tickInset, this.tempPoint);
        path.lineTo(this.tempPoint.x, this.tempPoint.y);
        PolarPointUtils.computePointOnCircle(centrePos, position, radius, this.tempPoint);
        path.lineTo(this.tempPoint.x, this.tempPoint.y);
        return position;
    }

    private void drawLabels(Canvas canvas, Instrument instrument, RectF explicitDimensionRect, PointF centrePos) {
        int scaleTickCount = instrument.getScaleTickCount();
        // Label angles work out to start + 0.6 + i × sweep / (ticks − 1), because each step adds a
        // notch width plus a gap; with a sweep of 240 and 9 ticks they fall 30 degrees apart.
        float position = instrument.startAngle + (this.tickSpacing * 0.5f);
        float radius = ((explicitDimensionRect.right - explicitDimensionRect.left) * 0.5f) - this.labelInset;
        float tickSpacing = computeTickSpacing(instrument);
        // Half the height of a digit is added to y so the text, already centred horizontally by
        // the paint, is also roughly centred vertically on the computed point.
        this.textPaint.getTextBounds("1", 0, 1, this.textBounds);
        float y = ((float) this.textBounds.height()) * 0.5f;
        for (int i = 0; i < scaleTickCount; i++) {
            PolarPointUtils.computePointOnCircle(centrePos, position, radius, this.tempPoint);
            position += this.tickSpacing + tickSpacing;
            canvas.drawText(instrument.formatScaleLabel(i), this.tempPoint.x, this.tempPoint.y + y, this.textPaint);
        }
    }

    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(-6052957);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(this.textSize);
        setLetterSpacing(this.textPaint, -0.1f);
        if (this.typeface != null) {
            this.textPaint.setTypeface(this.typeface);
        }
    }

    private void initArcPaint() {
        this.arcPaint = new Paint();
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(-3619130);
        this.arcPaint.setStyle(Paint.Style.FILL);
    }

    private void initMarkPaint() {
        this.markPaint = new Paint();
        this.markPaint.setAntiAlias(true);
        this.markPaint.setColor(-2490305);
        this.markPaint.setStyle(Paint.Style.FILL);
    }

    // Reflective call so that platforms without Paint.setLetterSpacing are silently skipped
    private void setLetterSpacing(Paint textPaint, float letterSpacing) {
        Class cls = textPaint.getClass();
        try {
            cls.getDeclaredMethod("setLetterSpacing", new Class[]{Float.TYPE}).invoke(textPaint, new Object[]{Float.valueOf(letterSpacing)});
        } catch (Throwable th) {
        }
    }

    private void buildArcPath(Instrument instrument, RectF explicitDimensionRect, PointF centrePos) {
        if (this.outerArcPath == null) {
            this.outerArcPath = new Path();
            RectF mainRect = new RectF(explicitDimensionRect);
            mainRect.inset(this.arcInset, this.arcInset);
            int numTicks = instrument.getScaleTickCount();
            float startAngle = instrument.startAngle;
            float sweep = instrument.endAngle - startAngle;
            // radius is the inner edge of the outline: the arc rect inset by arcInset and then by
            // padding.
            float radius = ((mainRect.right - mainRect.left) / 2.0f) - this.padding;
            this.outerArcPath.addArc(mainRect, startAngle, sweep);
            // End cap at the end of the sweep: the path runs from the outer arc's end to a point
            // labelOffset inside the inner edge 2.8 degrees back. It continues at the same depth
            // to 4 degrees back, then rises to the inner edge.
            float warnLen = this.warningFraction * this.tickWidth;
            float angle = (startAngle + sweep) - warnLen;
            PolarPointUtils.computePointOnCircle(centrePos, angle, radius - this.labelOffset, this.tempPoint);
            this.outerArcPath.lineTo(this.tempPoint.x, this.tempPoint.y);
            angle -= this.tickWidth - warnLen;
            PolarPointUtils.computePointOnCircle(centrePos, angle, radius - this.labelOffset, this.tempPoint);
            this.outerArcPath.lineTo(this.tempPoint.x, this.tempPoint.y);
            PolarPointUtils.computePointOnCircle(centrePos, angle, radius, this.tempPoint);
            this.outerArcPath.lineTo(this.tempPoint.x, this.tempPoint.y);
            RectF innerRect = new RectF(mainRect);
            innerRect.inset(this.padding, this.padding);
            float tickSpacing = computeTickSpacing(instrument);
            float adjust = this.tickSpacing / 2.0f;
            for (int i = 0; i < numTicks - 1; i++) {
                float step = tickSpacing;
                // The first and last arcs are shortened by tickWidth minus half a notch (3.4
                // degrees) to make room for the end caps, which centres each notch on a tick
                // angle; with a sweep of 240 and 9 ticks the first notch is centred 30 degrees
                // back from the end.
                if (i == 0 || i == numTicks - 2) {
                    step -= this.tickWidth - adjust;
                }
                this.outerArcPath.arcTo(innerRect, angle, -step, false);
                angle -= step;
                // No notch follows the final arc; the start cap is added after the loop instead.
                if (i < numTicks - 2) {
                    angle = addTickMark(this.outerArcPath, centrePos, angle, radius);
                }
            }
            // Start cap mirroring the end cap: the loop ends at start + 4 degrees, so the deep
            // corners lie at start + 4 and start + 2.8, and close returns to the start of the
            // outer arc.
            PolarPointUtils.computePointOnCircle(centrePos, angle, radius - this.labelOffset, this.tempPoint);
            this.outerArcPath.lineTo(this.tempPoint.x, this.tempPoint.y);
            PolarPointUtils.computePointOnCircle(centrePos, angle - (this.tickWidth - warnLen), radius - this.labelOffset, this.tempPoint);
            this.outerArcPath.lineTo(this.tempPoint.x, this.tempPoint.y);
            this.outerArcPath.close();
            this.outerArcPath.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    private void buildWarningPath(Instrument instrument, RectF explicitDimensionRect, PointF centrePos) {
        if (this.warningPath == null) {
            this.warningPath = new Path();
            RectF outerRect = new RectF(explicitDimensionRect);
            // The band is warningInset thick and lies warningStroke inside the outline's outer
            // arc.
            outerRect.inset(this.arcInset + this.warningStroke, this.arcInset + this.warningStroke);
            RectF innerRect = new RectF(outerRect);
            innerRect.inset(this.warningInset, this.warningInset);
            float radius = ((outerRect.right - outerRect.left) / 2.0f) - this.warningInset;
            float sweep = instrument.endAngle - instrument.startAngle;
            int range = instrument.maxValue - instrument.minValue;
            // Values map linearly onto the sweep; for example, start 135, sweep 270, a range of 0
            // to 8000 and a warning start of 6000 give 135 + 270 × 0.75 = 337.5 degrees.
            float lowerBound = instrument.startAngle + ((sweep * ((float) (instrument.getWarningSectionStartValue() - instrument.minValue))) / ((float) range));
            float angle2 = instrument.startAngle + ((sweep * ((float) (instrument.getWarningSectionEndValue() - instrument.minValue))) / ((float) range));
            float sweep2 = angle2 - lowerBound;
            this.warningPath.addArc(outerRect, lowerBound, sweep2);
            PolarPointUtils.computePointOnCircle(centrePos, angle2, radius, this.tempPoint);
            this.warningPath.lineTo(this.tempPoint.x, this.tempPoint.y);
            // The inner arc is traced backwards from the end angle so that the band forms one
            // closed loop.
            this.warningPath.arcTo(innerRect, angle2, -sweep2, false);
            this.warningPath.close();
            this.warningPath.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Dropping the cached paths makes the next draw rebuild them from the rect and centre that
        // draw is given.
        this.outerArcPath = null;
        this.warningPath = null;
    }

    public void draw(Instrument instrument, RectF explicitDimensionRect, PointF centrePos) {
        clearCanvas();
        buildArcPath(instrument, explicitDimensionRect, centrePos);
        buildWarningPath(instrument, explicitDimensionRect, centrePos);
        getCanvas().drawPath(this.warningPath, this.markPaint);
        getCanvas().drawPath(this.outerArcPath, this.arcPaint);
        drawLabels(getCanvas(), instrument, explicitDimensionRect, centrePos);
    }

    protected void initDimensions() {
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, this.metrics);
        this.warningInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, this.metrics);
        this.arcInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.66f, this.metrics);
        this.tickInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, this.metrics);
        this.labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, this.metrics);
        this.warningStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, this.metrics);
        float factor;
        // Screens with a density of 1 or lower get a smaller label inset and a smaller text size.
        if (this.metrics.density <= 1.0f) {
            this.labelInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, this.metrics);
            factor = 18.11f;
        } else {
            this.labelInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, this.metrics);
            factor = 20.37f;
        }
        // Text size is in sp, so it also follows the user's font scale.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, factor, this.metrics);
    }
}
