package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

/**
 * Listener that handles subscription by application.
 */
public interface SubscriptionListener extends BaseListener {

    /**
     * Returns the subscription for the given state.
     *
     * @param requested Requested flag
     * @param selected  Selected flag
     * @return Subscription
     */
    Subscription subscribeToState(Boolean requested, Boolean selected);
}
