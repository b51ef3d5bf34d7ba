package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * A listener for when search phrases are logged.
 * 
 * @exclude
 */
public interface SearchLoggingListener extends BaseListener {

}
