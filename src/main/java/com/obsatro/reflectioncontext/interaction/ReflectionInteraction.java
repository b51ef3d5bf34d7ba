package com.obsatro.reflectioncontext.interaction;

import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

/**
 * Gives access to the provider set and the task set, both reached through this one object.
 */
public interface ReflectionInteraction {
    /**
     * Returns an instance of the provider set.
     * 
     * @return An instance of the provider set
     */
    public ProviderSet getProviderSet();

    /**
     * Returns an instance of the task set.
     * 
     * @return An instance of the task set
     */
    public TaskSet getTaskSet();
}
