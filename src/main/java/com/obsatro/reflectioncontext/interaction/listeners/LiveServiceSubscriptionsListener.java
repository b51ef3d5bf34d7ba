/*
 * Deprecated callback receiving a list of LiveServiceSubscription containers, or a separate notice
 * when there are none.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.LiveServiceSubscription;

import java.util.List;

@Deprecated
public interface LiveServiceSubscriptionsListener extends BaseListener {
    void onSubscriptions(List<LiveServiceSubscription> subscriptions);
    void onNoSubscriptions();
}
