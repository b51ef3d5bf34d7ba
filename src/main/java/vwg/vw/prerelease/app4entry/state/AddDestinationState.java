/*
 * App state for adding a stop to a route, holding the route and an ordered list of destinations.
 * Its key is its own JSON, written by a Gson instance that wraps nested AppState values. putValue
 * reads such JSON back into this object.
 */
package vwg.vw.prerelease.app4entry.state;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;

public class AddDestinationState implements AppState {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(AppState.class,new StateTypeAdapter()).create();
    private static final String TAG = AddDestinationState.class.getSimpleName();

    private RouteState route;
    private ArrayList<Poi> destinations = new ArrayList<>();

    public void addDestination(Poi poi) {
        // inserted before the last destination
        int index = destinations.isEmpty() ? 0 : destinations.size() - 1;
        destinations.add(index, poi);
        String msg = "destination_count =>" + destinations.size();
        msg = "handle " + poi.getLocationHandle() + " added";
    }

    @Override
    public String getKey() {
        return GSON.toJson(this);
    }

    public ArrayList<Poi> getDestinations() {
        // Returns the live list, not a copy, so callers' changes affect this state.
        return destinations;
    }

    @Override
    public String getStateName() {
        return "add_destination";
    }

    @Override
    public void putValue(String key, String value) {
        // Parsed with a plain Gson. Route and destinations are replaced together, and a null
        // result from null or empty input leaves the state unchanged.
        AddDestinationState other = new Gson().fromJson(value, AddDestinationState.class);
        if (other != null) {
            this.route = other.route;
            this.destinations = other.destinations;
        }
    }

    public RouteState getRoute() {
        return route;
    }

    public void setRoute(RouteState route) {
        this.route = route;
    }
}
