package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.enums.TrafficInfoDataStatus;
import com.obsatro.reflectioncontext.interaction.enums.TrafficInfoProviderStatus;

/**
 * Both callbacks return a Subscription, so either one can stop further traffic updates.
 */
public interface AllTrafficInfoListener extends BaseListener {
    // Return whether traffic events/flows shall be subscribed
    // in case any traffic events/flows are received
    Subscription onTrafficReceived(final int trafficId, final long trafficVersion,
                                   final long timestamp);

    // Return whether traffic events/flows shall be subscribed
    // in case traffic provider/data status changes
    Subscription onTrafficStatus(final TrafficInfoProviderStatus providerStatus, final TrafficInfoDataStatus data);
}
