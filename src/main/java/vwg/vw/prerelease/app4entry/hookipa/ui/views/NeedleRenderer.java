/*
 * Draws a gauge needle into the inherited bitmap as one path: a ring segment from the instrument
 * start angle to just short of the needle, plus a tapering quad at the needle angle. draw paints
 * that path twice, first as a translated shadow stroke and then filled with a vertical gradient.
 * resize must run before draw because it creates the fill paint; setColors and setSkin only swap
 * the shader of a paint that already exists, and otherwise their colors are picked up at the next
 * resize.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import vwg.vw.prerelease.app4entry.model.Skin;

public class NeedleRenderer extends CachedCanvas {
    /**
     * Ring thickness in pixels; the needle's inner corners sit six of these inside the outer
     * radius.
     */
    private float arcInset;
    private float blurRadius;
    /**
     * Shadow offset in pixels; both values are converted from 0 dp, so the stroke is drawn in
     * place.
     */
    private float offsetX;
    private float offsetY;
    private Paint fillPaint;
    private final Path path = new Path();
    private final DisplayMetrics metrics;
    private int gradientHeight;
    private int gradientEndColor;
    private int gradientStartColor;
    private Paint strokePaint;
    private float strokeWidth;
    private final PointF tempPoint = new PointF();

    public NeedleRenderer(DisplayMetrics metrics, boolean cached) {
        super(cached);
        this.gradientStartColor = -14398081;
        this.gradientEndColor = -65281;
        this.metrics = metrics;
        // Dimensions must come first because the stroke paint built in init reads strokeWidth and
        // blurRadius.
        initDimensions();
        init();
    }

    /**
     * The needle angle is the start angle plus needleOffset. The outer corners lie 1.75 degrees
     * either side of it on the full radius, and the inner corners lie 0.8 degrees either side at
     * radius − 6 × arcInset; for example, a 200 px wide rect with a 10 px inset gives radius 100
     * and inner radius 40.
     */
    private void buildNeedlePath(Instrument instrument, RectF explicitDimensionRect, PointF centrePos, float start) {
        float radius = (explicitDimensionRect.right - explicitDimensionRect.left) / 2.0f;
        float innerRadius = radius - this.arcInset*6;
        float angle = instrument.needleOffset + start;
        PolarPointUtils.computePointOnCircle(centrePos, angle - 1.75f, radius, this.tempPoint);
        this.path.moveTo(this.tempPoint.x, this.tempPoint.y);
        PolarPointUtils.computePointOnCircle(centrePos, angle + 1.75f, radius, this.tempPoint);
        this.path.lineTo(this.tempPoint.x, this.tempPoint.y);
        PolarPointUtils.computePointOnCircle(centrePos, angle + 0.8f, innerRadius, this.tempPoint);
        this.path.lineTo(this.tempPoint.x, this.tempPoint.y);
        PolarPointUtils.computePointOnCircle(centrePos, angle - 0.8f, innerRadius, this.tempPoint);
        this.path.lineTo(this.tempPoint.x, this.tempPoint.y);
        this.path.close();
    }

    /**
     * Adds the ring from start with a sweep of needleOffset − 3.75 degrees: the outer arc runs
     * forward and the inner arc, inset by arcInset, runs back. A sweep under 2 degrees adds
     * nothing, so a needleOffset below 5.75 shows no ring; for example, 5 gives 1.25 and the
     * method returns.
     */
    private void buildArcPath(Instrument instrument, RectF explicitDimensionRect, float start) {
        float offset = instrument.needleOffset - 3.75f;
        float end = offset + start;
        if (end < 2.0f + start) {
            return;
        }
        this.path.addArc(explicitDimensionRect, start, offset);
        RectF inner = new RectF(explicitDimensionRect);
        inner.inset(this.arcInset, this.arcInset);
        // Without forceMoveTo, arcTo joins the outer arc's end to the inner arc with a straight
        // edge before tracing back, so the segment is one closed loop.
        this.path.arcTo(inner, end, -offset);
        this.path.close();
    }

    private void init() {
        createStrokePaint();
    }

    private void createFillPaint(int width, int height) {
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) height, this.gradientStartColor, this.gradientEndColor, Shader.TileMode.MIRROR));
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    private void createStrokePaint() {
        this.strokePaint = new Paint();
        this.strokePaint.setColor(-301989888);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setFilterBitmap(true);
        if (!isCached()) {
            this.strokePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    private void updateGradient() {
        // The fill paint is null until the first resize; the stored colors are applied when resize
        // creates it.
        if (this.fillPaint != null) {
            this.fillPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.gradientHeight, this.gradientStartColor, this.gradientEndColor, Shader.TileMode.MIRROR));
        }
    }

    private void buildPath(Instrument instrument, RectF explicitDimensionRect, PointF centrePos) {
        this.path.reset();
        float start = instrument.startAngle;
        buildArcPath(instrument, explicitDimensionRect, start);
        buildNeedlePath(instrument, explicitDimensionRect, centrePos, start);
        // With EVEN_ODD any area covered twice would be left as a hole; the ring stops 3.75
        // degrees before the needle angle while the needle spans only 1.75 degrees to each side,
        // so the two do not overlap.
        this.path.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        this.gradientHeight = height;
        createFillPaint(width, height);
    }

    public void draw(Instrument instrument, RectF explicitDimensionRect, PointF centrePos) {
        // The bitmap keeps the previous frame, so it is cleared before the new path is drawn.
        clearCanvas();
        buildPath(instrument, explicitDimensionRect, centrePos);
        Canvas canvas = getCanvas();
        // save and restore confine the translation to the shadow stroke, so the fill lands at the
        // untranslated position on top of it.
        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.drawPath(this.path, this.strokePaint);
        canvas.restore();
        canvas.drawPath(this.path, this.fillPaint);
    }

    protected void initDimensions() {
        this.arcInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.33f, this.metrics);
        this.offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 0, this.metrics);
        this.offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 0, this.metrics);
        this.blurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, this.metrics);
        this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, this.metrics);
    }

    public void setColors(int gradientStartColor, int gradientEndColor) {
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
        updateGradient();
    }

    public void setSkin(Skin skin) {
        this.gradientStartColor = skin.getGradientStartColor();
        this.gradientEndColor = skin.getGradientEndColor();
        updateGradient();
    }
}
