package com.obsatro.reflectioncontext.interaction.listeners;

import java.util.List;

/**
 * An object to be listened to for streets
 */
public interface StreetListener extends BaseListener { 
    /**
     * Streets are back on request, or a timer elapsed (see subscription method)
     *
     * @param streets List of streets (characters)
     */
    void onStreets(List<String> streets);
}
