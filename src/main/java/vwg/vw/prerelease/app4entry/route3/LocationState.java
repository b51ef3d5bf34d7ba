/*
 * Resolves the destination Poi of TimedRouteOptions into a DestinationState. If the Poi already
 * passes GeoValidator, it exits at once. Otherwise it asks the task set for the coordinates of the
 * Poi's location handle. CoordinateCallback then writes the received latitude and longitude into
 * the Poi it was given and exits with the prepared DestinationState.
 */
package vwg.vw.prerelease.app4entry.route3;

import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

import vwg.vw.prerelease.app4entry.gesture.TransitionListener;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.routing.TimedRouteOptions;
import vwg.vw.prerelease.app4entry.state.DestinationState;
import vwg.vw.prerelease.app4entry.state.IdleState;
import vwg.vw.prerelease.app4entry.util.GeoValidator;

public class LocationState extends BaseRouteState<IdleState, DestinationState, TimedRouteOptions> {

    @Override
    public boolean canEnter(TimedRouteOptions state) {
        // Only the presence of the destination Poi is checked; whether it has coordinates is
        // decided in enter.
        return state.getCallback() != null;
    }

    @Override
    public void enter(TimedRouteOptions state) {
        // The result is fully filled in before branching, so both paths deliver the same object:
        // visibility comes from isRecalculate and the index from getTimeout.
        DestinationState res = new DestinationState();
        Poi poi = state.getCallback();
        res.setDestination(poi);
        res.setVisible(state.isRecalculate());
        res.setIndex(state.getTimeout());
        if (GeoValidator.isValid(poi)) {
            // With no listener set, the exit is dropped silently.
            if (listener != null) {
                listener.onExit(this, res);
            }
        } else {
            requestCoordinates(res, poi);
        }
    }

    /**
     * Gets coordinates from handles. If possible the asynch callback is used to update the result.
     *
     * @param res Result of coordinate query
     * @param poi Place that must be filled
     */
    private void requestCoordinates(DestinationState res, Poi poi) {
        // The listener is captured when the request is made, so a later setListener does not reach
        // a callback that is still pending.
        context.getReflectionInteraction().getTaskSet().
                getCoordinatesForLocationHandle(poi.getLocationHandle(), new CoordinateCallback(listener, poi, res, this));
    }

    /**
     * Holds everything needed to finish the transition later: the Poi to update, the result to
     * deliver, the listener and the owning handler as event source.
     */
    static class CoordinateCallback implements CoordinateListener {
        private final Poi waypoint;
        private final DestinationState state;
        private final TransitionListener<IdleState, DestinationState, TimedRouteOptions> listener;
        private final LocationState owner;

        CoordinateCallback(TransitionListener<IdleState, DestinationState, TimedRouteOptions> listener, Poi waypoint, DestinationState state, LocationState owner) {
            this.listener = listener;
            this.waypoint = waypoint;
            this.state = state;
            this.owner = owner;
        }

        @Override
        public void onCoordinateReceived(int lat, int lon) {
            // Coordinates are written into the Poi object passed to the callback before the exit
            // is sent.
            this.waypoint.setLatitude(lat);
            this.waypoint.setLongitude(lon);
            if (this.listener != null) {
                this.listener.onExit(this.owner, this.state);
            }
        }

        @Override
        public void onNoCoordinateReceived() {
            // Unlike onCoordinateReceived, this and onFail do not check the listener for null.
            this.listener.onTransitionFailed(this.owner, new Throwable("NoCoordinateReceived"));
        }

        @Override
        public void onFail(String error) {
            this.listener.onTransitionFailed(this.owner, new Throwable(error));
        }
    }
}
