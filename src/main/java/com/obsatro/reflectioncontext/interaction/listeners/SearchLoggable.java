package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Internal use only
 * 
 * @exclude
 */
public interface SearchLoggable { 
    /**
     * For internal user only.
     *
     * @return For internal user only.
     */
    String getQuery();
}
