package com.obsatro.reflectioncontext.registry;

/**
 * The {@link ReflectionListenerRegistry} manages all subscriptions of {@link ReflectionListener}s
 * on the Reflection interface proxies.
 */
public interface ReflectionListenerRegistry {
    /**
     * This method can be used to subscribe an {@link ReflectionListener} to its dedicated Reflection interface proxy.
     * Which proxy is used depends on the type of the {@link ReflectionListener}.
     * No null values are permitted for the {@link ReflectionListener} instance.
     *
     * @param reflectionListener is the reflection specific listener and must have an implementation in order for
     *                           this method to work.
     * @throws IllegalArgumentException is thrown when a null value is set for the {@link ReflectionListener} instance
     */
    void addListener(ReflectionListener reflectionListener);

    /**
     * Returns the unique ID assigned to the {@link ReflectionListener}, which is used to identify the
     * listener specific commands.
     *
     * @param reflectionListener the listener for which to get the unique ID for
     * @return the unique ID for the given listener
     */
    long getUniqueId(ReflectionListener reflectionListener);

    /**
     * Returns the unique ID assigned to the {@link ReflectionListener}, which is used to identify the
     * wrapping ReflectionListener.
     *
     * @param reflectionListener the listener for which to get the unique ID for
     * @return the unique ID for the given listener
     */
    short getWrappingUniqueId(ReflectionListener reflectionListener) throws OutOfUniqueIdsException;

    /**
     * Called on teardown; reports any listeners that are still subscribed.
     */
    void onDestroy();

    /**
     * Remove the listener from the proxies
     *
     * @param reflectionListener is the reflection specific listener and must have an implementation in order for
     *                           this method to work.
     * @throws IllegalArgumentException is thrown when a null value is set for the {@link ReflectionListener} instance
     */
    void removeListener(ReflectionListener reflectionListener);

    /**
     * Sets the callback that supplies extra proxies; they are added straight away and again each
     * time the proxies are recreated.
     */
    void setCustomProxyListener(SetCustomProxyListener customProxyListener);
}
