/*
 * Deprecated callback set in which every outcome answers with a Subscription value: credentials,
 * an error with a numeric code, authenticated, refused, in progress, or not yet performed.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthenticationError;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

@Deprecated
public interface LiveServiceAuthenticationListener extends BaseListener {
    Subscription onCredentials(String credentials);
    Subscription onError(LiveServiceAuthenticationError error, int errorCode);
    Subscription onAuthenticated();
    Subscription onRefused();
    Subscription onInProgress();
    Subscription onNotPerformedYet();
}
