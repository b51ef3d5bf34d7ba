/*
 * Chart data source that lays out a square view and draws its points through ring renderers.
 * setData keeps a copy of the points sorted by their int value. onMeasure takes the screen's
 * shorter side, subtracts an optional reduction, and scales the result by four percentage
 * attributes to get the grid position and size; it then builds a RingBuilder and its renderers.
 * onDraw clears RingRenderer's static shared canvas, has every renderer draw, and copies the
 * shared bitmap over the view. Renderers are released whenever they are replaced and when the view
 * leaves the window.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris;

import de.volkswagen.mapsandmore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartDataSource;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartView;

public class IrisGridView extends View implements ChartDataSource {

	private List<ChartPoint> points;
	private RingBuilder gridCalculator;
	private float gridXPercent;
	private float gridYPercent;
	private float gridWidthPercent;
	private float gridHeightPercent;
	private float computedX;
	private float computedY;
	private float computedWidth;
	private float computedHeight;
	private List<RingRenderer> renderedPoints = new ArrayList<>();
	/**
	 * Pixels subtracted from the screen's shorter side before the percentages apply. It only takes
	 * effect if set before the measure pass that computes the grid.
	 */
	private int reduceValue;
	/**
	 * Shorter side of the display in pixels, not the view's own width.
	 */
	private int width;


	public IrisGridView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public IrisGridView(Context context, AttributeSet attr) {
		super(context, attr);
		readAttributes(context, attr);
	}

	public IrisGridView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		readAttributes(context, attr);
	}

	private void readAttributes(Context context, AttributeSet attributeSet) {

		// Read custom attributes
		TypedArray t = context.obtainStyledAttributes(attributeSet, R.styleable.irisGridViewAttrs);

		// Each percentage defaults to -100 when its attribute is absent.
		gridXPercent = t.getFloat(3, -100);
		gridYPercent = t.getFloat(0, -100);
		gridWidthPercent = t.getFloat(1, -100);
		gridHeightPercent = t.getFloat(2, -100);

		t.recycle();

		int sw = 0;
		if (!isInEditMode())
		{
			Display d = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Takes the smaller side, so a 1080 x 1920 display gives 1080 in either orientation.
			sw = (d.getWidth()>d.getHeight())?d.getHeight():d.getWidth();
		}
		else
		{
			sw = (getResources().getDisplayMetrics().widthPixels>getResources().getDisplayMetrics().heightPixels)?getResources().getDisplayMetrics().heightPixels:getResources().getDisplayMetrics().widthPixels;
		}

		width = sw;

	}

	/**
	 * Releases every current renderer; after this, callers either replace renderedPoints or the
	 * view is leaving the window.
	 */
	private void refreshComparators() {
		for (RingRenderer ringRenderer : renderedPoints) {
			ringRenderer.release();
		}
	}

	@Override
	public void addPoint(ChartPoint data) {

	}

	@Override
	public void updateData(List<ChartPoint> data) {
		setData(data);
	}

	@Override
	public void init() {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the renderers when the view leaves the window.
		refreshComparators();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// The shared canvas is cleared each frame so earlier ring drawings do not linger. It is
		// null until a renderer creates it.
		if (RingRenderer.sharedCanvas != null) {
			RingRenderer.sharedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}

		for (RingRenderer points : renderedPoints) {

			points.draw(canvas);
		}

		// Draws RingRenderer.sharedBitmap once a renderer has created it.
		if (RingRenderer.sharedBitmap != null) {
			canvas.drawBitmap(RingRenderer.sharedBitmap, 0, 0, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The grid geometry is computed on the first measure, and on later ones only while
		// computedX is at most 1. Example: width 1080, reduce 80 and x percent 50 give 1000 * 50 /
		// 100 = 500.
		if (computedX <= 1) {
			computedX = width - reduceValue;
			computedX = computedX * gridXPercent / 100;
			computedY = width - reduceValue;
			computedY = computedY * gridYPercent / 100;
			computedWidth = width - reduceValue;
			computedWidth = computedWidth * gridWidthPercent / 100;
			computedHeight = width - reduceValue;
			computedHeight = computedHeight * gridHeightPercent / 100;

			gridCalculator = new RingBuilder(computedX, computedY, computedWidth, computedHeight, getResources());

			// If data arrived before the first measure, its renderers are built here.
			if (points != null) {
				refreshComparators();
				renderedPoints = gridCalculator.createRenderers(points);
			}
		}

		// Both dimensions use computedX with EXACTLY, so the view is a square whose side is the
		// grid x value, whatever size the parent offered.
		int s = Math.round(computedX);
		setMinimumHeight(s);
		setMinimumWidth(s);

		int measureSpecWidth = MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY);
		int measureSpecHeight = measureSpecWidth;
		super.onMeasure(measureSpecWidth, measureSpecHeight);
	}

	@Override
	public void setData(List<ChartPoint> data) {
		// Works on a copy, so later changes to the caller's list do not affect drawing; a null
		// list becomes an empty one.
		List<ChartPoint> p = new ArrayList();

		if (data != null) {
			p.addAll(data);
		}

		if (!p.isEmpty()) {
			ChartPoint point = p.get(0);
			// The comparator comes from the first point and is applied to all of them, so every
			// point must return an Integer from getIntValue.
			Collections.sort(p, point.getIntComparator());
		}

		this.points = p;

		// The old renderers are released before new ones replace them.
		refreshComparators();

		// Before the first measure, gridCalculator is null and onMeasure builds the renderers
		// instead.
		if (gridCalculator != null) {
			this.renderedPoints = gridCalculator.createRenderers(this.points);
		}

		// postInvalidate allows this to be called from a non-UI thread.
		postInvalidate();
	}

	@Override
	public void setParent(ChartView parent) {

	}

	/**
	 * Rounds to whole pixels.
	 */
	public void setValueToReduce(float v) {
		reduceValue = Math.round(v);
	}
}
