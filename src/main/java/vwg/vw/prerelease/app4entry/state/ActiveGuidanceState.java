/*
 * App state for active guidance that holds the current route. It restores itself from JSON with
 * Gson and uses the route's toString as its key.
 */
package vwg.vw.prerelease.app4entry.state;

import com.google.gson.Gson;

import vwg.vw.prerelease.app4entry.model2.RouteState;

public class ActiveGuidanceState implements AppState {

    private RouteState route;

    public RouteState getRoute() {
        return route;
    }

    @Override
    public String getKey() {
        // The route must be set first; with a null route this throws NullPointerException.
        return route.toString();
    }

    public void setRoute(RouteState route) {
        this.route = route;
    }

    @Override
    public String getStateName() {
        return "active_guidance";
    }

    @Override
    public void putValue(String key, String value) {
        // The key is ignored and the whole value is parsed as a RouteState. A null or empty value
        // leaves route null.
        route = new Gson().fromJson(value, RouteState.class);
    }
}
