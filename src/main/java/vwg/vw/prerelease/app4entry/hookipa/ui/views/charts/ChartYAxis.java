/*
 * Y axis that draws a label at each multiple of 50 and computes the vertical scale from all data
 * points instead of only the visible ones. Scales are shared through Y_SCALE_CHANGED events, with
 * the last received scale acting as a cap. Changes are eased by a DurationAnimation. The tick
 * number is computed and stored in calculateTickValue, which onDraw then reads.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.Collections;

public class ChartYAxis extends ChartAxis implements TickAxis, ChartEventListener {

	private float scale;
	private float tickCount;
	private float maxScale = Float.MAX_VALUE;
	/**
	 * Height from the last calculation, used by onDraw to place the labels.
	 */
	private float currentHeight;
	private float maxTickCount = Float.MIN_VALUE;
	private DurationAnimation animator = new DurationAnimation(0, 0, 0);
	private float currentScale;
	private float tickNumber;

	public ChartYAxis(final Context context) {
		super(context);
	}

	public ChartYAxis(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartYAxis(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: a maximum of 180 gives 4 ticks, and a height of 400 gives a scale of 400/200 = 2.
	 * The tick number is the larger of the own count and the count last received.
	 */
	@Override
	public float calculateTickValue(float viewWidth, float viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		currentHeight = viewHeight;

		final double maxValue = dataPoints.isEmpty() ? 1 : (Double) Collections.max(dataPoints, dataPoints.get(0).getDoubleComparator()).getDoubleValue();
		tickCount = Math.max(1, (int) Math.ceil(maxValue / 50));
		scale = viewHeight / (tickCount * 50);

		tickNumber = Math.max(tickCount, maxTickCount);

		// While animating, returns the animated scale and derives the tick number from it, without
		// broadcasting.
		if (animator.isAnimating()) {
			currentScale = animator.getCurrentValue();
			tickNumber = viewHeight / currentScale / 50;
			return currentScale;
		}
			
		final Bundle bundle = new Bundle();
		bundle.putFloat("y_scale", scale);
		bundle.putFloat("ticks", tickCount);
		parentChart.dispatchEvent(parentChart, ChartEvent.Y_SCALE_CHANGED, bundle);

		final float scaleF = Math.min(scale, maxScale);
		if (currentScale == 0 || currentScale == scaleF) {
			currentScale = scaleF;
			return currentScale;
		}
			
		// Starts the animation from the old scale and immediately returns its first value.
		animator = new DurationAnimation(currentScale, scaleF);
		animator.start();
		currentScale = animator.getCurrentValue();
		tickNumber = viewHeight / currentScale / 50;
		
		parentChart.invalidateAll();
		return currentScale;
	}

	/**
	 * Stops any running animation before starting a new one from the previous target toward the
	 * capped scale.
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

		final float scaleF = Math.min(scale, maxScale);
		final float currentScaleF = currentScale;
		if (scaleF != currentScaleF) {
			animator.stop();
			animator = new DurationAnimation(currentScale, Math.min(scale, maxScale));
			currentScale = Math.min(scale, maxScale);
			animator.start();
		}
		parentChart.invalidateAll();
	}

	@Override
	public float getTickNumber() {
		return tickNumber;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		ChartView.drawEditModeBorder(this, canvas);

		// Label i reads (i + 1) × 50 and sits at the top of its band, at height × (n − i − 1)/n
		// plus the font size. Example: with 4 ticks and a height of 400, "50" lands at 300 + font
		// size and "200" at the font size.
		for (int i = 0; i < getTickNumber(); i++) {
			final String label = String.valueOf((i + 1) * 50);
			canvas.drawText(label, 0, (int) (currentHeight * ((getTickNumber() - (i + 1)) / getTickNumber())) + (int) getFontSize(), textPaint);
		}

		// Keeps requesting frames while the scale animates.
		if (animator.isAnimating()) {
			parentChart.invalidateAll();
		}
	}
}
