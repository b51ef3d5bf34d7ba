/*
 * Callback receiving a list of state names, or a no-states notice.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import java.util.List;

public interface GetStatesListener extends BaseListener {
    void onStates(List<String> states);

    void onNoStates();
}
