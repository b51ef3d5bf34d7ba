package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInstruction;

import java.util.List;

/**
 * An object to be listened to for route navigation instructions
 * or no navigation instructions
 */
public interface RouteInstructionsListener extends BaseListener { 
    /**
     * List of route instructions
     *
     * @param list List of all route instructions
     */
    void onRouteInstructions(List<RouteInstruction> list);

    /**
     * No route instructions are available
     */
    void onNoInstructions();
}
