/*
 * Kinds of chart change that a ChartEventListener receives through onChartEvent.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

public enum ChartEvent {
    SWIPE_LEFT, SWIPE_RIGHT, Y_SCALE_CHANGED, GRID_SPACE_CHANGED
}
