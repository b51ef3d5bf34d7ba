/*
 * Callback contract through which route guidance reaches a view: each method carries one changed
 * piece of guidance, such as the maneuver, progress, roads, ETA, sign or lanes, and one signals
 * that guidance was cleared.
 */
package vwg.vw.prerelease.app4entry.map.view;

import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;

import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;

public interface GuidanceListener {

    void onManeuverChanged(RouteSummaryParcel maneuver);

    void onProgressChanged(int percentage);

    void onNextGuidance(RoadInfo info);

    void onGuidanceCleared();

    void onEtaChanged(long eta);

    void onSignChanged(Instruction instruction);

    void onLaneCountChanged(int lanes);

    void onPreviousGuidance(RoadInfo info);

    void onLaneGuidance(LaneGuidance guidance);
}
