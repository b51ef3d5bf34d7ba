package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import vwg.vw.prerelease.app4entry.model2.RoadInfo;

/**
 * Listener that handles subscription by application.
 */
public interface DataSubscriptionListener extends BaseListener {

    /**
     * Returns the subscription for the given road.
     * @param roadInfo active road
     * @return Subscription
     */
    Subscription subscribeToEvent(RoadInfo roadInfo);
}
