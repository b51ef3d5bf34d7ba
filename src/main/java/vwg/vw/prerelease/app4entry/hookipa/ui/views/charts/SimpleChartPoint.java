/*
 * Chart point that holds an int x value, a double y value and an extras Bundle seeded with trip
 * type 0 and offline mode false. The comparators it returns order any ChartPoints by those values,
 * so every point compared must return an Integer from getIntValue and a Double from
 * getDoubleValue.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.os.Bundle;

import java.util.Comparator;

/**
 * Implements the common behavior for a point to draw on the chart
 *
 */
public class SimpleChartPoint implements ChartPoint {

	/**
	 * getExtras returns this same Bundle, so changes made through it or through the setters are
	 * seen by everyone holding it.
	 */
	private Bundle extras = new Bundle();
	private int intValue;
	private double doubleValue;

	public SimpleChartPoint() {
		extras.putInt("trip_type", 0);
		extras.putBoolean("offline_mode", false);
	}

	@Override
	public Comparator getDoubleComparator() {

		return new Comparator() {
			@Override
			public int compare(Object p1, Object p2) {

				ChartPoint cp1 = (ChartPoint) p1;
				ChartPoint cp2 = (ChartPoint) p2;

				// Boxed Double compareTo orders NaN above every other value.
				return ((Double) cp1.getDoubleValue()).compareTo((Double) cp2.getDoubleValue());

			}
		};
	}

	@Override
	public void setDoubleValue(Object value) {
		// Any number is taken (the recovery history hands in ints); a null value throws.
		doubleValue = ((Number) value).doubleValue();
	}

	public void reset(Object seedValue) {

	}

	@Override
	public Bundle getExtras() {
		return extras;
	}

	public void setOfflineMode(boolean offlineMode) {
		this.extras.putBoolean("offline_mode", offlineMode);
	}

	public void setTripType(int type) {
		this.extras.putInt("trip_type", type);
	}

	@Override
	public Comparator getIntComparator() {
		return new Comparator() {
			@Override
			public int compare(Object p1, Object p2) {
				ChartPoint cp1 = (ChartPoint) p1;
				ChartPoint cp2 = (ChartPoint) p2;

				return ((Integer) cp1.getIntValue()).compareTo((Integer) cp2.getIntValue());

			}
		};
	}

	@Override
	public void setIntValue(Object value) {
		// Only an Integer is accepted; other Number types or null throw.
		intValue = (int) value;
	}

	@Override
	public Integer getIntValue() {
		return intValue;
	}

	@Override
	public Double getDoubleValue() {
		return doubleValue;
	}

}
