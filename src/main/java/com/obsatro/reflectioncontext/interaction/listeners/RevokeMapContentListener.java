package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object to be notified whenever a handler has revoked content on the map
 * content service
 */
public interface RevokeMapContentListener extends BaseListener { 
    /**
     * Called whenever a handler has revoked content on the map content service
     *
     * @param content The name of the content that was provided (e.g. 'field.wind')
     */
    void onMapContentRevoked(String content);
}
