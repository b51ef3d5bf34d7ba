package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.expansion.DrawableLoader;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;

/**
 * Widget used to set a balance position by dragging a thumb along the x axis and, optionally, the y axis.
 */
public class BalanceFaderView extends LinearLayout {

    /**
     * Paint used to draw the x scale
     */
    private Paint xScalePaint;
    /**
     * Paint used to draw the y scale
     */
    private Paint yScalePaint;
    /**
     * Paint used to draw the thumb bitmap
     */
    private Paint thumbPaint;
    /**
     * Paint used to draw the axis lines around the thumb
     */
    private Paint axisPaint;

    /**
     * Base length of the axis
     */
    private float initLength;
    /**
     * Maximum length on the x axis
     */
    private float maxXLength;
    /**
     * Maximum length on the y axis
     */
    private float maxYLength;

    /**
     * Length of the y scale
     */
    private float scaleYLength;
    /**
     * Length of the x scale
     */
    private float scaleXLength;
    /**
     * Stroke width of the x scale ticks and length of the y scale ticks
     */
    private float tickHeight;
    /**
     * Length of the x scale ticks and stroke width of the y scale ticks
     */
    private float tickWidth;
    /**
     * Distance of each tick from x-origin of the axis to the next one
     */
    private float xStep;
    /**
     * Distance of each tick from y-origin of the axis to the next one
     */
    private float yStep;
    /**
     * Position of the x-axis origin
     */
    private float originX;
    /**
     * Position of the y-axis origin
     */
    private float originY;
    /**
     * Free space between the thumb and the start of the axis lines
     */
    private float axisFreeSpace;

    /**
     * Top offset of the widget
     */
    private float topOffset;
    /**
     * Left offset of the y scale
     */
    private float leftOffset;

    /**
     * Height of upper part of the view
     */
    private float topHeight;
    /**
     * Display height on which the view is loaded
     */
    private float displayHeight;
    /**
     * Display width on which the view is loaded
     */
    private float displayWidth;

    /**
     * Top-left corner of the thumb bitmap in view pixels, not its centre; the centre is this plus
     * half the bitmap size.
     */
    private float thumbX;
    private float thumbY;
    /**
     * True when the thumb is being dragged
     */
    private boolean dragging;

    private Bitmap thumbBitmap;

    /**
     * Balance values in the range -100..100, with 0 at the middle tick; yValue stays 0 while the y
     * axis is disabled.
     */
    private int xValue;
    private int yValue;

    /**
     * Boolean used to define if the y axis is displayed
     */
    private boolean yAxisEnabled;

    /**
     * Listener used to get updates about the changed values of X and Y when the thumb changes coordinates
     */
    private OnPositionChangedListener positionListener;
    /**
     * Listener used to get an update when the dimensions are calculated, mostly used to get the final width and height
     * of the view in pixels
     */
    private OnDimensionsCalculatedListener dimensionsListener;

    public BalanceFaderView(final Context context) {
        super(context);
        initViews();
    }

    public BalanceFaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BalanceFaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Updates the coordinates where the thumb is drawn.
     */
    private void updateThumbPosition() {
        // Before the first size change there is no bitmap and no geometry yet, so values set early
        // are applied once the size is known.
        if (thumbBitmap == null) {
            return;
        }
        // Maps -100..100 onto the 18 steps between the first and last tick, then shifts by half
        // the bitmap so the thumb centre sits on the scale. Example: xValue 0 gives originX + 9 *
        // xStep, the middle tick.
        thumbX = originX + (xStep * 9 * 2 * (xValue + 100)) / 200 - thumbBitmap.getWidth() / 2;
        thumbY = originY + (yStep * 9 * 2 * (yValue + 100)) / 200 - thumbBitmap.getHeight() / 2;
        invalidate();
    }

    private void initThumb() {
        thumbBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.context_settings_btn_position_selector));
        // Centres the thumb in the view until a value is applied; the bitmap must exist before
        // notifyPositionChanged or the draw methods run.
        thumbX = getWidth() / 2 - thumbBitmap.getWidth() / 2;
        thumbY = getHeight() / 2 - thumbBitmap.getHeight() / 2;
    }

    /**
     * Based on the height and width of the view and some default values set from the xml resources, calculates the
     * position and dimension for scale, axis and thumb.
     */
    private void computeScaleDimensions() {
        // The xml values are percentages of the display, converted here into percentages of this
        // view and then into pixels. Example: display height 480, view height 240, value 20 gives
        // 40 percent, i.e. 96 px. The xml values are reloaded first, so every size change starts
        // from them again.
        loadDimensions();
        scaleYLength = displayHeight * scaleYLength / getHeight();
        scaleXLength = displayWidth * scaleXLength / getWidth();

        scaleYLength = getHeight() * scaleYLength / 100;
        scaleXLength = getWidth() * scaleXLength / 100;

        // 19 ticks span the scale, one step per tick, so the scale is 19 steps wide and originX
        // sits half a step in from its left edge, on the first tick.
        xStep = scaleXLength / 19;
        yStep = scaleYLength / 19;
        originX = (getWidth() - scaleXLength) / 2 + xStep / 2;
        topHeight = displayHeight * topHeight / getHeight();
        topOffset = displayHeight * topOffset / getHeight();
        topHeight = (getHeight() * topHeight) / 100;
        topOffset = (getHeight() * topOffset) / 100;
        // The y scale starts below the top offset plus the upper part of the view.
        originY = (topOffset + topHeight);

        initLength = displayHeight * initLength / getHeight();
        initLength = getHeight() * initLength / 100;
        maxXLength = displayWidth * maxXLength / getWidth();
        maxXLength = getWidth() * maxXLength / 100;
        maxYLength = displayHeight * maxYLength / getHeight();
        maxYLength = getHeight() * maxYLength / 100;
    }

    private void readDisplaySize() {
        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        displayHeight = display.getHeight();
        displayWidth = display.getWidth();
    }

    private void notifyPositionChanged() {
        // Inverse of updateThumbPosition: removes the half-bitmap shift and maps the 18-step span
        // back onto -100..100. Example: thumbX at originX - width/2 gives -100.
        xValue = (int) Math.round((thumbX - (originX - thumbBitmap.getWidth() / 2)) / (9 * xStep * 2) * 200.0 - 100.0);
        yValue = 0;
        if (yAxisEnabled) {
            yValue = (int) Math.round((thumbY - (originY - thumbBitmap.getHeight() / 2)) / (9 * yStep * 2) * 200.0 - 100.0);
        }

        // Called on every touch event, including ones that do not change the value.
        if (positionListener != null) {
            positionListener.onPositionChanged(xValue, yValue);
        }
    }

    private void drawIdleAxisTicks(Canvas canvas) {
        // At rest, short lines of initLength extend from the thumb, separated from it by
        // axisFreeSpace; the horizontal pair appears only when the y axis is enabled.
        canvas.drawLine(thumbX + thumbBitmap.getWidth() / 2, thumbY - axisFreeSpace,
                thumbX + thumbBitmap.getWidth() / 2, thumbY - axisFreeSpace - initLength, axisPaint);
        canvas.drawLine(thumbX + thumbBitmap.getWidth() / 2, thumbY + thumbBitmap.getHeight() + axisFreeSpace,
                thumbX + thumbBitmap.getWidth() / 2, thumbY + + thumbBitmap.getHeight() + axisFreeSpace + initLength, axisPaint);
        if (yAxisEnabled) {
            canvas.drawLine(thumbX - axisFreeSpace, thumbY + thumbBitmap.getHeight() / 2,
                    thumbX - axisFreeSpace - initLength, thumbY + thumbBitmap.getHeight() / 2, axisPaint);
            canvas.drawLine(thumbX + +thumbBitmap.getWidth() + axisFreeSpace, thumbY + thumbBitmap.getHeight() / 2,
                    thumbX +thumbBitmap.getWidth() + axisFreeSpace + initLength, thumbY + thumbBitmap.getHeight() / 2, axisPaint);
        }
    }

    private void drawDragAxisLines(Canvas canvas) {
        // While dragging, the lines run from the thumb to within three axisFreeSpace of the view
        // edges.
        canvas.drawLine(thumbX + thumbBitmap.getWidth() / 2, thumbY - axisFreeSpace,
                thumbX + thumbBitmap.getWidth() / 2, 0 + axisFreeSpace * 3, axisPaint);
        canvas.drawLine(thumbX + thumbBitmap.getWidth() / 2, thumbY + + thumbBitmap.getHeight() + axisFreeSpace,
                thumbX + thumbBitmap.getWidth() / 2, getHeight() - axisFreeSpace * 3, axisPaint);
        if (yAxisEnabled) {
            canvas.drawLine(thumbX - axisFreeSpace, thumbY + thumbBitmap.getHeight() / 2,
                    0 + axisFreeSpace * 3, thumbY + thumbBitmap.getHeight() / 2, axisPaint);
            canvas.drawLine(thumbX + +thumbBitmap.getWidth() + axisFreeSpace, thumbY + thumbBitmap.getHeight() / 2,
                    getWidth() - axisFreeSpace * 3, thumbY + thumbBitmap.getHeight() / 2, axisPaint);
        }
    }

    private void drawThumb(Canvas canvas) {
        canvas.drawBitmap(thumbBitmap, thumbX, thumbY, thumbPaint);
    }

    private void drawXScale(Canvas canvas) {
        // Tick 9 is the centre of the 19 ticks and gets the highlight colour; the paint colour is
        // reset per tick because the paint is shared.
        for (int i = 0; i < 19; i++) {
            if (i == 9) {
                xScalePaint.setColor(getResources().getColor(R.color.C03));
            } else {
                xScalePaint.setColor(getResources().getColor(R.color.C05));
            }
            canvas.drawLine(originX + xStep * i, 0, originX + xStep * i,  tickWidth, xScalePaint);
        }
    }

    private void drawYScale(Canvas canvas) {
        for (int i = 0; i < 19; i++) {
            if (i == 9) {
                yScalePaint.setColor(getResources().getColor(R.color.C03));
            } else {
                yScalePaint.setColor(getResources().getColor(R.color.C05));
            }
            canvas.drawLine(leftOffset, originY + yStep * i, leftOffset, originY + yStep * i + tickHeight, yScalePaint);
        }
    }

    /**
     * Converts the drawable into a Bitmap used to paint on the view's canvas.
     * @param drawable drawable to convert
     * @return bitmap with the drawable painted at its intrinsic size
     */
    private Bitmap drawableToBitmap(final Drawable drawable) {
        // The drawable must report a positive intrinsic size, otherwise bitmap creation fails.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);//Create a new image bitmap and attach a brand new canvas to it
        final Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());//draw the drawable on the canvas
        drawable.draw(canvas);
        return bitmap;

    }

    private void initViews() {
        // Order matters: the dimensions must be read before initPaints, which uses tickHeight and
        // tickWidth as stroke widths.
        final View view = inflate(getContext(), R.layout.balance_fader_base_structure, this);

        setBackgroundImage(view);
        loadDimensions();
        initPaints();
        setupTouchListener();
    }

    private void setBackgroundImage(final View view) {
        final int currentOrientation = getContext().getResources().getConfiguration().orientation;
        final Drawable backgroundDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.context_settings_balance_l, BaseApplication.resourceNameMappings);
        ((ImageView)view.findViewById(R.id.bg)).setImageDrawable(backgroundDrawable);
    }

    private void loadDimensions() {
        final TypedValue val = new TypedValue();
        tickHeight = getResources().getDimensionPixelSize(R.dimen.settings_balance_fader_scale_tick_height);
        tickWidth = getResources().getDimensionPixelSize(R.dimen.settings_balance_fader_scale_tick_width);
        axisFreeSpace = getResources().getDimensionPixelSize(R.dimen.settings_balance_fader_axis_free_space);
        // These resources are read as raw floats (percentages), not pixel sizes, and only become
        // pixels in computeScaleDimensions.
        getResources().getValue(R.dimen.settings_balance_fader_scale_y_width, val, true);
        scaleYLength = val.getFloat();
        getResources().getValue(R.dimen.settings_balance_fader_scale_x_width, val, true);
        scaleXLength = val.getFloat();

        getResources().getValue(R.dimen.settings_balance_fader_init_length, val, true);
        initLength = val.getFloat();
        getResources().getValue(R.dimen.settings_balance_fader_max_x_length, val, true);
        maxXLength = val.getFloat();
        getResources().getValue(R.dimen.settings_balance_fader_max_y_length, val, true);
        maxYLength = val.getFloat();

        getResources().getValue(R.dimen.settings_balance_fader_left_offset, val, true);
        leftOffset = val.getFloat();
        getResources().getValue(R.dimen.settings_balance_fader_top_offset, val, true);
        topOffset = val.getFloat();
        getResources().getValue(R.dimen.settings_balance_fader_top_height, val, true);
        topHeight = val.getFloat();
    }

    private void setupTouchListener() {
        final View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Keeps parent scroll containers from taking over the gesture while the thumb is
                // dragged.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                setSoundIconCoordinates(event);
                // A single tap (DOWN then UP) moves the thumb but never sets dragging, so it only
                // shows the idle ticks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        dragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        dragging = false;
                        break;
                }

                invalidate();
                return true;
            }
        };
        setOnTouchListener(touchListener);
    }

    private void initPaints() {
        xScalePaint = new Paint();
        xScalePaint.setStrokeWidth(tickHeight);
        xScalePaint.setColor(getResources().getColor(R.color.C05));

        yScalePaint = new Paint();
        yScalePaint.setStrokeWidth(tickWidth);
        yScalePaint.setColor(getResources().getColor(R.color.C05));

        thumbPaint = new Paint();
        thumbPaint.setColor(Color.BLACK);
        thumbPaint.setAlpha(255);
        thumbPaint.setStyle(Paint.Style.FILL);
        int baseColor = ServiceLocator.get(SkinHolder.class).getSkin().getBaseColor();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(baseColor, PorterDuff.Mode.MULTIPLY);
        thumbPaint.setColorFilter(filter);

        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(ServiceLocator.get(SkinHolder.class).getSkin().getBaseColor());
        axisPaint.setStrokeWidth(tickHeight);
    }

    private void setSoundIconCoordinates(final MotionEvent event) {
        // Clamps the touch to the scale span. Below the origin the thumb snaps to the first tick;
        // otherwise the thumb centre follows the touch coordinate.
        if (event.getX() < originX) {
            thumbX = originX - thumbBitmap.getWidth() / 2;
        } else {
            thumbX = (event.getX() - thumbBitmap.getWidth() / 2) > (originX + (xStep * 9 * 2) - thumbBitmap.getWidth() / 2) ?
                    (originX + (xStep * 9 * 2) - thumbBitmap.getWidth() / 2) : (event.getX() - thumbBitmap.getWidth() / 2);
        }
        // Without the y axis, thumbY keeps its last value and only x follows the finger.
        if (yAxisEnabled) {
            if (event.getY() < originY) {
                thumbY = originY - thumbBitmap.getHeight() / 2;
            } else {
                thumbY = (event.getY() - thumbBitmap.getHeight() / 2) > (originY + (yStep * 9 * 2) - thumbBitmap.getHeight() / 2) ?
                        (originY + (yStep * 9 * 2) - thumbBitmap.getHeight() / 2) : (event.getY() - thumbBitmap.getHeight() / 2);
            }
        }
        notifyPositionChanged();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the scale and thumb appear above the inflated background
        // image.
        super.dispatchDraw(canvas);
        drawXScale(canvas);
        if (yAxisEnabled) {
            drawYScale(canvas);
        }
        drawThumb(canvas);
        if (dragging) {
            drawDragAxisLines(canvas);
        } else {
            drawIdleAxisTicks(canvas);
        }
    }

    public int getXValue() {
        return xValue;
    }

    public int getYValue() {
        return yValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Geometry depends on the view size, so display size, thumb and scale are recomputed here
        // before listeners are told the dimensions are ready.
        readDisplaySize();
        initThumb();
        computeScaleDimensions();
        updateThumbPosition();
        if (dimensionsListener != null) {
            dimensionsListener.onDimensionsCalculated();
        }
    }

    public void setOnDimentionsCalculatedListener(OnDimensionsCalculatedListener listener) {
        dimensionsListener = listener;
    }

    /**
     * Sets the listener used to notify about the values of x and y axis when the thumb is dragged and/or moved withing
     * the graphic
     * @param listener implementation able to get the resulting values of position in a int format regarding x axis and
     *                 y axis
     */
    public void setOnPositionChangedListener(final OnPositionChangedListener listener) {
        positionListener = listener;
    }

    /**
     * Sets the values which will be used to position the thumb graphically
     * @param x to set the position on x axis on view
     * @param y to set the position on y axis on view, if y axis is enabled for the widget, otherwise is ignored
     */
    public void setValues(int x, int y) {
        xValue = x;
        // With the y axis disabled, any y passed in is dropped and replaced by 0.
        yValue = !yAxisEnabled ? 0 : y;
        updateThumbPosition();
    }

    /**
     * Flag which determines if calculated values for the position along y-axis must be given to the attached listener
     * @param enabled true to enable the y axis
     */
    public void setYAxisEnabled(boolean enabled) {
        // Only affects later touches and draws; it does not move the thumb or recompute the
        // current values.
        yAxisEnabled = enabled;
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int x, int y);
    }

    public interface OnDimensionsCalculatedListener {
        void onDimensionsCalculated();
    }
}
