/*
 * Gives each integer index a horizontal slot and labels every fifth index under its slot. The slot
 * width spreads the configured page count over the largest index: width × pages / largest index.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.Layout;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;


public class ChartXAxis extends ChartAxis implements PagedAxis {

	/**
	 * Page count from the first styled attribute, 1 when absent.
	 */
	private int pages;

	public ChartXAxis(final Context context) {
		this(context, null, 0);
	}

	public ChartXAxis(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChartXAxis(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(final AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds031);
		pages = a.getInteger(0, 1);
		a.recycle();
	}

	/**
	 * Example: width 1000, 2 pages and a largest index of 20 give 100 px per slot. In edit mode or
	 * with no data, the divisor is 1. The view size is also stored for onDraw.
	 */
	@Override
	public float calculatePageOffset(float viewWidth, float viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		
		int maxValue = 1;
		
		if(!isInEditMode() && !dataPoints.isEmpty()){
			maxValue = (Integer) Collections.max(dataPoints, dataPoints.get(0).getIntComparator()).getIntValue();
		} 
			
		return viewWidth * pages / maxValue;
	}

	@Override
	public int getNumberOfPages() {
		return pages;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		ChartView.drawEditModeBorder(this, canvas);

		final HashMap<Point, ChartPoint> visiblePoints = this.visiblePoints;

		if (visiblePoints != null) {
			for (final Map.Entry<Point, ChartPoint> point : visiblePoints.entrySet()) {
				// Only multiples of 5 are labelled, and only while the axis is visible.
				if (visible && (Integer) point.getValue().getIntValue() % 5 == 0) {
					final String label = String.valueOf(point.getValue().getIntValue());
					
					// A point's x is its slot's right edge, so subtracting half a slot and half
					// the label width centres the label; a baseline at the font size keeps the
					// text just below the top.
					canvas.drawText(
							label,
							point.getKey().x - calculatePageOffset(viewWidth, viewHeight) / 2 - Layout.getDesiredWidth(label, textPaint) / 2,
							getFontSize(),
							textPaint);
				}
			}
		}
	}
}
