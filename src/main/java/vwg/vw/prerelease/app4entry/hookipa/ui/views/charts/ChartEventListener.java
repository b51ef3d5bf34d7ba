package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

import android.os.Bundle;

/**
 * Interface to listen on chart events
 */
public interface ChartEventListener {

    /**
     * args may carry event-specific extras; which keys are present depends on the event.
     */
    public void onChartEvent(ChartView source, ChartEvent event, Bundle args);
}
