package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object to be listened to for (card) route removed
 */
public interface RemoveRouteListener extends BaseListener { 
    /**
     * The route is removed from the card
     */
    void onRouteRemoved();
}
