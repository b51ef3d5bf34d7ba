/*
 * Lets a view size itself as a percentage of the screen. readAttributes loads the height percent,
 * width percent and keep-aspect flag from styled attributes and records the screen size. The
 * view's onMeasure then passes its specs through resolveMeasureSpecs to get exact sizes.
 * readAttributes must come first, or the screen size is still zero and every computed size becomes
 * 0. The setters change a value later and trigger a new layout pass.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ViewSizeHelper
{
    
    private final View view;
    
    private final int widthPercentIndex;
    
    private final int heightPercentIndex;
    
    private final int[] attrIds;
    
    private int screenHeight;
    
    private float heightPercent;
    
    private int screenWidth;
    
    private float widthPercent;
    
    private final int keepAspectIndex;
    
    private boolean keepAspect;
    
    public ViewSizeHelper( final View view, final int[] attrIds, final int heightPercentIndex,
            final int widthPercentIndex, final int keepAspectIndex )
    {
        this.view = view;
        this.attrIds = attrIds;
        this.heightPercentIndex = heightPercentIndex;
        this.widthPercentIndex = widthPercentIndex;
        this.keepAspectIndex = keepAspectIndex;
    }
    
    private void requestRelayout()
    {
        view.requestLayout();
        view.invalidate();
    }
    
    /**
     * Truncates, whereas computeHeight rounds: 33.35 percent of a 1000 px screen gives 333 here
     * and 334 there.
     */
    public int percentOfScreenHeight( final float percent )
    {
        return (int)( screenHeight * percent / 100 );
    }
    
    /**
     * Falls back to the last measured height when no positive height percent is set.
     */
    public int computeHeight()
    {
        if ( heightPercent > 0.0f )
        {
            return Math.round( screenHeight * heightPercent / 100 );
        }
        return view.getMeasuredHeight();
    }
    
    public void readAttributes( final AttributeSet attrs, final Context context )
    {
        final TypedArray attributes = context.obtainStyledAttributes( attrs, attrIds );
        // -100 is the default for a missing attribute; any value of 0 or less leaves that
        // dimension to the view's normal measuring.
        heightPercent = attributes.getFloat( heightPercentIndex, -100.0f );
        widthPercent = attributes.getFloat( widthPercentIndex, -100.0f );
        keepAspect = attributes.getBoolean( keepAspectIndex, false );
        attributes.recycle();
        
        // Layout previews use the resource display metrics instead of the window manager's
        // display.
        if ( !view.isInEditMode() )
        {
            final WindowManager windowManager = (WindowManager)context
                    .getSystemService( Context.WINDOW_SERVICE );
            final Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        else
        {
            final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }
    
    /**
     * Replaces the measure specs by exact sizes derived from the screen size percentages.
     */
    public int[] resolveMeasureSpecs( final int widthMeasureSpec, final int heightMeasureSpec )
    {
        // Percentages above 100 throw during measuring rather than producing oversized views.
        if ( heightPercent > 100 || widthPercent > 100 )
        {
            throw new RuntimeException( "invalid attribute value" );
        }
        
        int computedWidth = widthMeasureSpec;
        int computedHeight = heightMeasureSpec;
        
        if ( heightPercent > 0f )
        {
            final int height = Math.round( screenHeight * heightPercent / 100 );
            view.setMinimumHeight( height );
            computedHeight = View.MeasureSpec.makeMeasureSpec( height, View.MeasureSpec.EXACTLY );
            // With keepAspect, the width spec copies the exact height spec and the view becomes
            // square. If a width percent is also set, the next block overrides this and copies the
            // width into the height instead; for example, on a 1080 x 1920 screen, 25 percent
            // height and 50 percent width both end up at 540.
            if ( keepAspect )
            {
                computedWidth = computedHeight;
            }
        }
        
        if ( widthPercent > 0f )
        {
            final int width = Math.round( screenWidth * widthPercent / 100 );
            view.setMinimumWidth( width );
            computedWidth = View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.EXACTLY );
            if ( keepAspect )
            {
                computedHeight = computedWidth;
            }
        }
        
        return new int[] { computedWidth, computedHeight };
    }
    
    /**
     * Each setter requests layout and a redraw, so the new value takes effect in the next measure
     * pass.
     */
    public void setKeepAspect( final boolean keepAspect )
    {
        this.keepAspect = keepAspect;
        requestRelayout();
    }
    
    public void setHeightPercent( final float heightPercent )
    {
        this.heightPercent = heightPercent;
        requestRelayout();
    }
    
    public void setWidthPercent( final float widthPercent )
    {
        this.widthPercent = widthPercent;
        requestRelayout();
    }
}
