/*
 * Implements ReflectionInteraction by building one TaskSet and one ProviderSet from the registry
 * passed to the constructor. The getters then return those same instances on every call. All three
 * fields are final, so the registry and both sets stay fixed for the life of the object.
 */
package com.obsatro.reflectioncontext.interaction;

import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class ReflectionInteractionImpl
        implements
            ReflectionInteraction {
    // Public

    /**
     * @param reflectionListenerRegistry
     *            The reflection listener registry to be used
     */
    public ReflectionInteractionImpl(final ReflectionListenerRegistry reflectionListenerRegistry) {
        this.reflectionListenerRegistry = reflectionListenerRegistry;
        // Both sets receive the same registry reference that getReflectionListenerRegistry
        // returns, so tasks and providers work against one registry.
        this.taskSet = new TaskSet(this.reflectionListenerRegistry);
        this.providerSet = new ProviderSet(this.reflectionListenerRegistry);
    }

    @Override
    public ProviderSet getProviderSet() {
        return this.providerSet;

    }

    /**
     * Returns the used reflection listener registry.
     * 
     * @return The used reflection listener registry
     */
    public ReflectionListenerRegistry getReflectionListenerRegistry() {
        return this.reflectionListenerRegistry;
    }

    @Override
    public TaskSet getTaskSet() {
        return this.taskSet;
    }

    // Private
    private final ReflectionListenerRegistry reflectionListenerRegistry;
    private final TaskSet taskSet;
    private final ProviderSet providerSet;
}
