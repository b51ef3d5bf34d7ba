/*
 * Labels each visible bar with its rounded value and a unit string, right-aligned in this axis. It
 * also computes the vertical pixels-per-unit scale that the grid view multiplies values by. Values
 * are bucketed in steps of 50, so the scale makes the next multiple of 50 at or above the tallest
 * visible value fill the view height. Each new scale is broadcast through the parent chart as a
 * Y_SCALE_CHANGED event, and a listener uses the last broadcast scale as a cap on its own. A
 * change of scale is eased with a DurationAnimation, and the chart is invalidated on every frame
 * until the animation ends.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import vwg.vw.prerelease.app4entry.display.FontLoader;

public class ChartCurrentYAxis extends ChartAxis implements TickAxis, ChartEventListener {

	/**
	 * Percentage of the smaller screen dimension used as the label text size; see getUnitFontSize.
	 */
	private float textSizeRatio;
	
	private String unitText;
	private float scale;
	private float tickCount;
	/**
	 * Starts at Float.MAX_VALUE so that min(scale, maxScale) yields this axis's own scale until an
	 * event sets a cap.
	 */
	private float maxScale = Float.MAX_VALUE;

	/**
	 * Starts at the smallest positive float, so getTickNumber falls back to the own tick count
	 * until an event arrives.
	 */
	private float maxTickCount = Float.MIN_VALUE;
	/**
	 * Placeholder so that the animator can be queried before the first scale change.
	 */
	private DurationAnimation animator = new DurationAnimation(0, 0, 0);
	/**
	 * Last target scale; 0 means none has been computed yet, and calculateTickValue then adopts
	 * the target without animating.
	 */
	private float currentScale;
	private float tickNumber;
	private TextPaint textPaint2;
	

	public ChartCurrentYAxis(final Context context) {
		this(context, null, 0);
	}

	public ChartCurrentYAxis(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChartCurrentYAxis(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Index 0 is read as the size ratio, index 1 as the unit colour and index 2 as the unit
		// text; the unit text attribute must be set because its value is dereferenced.
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds030, 0, 0);
		this.textSizeRatio = a.getFloat(0, -100);
		textPaint2 = new TextPaint();
		unitText = a.getText(2).toString();
		textPaint2.setAntiAlias(true);
		textPaint2.setColor(a.getColor(1, -1));
		// The ratio must already be read here, since getUnitFontSize depends on it.
		textPaint2.setTextSize(getUnitFontSize());
		if (!isInEditMode()) {
			textPaint2.setTypeface(FontLoader.getTextTypeface(context, 0));
		}
		a.recycle();
		
		// The unit paint and the inherited value paint receive the same shadow.
		textPaint2.setShadowLayer(getResources().getDimension(R.dimen.DS2_shadow_radius),
				getResources().getDimension(R.dimen.DS2_shadow_dx),
				getResources().getDimension(R.dimen.DS2_shadow_dy),
				getResources().getColor(R.color.C01));
		
		textPaint.setShadowLayer(getResources().getDimension(R.dimen.DS2_shadow_radius),
				getResources().getDimension(R.dimen.DS2_shadow_dx),
				getResources().getDimension(R.dimen.DS2_shadow_dy),
				getResources().getColor(R.color.C01));
	}

	/**
	 * Example: the highest visible value is 120, so ceil(120/50) gives 3 ticks; with a view height
	 * of 600 the scale is 600/150 = 4 px per unit. An empty visible set counts as value 1, which
	 * gives 1 tick and a scale of height/50.
	 */
	@Override
	public float calculateTickValue(float viewWidth, float viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		
		// Only the visible points count, so the scale follows what is on screen.
		final List<ChartPoint> points = new ArrayList<ChartPoint>(visiblePoints.values());

		final double maxValue = points.isEmpty() ? 1 : (Double) Collections.max(points, points.get(0).getDoubleComparator()).getDoubleValue();
		tickCount = Math.max(1, (int) Math.ceil(maxValue / 50));
		scale = viewHeight / (tickCount * 50);
		
		// While an animation runs, nothing is broadcast and the animated value is returned, so
		// repeated calls during the animation do not restart it.
		if (!animator.isAnimating()) {
			final Bundle bundle = new Bundle();
			bundle.putFloat("y_scale", scale);
			bundle.putFloat("ticks", tickCount);
			parentChart.dispatchEvent(parentChart, ChartEvent.Y_SCALE_CHANGED, bundle);
			
			// The effective target is capped by the last scale received through onChartEvent.
			final float scaleF = Math.min(scale, maxScale);
			// On the first computation, or when the target is unchanged, the target is returned
			// directly with no animation.
			if (currentScale == 0 || currentScale == scaleF) {
				currentScale = scaleF;
				return currentScale;
			}
				
			// Otherwise the animation runs from the old target to the new one; currentScale holds
			// the target while callers receive the animator's current value.
			animator = new DurationAnimation(currentScale, scaleF);
			animator.start();
			currentScale = scaleF;
			parentChart.invalidateAll();
			
		}
		return animator.getCurrentValue();
	}

	/**
	 * Adopts a broadcast scale as the new cap. A value equal to the current cap returns early, so
	 * repeated identical broadcasts cause no redraw.
	 */
	@Override
	public void onChartEvent(final ChartView source, final ChartEvent event, final Bundle data) {
		if (event != ChartEvent.Y_SCALE_CHANGED) {
			return;
		}

		final float newScale = data.getFloat("y_scale");
		
		if (newScale == maxScale) {
			return;
		}
		
		maxScale = newScale;
		maxTickCount = data.getFloat("ticks");
		// Animates only when the capped target actually moves.
		if (Math.min(scale, maxScale) != currentScale) {
			animator = new DurationAnimation(currentScale, Math.min(scale, maxScale));
			currentScale = Math.min(scale, maxScale);
			animator.start();
		}
		parentChart.invalidateAll();
	}

	/**
	 * During an animation, the tick count follows the animated scale: a height of 600 at scale 3
	 * gives 600/3/50 = 4 ticks, so the bar segments resize smoothly.
	 */
	@Override
	public float getTickNumber() {
		if (animator.isAnimating())
			return viewHeight / animator.getCurrentValue() / 50 ;
		
		// Yields the larger of the own and the shared tick count.
		float max = Math.max(tickCount, maxTickCount);
		tickNumber = max;
		return max;
		
	}

	/**
	 * Example: a smaller screen side of 1080 with a ratio of 5 gives round(54.0) = 54 px.
	 */
	protected float getUnitFontSize() {
		return Math.round(Math.min(screenWidth, screenHeight) * textSizeRatio / 100);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		ChartView.drawEditModeBorder(this, canvas);
		for (final Map.Entry<Point, ChartPoint> point : visiblePoints.entrySet()) {
			// Points in offline mode show a fixed placeholder string instead of the number.
			String valueText = getResources().getString(R.string.BLUESCORE_EMPTY);
			if(!point.getValue().getExtras().getBoolean("offline_mode")){
				valueText = String.valueOf((int) Math.round((Double) point.getValue().getDoubleValue()));
			}
			

		    		    
			// The value baseline is clamped: near the bottom (y + size > height) it moves to
			// height − size, and near the top (y − size < 0) it moves to size. Example: size 20,
			// height 600 and y 590 put the value at 580 and the unit at 600.
			canvas.drawText(valueText, getWidth() - 
					Layout.getDesiredWidth(valueText, textPaint), 
					(point.getKey().y + getUnitFontSize() > viewHeight ? 
							viewHeight - getUnitFontSize() : point.getKey().y - getUnitFontSize() < 0 ? 
									getUnitFontSize() : point.getKey().y), textPaint);
			
			
			// In the normal case the unit sits one font size below the value, and it follows the
			// same clamping so the pair stays together.
			canvas.drawText(unitText, 
					getWidth() - Layout.getDesiredWidth(unitText, textPaint2), 
					(point.getKey().y + getUnitFontSize() > viewHeight ? viewHeight : point.getKey().y - getUnitFontSize() < 0 ? 
							getUnitFontSize() * 2 : point.getKey().y + getUnitFontSize()), textPaint2);
			
		}

		// Keeps requesting frames while the scale animates.
		if (animator.isAnimating()) {
			parentChart.invalidateAll();
		}
	}
}
