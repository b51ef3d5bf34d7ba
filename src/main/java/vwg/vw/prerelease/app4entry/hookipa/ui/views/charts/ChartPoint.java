package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.os.Bundle;

import java.util.Comparator;

/**
 * Abstracts the interface for point to draw, hiding internal implementation.
 *
 */
public interface ChartPoint {


	/**
	 * Returns the comparator used to sort the ChartPoints based on y axis.
	 */
	Comparator getDoubleComparator();

	/**
	 * The value is cast by the implementation, so it must match the type getDoubleValue returns.
	 */
	void setDoubleValue(Object value);

	/**
	 * Returns extra property about the current point
	 */
	Bundle getExtras();

	/**
	 * Returns the comparator used to sort the ChartPoints based on x axis.
	 */
	Comparator getIntComparator();

	/**
	 * Same rule as setDoubleValue: the value must match the type getIntValue returns.
	 */
	void setIntValue(Object value);

	/**
	 * Returns the x value of point
	 */
	Object getIntValue();

	/**
	 * Returns the y value of point
	 */
	Object getDoubleValue();
}
