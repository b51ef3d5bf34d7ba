/*
 * Holds the listener and registry shared by providers and makes teardown happen once. A subclass
 * implements unregister to detach from its component. Unsubscribe clears the subscribed flag and
 * calls unregister only the first time. It can be reached directly, through onFail, or through
 * handleSubscriptionResult when a listener answers UNSUBSCRIBE.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public abstract class BaseProvider<T extends BaseListener> implements Provider
{
    protected final ReflectionListenerRegistry reflectionListenerRegistry;

    protected final T listener;

    /**
     * Cleared by unsubscribe; onFail informs the listener only while this is still set, so a later
     * onFail call does nothing.
     */
    protected boolean isListenerSubscribed = true;

    /**
     * Guards unregister so that repeated unsubscribe calls detach from the component only once.
     */
    private boolean isUnregistered = false;

    public BaseProvider(final ReflectionListenerRegistry reflectionListenerRegistry, final T listener)
    {
        // Validate the parameters
        if (reflectionListenerRegistry == null)
        {
            throw new IllegalArgumentException("reflectionListenerRegistry cannot be null");
        }

        if (listener == null)
        {
            throw new IllegalArgumentException("Listener cannot be null");
        }

        // Store the parameter
        this.reflectionListenerRegistry = reflectionListenerRegistry;
        this.listener = listener;
    }

    /**
     * Handle the {@link Subscription}.
     *
     * @param subscription The {@link Subscription} to handle.
     */
    protected void handleSubscriptionResult(final Subscription subscription)
    {
        // Any other Subscription value leaves the provider registered and listening.
        if (subscription == Subscription.UNSUBSCRIBE)
        {
            unsubscribe();
        }
    }

    @Override
    public boolean listenerEquals(final BaseListener listener)
    {
        // Compares by identity, so an equal but distinct listener object does not match.
        return this.listener == listener;
    }

    /**
     * Inform the listener and unsubscribe.
     *
     * @param reason The reason of the failure.
     */
    protected void onFail(final String reason)
    {
        if (this.isListenerSubscribed)
        {
            this.listener.onFail(reason);
            unsubscribe();
        }
    }

    /**
     * Unregister from the correct component.
     */
    protected abstract void unregister();

    @Override
    public void unsubscribe()
    {
        this.isListenerSubscribed = false;

        if (!this.isUnregistered)
        {
            unregister();
            this.isUnregistered = true;
        }
    }
}
