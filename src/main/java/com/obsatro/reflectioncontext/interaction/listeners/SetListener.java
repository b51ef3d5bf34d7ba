package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Listener for notification that the requested value has been set.
 */
public interface SetListener extends BaseListener { 
    /**
     * The requested value has been set.
     */
    void onApplied();
}
