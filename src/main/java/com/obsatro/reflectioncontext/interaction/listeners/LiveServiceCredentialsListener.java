/*
 * Deprecated callback receiving credentials as a string, or a no-credentials notice.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

@Deprecated
public interface LiveServiceCredentialsListener extends BaseListener {
    void onCredentials(String credentials);
    void onNoCredentials();
}
