/*
 * Base view for chart axes that sizes itself and its label text as percentages of the screen. The
 * constructor reads the screen size and the styled attributes and builds the text paint the
 * subclasses use. onMeasure turns the height and width percentages into exact specs, and init
 * records the laid-out size for drawing. Data arrives through setData, sorted by the point type's
 * integer comparator. The parent chart hands over the currently visible points through
 * setVisiblePoints, which triggers a redraw.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import vwg.vw.prerelease.app4entry.display.FontLoader;

public abstract class ChartAxis extends View implements ChartDataSource
{
    
    protected float fontSizePercent;
    
    protected TextPaint textPaint;
    
    protected List<ChartPoint> dataPoints;
    
    protected ChartView parentChart;
    
    protected int screenWidth;
    
    protected int screenHeight;
    
    private float widthPercent;
    
    private float heightPercent;
    
    protected boolean visible = true;
    
    protected float viewWidth;
    
    protected float viewHeight;
    
    /**
     * Maps screen positions to points; setVisiblePoints replaces the whole map reference instead
     * of copying entries.
     */
    protected HashMap<Point, ChartPoint> visiblePoints = new HashMap<Point, ChartPoint>();
    
    public ChartAxis( final Context context )
    {
        this( context, null );
    }
    
    public ChartAxis( final Context context, final AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }
    
    public ChartAxis( final Context context, final AttributeSet attrs, final int defStyle )
    {
        super( context, attrs, defStyle );
        readAttributes( context, attrs );
    }
    
    /**
     * Runs from the constructor, before any subclass field initializers. The screen size is read
     * before the text size is set because getFontSize depends on it. Attribute indices: 0 is the
     * text color (white by default), 1 the font size percent, 2 the height percent and 3 the width
     * percent, each percent defaulting to -100. Layout previews skip the custom typeface.
     */
    private void readAttributes( final Context context, final AttributeSet attrs )
    {
        if ( isInEditMode() )
        {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }
        else
        {
            final WindowManager windowManager = (WindowManager)context
                    .getSystemService( Context.WINDOW_SERVICE );
            final Display defaultDisplay = windowManager.getDefaultDisplay();
            screenWidth = defaultDisplay.getWidth();
            screenHeight = defaultDisplay.getHeight();
        }
        
        final TypedArray attributes = getContext().obtainStyledAttributes( attrs, R.styleable.attrIds028, 0, 0 );
        textPaint = new TextPaint();
        textPaint.setAntiAlias( true );
        textPaint.setColor( attributes.getColor( 0, Color.WHITE ) );
        heightPercent = attributes.getFloat( 2, -100.0f );
        widthPercent = attributes.getFloat( 3, -100.0f );
        fontSizePercent = attributes.getFloat( 1, -100.0f );
        textPaint.setTextSize( getFontSize() );
        
        if ( !isInEditMode() )
        {
            textPaint.setTypeface( FontLoader.getTextTypeface( context, Typeface.NORMAL ) );
        }
        
        attributes.recycle();
    }
    
    /**
     * Both update methods are no-ops here, so incremental and replacement updates have no effect
     * on an axis unless a subclass overrides them.
     */
    @Override
    public void addPoint( final ChartPoint point )
    {
    }
    
    @Override
    public void updateData( final List<ChartPoint> data )
    {
    }
    
    /**
     * Scales the text by the shorter screen side; for example, 3 percent of a 1080 x 1920 screen
     * gives 32.4, rounded to 32. With the default -100 the result is negative.
     */
    protected float getFontSize()
    {
        return Math.round( Math.min( screenWidth, screenHeight ) * fontSizePercent / 100 );
    }
    
    @Override
    public void init()
    {
        // Reads the laid-out size, so calling this before layout stores zeros.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
    
    @Override
    protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec )
    {
        // Percentages above 100 throw, and 0 or less leaves that side to the incoming spec. For
        // example, 10 percent of a 1920 px screen height gives an exact 192 px height, which is
        // also set as the minimum height.
        if ( heightPercent > 100 || widthPercent > 100 )
        {
            throw new RuntimeException( "invalid attribute value" );
        }
        
        int computedWidth = widthMeasureSpec;
        int computedHeight = heightMeasureSpec;
        
        if ( heightPercent > 0f )
        {
            final int height = Math.round( screenHeight * heightPercent / 100 );
            setMinimumHeight( height );
            computedHeight = MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY );
        }
        
        if ( widthPercent > 0f )
        {
            final int width = Math.round( screenWidth * widthPercent / 100 );
            setMinimumWidth( width );
            computedWidth = MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY );
        }
        
        super.onMeasure( computedWidth, computedHeight );
    }
    
    @Override
    public void setData( final List<ChartPoint> data )
    {
        // Sorts the caller's list in place using the first point's integer comparator; null or
        // empty lists are stored without sorting.
        if ( data != null && data.isEmpty() == false )
        {
            final ChartPoint point = data.get( 0 );
            Collections.sort( data, point.getIntComparator() );
        }
        dataPoints = data;
    }
    
    @Override
    public void setParent( final ChartView parent )
    {
        parentChart = parent;
    }
    
    public void setVisiblePoints( final HashMap<Point, ChartPoint> visiblePoints )
    {
        this.visiblePoints = visiblePoints;
        invalidate();
    }
}
