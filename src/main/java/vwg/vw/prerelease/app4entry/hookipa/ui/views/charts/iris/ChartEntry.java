/*
 * Holds one chart data point: an integer group and a double value, with the data type stored in an
 * extras Bundle under "data_type". The two comparators order ChartPoint objects by casting their
 * values to Integer or Double.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris;

import android.os.Bundle;

import java.util.Comparator;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;

public class ChartEntry implements ChartPoint {

    private int group;
    private double value;
    private Bundle extras;

    /**
     * The type is not kept as a field; it lives only in the extras Bundle, where RingBuilder reads
     * it to choose a ring state.
     */
    public ChartEntry(int type, int group, double value) {
        this.group = group;
        this.value = value;

        extras = new Bundle();
        extras.putInt("data_type", type);
    }

    @Override
    public Object getIntValue() {
        return group;
    }

    @Override
    public Comparator getDoubleComparator() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ChartPoint point1 = (ChartPoint) o1;
                ChartPoint point2 = (ChartPoint) o2;

                // Both values are unboxed through casts, so a point whose getDoubleValue does not
                // return a Double throws ClassCastException here.
                return ((Double) point1.getDoubleValue()).compareTo((Double) point2.getDoubleValue());
            }
        };
    }

    @Override
    public void setDoubleValue(Object newValue) {
        value = (Double) newValue;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public Comparator getIntComparator() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ChartPoint point1 = (ChartPoint) o1;
                ChartPoint point2 = (ChartPoint) o2;

                return ((Integer) point1.getIntValue()).compareTo((Integer) point2.getIntValue());
            }
        };
    }

    @Override
    public void setIntValue(Object newValue) {
        group = (Integer) newValue;
    }

    @Override
    public Object getDoubleValue() {
        return value;
    }
}
