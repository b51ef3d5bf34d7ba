package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

/**
 * A {@link Provider} reports back changes in the model to the {@link BaseListener}
 * that is subscribed via the {@link Provider}.
 */
public interface Provider
{
    /**
     * Checks whether the provided {@link BaseListener} is the listener of the current {@link Provider}.
     *
     * @param listener subscribed listener.
     *
     * @return true if the given listener is the listener of this provider
     */
    boolean listenerEquals(BaseListener listener);

    /**
     * Remove the {@link Provider} from the component it is registered at.
     * This does not notify the {@link BaseListener}.
     */
    void unsubscribe();
}
