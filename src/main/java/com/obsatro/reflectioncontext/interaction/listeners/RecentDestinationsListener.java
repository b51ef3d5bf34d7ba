package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.RecentDestination;

import java.util.List;

/**
 * An object to be listened to for recent destinations or recent destinations not found
 */
public interface RecentDestinationsListener extends BaseListener { 
    /**
     * List of recent destinations
     *
     * @param list List of recent destinations
     */
    void onRecentDestinations(List<RecentDestination> list);
}
