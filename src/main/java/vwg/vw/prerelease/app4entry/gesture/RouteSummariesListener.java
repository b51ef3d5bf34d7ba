/*
 * Listener contract, a BaseListener, that hands route summaries to the implementer as one map, or
 * signals through onNoRoute that nothing was produced.
 */
package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import java.util.Map;

/**
 * Summaries arrive keyed by Long. onNoRoute reports that no route came back.
 */
public interface RouteSummariesListener extends BaseListener {

    void onRoutesReceived(Map<Long, RouteSummary> routeSummaryMap);

    void onNoRoute();
}
