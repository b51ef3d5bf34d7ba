/*
 * Draws an analog gauge by layering two renderer bitmaps on top of the base Gauge. Construction
 * sets defaults (arc angles, range, current value, damped smooth movement) and creates both
 * renderers. When the view has a positive size, arc bounds and center are computed and the
 * renderers are resized; this happens on attach and on every size change. onDraw has each renderer
 * draw into its bitmap and then paints needleRenderer's bitmap first, with dialRenderer's on top.
 * Detaching releases both renderers.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import vwg.vw.prerelease.app4entry.model.Skin;

/**
 * Draws an analog gauge instrument.
 */
public class Instrument extends Gauge {
    /**
     * Square region for the arc, centred in the padded area and shrunk by rectInset on every side;
     * recomputed in computeArcBounds.
     */
    private final RectF arcBounds = new RectF();

    private PointF center = new PointF();

    private Paint paint = new Paint();

    /**
     * dialRenderer holds a NeedleRenderer and needleRenderer holds a ScaleRenderer; onDraw paints
     * needleRenderer's bitmap underneath dialRenderer's.
     */
    private NeedleRenderer dialRenderer;
    private ScaleRenderer needleRenderer;
    /**
     * Stored and returned through the getters; the renderers receive this instance when they draw.
     */
    private int warningSectionStartValue;
    private int warningSectionEndValue;

    private float rectInset;

    public Instrument(Context context) {
        // Delegates with a null skin, which is handed on unchanged to setSkin.
        this(context, (Skin)null);
    }

    public Instrument(Context context, AttributeSet attrs) {
        super(context, attrs);
        // configureDefaults runs before initRenderers so rectInset is set before any bounds
        // computation reads it.
        configureDefaults();
        initRenderers();
    }

    public Instrument(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureDefaults();
        initRenderers();
    }

    public Instrument(Context context, Skin skin) {
        super(context);
        configureDefaults();
        initRenderers();
        setSkin(skin);

    }

    private void initRenderers() {
        dialRenderer = new NeedleRenderer(getResources().getDisplayMetrics(),isInEditMode());
        Typeface typeface = null;
        if (!isInEditMode()) {
            // The font is loaded only outside edit mode; in the layout editor the ScaleRenderer
            // gets a null typeface.
            typeface = TypefaceUtils.load(getContext().getAssets(), "fonts/VWText-Bold.otf");
        }
        needleRenderer = new ScaleRenderer(getResources().getDisplayMetrics(), typeface, isInEditMode());

        setupGauge();
        // During construction the size is normally still zero, so this does nothing until attach
        // or a size change.
        updateBounds(getWidth(), getHeight());
    }

    private void updateBounds(int width, int height) {
        // Bounds and renderer sizes are updated only for a positive size; otherwise they keep
        // their previous values.
        if (width > 0 && height > 0) {
            // Arc bounds must come first because computeCenter reads them.
            computeArcBounds();
            computeCenter();

            dialRenderer.resize(width,height);
            needleRenderer.resize(width, height);
        }
    }

    /**
     * Compute the bounds of the rect we can fit the circle the instrument draws inside.
     */
    private void computeArcBounds() {
        float horizontalPaddings = getPaddingLeft() + getPaddingRight();
        float verticalPaddings = getPaddingTop() + getPaddingBottom();

        float width = getWidth() - horizontalPaddings;
        float height = getHeight() - verticalPaddings;

        float size = Math.min(width, height);

        // Example: a 300 by 200 px padded area with zero padding gives size 200, so left is 50,
        // top 0, right 250 and bottom 200, before the 5 dp inset shrinks every side.
        arcBounds.left = getPaddingLeft() + ((width - size) / 2);
        arcBounds.top = getPaddingTop() + ((height - size) / 2);
        arcBounds.right = arcBounds.left + size;
        arcBounds.bottom = arcBounds.top + size;

        arcBounds.inset(rectInset, rectInset);
    }

    /**
     * Compute the center of the instrument.
     */
    private void computeCenter() {
        // Midpoint of the inset arc bounds; for bounds running from 50 to 250 horizontally, x is
        // 150.
        center.set(arcBounds.left + (arcBounds.right - arcBounds.left) / 2,
                arcBounds.top + (arcBounds.bottom - arcBounds.top) / 2);
    }

    public int getScaleTickCount() {
        // Fixed at nine ticks, which gives eight intervals between them.
        return 9;
    }

    public int getWarningSectionEndValue() {
        return warningSectionEndValue;
    }

    public int getWarningSectionStartValue() {
        return warningSectionStartValue;
    }

    public String formatScaleLabel(int tick) {
        return String.valueOf(valueAtTick(tick));
    }

    protected int valueAtTick(int tick) {
        int numberOfTicks = getScaleTickCount() - 1;
        // Integer arithmetic: with min 0, max 100 and 8 intervals, tick 3 gives 0 + 300 / 8 = 37.
        // Multiplying before dividing means only the final result is truncated.
        return minValue + tick * (maxValue - minValue) / numberOfTicks;
    }

    protected void configureDefaults() {
        rectInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());

        // Default start and end of the arc (degrees)
        setArcStartAngle(148);
        // With the start of 148 degrees above, the arc spans 244 degrees and passes through 360.
        setArcEndAngle(392);

        setMax(100);
        setCurrent(45);

        setSmoothMovementEnabled(true);
        // Smooth movement uses an accelerated damped value with a maximum speed of 400, in
        // whatever unit DampedValue uses.
        DampedValue defaultInterpolator = new AcceleratedDampedValue();
        defaultInterpolator.setMaxSpeed(400);
        setSmoothMovementInterpolator(defaultInterpolator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recomputes the bounds in case the size was already set before attaching.
        updateBounds(getWidth(), getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases both renderers on detach; onDraw checks both bitmaps for null before it draws.
        dialRenderer.release();
        needleRenderer.release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is skipped unless both renderers have a bitmap.
        if (needleRenderer.getBitmap() != null && dialRenderer.getBitmap() != null) {

            // Update views and combine them in one canvas
            needleRenderer.draw(this,arcBounds,center);
            dialRenderer.draw(this,arcBounds,center);

            // Both bitmaps are painted at the view's origin, needleRenderer's first and
            // dialRenderer's over it.
            canvas.drawBitmap(needleRenderer.getBitmap(),0,0,paint);
            canvas.drawBitmap(dialRenderer.getBitmap(),0,0,paint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Keeps arc bounds, center and renderer sizes in step with the new size.
        updateBounds(width, height);
    }

    public void setGaugeColors(int mainColor, int secondColor){
        dialRenderer.setColors(mainColor,secondColor);
        // refresh comes from Gauge and is called so the new colours show.
        refresh();
    }

    public void setSkin(Skin skin) {
        // Only dialRenderer receives the skin; the null skin from the one-argument constructor is
        // passed through as is.
        dialRenderer.setSkin(skin);
        refresh();
    }

    public void setWarningSectionEndValue(int warningSectionEndValue) {
        this.warningSectionEndValue = warningSectionEndValue;
    }

    public void setWarningSectionStartValue(int warningSectionStartValue) {
        this.warningSectionStartValue = warningSectionStartValue;
    }
}
