/*
 * App state showing a route, which may also wrap another AppState. Both are written to and read
 * from JSON with a Gson instance that uses StateTypeAdapter for the nested state.
 */
package vwg.vw.prerelease.app4entry.state;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import vwg.vw.prerelease.app4entry.model2.RouteState;

public class ShowRouteState implements AppState {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(AppState.class,new StateTypeAdapter()).create();
    /**
     * Declared as AppState, so the adapter stores it as a stateName/data wrapper and the concrete
     * class can be rebuilt on read.
     */
    protected AppState state;
    private RouteState route;

    public RouteState getRoute() {
        return route;
    }

    @Override
    public String getKey() {
        return GSON.toJson(this);
    }

    public void setState(AppState state) {
        this.state = state;
    }

    @Override
    public String getStateName() {
        return "show_route";
    }

    @Override
    public void putValue(String key, String value) {
        // Uses the adapter-aware Gson so the nested state is restored as its concrete class. A
        // null result leaves both fields unchanged.
        ShowRouteState other = GSON.fromJson(value, ShowRouteState.class);
        if (other != null) {
            this.route = other.route;
            this.state = other.state;
        }
    }

    public void setRoute(RouteState route) {
        this.route = route;
    }
}
