package com.obsatro.reflection2;

/**
 * Receives state changes of a channel; the state is one of the ReflectionChannel STATE_ constants.
 */
public interface IReflectionChannelObserver {
    /**
     * Handle a change in the state of a {@link com.obsatro.reflection2.ReflectionChannel}.
     * 
     * @param reflectionChannel The channel of which the state has changed.
     * @param newState The new state that was set to the channel.
     */
    void handleChannelStateChanged(ReflectionChannel reflectionChannel, int newState);
}
