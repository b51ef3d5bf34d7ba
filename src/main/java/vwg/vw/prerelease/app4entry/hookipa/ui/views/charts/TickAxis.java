package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

/**
 * Specifies how the axis are rendered by a chart.
 *
 */
public interface TickAxis {


	/**
	 * How many ticks to show for current interval
	 */
	float getTickNumber();


	/**
	 * Calculates the tick value in relation to its availability on the axis.
	 */
	float calculateTickValue(float range, float available);

}
