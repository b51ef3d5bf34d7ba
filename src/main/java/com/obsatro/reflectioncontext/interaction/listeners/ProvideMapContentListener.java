package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object to be notified whenever a handler has provided content on the map content
 * service
 */
public interface ProvideMapContentListener extends BaseListener { 
    /**
     * Called whenever a handler has provided content on the map content service
     *
     * @param content The name of the content that was provided (for example, field.wind )
     */
    void onMapContentProvided(String content);
}
