/*
 * Callback receiving a long location handle, or a no-handle notice.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface LocationHandleListener extends BaseListener {
    void onLocationHandle(long locationHandle);

    void onNoLocationHandle();
}
