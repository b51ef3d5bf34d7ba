package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ProviderContainer} is an abstraction that makes the usage
 * of a {@link Provider} easier.
 */
public class ProviderContainer
{
    /**
     * Keeps insertion order and allows the same provider to be added more than once.
     */
    private final List<Provider> providerList = new ArrayList<>();

    /**
     * Add a {@link Provider} to the container.
     *
     * @param provider The {@link Provider}.
     */
    public void addProvider(final Provider provider)
    {
        if (provider == null)
        {
            throw new IllegalArgumentException("provider cannot be null");
        }

        this.providerList.add(provider);
    }

    /**
     * Get the list of {@link Provider}s.
     *
     * @return List with {@link Provider}s.
     */
    public List<Provider> getProviders()
    {
        // Returns the live internal list, so changes made by the caller change the container.
        return this.providerList;
    }

    /**
     * Remove a {@link Provider}s from the container.
     *
     * @param provider {@link Provider} to remove.
     */
    public void removeProvider(final Provider provider)
    {
        // Removes only the first occurrence; a provider added twice stays in the list once.
        this.providerList.remove(provider);
    }

    /**
     * Unsubscribe and remove all {@link Provider}s that are registered to the {@link ProviderContainer}.
     */
    public void unsubscribeAll()
    {
        // Iterates a copy, as a provider may be added or removed meanwhile (a callback on the engine's thread).
        for (final Provider provider : new ArrayList<>(this.providerList))
        {
            provider.unsubscribe();
        }

        // Cleared after the loop so every provider is unsubscribed before the list is emptied.
        this.providerList.clear();
    }

    /**
     * Unsubscribe and remove a {@link Provider} from the {@link ProviderContainer}.
     *
     * @param provider {@link Provider} to remove from the {@link ProviderContainer}.
     */
    public void unsubscribeProvider(final Provider provider)
    {
        if (provider == null)
        {
            // A null provider is ignored here, unlike addProvider, which rejects it.
            return;
        }

        // Remove provider from list
        this.providerList.remove(provider);

        // Delegation
        provider.unsubscribe();
    }

    /**
     * Unsubscribe and remove all {@link Provider}s of the {@link ProviderContainer} that hold the given listener.
     *
     * @param listener The {@link BaseListener} whose providers are removed.
     */
    public void unsubscribeProviderByListener(final BaseListener listener)
    {
        // Iterates a copy because unsubscribeProvider removes entries from the live list during
        // the loop.
        for (final Provider provider : new ArrayList<>(this.providerList))
        {
            if (provider.listenerEquals(listener))
            {
                // Every provider holding the listener is unsubscribed, not only the first match.
                unsubscribeProvider(provider);
            }
        }
    }
}
