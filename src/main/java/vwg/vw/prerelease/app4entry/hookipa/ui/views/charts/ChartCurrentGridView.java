/*
 * Draws the current values of a chart as vertical bars split into cells along the y-axis ticks.
 * Each point's integer value picks its horizontal slot through the parent chart's paged x-axis,
 * and its double value sets its height through the tick axis. updatePoints recomputes these
 * positions on every draw and passes the visible ones back to the chart. For each point it draws
 * background cells, then glowing gradient-filled bar cells, then a flag-shaped marker. updateData
 * sets a target that a ListAnimator approaches over successive frames, and grid-space events
 * change the gap between cells. setParent must run before init, and init before the first draw.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model.Skin;

public class ChartCurrentGridView extends ChartGridView implements ChartEventListener
{
    
    private int offset;
    
    /**
     * Glow blur radius: 3 dp converted to pixels.
     */
    private float blurRadius2;
    
    private Paint glowPaint;
    
    private Paint fillPaint;
    
    private Paint gridPaint;
    
    /**
     * Set by updateData and consumed by the next onDraw, which starts the animation.
     */
    private boolean dataPending;
    
    private ChartView chartView2;
    
    /**
     * Points currently drawn; during an animation, onDraw replaces them each frame with the list
     * the animator returns for the current time.
     */
    private List<ChartPoint> currentPoints;
    
    /**
     * Target list of the running animation, passed to the animator on each frame.
     */
    private List<ChartPoint> targetPoints;
    
    private PagedAxis xConfiguration2;
    
    private TickAxis yConfiguration2;
    
    private float barWidth;
    
    private int screenWidth;
    
    /**
     * Gap at the top of each bar cell, received through grid-space events; while it is not
     * positive, drawBars uses 8 percent of the page step instead.
     */
    private float gridSpace2 = -1;
    
    /**
     * Insertion-ordered, so iteration follows the sorted data; holds only points inside the view.
     */
    private HashMap<Point, ChartPoint> visiblePoints2 = new LinkedHashMap<Point, ChartPoint>();
    
    private boolean animating;
    
    private ListAnimator animator;
    
    /**
     * Every point, visible or not; drawAllPoints draws from this map.
     */
    private HashMap<Point, ChartPoint> allPoints2 = new LinkedHashMap<Point, ChartPoint>();
    
    public ChartCurrentGridView( final Context context )
    {
        this( context, null );
    }
    
    public ChartCurrentGridView( final Context context, final AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }
    
    public ChartCurrentGridView( final Context context, final AttributeSet attrs, final int defStyle )
    {
        super( context, attrs, defStyle );
        readAttributes( context, attrs );
    }
    
    /**
     * The order per point matters. drawBars sets the skin gradient on fillPaint, which drawMarker
     * then reuses, and the bar cells cover the background cells drawn by drawTicks.
     */
    private void drawAllPoints( final Canvas canvas )
    {
        if ( allPoints2 != null && allPoints2.isEmpty() == false )
        {
            for ( final Map.Entry<Point, ChartPoint> point : allPoints2.entrySet() )
            {
                drawTicks( canvas, point.getKey() );
                drawBars( canvas, point.getKey() );
                drawMarker( canvas, point.getKey() );
            }
        }
    }
    
    /**
     * fillPaint must already exist, which readAttributes ensures by creating it before this call.
     * Layout previews skip the blur mask.
     */
    private void initBlur()
    {
        glowPaint = new Paint();
        blurRadius2 = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 3f,
                getResources().getDisplayMetrics() );
        fillPaint.setStyle( Paint.Style.FILL );
        fillPaint.setAntiAlias( true );
        glowPaint.setFilterBitmap( true );
        if ( isInEditMode() == false )
        {
            final BlurMaskFilter blurMaskFilter = new BlurMaskFilter( blurRadius2, BlurMaskFilter.Blur.NORMAL );
            glowPaint.setMaskFilter( blurMaskFilter );
        }
    }
    
    /**
     * With stroke set, the skin's gradient is applied to the paint from top to bottom; this casts
     * the parent chart's context to BaseActivity, so the chart must be hosted by one. Otherwise
     * the shader is removed and the paint's plain color is used.
     */
    private void drawSkinBackground( final boolean stroke, final Paint paint, final float top, final float bottom )
    {
        if ( stroke )
        {
            final Skin skin = ServiceLocator.get( SkinHolder.class ).getSkin();
            ( (BaseActivity)chartView2.getContext() ).getUiUtils().applyGradientShader( skin, top, bottom, paint );
        }
        else
        {
            paint.setShader( null );
        }
    }
    
    /**
     * Rebuilds both maps on each call. A point's x is its integer value times the page step plus
     * offset, and it counts as visible when its value exceeds the number of pages scrolled and x
     * stays below the width plus half a step. For example, with step 100, offset 0 and a 450 px
     * view, values 1 to 4 are visible, while value 0 and value 5 (x 500) are not. Each y is filled
     * in afterwards from the double value times the tick value, measured up from the bottom edge.
     */
    private void updatePoints()
    {
        visiblePoints2.clear();
        allPoints2.clear();
        double xPageStep = xConfiguration2.calculatePageOffset( getWidth(), getHeight() );
        final double offsetPageStart = Math.abs( offset / xPageStep );
        if ( isInEditMode() == false && currentPoints != null )
        {
            for ( final ChartPoint graphPoint : currentPoints )
            {
                final double xValue = ( (Integer)graphPoint.getIntValue() ).intValue();
                final int x = (int)( xValue * xPageStep ) + offset;
                if ( xValue > offsetPageStart && x < getWidth() + xPageStep / 2.0 )
                {
                    visiblePoints2.put( new Point( x, Integer.MIN_VALUE ), graphPoint );
                }
                allPoints2.put( new Point( x, Integer.MIN_VALUE ), graphPoint );
            }
            chartView2.setVisiblePoints( visiblePoints2 );
            double tickValue = yConfiguration2.calculateTickValue( getWidth(), getHeight() );
            for ( final Map.Entry<Point, ChartPoint> entry : allPoints2.entrySet() )
            {
                double y = (Double)entry.getValue().getDoubleValue();
                entry.getKey().y = (int)( getHeight() - Math.round( y * tickValue ) );
            }
            for ( final Map.Entry<Point, ChartPoint> entry : visiblePoints2.entrySet() )
            {
                double y = (Double)entry.getValue().getDoubleValue();
                entry.getKey().y = (int)( getHeight() - Math.round( y * tickValue ) );
            }
        }
        // Also reached in layout previews or when there is no data, so the chart still receives
        // the visible map, possibly empty.
        chartView2.setVisiblePoints( visiblePoints2 );
    }
    
    /**
     * Splits the bar into one cell per tick step it reaches, counted up from the bottom. Each cell
     * starts topSpacing below its upper tick boundary, and the topmost cell is cut off at the
     * point's y. For example, height 400 with 4 ticks gives 100 px steps, and a point at y 250
     * yields 2 cells: 300 plus gap to 400, and the larger of 200 plus gap and 250 up to 300. The
     * bar is centered in the page slot that ends at point.x.
     */
    private void drawBars( final Canvas canvas, final Point point )
    {
        final float step = xConfiguration2.calculatePageOffset( getWidth(), getHeight() );
        final float tickNumber = yConfiguration2.getTickNumber();
        final float tickStep = getHeight() / tickNumber;
        final float pageStart = point.x - step;
        final float topSpacing = gridSpace2 > 0 ? gridSpace2 : step * 0.08f;
        final float centerX = pageStart + step / 2.0f;
        final float left = centerX - barWidth / 2.0f;
        final float right = centerX + barWidth / 2.0f;
        final float bottom = getHeight();
        final float start = 0;
        int numTicks = (int)Math.ceil( (double)( getHeight() - point.y ) / tickStep );
        final Paint paint = fillPaint;
        drawSkinBackground( true, paint, start, bottom );
        for ( int i = 0; i < numTicks; i++ )
        {
            // Clamping to point.y keeps the last cell from rising above the value.
            float top = getHeight() - ( i + 1 ) * tickStep + topSpacing;
            if ( top < point.y )
            {
                top = point.y;
            }
            final float itemBottom = getHeight() - i * tickStep;
            drawBarGlow( canvas, true, left, top, right, itemBottom );
            canvas.drawRect( left, top, right, itemBottom, paint );
        }
    }
    
    /**
     * Draws a copy of the cell shifted 10 px right and 3 px down, fading from black to transparent
     * across its width; outside layout previews the blur mask softens it into a shadow behind the
     * cell.
     */
    private void drawBarGlow( final Canvas canvas, final boolean action, final float left, final float top,
            final float right, final float bottom )
    {
        if ( action )
        {
            final LinearGradient lg = new LinearGradient( left + 10, 0, right + 10, 0, Color.BLACK, 0x00000000,
                    Shader.TileMode.CLAMP );
            glowPaint.setShader( lg );
            canvas.drawRect( left + 10, top + 3, right + 10, bottom + 3, glowPaint );
        }
    }
    
    /**
     * Draws a marker at the bar's top edge as a four-sided shape. Its top edge extends left past
     * the bar by 0.4118 of the bar width, and its left side slants back to the bar's left edge at
     * a depth of 0.4706 of that width. For example, a 34 px bar gets a 16 px tall marker reaching
     * 14 px to the left. It is filled with fillPaint, so it uses the gradient drawBars has just
     * set.
     */
    private void drawMarker( final Canvas canvas, final Point point )
    {
        final float step = xConfiguration2.calculatePageOffset( getWidth(), getHeight() );
        final float pageStart = point.x - step;
        final float centerX = pageStart + step / 2.0f;
        final float barLeft = centerX - barWidth / 2.0f;
        final float barRight = centerX + barWidth / 2.0f;
        final float markerWidth = barRight - barLeft;
        final float top = point.y;
        final float bottom = top + markerWidth * 0.4706f;
        final float left = barLeft - markerWidth * 0.4118f;
        final Path triangle = new Path();
        triangle.moveTo( barRight, top );
        triangle.lineTo( left, top );
        triangle.lineTo( barLeft, bottom );
        triangle.lineTo( barRight, bottom );
        triangle.lineTo( barRight, top );
        triangle.close();
        canvas.drawPath( triangle, fillPaint );
    }
    
    /**
     * Draws the full column of translucent background cells for the slot, one per tick regardless
     * of the point's value, each with a gap of 7 percent of the page step at its top. Rounding up
     * means a fractional tick count adds one more cell that reaches above the view's top.
     */
    private void drawTicks( final Canvas canvas, final Point point )
    {
        final float step = xConfiguration2.calculatePageOffset( getWidth(), getHeight() );
        final float tickNumber = yConfiguration2.getTickNumber();
        final float tickStep = getHeight() / tickNumber;
        final float pageStart = point.x - step;
        final float percent = 0.07f;
        float topSpacing = percent * step;
        final float centerX = pageStart + step / 2.0f;
        final float left = centerX - barWidth / 2.0f;
        final float right = centerX + barWidth / 2.0f;
        final Paint paint = gridPaint;
        for ( int i = 0; i < Math.ceil( tickNumber ); i++ )
        {
            final float top = getHeight() - ( i + 1 ) * tickStep + topSpacing;
            final float itemBottom = getHeight() - i * tickStep;
            canvas.drawRect( left, top, right, itemBottom, paint );
        }
    }
    
    /**
     * The bar width is a percentage of the screen width, taken from attribute 0; for example, 3
     * percent of 1080 px gives 32.4 px. If the attribute is missing, the default -100 gives a
     * negative width. The grid paint uses color C03 at alpha 0x3f.
     */
    private void readAttributes( final Context context, final AttributeSet attrs )
    {
        if ( isInEditMode() )
        {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        else
        {
            final WindowManager windowManager = (WindowManager)context
                    .getSystemService( Context.WINDOW_SERVICE );
            final Display defaultDisplay = windowManager.getDefaultDisplay();
            screenWidth = defaultDisplay.getWidth();
        }
        final TypedArray attributes = getContext().obtainStyledAttributes( attrs, R.styleable.attrIds029, 0, 0 );
        barWidth = screenWidth * attributes.getFloat( 0, -100 ) / 100;
        attributes.recycle();
        setBackgroundColor( Color.TRANSPARENT );
        fillPaint = new Paint();
        fillPaint.setStyle( Paint.Style.FILL );
        fillPaint.setAntiAlias( true );
        gridPaint = new Paint();
        gridPaint.setColor( getResources().getColor( R.color.C03 ) );
        gridPaint.setStyle( Paint.Style.FILL );
        gridPaint.setAlpha( 0x3f );
        gridPaint.setAntiAlias( true );
        initBlur();
        animator = new ListAnimator();
    }
    
    @Override
    public void onChartEvent( final ChartView chartView, final ChartEvent event, final Bundle data )
    {
        // Only grid-space changes matter here, and an unchanged value skips the redraw.
        if ( event != ChartEvent.GRID_SPACE_CHANGED )
        {
            return;
        }
        // Bundle returns 0 for a missing key, which drawBars treats as no grid space set.
        float newGridSpace = data.getFloat( "grid_space" );
        if ( newGridSpace == gridSpace2 )
        {
            return;
        }
        gridSpace2 = newGridSpace;
        invalidate();
    }
    
    /**
     * Stores the new list as the animation target instead of replacing currentPoints; the
     * animation starts on the next draw.
     */
    @Override
    public void updateData( final List<ChartPoint> data )
    {
        targetPoints = data;
        dataPending = true;
        invalidate();
    }
    
    /**
     * Requires setParent first, since both axes come from the parent chart.
     */
    @Override
    public void init()
    {
        xConfiguration2 = chartView2.getXConfiguration();
        yConfiguration2 = chartView2.getYConfiguration();
    }
    
    @Override
    protected void onDraw( final Canvas canvas )
    {
        ChartView.drawEditModeBorder( this, canvas );
        // Advances the running animation to the current time and asks for another frame while it
        // is still in progress.
        if ( animating )
        {
            currentPoints = animator.update( currentPoints, targetPoints, SystemClock.uptimeMillis() );
            animating = animator.isInProgress();
            ViewCompat.postInvalidateOnAnimation( this );
        }
        // The animation start is deferred to draw time: the animator is configured from the
        // current points, and its first step happens on the following frame.
        if ( dataPending )
        {
            animator.configure( 0L, currentPoints );
            animator.start();
            animating = animator.isInProgress();
            dataPending = false;
            ViewCompat.postInvalidateOnAnimation( this );
        }
        updatePoints();
        drawAllPoints( canvas );
    }
    
    /**
     * Sets the points at once without animation, sorted in place by the first point's integer
     * comparator.
     */
    @Override
    public void setData( final List<ChartPoint> data )
    {
        if ( data != null && data.isEmpty() == false )
        {
            final ChartPoint point = data.get( 0 );
            Collections.sort( data, point.getIntComparator() );
        }
        currentPoints = data;
    }
    
    @Override
    public void setParent( final ChartView parent )
    {
        chartView2 = parent;
    }
}
