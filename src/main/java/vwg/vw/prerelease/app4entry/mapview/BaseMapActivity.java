package vwg.vw.prerelease.app4entry.mapview;

import android.app.Activity;
import android.content.Context;

import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import java.util.List;

import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;

import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;
import vwg.vw.prerelease.app4entry.progress.RouteProgressTask;

/**
 * Contains basic methods for map visualization on map activities.
 */
public abstract class BaseMapActivity {
	protected Activity activity;

	public BaseMapActivity(Activity act) {
		activity = act;
	}

	/** Called with changed instruction data, when navigating **/
	public abstract void updateEvent(int aRemainingTime, Instruction data, long aDistance);

	/** Will set listener for callback, that uses {@link RouteInstructionList} */
	public abstract void setListener(RouteInstructionList aListener);

	/** Visualize a route request {@link RouteSummaryParcel} */
	public abstract void setRequest(RouteSummaryParcel aRequest);

	/** Visualize a route request {@link RouteSummaryParcel} */
	public abstract void setRouteRequest(RouteSummaryParcel aRequest);

	/** Show {@link Poi} on map */
	public abstract void showWaypoint(Poi aPoi, int aPlaceId);

	/** Initiate navigation **/
	public abstract void startNavigation(Poi route, int mapTheme, boolean recalculate, TaskSet taskSet);

	/** Called after active guidance has been stopped **/
	public abstract void onActiveGuidanceStopped();

	/**
	 * The parameter names do not match the types; mapTheme here is the route state to show.
	 */
	public abstract void showRouteOptions(RouteState mapTheme, List<Poi> poi);

	/** Visualize routing waypoints and route **/
	public abstract void showRoute();

	/** Show alternative routes **/
	public abstract void showAlternative(RouteState mapTheme);

	/** Called when active guidance is activated **/
	public abstract void onGuidanceActivated();

	/** Hides the route **/
	public abstract void hideRoute();

	/** Handles lane guidance view **/
	public abstract void showLaneGuidance(LaneGuidance model);

	  /** Will hide lane guidance */
    public abstract void hideLaneGuidance();

	/** Set traffic layer visibility **/
	public abstract void setTrafficVisible(boolean visible);

	/** Returns the application context of the activity **/
	public Context getContext() {
		// Returns the application context, which outlives the activity, so holding it does not
		// keep the activity alive.
		return this.activity.getApplicationContext();
	}

	/** Returns current {@link RouteProgressTask} object. */
	public abstract RouteProgressTask getMapState();

	/** Resets view **/
	public abstract void resetView();

	/** Visualize the given {@link RouteState} on map */
	public abstract void setRouteOptions(RouteState route, boolean addDestination);

	/** Add place to map {@link RoadInfo} */
	public abstract void addPlace(RoadInfo location);

	/** Remove all places from map from {@link RoadInfo} */
	public abstract void clearPlaces();
	/** Removes corresponding place from map from {@link RoadInfo} */
	public abstract void removePlace(RoadInfo location);

	/** Start guidance **/
	public abstract void startGuidance();

	/** Called when guidance has gone back to idle **/
	public abstract  void onIdle();

	/** Set language **/
	public abstract  void setLanguage(int currentMapTheme);

	/** Verifies if the map is resumed */
	public abstract boolean isMapResumed();

	/** Set the traffic delay on the route, in seconds **/
	public abstract  void setTrafficDelay(int delay);
}
