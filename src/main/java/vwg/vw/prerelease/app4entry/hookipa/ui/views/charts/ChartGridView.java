/*
 * Draws the chart's bars and drives its horizontal animations: swipe paging, smooth scrolling,
 * list animation, and the "grow" shift that inserts a newly selected point. Each onDraw first
 * advances any running animators and starts any requested ones. It then maps every data point to
 * pixels: X is its integer index times the X axis slot width plus the scroll offset, and Y is its
 * value times the Y axis scale, measured up from the bottom. The visible subset goes to the axes
 * through the parent ChartView, and the bars are drawn as one rectangle per Y tick. setParent and
 * init must run before the first draw, since onDraw uses both axes fetched from the parent.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vwg.vw.prerelease.app4entry.display.SwipeGestureListener;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.model.Skin;

public class ChartGridView extends View implements ChartDataSource {

	private PagedAxis xConfiguration;
	private TickAxis yConfiguration;
	private float scrollOffset = 0;
	private float savedOffset = 0;
	private ChartView chartView;

	/**
	 * Insertion-ordered maps from pixel position to data point, rebuilt on every frame: allPoints
	 * holds every point, and visiblePoints holds the subset handed to the axes.
	 */
	private HashMap<Point, ChartPoint> visiblePoints = new LinkedHashMap<Point, ChartPoint>();
	private HashMap<Point, ChartPoint> allPoints = new LinkedHashMap<Point, ChartPoint>();
	private StepAnimator pageScroller;
	private ListAnimator listAnimator;
	private FloatAnimator growAnimator;
	/**
	 * The running flags are cleared from each animator's isInProgress in onDraw; the swipe and
	 * pending flags are requests that the next onDraw consumes.
	 */
	private boolean pageScrolling = false;
	private boolean smoothScrolling = false;
	private boolean listAnimating = false;
	private boolean growing = false;
	private boolean swipeLeft = false;
	private boolean swipeRight = false;
	private boolean pendingListAnimation = false;
	private boolean pendingGrow = false;
	private ChartPoint selectedPoint;
	private List<ChartPoint> dataPoints;
	private Paint lightPaint;
	private Paint darkPaint;
	private Bundle bundle;
	/**
	 * Gap between stacked tick segments, set to 30% of the slot width and broadcast to other
	 * components as GRID_SPACE_CHANGED.
	 */
	private float gridSpace;
	private Paint blurPaint;
	private float blurRadius;

	public ChartGridView(final Context context) {
		this(context, null, 0);
	}

	public ChartGridView(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChartGridView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Example: width 1000 with a 100 px slot and a scroll of −200 gives pointsToSkip 2. Index 5
	 * then maps to −200 + 500 = 300, which is visible because 5 > 2 and 300 < 1050. A point's
	 * pixelX is its slot's right edge, since drawBar draws from x − pageOffset.
	 */
	private void updateVisiblePoints(final List<ChartPoint> data) {
		visiblePoints.clear();
		allPoints.clear();
		final double pageOffset = xConfiguration.calculatePageOffset(getWidth(), getHeight());
		final double pointsToSkip = Math.round(Math.abs(scrollOffset / pageOffset));
		if (!isInEditMode() && data != null) {
			for (final ChartPoint point : data) {
				final int x = (Integer) point.getIntValue();
				final int pixelX = Math.round(scrollOffset + x * xConfiguration.calculatePageOffset(getWidth(), getHeight()));

				if (x > pointsToSkip && pixelX < Math.round(getWidth() + pageOffset / 2.0)) {
					// The y coordinate is filled in once the scale is known.
					visiblePoints.put(new Point(pixelX, Integer.MIN_VALUE), point);
				}

				allPoints.put(new Point(pixelX, Integer.MIN_VALUE), point);
			}

			// The visible points reach the axes before calculateTickValue, because
			// ChartCurrentYAxis derives its scale from the visible set.
			chartView.setVisiblePoints(visiblePoints);

			final double scale = yConfiguration.calculateTickValue(getWidth(), getHeight());
			for (Map.Entry<Point, ChartPoint> entry : allPoints.entrySet()) {
				final double y = (Double) entry.getValue().getDoubleValue();

				// Screen y grows downwards: value 50 at scale 4 on a height of 600 lands at 600 −
				// 200 = 400.
				entry.getKey().y = (int) (getHeight() - Math.round(y * scale));
			}

			for (Map.Entry<Point, ChartPoint> entry : visiblePoints.entrySet()) {
				final double y = (Double) entry.getValue().getDoubleValue();

				entry.getKey().y = (int) (getHeight() - Math.round(y * scale));
			}
		}

		// Sent again so the axes see the filled-in y values; with null data the maps are empty and
		// the axes receive nothing to draw.
		chartView.setVisiblePoints(visiblePoints);
	}

	/**
	 * Example: height 600 with tickNumber 4 gives segments of 150 px; a bar top at y 300 gives
	 * ceil(300/150) = 2 segments. The bar fills the middle 40% of its slot.
	 */
	private void drawBar(Canvas canvas, Point point, ChartPoint pointValue) {
		final float pageOffset = xConfiguration.calculatePageOffset(getWidth(), getHeight());
		final float tickNumber = yConfiguration.getTickNumber();
		final float tickHeightInPx = getHeight() / tickNumber;
		
		
		float left = point.x - pageOffset;
		float startX = left + 0.3f * pageOffset;
		float endX = left + 0.7f * pageOffset;

		final int ticks = (int) Math.ceil((double) (getHeight() - point.y) / tickHeightInPx);
		final int tripType = pointValue.getExtras().getInt("trip_type");
		// Trip type 0 gets the skin-gradient light paint; any other trip type gets the translucent
		// dark paint.
		final boolean isContinuous = tripType == 0 ;
		final Paint paint = isContinuous ? lightPaint : darkPaint;
		
		// The gradient spans the full view height, so every segment samples one continuous
		// gradient.
		drawSkinBackground(isContinuous, paint, 0, getHeight());
		
		for (int i = 0, n = ticks; i < n; i++) {
			// Each segment's top is lowered by gridSpace to leave a gap, then clamped so it never
			// rises above the bar top.
			float startY = getHeight() - (i + 1) * tickHeightInPx + gridSpace;
			
			startY = startY < point.y? point.y : startY;
			
			float endY = getHeight() - i * tickHeightInPx;
						

			// The shadow is drawn first so the bar covers it.
			drawGradientBar(canvas, isContinuous, startX, startY, endX, endY, pageOffset / 4f, gridSpace / 3f);
			canvas.drawRect(startX, startY,
							endX, endY, paint);
			
		}

	}

	/**
	 * Only continuous bars get a shadow: a copy offset right by xoffset and down by yoffset,
	 * fading from black to transparent across its width, and blurred by blurPaint's mask filter.
	 */
	private void drawGradientBar(Canvas canvas, boolean isContinuous,
			float startX, float startY, float endX, float endY,
			float xoffset, float yoffset) {
		
		if(isContinuous){
			
			Shader shader = new LinearGradient(startX + xoffset, 0, endX + xoffset,
					0, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
			blurPaint.setShader(shader);
			canvas.drawRect(startX + xoffset,
						startY + yoffset,
						endX + xoffset, endY + yoffset, blurPaint);
		}
	}

	private void drawBars(Canvas canvas) {
		if (allPoints == null || allPoints.isEmpty()) {
			return;
		}
		
		float pageOffset = xConfiguration.calculatePageOffset(getWidth(), getHeight());
		
		// Recomputed on every frame because the slot width depends on the current data.
		gridSpace = 0.3f * pageOffset;
		bundle.putFloat("grid_space", gridSpace);
		chartView.dispatchEvent(chartView, ChartEvent.GRID_SPACE_CHANGED, bundle);
		
		for (final Map.Entry<Point, ChartPoint> point : allPoints.entrySet()) {
			drawBar(canvas, point.getKey(), point.getValue());
		}
	}

	/**
	 * Must run after lightPaint is created, because it also configures that paint. The blur radius
	 * is 3 dp, and the mask filter is skipped in the layout editor.
	 */
	private void initBlur() {
		blurPaint = new Paint();
		blurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		lightPaint.setStyle(Paint.Style.FILL);
		lightPaint.setAntiAlias(true);
		blurPaint.setFilterBitmap(true);
		if (!isInEditMode()) {
			BlurMaskFilter filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
			blurPaint.setMaskFilter(filter);
		}
	}

	private void initViews() {
		setBackgroundColor(Color.TRANSPARENT);
		
		bundle = new Bundle();
		
		
		lightPaint = new Paint();
		lightPaint.setStyle(Paint.Style.FILL);
		lightPaint.setAntiAlias(true);

		darkPaint = new Paint();
		darkPaint.setColor(getResources().getColor(R.color.C03));
		darkPaint.setStyle(Paint.Style.FILL);
		// 63 out of 255, roughly a quarter opacity.
		darkPaint.setAlpha(63);
		darkPaint.setAntiAlias(true);

		initBlur();
		
		// A swipe only sets a flag, redraws and notifies listeners; onDraw then starts the scroll.
		setOnTouchListener(new SwipeGestureListener(getContext(), new SwipeGestureListener.SwipeCallbacks() {
			@Override
			public void onSwipeLeft() {
				swipeLeft = true;
				invalidateAndNotify(ChartEvent.SWIPE_LEFT);
			}

			@Override
			public void onSwipeRight() {
				swipeRight = true;
				invalidateAndNotify(ChartEvent.SWIPE_RIGHT);
			}
		}));

		pageScroller = new StepAnimator();
		listAnimator = new ListAnimator();
		growAnimator = new FloatAnimator();
	}

	private void notifyChartEvent(final ChartEvent event) {
		if (chartView != null) {
			chartView.dispatchEvent(chartView, event, null);
		}
	}

	private void invalidateAndNotify(final ChartEvent event) {
		invalidate();
		notifyChartEvent(event);
	}

	/**
	 * Builds the point that is inserted at index 1 after a grow: its value is copied from
	 * selectedPoint and its extras are reset. Requires a selected point.
	 */
	private ChartPoint createDataPoint() {
		SimpleChartPoint point = new SimpleChartPoint();
		point.setIntValue(1);
		point.setDoubleValue(selectedPoint.getDoubleValue());

		point.reset(point.getExtras());

		return point;
	}
	
	/**
	 * Trip type 0 asks the hosting activity to apply the skin gradient between startY and endY, so
	 * the chart's context must be a BaseActivity. For other types the shader is cleared, because
	 * the paints are reused across bars.
	 */
	private void drawSkinBackground(boolean isContinuous, Paint paint, float startY, float endY) {
		if(isContinuous){

			Skin skin = ServiceLocator.get(SkinHolder.class)
					.getSkin();

			BaseActivity activity = (BaseActivity) chartView.getContext();
			activity.getUiUtils().applyGradientShader(skin, startY, endY, paint);
		}
		else{
			paint.setShader(null);
		}
	}

	@Override
	public void addPoint(final ChartPoint point) {
		selectedPoint = point;
		pendingGrow = true;
		invalidate();
	}

	@Override
	public void updateData(final List<ChartPoint> points) {
	}

	@Override
	public void init() {
		xConfiguration = chartView.getXConfiguration();
		yConfiguration = chartView.getYConfiguration();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		ChartView.drawEditModeBorder(this, canvas);

		if (pageScrolling) {
			// Swipe left steps pages, bounded by the X axis page count.
			scrollOffset = pageScroller.updateStep(scrollOffset,
					xConfiguration.getNumberOfPages(),
					SystemClock.uptimeMillis());
			pageScrolling = pageScroller.isInProgress();
			ViewCompat.postInvalidateOnAnimation(this);
		}

		if (smoothScrolling) {
			scrollOffset = pageScroller.update(scrollOffset,
					SystemClock.uptimeMillis());
			smoothScrolling = pageScroller.isInProgress();
			ViewCompat.postInvalidateOnAnimation(this);
		}

		if (listAnimating) {
			dataPoints = listAnimator.update(dataPoints,
					new ArrayList<ChartPoint>(), SystemClock.uptimeMillis());
			listAnimating = listAnimator.isInProgress();
			ViewCompat.postInvalidateOnAnimation(this);
		}

		if (growing) {
			scrollOffset = growAnimator.update(scrollOffset,
					SystemClock.uptimeMillis());
			growing = growAnimator.isInProgress();

			// When the grow finishes, indices 1..10 become 2..11, the new point takes index 1 and
			// the last point is dropped. The list length therefore stays the same, and restoring
			// the saved offset lets the index shift replace the scroll. dataPoints must be
			// non-empty here.
			if (!growing) {
				for (int i = 0; i < dataPoints.size(); i++) {
					dataPoints.get(i).setIntValue(
							((Integer) dataPoints.get(i).getIntValue()) + 1);
				}

				dataPoints.add(0, createDataPoint());
				dataPoints.remove(dataPoints.size() - 1);
				scrollOffset = savedOffset;
			}
			invalidate();
		}

		if (swipeLeft || swipeRight) {
			// Both directions configure the same scroller with the view width; left pages with
			// updateStep, while right moves through update.
			pageScroller.configure(getWidth(), 0L);
			pageScroller.start();
			if (swipeLeft) {
				pageScrolling = true;
				swipeLeft = false;
			} else if (swipeRight) {
				smoothScrolling = true;
				swipeRight = false;
			}
			ViewCompat.postInvalidateOnAnimation(this);
		}

		if (pendingListAnimation) {
			listAnimator.configure(0L, dataPoints);
			listAnimator.start();
			listAnimating = listAnimator.isInProgress();
			pendingListAnimation = false;
			ViewCompat.postInvalidateOnAnimation(this);
		}

		if (pendingGrow) {
			// Grows by one slot width from the current offset; savedOffset is restored when the
			// grow completes.
			int pageOffset = (int) xConfiguration.calculatePageOffset(getWidth(),
					getHeight());
			growAnimator.configure(pageOffset, scrollOffset, 0L);
			growAnimator.start();
			pendingGrow = false;
			growing = true;
			savedOffset = scrollOffset;
			ViewCompat.postInvalidateOnAnimation(this);
		}

		updateVisiblePoints(dataPoints);
		drawBars(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return true;
	}

	@Override
	public void setData(final List<ChartPoint> points) {
		// Sorts the caller's list in place by integer index; later grows also modify this same
		// list.
		if (points != null && !points.isEmpty()) {
			Collections.sort(points, points.get(0).getIntComparator());
		}
		dataPoints = points;
	}

	@Override
	public void setParent(final ChartView chartView) {
		this.chartView = chartView;
	}
}
