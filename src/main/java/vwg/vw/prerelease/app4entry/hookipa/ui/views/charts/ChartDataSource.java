package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import java.util.List;

/**
 * Abstracts the source for the chart data to draw.
 *
 */
public interface ChartDataSource {

	/**
	 * Data source can notify a structural change on the chart control
	 */
	void setParent(ChartView parent);

	/**
	 * Called to let the data source initialize internals.
	 */
	void init();

	/**
	 * Sets a new list for data to be drawn.
	 */
	void setData(List<ChartPoint> data);

	/**
	 * Adds a new point to chart
	 */
	public void addPoint(ChartPoint data);

	/**
	 * Reload
	 */
	void updateData(List<ChartPoint> data);
}
